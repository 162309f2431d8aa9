/*
 * Wraps one ThinkingAnalyticsSDK instance: init switches track logging by the debug flag and
 * obtains the shared instance for the app id and server URL. Before init, isSuccessful is false
 * and getDistinctId returns an empty string.
 */
package com.talvirio.common.logic.track;

import android.app.Application;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * Starts the ThinkingData analytics SDK and gives its distinct id.
 */
public class Thinking {
    private ThinkingAnalyticsSDK instance;

    public void init(Application application, String appId, String serverUrl, boolean debug) {
        ThinkingAnalyticsSDK.enableTrackLog(debug);
        instance = ThinkingAnalyticsSDK.sharedInstance(application, appId, serverUrl);
    }

    public boolean isSuccessful() {
        return instance != null;
    }

    public String getDistinctId() {
        return instance != null ? instance.getDistinctId() : "";
    }
}
