/*
 * Turns the game's calls into calls on a channel's abstract do* hooks, always passing the activity
 * stored in DataCenterFuse. initSDK must run first, because it keeps the params that
 * doLoginChannelResult reads. For logout, exit and switch login, a hook that returns false hands
 * control to the SDK's fallback.
 */
package com.talvirio.gamesdk.channel;

import android.app.Activity;

import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.task.auth.AuthTaskV3;
import com.talvirio.gamesdk.zoo.PayParams;

import org.json.JSONObject;

/**
 * Base of a channel's SDK: the game's calls run the channel's do* hooks on the game activity. A
 * hook that returns false leaves the SDK's own handling to run.
 */
public abstract class BaseXhhdChannelSdk {
    protected XhhdParams params;

    protected Activity getActivity() {
        return DataCenterFuse.getInstance().getActivity();
    }

    /**
     * The order matters: params are stored before any hook runs, then parsed, then permissions are
     * requested, and only then is the channel SDK started.
     */
    public void initSDK(XhhdParams params) {
        this.params = params;
        doParseChannelParams(params);
        doRequestPermission(getActivity());
        doInitSdk(getActivity());
    }

    public void login() {
        doLoginSdk(getActivity());
    }

    public void logout() {
        if (!doLogoutSdk(getActivity())) {
            onSignOut();
        }
    }

    public void exitSDK() {
        if (!doExitSdk(getActivity())) {
            ApiCenterFuse.getInstance().onSafeExitGame();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        doSubmitExtraData(getActivity(), extraData);
    }

    public void switchLogin() {
        // When the channel cannot switch accounts itself, the fallback signs out (through the
        // logout hook or onSignOut) and then starts a fresh login.
        if (!doSwitchLogin(getActivity())) {
            logout();
            login();
        }
    }

    public void pay(PayParams payParams) {
        doPaySdk(getActivity(), payParams);
    }

    /** Tells the game whether the channel started. */
    protected void doInitFinish(boolean success) {
        ApiCenterFuse.getInstance().getListener().onInitCallBack(success, success ? "init success" : "init failed");
    }

    /** Sends the channel's sign-in result to the fusion login, under the config's "channel". */
    protected void doLoginChannelResult(JSONObject result) {
        // This reads params, so calling it before initSDK throws NullPointerException. The channel
        // sent is the config's "channel" key, not any override set in DataCenterFuse.
        new AuthTaskV3().start(result.toString(), params.getString("channel"));
    }

    public void onSignOut() {
        ApiCenterFuse.getInstance().getListener().onSignOutSuccess();
    }

    protected abstract void doParseChannelParams(XhhdParams params);

    protected abstract void doRequestPermission(Activity activity);

    protected abstract void doInitSdk(Activity activity);

    protected abstract void doLoginSdk(Activity activity);

    protected abstract void doPaySdk(Activity activity, PayParams payParams);

    protected abstract void doSubmitExtraData(Activity activity, UserExtraData extraData);

    protected abstract boolean doSwitchLogin(Activity activity);

    protected abstract boolean doExitSdk(Activity activity);

    protected abstract boolean doLogoutSdk(Activity activity);
}
