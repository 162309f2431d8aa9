package cn.gravity.android;

import org.json.JSONObject;

/**
 * Stand-in for the Gravity engine's initialize callback.
 */
public interface InitializeCallback {
    void onSuccess(JSONObject responseJson, JSONObject initializeBody);

    void onFailed(String errorMsg, JSONObject initializeBody);
}
