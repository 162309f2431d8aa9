package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for Shanyan's listener of the same name (see OneKeyLoginManager). */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
