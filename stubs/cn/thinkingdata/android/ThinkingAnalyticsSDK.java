package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the ThinkingData analytics SDK (not served): an instance for an app id and server
 * URL, and the device's distinct id, made once and kept in the app's preferences.
 */
public class ThinkingAnalyticsSDK {
    private static boolean trackLog;
    private final SharedPreferences prefs;

    private ThinkingAnalyticsSDK(Context context, String appId) {
        prefs = context.getSharedPreferences("ta_" + appId, 0);
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    /** Null when the app id or the server URL is missing. */
    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (appId == null || appId.isEmpty() || serverUrl == null || serverUrl.isEmpty()) {
            Log.e("ThinkingAnalytics", "appId and serverUrl are required");
            return null;
        }
        if (trackLog) Log.d("ThinkingAnalytics", "instance for " + appId + " at " + serverUrl);
        return new ThinkingAnalyticsSDK(context, appId);
    }

    public synchronized String getDistinctId() {
        String id = prefs.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", id).apply();
        }
        return id;
    }
}
