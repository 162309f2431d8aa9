/*
 * Implements the middle-layer HTTP DNS interface on top of MSDKDnsResolver, passing calls straight
 * through. The async lookups return nothing here. Their results reach the observer registered by
 * setHttpDnsResponseObserver, which uses each request's tag to time it.
 */
package com.talvirio.tencenthttpdns;

import android.app.Application;
import android.util.Log;

import com.tencent.msdk.dns.HttpDnsResponseObserver;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.msdk.dns.core.IpSet;
import com.talvirio.plugin_framework.Middle.IMiddleTencentHttpdns;
import com.talvirio.plugin_framework.beab.MiddleIpSetBean;
import com.talvirio.plugin_framework.callback.IHttpdnsListener;

public class HttpDnsManager extends IMiddleTencentHttpdns {
    @Override
    public String getAddrByName(String hostname) {
        Log.d("Gsdk","获取httpdns-ip");
        return MSDKDnsResolver.getInstance().getAddrByName(hostname);
    }

    @Override
    public void getAddrByNameAsync(String hostname) {
        // The tag is the current time in milliseconds, which the response observer parses back to
        // compute the elapsed time.
        MSDKDnsResolver.getInstance().getAddrByNameAsync(hostname, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public MiddleIpSetBean getAddrsByName(String hostname) {
        // Returns null when the resolver gives no set; otherwise the v4, v6 and combined lists are
        // copied into the bean.
        MiddleIpSetBean middleIpSetBean=null;
        IpSet ipSetBean= MSDKDnsResolver.getInstance().getAddrsByName(hostname);
        if (ipSetBean != null) {
            middleIpSetBean=new MiddleIpSetBean(ipSetBean.v4Ips,ipSetBean.v6Ips,ipSetBean.ips);
        }
        return middleIpSetBean;
    }

    @Override
    public void getAddrsByNameAsync(String hostname) {
        MSDKDnsResolver.getInstance().getAddrsByNameAsync(hostname, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void init(Application application, String appId, String dnsId, String dnsKey, String dnsIp, boolean debug, int timeout) {
        Log.d("Gsdk","初始化httpdns");
        MSDKDnsResolver.getInstance().init(application, appId,dnsId, dnsKey,dnsIp, debug, timeout);
    }

    @Override
    public void setHttpDnsResponseObserver(IHttpdnsListener httpdnsListener) {
        HttpDnsResponseObserver httpDnsResponseObserver=new HttpDnsResponseObserver() {
            @Override
            public void onHttpDnsResponse(String tag, String result, Object extra) {
                // Elapsed milliseconds since the request: tag 1000 at time 1250 gives 250. A tag
                // that is not a number makes parseLong throw.
                long cost = System.currentTimeMillis() - Long.parseLong(tag);
                String message = "[[getAddrByNameAsync]]:ASYNC:::" + extra
                        + ", domain:" + result + ", tag:" + tag + ", elapse:" + cost;
                // The listener receives only this formatted text, not the raw result or extra
                // object.
                httpdnsListener.onHttpDnsResponse(message);
            }
        };
        MSDKDnsResolver.getInstance().setHttpDnsResponseObserver(httpDnsResponseObserver);
    }
}
