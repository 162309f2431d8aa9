/*
 * Logs each call under "Gravity" and answers initialize locally: in this stub the callback fails
 * when the access token differs from the config's or the client id is null or empty, and otherwise
 * succeeds, with new_user true only when createTime is 0.
 */
package cn.gravity.android;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Gravity engine (ad attribution); its servers cannot be reached here. A user is
 * registered locally: initialize succeeds when the token and client id are given, and every call
 * is logged under the tag "Gravity".
 */
public class GravityEngineSDK {
    private static final String TAG = "Gravity";
    private final GEConfig config;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        Log.d(TAG, "setupAndStart " + config.context.getPackageName());
        return new GravityEngineSDK(config);
    }

    public void initialize(String accessToken, String clientId, String name, String channel,
                           InitializeCallback callback, boolean enableSyncAttribution) {
        Log.d(TAG, "initialize " + clientId + " " + name + " " + channel);
        register(accessToken, clientId, name, channel, callback, "", 0);
    }

    public void initializeWithHistoryUserInfo(String accessToken, String clientId, String name, String channel,
                                              InitializeCallback callback, boolean enableSyncAttribution,
                                              String company, long createTime) {
        Log.d(TAG, "initializeWithHistoryUserInfo " + clientId + " " + name + " " + channel + " " + company + " " + createTime);
        register(accessToken, clientId, name, channel, callback, company, createTime);
    }

    private void register(String accessToken, String clientId, String name, String channel,
                          InitializeCallback callback, String company, long createTime) {
        JSONObject body = new JSONObject();
        try {
            body.put("client_id", clientId).put("name", name).put("channel", channel)
                    .put("company", company).put("create_time", createTime);
            if (accessToken == null || !accessToken.equals(config.accessToken) || clientId == null || clientId.isEmpty()) {
                callback.onFailed("access token or client id missing", body);
            } else {
                callback.onSuccess(new JSONObject().put("client_id", clientId).put("new_user", createTime == 0), body);
            }
        } catch (Exception e) {
            callback.onFailed(e.toString(), body);
        }
    }

    public void login(String clientId) {
        Log.d(TAG, "login " + clientId);
    }
}
