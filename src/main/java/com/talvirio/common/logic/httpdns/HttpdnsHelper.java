package com.talvirio.common.logic.httpdns;

import android.app.Application;

import com.talvirio.common.logic.BaseIMiddleHelper;
import com.talvirio.plugin_framework.Middle.IMiddleTencentHttpdns;
import com.talvirio.plugin_framework.beab.MiddleIpSetBean;

/**
 * HTTP DNS entry: resolves host names through the Tencent HTTPDNS plug-in when it is built in.
 */
public class HttpdnsHelper extends BaseIMiddleHelper {
    private IMiddleTencentHttpdns httpdns;

    public HttpdnsHelper() {
        super("com.talvirio.tencenthttpdns.HttpDnsManager");
        if (isSuccessful()) {
            httpdns = (IMiddleTencentHttpdns) getNewInstance();
        }
    }

    /** Starts the plug-in with the HTTP DNS settings; it answers lookups only after this. */
    public void init(Application application, String appId, String dnsId, String dnsKey, String dnsIp, boolean debug, int timeout) {
        if (isSuccessful()) httpdns.init(application, appId, dnsId, dnsKey, dnsIp, debug, timeout);
    }

    /**
     * "ipv4;ipv6" for the host ("0" for a family with no address), or null without the plug-in.
     */
    public String getAddrByName(String hostname) {
        return isSuccessful() ? httpdns.getAddrByName(hostname) : null;
    }

    public MiddleIpSetBean getAddrsByName(String hostname) {
        return isSuccessful() ? httpdns.getAddrsByName(hostname) : null;
    }
}
