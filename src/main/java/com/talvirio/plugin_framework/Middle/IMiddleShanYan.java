/*
 * Contract for the one-click sign-in plug-in, implemented by ShanyanManager. Init from an
 * Application or an Activity reports through IShanYanInitListener, and openLoginAuth reports
 * through IShanyanListener. The remaining methods set the logo flag, read the privacy-box state
 * and close the auth page.
 */
package com.talvirio.plugin_framework.Middle;

import android.app.Activity;
import android.app.Application;

import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

/**
 * What the Shanyan one-click sign-in plug-in provides.
 */
public interface IMiddleShanYan {
    void init(Application application, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener listener);

    void init(Activity activity, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener listener);

    void openLoginAuth(Activity activity, boolean isDalmetroSdk, int config, HashMap<String, String> dalmetroSDKParma, IShanyanListener listener);

    void setShowLogo(boolean isShow);

    boolean isChecked();

    void finishAuthActivity();
}
