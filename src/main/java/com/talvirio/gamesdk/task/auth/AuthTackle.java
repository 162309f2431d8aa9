/*
 * Hands a fusion login result on. On success the merge-login listener, when one is set, gets the
 * token before the game's listener gets the user id and token. On failure the message is recorded
 * as a verify failure and shown in a long toast on the current activity.
 */
package com.talvirio.gamesdk.task.auth;

import android.widget.Toast;

import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.channel.MergeLoginImpl;

/**
 * Hands the fusion login's outcome on: to the channel's merge-login listener and to the game.
 */
public class AuthTackle {
    public void onAuthResult(UserToken userToken) {
        ApiCenterFuse api = ApiCenterFuse.getInstance();
        if (userToken.isSuc()) {
            MergeLoginImpl mergeLogin = api.getMergeLoginListener();
            // No merge-login listener is set in some flows, so the game is still told of the login
            // without it.
            if (mergeLogin != null) {
                mergeLogin.onLoginResult(userToken);
            }
            api.getListener().onLoginSuccess(userToken.getSuid(), userToken.getToken());
        } else {
            api.setOnVerifyFail(userToken.getMsg());
            Toast.makeText(DataCenterFuse.getInstance().getActivity(), userToken.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
