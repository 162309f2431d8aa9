package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/**
 * Stand-in for Shanyan's one-click sign-in SDK. One-click sign-in reads the phone number through
 * the mobile operator's gateway, which does not exist here: init only checks that an app id is
 * given (1022, else 1002), and the auth page never opens (1023), so no token is ever given.
 */
public class OneKeyLoginManager {
    private static final String TAG = "Shanyan";
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private ActionListener actionListener;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public void init(Context context, String appId, InitListener listener) {
        boolean given = appId != null && !appId.isEmpty();
        listener.getInitStatus(given ? 1022 : 1002, given ? "init ok" : "no app id");
    }

    /** Hears the auth page's clicks, such as the privacy box; the page never opens here. */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void openLoginAuth(boolean finishOnDone, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(1023, "no operator gateway for one-click sign-in");
    }

    public void finishAuthActivity() {
        Log.d(TAG, "finishAuthActivity");
    }
}
