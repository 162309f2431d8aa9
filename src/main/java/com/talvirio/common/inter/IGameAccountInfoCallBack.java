/*
 * Callback that hands the game an account message as one JSON object.
 */
package com.talvirio.common.inter;

import org.json.JSONObject;

public interface IGameAccountInfoCallBack {
    void onAccountMessage(JSONObject accountMessage);
}
