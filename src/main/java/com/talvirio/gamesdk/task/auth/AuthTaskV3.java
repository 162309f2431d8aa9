/*
 * Exchanges a login ticket for a user token. start posts the ticket to an event-specific auth URL,
 * and the shared httpCallback decrypts, decodes and parses the reply into a UserToken, which it
 * hands to AuthTackle. A failed request instead reports the error to ApiCenterFuse and shows a
 * toast. A reply that cannot be decrypted or parsed still yields an empty UserToken rather than a
 * failure.
 */
package com.talvirio.gamesdk.task.auth;

import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.common.network.HttpCallback;
import com.talvirio.common.network.HttpMethod;
import com.talvirio.common.network.RequestHelper;
import com.talvirio.common.utils.Base64;
import com.talvirio.common.utils.RSAUtils;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.UserToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthTaskV3 extends BaseAuth {
    /**
     * The auth URL from DataCenterFuse is a format template that eventID fills in. The ticket is
     * sent as the "extension" parameter, with Base64 and RSA encoding both enabled.
     */
    public void start(String loginTicket, String eventID) {
        Map<String, String> params = new HashMap<>();
        params.put("extension", loginTicket);
        String url = String.format(DataCenterFuse.getInstance().getAuthUrlV3(), eventID);
        new RequestHelper.Builder(HttpMethod.POST, url)
                .params(params)
                .isBase64(true)
                .isRSA(true)
                .header(getMergeHeader())
                .callback(httpCallback).execute();

    }

    /**
     * This field is created with each instance, so start can be called any time after
     * construction. Common request fields come from getCommonData.
     */
    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public Map<String, String> splicingCommonData(Map paramsMap) {
            return getCommonData(paramsMap);
        }

        @Override
        public void onFailure(int code, String errorMessage) {
            ApiCenterFuse.getInstance().setOnVerifyFail(errorMessage);
            XHHDLogger.getInstance().e("融合登录失败 code：" + code + "; errorMsg : " + errorMessage);
            Toast.makeText(DataCenterFuse.getInstance().getActivity(), "登录失败了，请重新登录", Toast.LENGTH_LONG).show();
        }

        @Override
        public Object onParseResponse(String result) {
            XHHDLogger.getInstance().d("---融合接口成功--result : " + result);
            UserToken userToken;
            // The order matters: RSA decryption comes first, then Base64 decoding of the decrypted
            // text as UTF-8, then JSON parsing. Any exception in this chain yields a fresh
            // UserToken on which setSuc is never called, and onResponse still runs with it.
            try {
                RSAUtils rsaUtils = new RSAUtils();
                result = rsaUtils.decryptByPrivateKey(result, PUBLIC_KEY);
                XHHDLogger.getInstance().d("---融合RSA解密后");
                result = new String(Base64.decode(result), "utf-8");//返回的data解码
                XHHDLogger.getInstance().d("---融合Base64解密后 融合登录成功");
                userToken = parseAuthResult(new JSONObject(result));
            } catch (Exception e) {
                e.printStackTrace();
                userToken = new UserToken();
            }
            return userToken;
        }

        @Override
        public void onResponse(Object obj) {
            try {
                UserToken userToken = (UserToken) obj;
                AuthTackle authTackle = new AuthTackle();
                authTackle.onAuthResult(userToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected UserToken parseAuthResult(JSONObject json) {
        UserToken userToken = new UserToken();
        JSONObject data = json.optJSONObject("data");
        String msg = json.optString("msg");
        String reCode = json.optString("code");
        userToken.setMsg(msg);
        // msg is set even when data is absent, so a rejection message can reach AuthTackle without
        // any user fields.
        if (data == null) return userToken;
        String xyid = data.optString("userId");
        String state = data.optString("state");
        String name = data.optString("account");
        String token = data.optString("token");
        XHHDLogger.getInstance().d("请求了融合v3接口 xyid == " + xyid);
        userToken.setSuid(xyid);
        userToken.setToken(token);
        userToken.setState(state);
        userToken.setUsername(name);
        // Success depends only on the top-level code. optString turns a numeric 1 into "1", so
        // {"code":1} marks success. Any other code leaves the user fields filled but success
        // unset.
        if (TextUtils.equals(reCode, "1")) {
            userToken.setSuc(true);
        }
        return userToken;
    }
}
