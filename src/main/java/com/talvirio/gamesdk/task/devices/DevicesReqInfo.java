/*
 * Builds the device upload's fields by taking BaseHttp's signed common fields and adding the
 * Android ID, device model and OS release.
 */
package com.talvirio.gamesdk.task.devices;

import android.os.Build;
import android.provider.Settings;

import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.task.BaseHttp;

import java.util.Map;

/**
 * The device upload's fields: the common ones and the device's.
 */
public class DevicesReqInfo {
    public Map<String, String> toMap() {
        Map<String, String> data = BaseHttp.commonData(null);
        // These fields are put after commonData has computed the signature, so the sign covers
        // only appId, channel, time and the app key.
        data.put("deviceId", Settings.Secure.getString(ApiCenterFuse.getInstance().getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        data.put("model", Build.MODEL);
        data.put("osVersion", Build.VERSION.RELEASE);
        return data;
    }
}
