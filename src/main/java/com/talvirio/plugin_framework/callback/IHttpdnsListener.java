package com.talvirio.plugin_framework.callback;

public interface IHttpdnsListener {
    /** The result of an asynchronous lookup, with its host name, tag and elapsed time. */
    void onHttpDnsResponse(String message);
}
