package com.tencent.msdk.dns.core;

/**
 * Stand-in for Tencent HTTPDNS's result: a host's IPv4, IPv6 and all addresses.
 */
public class IpSet {
    public final String[] v4Ips;
    public final String[] v6Ips;
    public final String[] ips;

    public IpSet(String[] v4Ips, String[] v6Ips, String[] ips) {
        this.v4Ips = v4Ips;
        this.v6Ips = v6Ips;
        this.ips = ips;
    }
}
