package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Stand-in for Xiaomi OneTrack's internal log: a debug line, or an error with its exception.
 */
public class p {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
