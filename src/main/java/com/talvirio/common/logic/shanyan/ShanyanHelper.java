/*
 * Wraps a one-click login component that BaseIMiddleHelper loads by class name and that is used
 * through IMiddleShanYan. The constructor creates the instance only when the base helper reports
 * success. Every method checks isSuccessful() again before forwarding its arguments unchanged.
 * When the component is unavailable, the void methods do nothing and isChecked returns a default
 * value.
 */
package com.talvirio.common.logic.shanyan;

import android.app.Activity;
import android.app.Application;

import com.talvirio.common.logic.BaseIMiddleHelper;
import com.talvirio.plugin_framework.Middle.IMiddleShanYan;
import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

/**
 * 闪验入口辅助类
 */
public class ShanyanHelper extends BaseIMiddleHelper {

    /**
     * This stays null whenever isSuccessful() is false. The guard in each method keeps it from
     * being dereferenced in that case.
     */
    private IMiddleShanYan shanYan;

    public ShanyanHelper() {
        super("com.ysoul.shanyan.ShanyanManager");
        if (isSuccessful()) {
            shanYan = (IMiddleShanYan) getNewInstance();
        }
    }

    /**
     * Application初次调用初始化
     *
     * @param application
     * @param shanyanAppId
     * @param debug
     * @param WXInstallState    微信是否已经安装
     * @param iShanYanInitListener
     */
    public void init(Application application, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener iShanYanInitListener) {
        // This overload and the Activity overload below differ only in which context they pass
        // through.
        if (isSuccessful()) {
            shanYan.init(application, shanyanAppId, debug, WXInstallState, iShanYanInitListener);
        }
    }


    /**
     * Activity中调用初始化
     *
     * @param activity
     * @param shanyanAppId
     * @param debug
     * @param WXInstallState    微信是否已经安装
     * @param iShanYanInitListener
     */
    public void init(Activity activity, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener iShanYanInitListener) {
        if (isSuccessful()) {
            shanYan.init(activity, shanyanAppId, debug, WXInstallState, iShanYanInitListener);
        }
    }

    /**
     * 拉起闪验一键登录
     *
     * @param activity
     * @param isDalmetroSdk    是否闲娱sdk
     * @param config         登录页样式
     * @param dalmetroSDKParma 闲娱sdk渠道来源等参数
     * @param iShanyanListener
     */
    public void openLoginAuth(Activity activity, boolean isDalmetroSdk, int config, HashMap<String, String> dalmetroSDKParma, IShanyanListener iShanyanListener) {
        // When the component is absent, nothing is opened and iShanyanListener is never called
        // back. A caller waiting on the listener gets no result in that case.
        if (isSuccessful()) {
            shanYan.openLoginAuth(activity, isDalmetroSdk, config, dalmetroSDKParma, iShanyanListener);
        }
    }


    /**
     * 是否显隐闪验logo
     *
     * @param isShow
     */
    public void setShowLogo(boolean isShow) {
        if (isSuccessful()) {
            shanYan.setShowLogo(isShow);
        }
    }

    /**
     * 获取隐私政策的勾选状态
     *
     * @return
     */
    public boolean isChecked() {
        if (isSuccessful()) {
            return shanYan.isChecked();
        }
        // When the component is absent, the privacy box is reported as checked, so a caller gating
        // on this value is not blocked.
        return true;
    }

    /**
     * 销毁页面
     */
    public void finishAuthActivity() {
        if (isSuccessful()) {
            shanYan.finishAuthActivity();
        }
    }
}
