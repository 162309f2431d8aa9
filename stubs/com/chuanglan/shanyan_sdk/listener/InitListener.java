package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for Shanyan's listener of the same name (see OneKeyLoginManager). */
public interface InitListener {
    void getInitStatus(int code, String result);
}
