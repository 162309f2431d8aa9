/*
 * Passes crash-reporter setup and caught-exception reports to a class that ReflectUtils finds by
 * name, so this helper has no compile-time link to it. Any exception from finding, creating or
 * calling that class is printed and swallowed.
 */
package com.talvirio.common.logic.bugly;

import android.app.Application;

import com.talvirio.common.utils.ReflectUtils;

public class BuglyHelper {

    /**
     * Bugly初始化
     *
     * @param application Application
     * @param AppId
     * @param channel     渠道号
     */
    public static void init(Application application, String appId, String channel) {
        // This is always false, so initBugly is always called with its logging flag off.
        boolean islog = false;
        try {
            // Each call creates a new instance. Failures in the lookup, the construction or the
            // method call all end in the catch below.
            ReflectUtils crashManager = ReflectUtils.reflect("com.talvirio.bugly.CrashManager").newInstance();
            crashManager.method("initBugly", application, appId, channel, islog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bugly异常保存上报
     */
    public static void postCatchedException(Throwable e) {
        try {
            // A fresh instance is built here too, because init keeps no instance between calls.
            ReflectUtils crashManager = ReflectUtils.reflect("com.talvirio.bugly.CrashManager").newInstance();
            crashManager.method("postCatchedException", e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
