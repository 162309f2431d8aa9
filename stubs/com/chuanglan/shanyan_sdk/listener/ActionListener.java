package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for Shanyan's listener of the auth page's clicks (see OneKeyLoginManager). */
public interface ActionListener {
    /** type 2 is the privacy box, with code 1 when it is ticked. */
    void ActionListner(int type, int code, String message);
}
