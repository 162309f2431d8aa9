/*
 * Single, eagerly created holder through which SDK code shares one HttpdnsHelper and one
 * account-info callback. Both fields start null and keep whatever the setters last stored, so
 * callers must handle null.
 */
package com.talvirio.common.logic;

import com.talvirio.common.inter.IGameAccountInfoCallBack;
import com.talvirio.common.logic.httpdns.HttpdnsHelper;

/**
 * What the SDK's common part shares: the HTTP DNS helper for requests and the game's account
 * callback.
 */
public class ApiMiddle {
    private static final ApiMiddle instance = new ApiMiddle();
    /**
     * ApiCenterFuse.queryPayResult hands this value to its request builder, so it should be set
     * before payment queries run.
     */
    private HttpdnsHelper httpdnsHelper;
    private IGameAccountInfoCallBack iGameAccountInfoCallBack;

    public static ApiMiddle getInstance() {
        return instance;
    }

    public HttpdnsHelper getHttpdnsHelper() {
        return httpdnsHelper;
    }

    public void setHttpdnsHelper(HttpdnsHelper httpdnsHelper) {
        this.httpdnsHelper = httpdnsHelper;
    }

    public IGameAccountInfoCallBack getiGameAccountInfoCallBack() {
        return iGameAccountInfoCallBack;
    }

    public void setiGameAccountInfoCallBack(IGameAccountInfoCallBack callBack) {
        this.iGameAccountInfoCallBack = callBack;
    }
}
