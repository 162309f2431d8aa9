/*
 * Singleton channel adapter that connects the base channel hooks to MiCommplatform.
 * doParseChannelParams stores the key used later. doInitSdk records the activity, signals user
 * agreement and reports init finished. doLoginSdk starts the platform login, whose listener
 * forwards the uid and session and sets up the Gravity engine. doPaySdk converts PayParams into a
 * MiBuyInfo. Platform results arrive in listener callbacks, so the do* hooks return before login,
 * payment or exit completes.
 */
package com.xiaomi.sdk;

import android.app.Activity;
import android.util.Log;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.talvirio.common.Ut;
import com.talvirio.common.logic.track.TomatoAnalytics;
import com.talvirio.common.logic.track.task.UploadBean;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.channel.BaseXhhdChannelSdk;
import com.talvirio.gamesdk.channel.MergeLoginImpl;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.PayParams;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.json.JSONObject;

public class XhhdXiaomiSdk extends BaseXhhdChannelSdk {
    /**
     * Both fields are set to the init activity in doInitSdk. initGravity passes mainactivity to
     * GEConfig, and the login listener passes activity to logFirstChannelRegister, so both are
     * null until init has run.
     */
    private Activity activity;
    private boolean agreed;
    private Activity mainactivity;
    /**
     * Read from the yinli_key channel parameter; initGravity sets up the engine only when this
     * value is longer than 5 characters.
     */
    private String ylKey;

    private XhhdXiaomiSdk() {
    }

    /**
     * Lazy holder idiom: INSTANCE is created when XiaomiSDKInstance is first loaded, which the JVM
     * does once and thread-safely, and the private constructor keeps it the only instance.
     */
    public static XhhdXiaomiSdk getInstance() {
        return XiaomiSDKInstance.INSTANCE;
    }

    public static class XiaomiSDKInstance {
        private static final XhhdXiaomiSdk INSTANCE = new XhhdXiaomiSdk();
    }

    @Override
    protected void doParseChannelParams(XhhdParams xhhdParams) {
        this.ylKey = xhhdParams.getString("yinli_key");
    }

    @Override
    protected void doRequestPermission(Activity activity) {
    }

    @Override
    protected void doInitSdk(final Activity activity) {
        this.activity = activity;
        this.mainactivity = activity;
        // The agreement call is made unconditionally, and init is reported as successful at once
        // without waiting for any platform result.
        MiCommplatform.getInstance().onUserAgreed(activity);
        doInitFinish(true);
        // Runs off the calling thread so the 2-second wait does not block init; an interrupt
        // during the sleep is rethrown as a RuntimeException on this worker thread only.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    String distinctId = TomatoAnalytics.getInstance().getDistinctId();
                    UploadBean uploadBean = DataCenterFuse.getInstance().getUploadBean();
                    // The first-init event is logged only if TomatoAnalytics has a non-empty
                    // distinct id after the delay; otherwise nothing is sent and there is no
                    // retry.
                    if (!StringUtil.isStringEmpty(distinctId)) {
                        Ut.logFirstChannelInit(activity, uploadBean, true);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }

    public void onUserAgreed(boolean agreed) {
    }

    @Override
    protected void doLoginSdk(Activity activity) {
        MiCommplatform.getInstance().miLogin(activity, this.loginProcessListener);
    }

    private final OnLoginProcessListener loginProcessListener = new OnLoginProcessListener() {
        @Override
        public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
            // Code 0 is success. -12 is logged as a cancelled login, -18006 as a login already in
            // progress, and -102 or any other nonzero code as a plain failure. Only success
            // continues.
            if (code != -18006 && code != -102) {
                if (code != -12) {
                    if (code != 0) {
                        XHHDLogger.getInstance().e("登陆失败");
                        return;
                    }
                    // miAccountInfo is dereferenced only on code 0.
                    String uid = miAccountInfo.getUid();
                    String sessionId = miAccountInfo.getSessionId();
                    // Runs before doLoginChannelResult, so the merge-login listener is already
                    // registered when the uid and session are handed on; it runs again on every
                    // successful login.
                    initGravity();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("uid", uid);
                        json.put("session", sessionId);
                        // A JSON failure is only printed, so the channel result is then never
                        // delivered, while the register logging below still runs.
                        doLoginChannelResult(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike the JSON step, an exception here is rethrown as a RuntimeException
                    // out of the platform callback.
                    try {
                        Ut.logFirstChannelRegister(activity, DataCenterFuse.getInstance().getUploadBean());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    XHHDLogger.getInstance().e("取消登录");
                }
            } else if (code == -18006) {
                XHHDLogger.getInstance().e("登录操作正在进行中");
            } else {
                XHHDLogger.getInstance().e("登陆失败");
            }
        }
    };

    @Override
    protected void doPaySdk(Activity activity, final PayParams payParams) {
        // getMoney must hold a decimal string; a non-numeric value makes parseFloat throw
        // NumberFormatException before any check runs.
        float amount = Float.parseFloat(payParams.getMoney());
        // Amounts under 1 are rejected with a log only, and no platform call is made.
        if (amount < 1.0f) {
            XHHDLogger.getInstance().e("最少只能购买1米币对应的虚拟币");
            return;
        }
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payParams.getOrderID());
        // The order id serves as both the CP order id and the CP user info.
        miBuyInfo.setCpUserInfo(payParams.getOrderID());
        // The cast truncates toward zero, so "6.99" becomes 6 and "1.5" becomes 1; any amount in
        // [1, 2) passes the check but is sent as 1.
        miBuyInfo.setAmount((int) amount);
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                String msg;
                // queryPayResult is called for every code, including cancel and failure, before
                // the code is mapped to a message that is only logged.
                ApiCenterFuse.getInstance().queryPayResult(payParams);
                XHHDLogger.getInstance().e("支付结果，code：" + code);
                if (code == -18006) {
                    msg = "操作正在进行中";
                } else if (code != 0) {
                    msg = code == -18004 ? "取消购买" : "购买失败";
                } else {
                    msg = "购买成功";
                }
                XHHDLogger.getInstance().e("code：" + code + "; msg = " + msg);
            }
        });
    }

    @Override
    protected void doSubmitExtraData(Activity activity, UserExtraData userExtraData) {
    }

    /**
     * Switch-login makes no platform call and just returns false; doLogoutSdk does the same.
     */
    @Override
    protected boolean doSwitchLogin(Activity activity) {
        return false;
    }

    @Override
    protected boolean doExitSdk(Activity activity) {
        // Only code 10001 triggers onSafeExitGame, and any other code leaves the game running. The
        // method returns true at once, before the platform callback fires.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    ApiCenterFuse.getInstance().onSafeExitGame();
                }
            }
        });
        return true;
    }

    @Override
    protected boolean doLogoutSdk(Activity activity) {
        return false;
    }

    public void initGravity() {
        // Keys of 5 characters or fewer skip setup and only log; a null ylKey makes length() throw
        // NullPointerException.
        if (this.ylKey.length() > 5) {
            Log.d("gravity", "引力初始化成功");
            XHHDLogger.getInstance().d("引力初始化成功");
            GEConfig config = GEConfig.getInstance(this.mainactivity, this.ylKey);
            // The engine instance is captured by the listener below, so each login's callbacks use
            // the engine created for that call.
            final GravityEngineSDK instance = GravityEngineSDK.setupAndStart(config);
            // The listener acts only on a non-null token; a failure is just logged.
            ApiCenterFuse.getInstance().setMergeLoginListener(new MergeLoginImpl() {
                public void onLoginFail(String msg) {
                    XHHDLogger.getInstance().d("err" + msg);
                }

                public void onLoginResult(UserToken userToken) {
                    if (userToken != null) {
                        String channel = "base_channel";
                        if (ylKey.length() > 5) {
                            // A positive create_time selects the history path, which also passes
                            // company and create_time; zero or negative selects first-time
                            // initialize. Both paths use the fixed channel base_channel and, only
                            // on success, log the engine in with the token's suid.
                            if (userToken.create_time > 0) {
                                instance.initializeWithHistoryUserInfo(ylKey, userToken.getSuid(), userToken.getUsername(), channel, new InitializeCallback() {
                                    @Override
                                    public void onFailed(String msg, JSONObject json) {
                                        Log.d("gravity", "引力用户非首次登录失败");
                                    }

                                    @Override
                                    public void onSuccess(JSONObject responseJson, JSONObject initializeBody) {
                                        XHHDLogger.getInstance().d("引力用户非首次登录成功");
                                        Log.d("gravity", "引力用户非首次登录成功");
                                        instance.login(userToken.getSuid());
                                    }
                                }, true, userToken.company, userToken.create_time);
                            } else {
                                instance.initialize(ylKey, userToken.getSuid(), userToken.getUsername(), channel, new InitializeCallback() {
                                    @Override
                                    public void onFailed(String msg, JSONObject json) {
                                        Log.d("gravity", "引力用户首次登录失败");
                                    }

                                    @Override
                                    public void onSuccess(JSONObject responseJson, JSONObject initializeBody) {
                                        Log.d("gravity", "引力用户首次登录成功");
                                        instance.login(userToken.getSuid());
                                    }
                                }, true);
                            }
                        }
                    }
                }
            });
            return;
        }
        XHHDLogger.getInstance().d("引力初始化失败");
    }

    private void miReportOrder() {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId("d4e9d5e3-9289-4d2c-8273-5c328a53e5dc");
        miReportOrder.setDelivery(true);
        miReportOrder.setErrMsg("发货成功");
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }
}
