package com.talvirio.common.logic.track.task;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Remembers which one-time events were already sent from this install.
 */
public class UploadDataCenter {
    private static final UploadDataCenter instance = new UploadDataCenter();

    public static UploadDataCenter getInstance() {
        return instance;
    }

    /**
     * True the first time it is asked for an event, false ever after.
     */
    public synchronized boolean isFirstUpload(Application application, String eventName) {
        SharedPreferences sent = application.getSharedPreferences("xt_first_upload", 0);
        if (sent.getBoolean(eventName, false)) return false;
        sent.edit().putBoolean(eventName, true).apply();
        return true;
    }
}
