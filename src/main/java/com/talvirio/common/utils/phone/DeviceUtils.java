package com.talvirio.common.utils.phone;

import android.content.Context;

public class DeviceUtils {
    /**
     * The Google advertising id through Play services' client when the app carries it; "" when it
     * does not or the id cannot be read. Must not run on the main thread.
     */
    public static String getGoogleId(Context context) {
        try {
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Exception e) {
            return "";
        }
    }
}
