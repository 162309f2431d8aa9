package com.tencent.msdk.dns;

import android.content.Context;
import android.util.Log;

import com.tencent.msdk.dns.core.IpSet;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent HTTPDNS (its servers cannot be reached here): names are resolved through
 * the system resolver, and answers take HTTPDNS's forms ("ipv4;ipv6", "0" for a missing family).
 * As with HTTPDNS, nothing is resolved before init.
 */
public class MSDKDnsResolver {
    private static final MSDKDnsResolver instance = new MSDKDnsResolver();
    private HttpDnsResponseObserver observer;
    private boolean initialised;

    public static MSDKDnsResolver getInstance() {
        return instance;
    }

    /**
     * Only marks the resolver ready; the ids, key, server address, debug flag and timeout go no
     * further than the log, whereas HTTPDNS uses them for its queries.
     */
    public void init(Context context, String appId, String dnsId, String dnsKey, String dnsIp, boolean debug, int timeout) {
        Log.d("MSDKDns", "init " + appId + " dnsId " + dnsId + " timeout " + timeout);
        initialised = true;
    }

    public String getAddrByName(String domain) {
        IpSet set = getAddrsByName(domain);
        return first(set.v4Ips) + ";" + first(set.v6Ips);
    }

    public IpSet getAddrsByName(String domain) {
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        List<String> all = new ArrayList<>();
        try {
            // The timeout given to init is not applied: this call blocks for as long as the system
            // resolver takes.
            if (initialised) for (InetAddress address : InetAddress.getAllByName(domain)) {
                (address instanceof Inet4Address ? v4 : v6).add(address.getHostAddress());
                all.add(address.getHostAddress());
            }
        } catch (Exception e) {
            Log.e("MSDKDns", "resolve " + domain + ": " + e);
        }
        return new IpSet(v4.toArray(new String[0]), v6.toArray(new String[0]), all.toArray(new String[0]));
    }

    public void getAddrByNameAsync(final String domain, final String tag) {
        new Thread() {
            public void run() {
                String result = getAddrByName(domain);
                if (observer != null) observer.onHttpDnsResponse(tag, domain, result);
            }
        }.start();
    }

    public void getAddrsByNameAsync(final String domain, final String tag) {
        new Thread() {
            public void run() {
                IpSet result = getAddrsByName(domain);
                if (observer != null) observer.onHttpDnsResponse(tag, domain, result);
            }
        }.start();
    }

    public void setHttpDnsResponseObserver(HttpDnsResponseObserver observer) {
        this.observer = observer;
    }

    private static String first(String[] ips) {
        return ips.length > 0 ? ips[0] : "0";
    }
}
