/*
 * Singleton hub of the game SDK. It holds the Application, the lazily loaded settings, the game's
 * process listener, and the lifecycle, pay-state and merge-login objects a channel registers, and
 * forwards events to them. setApplication must run before getSdkParams, because the settings come
 * from the app's assets. queryPayResult posts an order id and decrypts and decodes the answer in
 * onParseResponse; onPayResult then sends the outcome, by its type, to each registered pay state.
 * Share, exit and login-failure events go straight to the listener.
 */
package com.talvirio.gamesdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.talvirio.common.Ut;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.ui.dialog.PrivacyGuideDialog;
import com.talvirio.common.network.HttpCallback;
import com.talvirio.common.network.HttpMethod;
import com.talvirio.common.network.RequestHelper;
import com.talvirio.common.utils.Base64;
import com.talvirio.common.utils.RSAUtils;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.channel.ActivityLifeCycleImpl;
import com.talvirio.gamesdk.channel.MergeLoginImpl;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.inter.IFunctionProcessListener;
import com.talvirio.gamesdk.task.BaseHttp;
import com.talvirio.gamesdk.zoo.IPayState;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.gamesdk.zoo.TomatoGameProcessListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's hub: its settings, the application, the game's listener, and the listeners a
 * channel registers (lifecycle, pay state, merge login). A pay result reaches both the channel's
 * and the game's pay state.
 */
public class ApiCenterFuse {
    /** The SDK's settings asset. */
    public static final String CONFIG_ASSET = "xhhd_sdk.properties";
    private static final ApiCenterFuse instance = new ApiCenterFuse();

    /** Whether the user agreed to the privacy guide; read back from the saved agreement. */
    public boolean isAgree;
    private Application application;
    private XhhdParams sdkParams;
    /**
     * Starts as a TomatoGameProcessListener, so share, exit and login-failure calls reach a
     * listener even before the game calls setListener.
     */
    private IFunctionProcessListener listener = new TomatoGameProcessListener();
    private ActivityLifeCycleImpl activityLifeCycle = new ActivityLifeCycleImpl();
    /**
     * The channel's pay state. It may stay null, and onPayResult skips it then.
     */
    private IPayState payState;
    /**
     * The game's pay state; it is told after the channel's and may also stay null.
     */
    private IPayState gamePayState;
    private MergeLoginImpl mergeLoginListener;
    /**
     * Bound to the main looper, so runOnMainThread runs its tasks on the UI thread whatever thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiCenterFuse getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
        // Reloaded on every setApplication call; false when no agreement was ever saved.
        isAgree = Ut.getBoolParam(application, PrivacyGuideDialog.SAVE_KEY, false);
    }

    public XhhdParams getSdkParams() {
        // Loaded once: later calls return the cached object even if loading failed, so a missing
        // asset is not retried.
        if (sdkParams == null) {
            Properties properties = new Properties();
            try {
                // Needs setApplication first: with a null application the exception is caught here
                // too, and empty settings are then cached for good.
                InputStream in = application.getAssets().open(CONFIG_ASSET);
                properties.load(in);
                in.close();
            } catch (Exception e) {
                XHHDLogger.getInstance().e("no SDK config " + CONFIG_ASSET + ": " + e);
            }
            // Built even after a failure, from empty Properties, so getSdkParams never returns
            // null.
            sdkParams = new XhhdParams(properties);
        }
        return sdkParams;
    }

    public IFunctionProcessListener getListener() {
        return listener;
    }

    public void setListener(IFunctionProcessListener listener) {
        this.listener = listener;
    }

    public ActivityLifeCycleImpl getActivityLifeCycle() {
        return activityLifeCycle;
    }

    public void setActivityLifeCycle(ActivityLifeCycleImpl activityLifeCycle) {
        this.activityLifeCycle = activityLifeCycle;
    }

    public void setPayState(IPayState payState) {
        this.payState = payState;
    }

    public void setGamePayState(IPayState gamePayState) {
        this.gamePayState = gamePayState;
    }

    public MergeLoginImpl getMergeLoginListener() {
        return mergeLoginListener;
    }

    public void setMergeLoginListener(MergeLoginImpl mergeLoginListener) {
        this.mergeLoginListener = mergeLoginListener;
    }

    public void onShareSuccess() {
        listener.onShareSuccess();
    }

    public void onShareFailure() {
        listener.onShareFailure();
    }

    /** The fusion login failed: the channel's merge-login listener and the game hear why. */
    public void setOnVerifyFail(String msg) {
        // The merge-login listener is optional; the game's listener is told in every case.
        if (mergeLoginListener != null) {
            mergeLoginListener.onLoginFail(msg);
        }
        listener.onLoginFailure(msg);
    }

    public void runOnMainThread(Runnable runnable, long delayMs) {
        // A delay of 0 still queues the task behind pending main-thread work rather than running
        // it at once, even from the main thread.
        mainHandler.postDelayed(runnable, delayMs);
    }

    public void onSafeExitGame() {
        listener.onSureQuitResult();
    }

    /**
     * Asks the server whether the order was paid; the pay state hears success, failure or an
     * error in reading the answer.
     */
    public void queryPayResult(final PayParams payParams) {
        // Only the order id is set here; splicingCommonData passes the map through
        // BaseHttp.commonData before sending.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", payParams.getOrderID());
        // The request is marked for RSA and Base64, and the answer comes back in the same encoded
        // form, which onParseResponse undoes.
        new RequestHelper.Builder(HttpMethod.POST, DataCenterFuse.getInstance().getPayQueryUrl())
                .params(params)
                .isRSA(true)
                .isBase64(true)
                .callback(new HttpCallback() {
                    @Override
                    public Map<String, String> splicingCommonData(Map paramsMap) {
                        return BaseHttp.commonData(paramsMap);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // A transport or HTTP failure passes its error text to onPayResult, where
                        // it counts as a failed payment, not as an exception.
                        onPayResult(errorMessage);
                    }

                    @Override
                    public Object onParseResponse(String result) {
                        try {
                            // The answer is Base64 of RSA blocks; after decrypting with the public
                            // key, the plain text is itself Base64 of the UTF-8 JSON, hence the
                            // second decode below.
                            result = new RSAUtils().decryptByPrivateKey(result, BaseHttp.PUBLIC_KEY);
                            return parsePayResult(new JSONObject(new String(Base64.decode(result), "utf-8")), payParams);
                        } catch (Exception e) {
                            // Any decryption, decoding or JSON error is returned, not thrown, so
                            // onPayResult can route it to getPayResultByErrCatch.
                            return e;
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        onPayResult(response);
                    }
                }).setHttpdnsHelper(ApiMiddle.getInstance().getHttpdnsHelper())
                .execute();
    }

    /** Code "1" is paid; anything else gives the server's message. */
    Object parsePayResult(JSONObject json, PayParams payParams) {
        // {"code":"1"} gives an XHHDPayParams built from the order. {"code":"0","msg":"unpaid"}
        // gives "unpaid", and a missing msg gives "". A numeric 1 also matches, because optString
        // turns it into "1".
        return "1".equals(json.optString("code")) ? new XHHDPayParams(payParams) : json.optString("msg");
    }

    void onPayResult(Object result) {
        // The channel's state is told first, then the game's; each non-null one hears the same
        // outcome once.
        for (IPayState state : new IPayState[]{payState, gamePayState}) {
            if (state == null) continue;
            // The type picks the callback: XHHDPayParams means success, an Exception means an
            // error while reading the answer, and anything else, such as a message string, means
            // failure.
            if (result instanceof XHHDPayParams) {
                state.getPayResultBySuc((XHHDPayParams) result);
            } else if (result instanceof Exception) {
                state.getPayResultByErrCatch((Exception) result);
            } else {
                state.getPayResultByFailed(result);
            }
        }
    }
}
