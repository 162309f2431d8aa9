/*
 * Abstract HTTP DNS plug-in, set up by init with app id, DNS id, key, server IP, debug flag and
 * timeout. It resolves a host synchronously to one address or to a MiddleIpSetBean. It can also
 * resolve asynchronously, with results going to the observer given to setHttpDnsResponseObserver.
 */
package com.talvirio.plugin_framework.Middle;

import android.app.Application;

import com.talvirio.plugin_framework.beab.MiddleIpSetBean;
import com.talvirio.plugin_framework.callback.IHttpdnsListener;

/**
 * What the Tencent HTTPDNS plug-in provides.
 */
public abstract class IMiddleTencentHttpdns {
    public abstract String getAddrByName(String hostname);

    public abstract void getAddrByNameAsync(String hostname);

    public abstract MiddleIpSetBean getAddrsByName(String hostname);

    public abstract void getAddrsByNameAsync(String hostname);

    public abstract void init(Application application, String appId, String dnsId, String dnsKey, String dnsIp, boolean debug, int timeout);

    public abstract void setHttpDnsResponseObserver(IHttpdnsListener httpdnsListener);
}
