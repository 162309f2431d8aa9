/*
 * Logs the SDK init outcome as an "sdk_init" analytics event, putting a "success" flag into the
 * data center's upload bean first.
 */
package com.talvirio.gamesdk.task;

import com.talvirio.common.logic.track.TomatoAnalytics;
import com.talvirio.gamesdk.DataCenterFuse;

public class UploadTrackFuse {
    public static void logInitEvent(boolean success) {
        TomatoAnalytics.getInstance().logEvent("sdk_init", DataCenterFuse.getInstance().getUploadBean().put("success", success));
    }
}
