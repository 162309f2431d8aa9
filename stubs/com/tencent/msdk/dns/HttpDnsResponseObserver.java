package com.tencent.msdk.dns;

/**
 * Stand-in for Tencent HTTPDNS's callback of an asynchronous lookup.
 */
public interface HttpDnsResponseObserver {
    void onHttpDnsResponse(String tag, String domain, Object ipResultSemicolonSep);
}
