/*
 * Implements one-click sign-in through OneKeyLoginManager. Both public init overloads reduce to
 * one private init, which sets debug mode, starts the SDK and, in the SDK's callback, records in a
 * static flag whether the status was 1022. openLoginAuth refuses until that flag is set. Once it
 * is set, openLoginAuth registers an action listener that tracks the privacy box, then opens the
 * auth page with one listener for the page and one for the sign-in. All state is static, so every
 * instance shares the init flag, the logo flag and the privacy-box state.
 */
package com.ysoul.shanyan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.talvirio.plugin_framework.Middle.IMiddleShanYan;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The Shanyan one-click sign-in plug-in, through Shanyan's SDK. Its results reach the listener
 * as ShanyanConsts codes: a token with CODE_SUC_LOGIN, CODE_INIT_FAIL before a successful init,
 * and CODE_PULL_SHANYAN_FAIL when the auth page or the sign-in fails.
 */
public class ShanyanManager implements IMiddleShanYan {
    /**
     * The only init status treated as success; any other value leaves inited false.
     */
    private static final int INIT_OK = 1022;
    /**
     * Success code for both the auth page opening and the sign-in itself.
     */
    private static final int AUTH_OK = 1000;
    /**
     * Action type whose code reports the privacy box; code 1 sets checked true and any other code
     * sets it false.
     */
    private static final int PRIVACY_BOX = 2;
    /**
     * Set only in the init callback, so it stays false until the SDK answers, and a later failed
     * init resets it to false.
     */
    private static boolean inited;
    private static boolean showLogo = true;
    /**
     * Starts false and changes only through the action listener, so it holds the last privacy-box
     * event from any auth page.
     */
    private static boolean checked;

    @Override
    public void init(Application application, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener listener) {
        // WXInstallState is dropped; both overloads end in the same private init.
        init((Context) application, shanyanAppId, debug, listener);
    }

    @Override
    public void init(Activity activity, String shanyanAppId, boolean debug, boolean WXInstallState, IShanYanInitListener listener) {
        init((Context) activity, shanyanAppId, debug, listener);
    }

    private void init(Context context, String shanyanAppId, boolean debug, final IShanYanInitListener listener) {
        OneKeyLoginManager.getInstance().setDebug(debug);
        OneKeyLoginManager.getInstance().init(context, shanyanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Example: status 1022 sends 0 to the listener; any other status sends
                // CODE_INIT_FAIL with the SDK's text.
                inited = code == INIT_OK;
                // The init listener may be null, in which case the result is only recorded in
                // inited.
                if (listener != null) listener.onInitResult(inited ? 0 : ShanyanConsts.CODE_INIT_FAIL, result);
            }
        });
    }

    @Override
    public void openLoginAuth(Activity activity, boolean isDalmetroSdk, int config, HashMap<String, String> dalmetroSDKParma, final IShanyanListener listener) {
        Log.d(ShanyanConsts.TAG, "openLoginAuth config " + config + " logo " + showLogo + " " + dalmetroSDKParma);
        // The init callback may not have arrived yet, so an early call fails at once instead of
        // opening the SDK page.
        if (!inited) {
            listener.onResult(ShanyanConsts.CODE_INIT_FAIL, "not initialised");
            return;
        }
        // Registered before the page opens, so privacy-box events from this page update checked.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String message) {
                if (type == PRIVACY_BOX) checked = code == 1;
            }
        });
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // A page that opens with 1000 produces no callback here; only the sign-in listener
                // reports success.
                if (code != AUTH_OK) listener.onResult(ShanyanConsts.CODE_PULL_SHANYAN_FAIL, result);
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Stays null unless the code is 1000 and the JSON carries a token, so any other
                // code passes the SDK's text on as a failure.
                String token = null;
                try {
                    if (code == AUTH_OK) token = new JSONObject(result).getString("token");
                } catch (Exception e) {
                    // A malformed result or a missing token field is reported with the exception's
                    // text in place of the SDK's.
                    result = e.toString();
                }
                if (token != null) listener.onResult(ShanyanConsts.CODE_SUC_LOGIN, token);
                else listener.onResult(ShanyanConsts.CODE_PULL_SHANYAN_FAIL, result);
            }
        });
    }

    @Override
    public void setShowLogo(boolean isShow) {
        // Stored in the static flag, so the value applies to every instance.
        showLogo = isShow;
    }

    /** Whether the player ticked the privacy box on the auth page. */
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void finishAuthActivity() {
        // Closes the auth page through the SDK regardless of inited.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
