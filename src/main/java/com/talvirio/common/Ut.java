/*
 * Reads and writes boolean and string settings in one shared-preferences file, and passes three
 * fixed first-time event names with a caller's UploadBean to TomatoAnalytics.logFirstEvent.
 */
package com.talvirio.common;

import android.content.Context;

import com.talvirio.common.logic.track.TomatoAnalytics;
import com.talvirio.common.logic.track.task.UploadBean;

/**
 * The SDK's saved settings, and the analytics events sent once per install.
 */
public class Ut {
    /**
     * Every accessor opens this file in private mode 0, so a key written by a setter is the key a
     * getter reads.
     */
    private static final String PREFS = "xt_sdk";

    public static boolean getBoolParam(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, 0).getBoolean(key, defValue);
    }

    public static void setBoolParam(Context context, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getBoolParam right after already sees the value.
        context.getSharedPreferences(PREFS, 0).edit().putBoolean(key, value).apply();
    }

    public static void setStringParam(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, 0).edit().putString(key, value).apply();
    }

    public static void logFirstChannelInit(Context context, UploadBean uploadBean, boolean success) {
        // put adds the success flag to the caller's bean and returns that same bean, so the event
        // carries the flag with the other attributes.
        TomatoAnalytics.getInstance().logFirstEvent("first_channel_init", uploadBean.put("success", success));
    }

    public static void logFirstChannelRegister(Context context, UploadBean uploadBean) {
        TomatoAnalytics.getInstance().logFirstEvent("first_channel_register", uploadBean);
    }

    public static void logFirstRegisterComplete(Context context, UploadBean uploadBean) {
        TomatoAnalytics.getInstance().logFirstEvent("first_register_complete", uploadBean);
    }
}
