package com.talvirio.common.logic;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.talvirio.common.inter.LogMethod;
import com.talvirio.gamesdk.ApiCenterFuse;

import java.util.Map;

/**
 * Reports the player's lifecycle and purchase events to one ad-attribution platform. The
 * platforms' own SDKs are not part of this build: each report is logged under the tag "LogCore"
 * as "<platform> <event> <data>", which is the plain stand-in for the platform.
 */
public class LogCore {
    private static final String TAG = "LogCore";
    private final LogMethod method;

    public LogCore(LogMethod method) {
        this.method = method;
    }

    /** The channel this build is made for: the SDK config's "channel". */
    public String getChannel(Application application) {
        return ApiCenterFuse.getInstance().getSdkParams().getString("channel");
    }

    public void init(Application application, Activity activity, Map<String, String> params) {
        report("init", params);
    }

    public void setUniqueID(String uniqueId) {
        report("uniqueId", uniqueId);
    }

    public void onActivityCreate(Activity activity) {
        report("activityCreate", null);
    }

    public void onActivityResume(Activity activity) {
        report("activityResume", null);
    }

    public void onActivityPause(Activity activity) {
        report("activityPause", null);
    }

    public void onActivityDestroy(Activity activity) {
        report("activityDestroy", null);
    }

    public void onEventRegister(Map<String, String> data) {
        report("register", data);
    }

    public void onEventLogin(Map<String, String> data) {
        report("login", data);
    }

    public void onEventPurchase(Map<String, String> data) {
        report("purchase", data);
    }

    public void onCreateGameRole(Map<String, String> data) {
        report("createRole", data);
    }

    public void onUpdateLevel(Map<String, String> data) {
        report("updateLevel", data);
    }

    public void onEnterGame(Map<String, String> data) {
        report("enterGame", data);
    }

    private void report(String event, Object data) {
        Log.d(TAG, method.name().toLowerCase() + " " + event + " " + data);
    }
}
