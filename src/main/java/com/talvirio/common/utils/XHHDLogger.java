/*
 * Single shared logger that writes debug and error messages through android.util.Log under one
 * fixed tag; SDK code uses it for traces and failures.
 */
package com.talvirio.common.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag "Gsdk".
 */
public class XHHDLogger {
    private static final String TAG = "Gsdk";
    private static final XHHDLogger instance = new XHHDLogger();

    public static XHHDLogger getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
