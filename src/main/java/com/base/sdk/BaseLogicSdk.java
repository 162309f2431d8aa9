package com.base.sdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.common.logic.shanyan.ShanyanHelper;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.channel.BaseXhhdChannelSdk;
import com.talvirio.gamesdk.channel.MergeLoginImpl;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import org.json.JSONObject;

/**
 * The logic SDK: a channel that signs in with one-click sign-in and the fusion login, and pays
 * through the SDK server's cashier page, asking the server for the order when the page closes.
 */
public abstract class BaseLogicSdk extends BaseXhhdChannelSdk {
    protected LogicDataCenter.InitConfig initConfig;

    @Override
    protected void doParseChannelParams(XhhdParams data) {
        initConfig = new LogicDataCenter.InitConfig(data);
        LogicDataCenter.getInstance().setInitConfig(initConfig);
    }

    @Override
    protected void doRequestPermission(Activity activity) {
    }

    @Override
    protected void doInitSdk(Activity activity) {
        ApiCenterFuse.getInstance().setMergeLoginListener(new MergeLoginImpl() {
            @Override
            public void onLoginFail(String msg) {
                XHHDLogger.getInstance().e("login failed: " + msg);
            }

            @Override
            public void onLoginResult(UserToken userToken) {
                onMergeLoginSuccess(userToken);
            }
        });
        doInitFinish(true);
    }

    /** One-click sign-in's token goes to the fusion login; any other outcome is logged. */
    @Override
    protected void doLoginSdk(Activity activity) {
        new ShanyanHelper().openLoginAuth(activity, true, 0, null, new IShanyanListener() {
            @Override
            public void onResult(int code, String result) {
                if (code != ShanyanConsts.CODE_SUC_LOGIN) {
                    XHHDLogger.getInstance().e("one-click sign-in: " + code + " " + result);
                    return;
                }
                try {
                    doLoginChannelResult(new JSONObject().put("token", result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** When the cashier page closes, the server is asked for the order's result. */
    @Override
    protected void doPaySdk(Activity activity, final PayParams payParams) {
        WebViewUt.openCashier(activity, DataCenterFuse.getInstance().getCashierUrl(payParams), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ApiCenterFuse.getInstance().queryPayResult(payParams);
            }
        });
    }

    @Override
    protected void doSubmitExtraData(Activity activity, UserExtraData extraData) {
        XHHDLogger.getInstance().d("role data " + extraData.getDataType() + " " + extraData.getRoleID());
    }

    @Override
    protected boolean doSwitchLogin(Activity activity) {
        return false;
    }

    @Override
    protected boolean doExitSdk(Activity activity) {
        return false;
    }

    @Override
    protected boolean doLogoutSdk(Activity activity) {
        return false;
    }

    /** The fusion login signed the user in: the logic SDK keeps who it is. */
    public void onMergeLoginSuccess(UserToken userToken) {
        DataCenter.getInstance().setXyid(userToken.getSuid());
        DataCenter.getInstance().setUserName(userToken.getUsername());
    }
}
