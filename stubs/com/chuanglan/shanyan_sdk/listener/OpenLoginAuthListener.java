package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for Shanyan's listener of the same name (see OneKeyLoginManager). */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
