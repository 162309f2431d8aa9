/*
 * Callback that receives, as one boolean, whether a mini share succeeded.
 */
package com.talvirio.center.sdk.listener;

public interface IWechatShareListener {
    void onShareMini(boolean success);
}
