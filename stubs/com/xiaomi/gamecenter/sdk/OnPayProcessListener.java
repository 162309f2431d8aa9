package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for Xiaomi game center's payment callback.
 */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
