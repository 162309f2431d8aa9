/*
 * Uploads device information and uses the reply to record the server-assigned channel. start
 * builds an RSA/Base64 POST with retryCount 2 and the HTTPDNS helper from ApiMiddle. The callback
 * merges DevicesReqInfo fields into the request and decrypts the reply into a JSONObject. On a
 * parsed reply it writes channel values into DataCenterFuse and XUser. Failures are only logged.
 */
package com.talvirio.gamesdk.task.devices;

import com.talvirio.common.Ut;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.network.HttpCallback;
import com.talvirio.common.network.HttpMethod;
import com.talvirio.common.network.RequestHelper;
import com.talvirio.common.utils.Base64;
import com.talvirio.common.utils.RSAUtils;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.common.utils.phone.DeviceUtils;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.DevelopInfo;
import com.talvirio.gamesdk.plugin.XUser;
import com.talvirio.gamesdk.task.BaseHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DevicesTask extends BaseHttp {
    /**
     * 设备上传接口
     */
    public void start() {
        Map<String, String> param = new HashMap<String, String>();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("encryptType", "RSA");
        headerMap.put("contextType", "application/json");
        DevelopInfo developInfo = DataCenterFuse.getInstance().getDevelopInfo();
        // The advertising id is added only when DevelopInfo marks the build as abroad; otherwise
        // this map gets no entry here.
        if (developInfo.isAbroad()) {
            String googleId = DeviceUtils.getGoogleId(ApiCenterFuse.getInstance().getApplication());
            param.put("advertisingId", googleId);
        }
        new RequestHelper.Builder(HttpMethod.POST, DataCenterFuse.getInstance().getInitDevicesUrl())
                .params(param)
                .isBase64(true)
                .isRSA(true)
                .header(headerMap)
                .retryCount(2)
                .callback(new HttpCallback() {
                    @Override
                    public Map<String, String> splicingCommonData(Map paramsMap) {
                        // DevicesReqInfo entries are put into the map passed in, so a key present
                        // in both ends up with the DevicesReqInfo value.
                        paramsMap.putAll(new DevicesReqInfo().toMap());
                        return paramsMap;
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        XHHDLogger.getInstance().e("设备上传失败 code：" + code + "; errorMsg : " + errorMessage);
                    }

                    @Override
                    public Object onParseResponse(String result) {
                        XHHDLogger.getInstance().d("---设备上传接口成功--result : " + result);
                        // This stays null when decryption, decoding or parsing throws, and
                        // onResponse then returns without touching any state.
                        JSONObject json = null;
                        try {
                            RSAUtils rsaUtils = new RSAUtils();
                            result = rsaUtils.decryptByPrivateKey(result, PUBLIC_KEY);
                            XHHDLogger.getInstance().d("---设备上传RSA解密后 result : " + result);
                            String body = new String(Base64.decode(result), "utf-8");//返回的data解码

                            XHHDLogger.getInstance().e("设备上传成功 Base64解密后 result：" + body);
                            json = new JSONObject(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return json;
                    }

                    @Override
                    public void onResponse(Object resultObj) {
                        if (resultObj == null) {
                            return;
                        }
                        try {
                            JSONObject json = (JSONObject) resultObj;
                            // channelType is saved as "0" for every parsed reply, whether or not
                            // data is present.
                            Ut.setStringParam(ApiCenterFuse.getInstance().getApplication(), "channelType", "0");
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                String channel = data.optString("channel");
                                String deviceNo = data.optString("deviceNo");
                                XHHDLogger.getInstance().e("设备上传成功 channel：" + channel);
                                // optString yields an empty string when data lacks the channel
                                // key, and that value is stored as the server channel.
                                DataCenterFuse.getInstance().setServerChannel(channel);
                            }
                            // This runs after setServerChannel and also when data was absent, so
                            // for each parsed reply XUser receives DataCenterFuse's current
                            // channel id.
                            XUser.getInstance().setChannel(DataCenterFuse.getInstance().getChannelSyId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setHttpdnsHelper(ApiMiddle.getInstance().getHttpdnsHelper())
                .execute();
    }
}
