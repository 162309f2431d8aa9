package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for Xiaomi game center's exit callback.
 */
public interface OnExitListner {
    void onExit(int code);
}
