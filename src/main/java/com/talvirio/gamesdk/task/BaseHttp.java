package com.talvirio.gamesdk.task;

import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.channel.XhhdParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK server's requests.
 */
public class BaseHttp {
    /** The server's RSA public key: requests are encrypted and answers decrypted with it. */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB";

    /**
     * Adds the fields every request carries: app id, channel, package, time, and their MD5
     * signature with the app key.
     */
    public static Map<String, String> commonData(Map<String, String> params) {
        XhhdParams sdk = ApiCenterFuse.getInstance().getSdkParams();
        Map<String, String> data = params != null ? params : new HashMap<String, String>();
        data.put("appId", sdk.getString("app_id"));
        data.put("channel", DataCenterFuse.getInstance().getChannelSyId());
        data.put("package", ApiCenterFuse.getInstance().getApplication().getPackageName());
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        try {
            String plain = data.get("appId") + data.get("channel") + data.get("time") + sdk.getString("app_key");
            byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            data.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
