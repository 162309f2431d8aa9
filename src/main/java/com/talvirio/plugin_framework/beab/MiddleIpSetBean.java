package com.talvirio.plugin_framework.beab;

/**
 * The addresses HTTP DNS found for a host.
 */
public class MiddleIpSetBean {
    public final String[] v4Ips;
    public final String[] v6Ips;
    public final String[] ips;

    public MiddleIpSetBean(String[] v4Ips, String[] v6Ips, String[] ips) {
        this.v4Ips = v4Ips;
        this.v6Ips = v6Ips;
        this.ips = ips;
    }
}
