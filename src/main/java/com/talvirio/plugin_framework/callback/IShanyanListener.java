package com.talvirio.plugin_framework.callback;

/**
 * Hears how one-click sign-in ended, with a ShanyanConsts code.
 */
public interface IShanyanListener {
    void onResult(int code, String result);
}
