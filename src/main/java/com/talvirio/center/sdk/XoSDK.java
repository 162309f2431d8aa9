package com.talvirio.center.sdk;

import android.app.Activity;

import com.base.sdk.LogicDataCenter;
import com.talvirio.center.sdk.core.XoCore;

/**
 * Entry of the logic SDK.
 */
public class XoSDK {
    private static final XoSDK instance = new XoSDK();

    public interface InitListener {
        void onInit(boolean success);
    }

    public static XoSDK getInstance() {
        return instance;
    }

    /** Registers the game with WeChat for sharing; the listener, when given, hears the result. */
    public void initTomato(Activity activity, LogicDataCenter.InitConfig config, InitListener listener) {
        boolean registered = XoCore.getInstance().init(activity, config.getWxAppId());
        if (listener != null) listener.onInit(registered);
    }
}
