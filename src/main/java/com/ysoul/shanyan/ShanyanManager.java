package com.ysoul.shanyan;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.talvirio.plugin_framework.Middle.IMiddleShanYan;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

/**
 * Stand-in for the Shanyan one-click sign-in plug-in. One-click sign-in needs the mobile
 * operator's gateway, which cannot be reached here: once initialised with an app id, every sign-in
 * ends as CODE_PULL_SHANYAN_FAIL; before that, as CODE_INIT_FAIL. No auth page is shown.
 */
public class ShanyanManager implements IMiddleShanYan {
    private static boolean inited;
    private static boolean showLogo = true;

    @Override
    public void init(Application application, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener listener) {
        init(shanyanAppId, listener);
    }

    @Override
    public void init(Activity activity, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener listener) {
        init(shanyanAppId, listener);
    }

    private void init(String shanyanAppId, IShanYanInitListener listener) {
        inited = shanyanAppId != null && !shanyanAppId.isEmpty();
        if (listener != null) {
            listener.onInitResult(inited ? 0 : ShanyanConsts.CODE_INIT_FAIL, inited ? "init ok" : "no app id");
        }
    }

    @Override
    public void openLoginAuth(Activity activity, boolean isDalmetroSdk, int config, HashMap<String, String> dalmetroSDKParma, IShanyanListener listener) {
        Log.d(ShanyanConsts.TAG, "openLoginAuth config " + config + " logo " + showLogo + " " + dalmetroSDKParma);
        if (!inited) {
            listener.onResult(ShanyanConsts.CODE_INIT_FAIL, "not initialised");
        } else {
            listener.onResult(ShanyanConsts.CODE_PULL_SHANYAN_FAIL, "no operator gateway for one-click sign-in");
        }
    }

    @Override
    public void setShowLogo(boolean isShow) {
        showLogo = isShow;
    }

    /** The privacy box is on the auth page, which never opens here. */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void finishAuthActivity() {
        Log.d(ShanyanConsts.TAG, "finishAuthActivity");
    }
}
