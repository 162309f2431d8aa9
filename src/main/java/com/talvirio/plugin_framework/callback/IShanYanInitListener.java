/*
 * Init outcome: 0 on success, else ShanyanConsts.CODE_INIT_FAIL, plus the SDK's message.
 */
package com.talvirio.plugin_framework.callback;

public interface IShanYanInitListener {
    void onInitResult(int code, String result);
}
