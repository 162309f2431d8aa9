package com.talvirio.gamesdk.channel;

import com.talvirio.gamesdk.bean.UserToken;

/**
 * A channel's listener for the fusion login's outcome.
 */
public interface MergeLoginImpl {
    void onLoginFail(String msg);

    void onLoginResult(UserToken userToken);
}
