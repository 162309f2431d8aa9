/*
 * Base for the fusion login requests. Headers declare RSA encryption and a JSON body, the body
 * gets BaseHttp's signed common fields, and each subclass turns the server's JSON answer into a
 * UserToken.
 */
package com.talvirio.gamesdk.task.auth;

import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.task.BaseHttp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the fusion login requests.
 */
public abstract class BaseAuth extends BaseHttp {
    protected Map<String, String> getMergeHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("encryptType", "RSA");
        headers.put("contextType", "application/json");
        return headers;
    }

    protected Map<String, String> getCommonData(Map<String, String> params) {
        return commonData(params);
    }

    protected abstract UserToken parseAuthResult(JSONObject json);
}
