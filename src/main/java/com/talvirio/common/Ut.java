package com.talvirio.common;

import android.content.Context;

/**
 * The SDK's saved settings.
 */
public class Ut {
    private static final String PREFS = "xt_sdk";

    public static boolean getBoolParam(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, 0).getBoolean(key, defValue);
    }

    public static void setBoolParam(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean(key, value).apply();
    }

    public static void setStringParam(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, 0).edit().putString(key, value).apply();
    }
}
