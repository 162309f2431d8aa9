package com.talvirio.bugly;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The crash-report plug-in that BuglyHelper loads by name: starts Bugly and hands it caught
 * exceptions.
 */
public class CrashManager {

    public void initBugly(Application application, String appId, String channel, boolean isLog) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(channel);
        CrashReport.initCrashReport(application, appId, isLog, strategy);
    }

    public void postCatchedException(Throwable e) {
        CrashReport.postCatchedException(e);
    }
}
