/*
 * Static front over two resolvers, each created on first use and then reused: BaiduDnsResolver
 * serves the default lookups and Ipv6DnsResolver serves resolveIpv6(). If a field is assigned
 * beforehand, that resolver is used instead.
 */
package com.baidu.haokan.net.dns2;

import java.util.List;

public class DnsResolvers {

    public static DnsResolver ipv6Resolver;

    public static DnsResolver defaultResolver;

    public static DnsResolver getIpv6Resolver() {
        if (ipv6Resolver == null) {
            ipv6Resolver = new Ipv6DnsResolver();
        }

        return ipv6Resolver;
    }

    public static DnsResolver getDefaultResolver() {
        if (defaultResolver == null) {
            defaultResolver = new BaiduDnsResolver();
        }

        return defaultResolver;
    }

    public static DnsResult resolveIpv6(String host) {
        return getIpv6Resolver().resolve(host);
    }

    public static DnsResult resolveHost(String host) {
        return getDefaultResolver().resolve(host);
    }

    /**
     * Returns null, not an empty list, when resolution fails or finds no address; otherwise IPv6
     * entries come first, so one v6 and two v4 addresses give three entries.
     */
    public static List<String> lookupAddresses(String hostname) {
        DnsResult dnsResult = resolveHost(hostname);
        if (null != dnsResult && dnsResult.hasData()) {
            return dnsResult.getAllAddresses();
        }

        return null;
    }

    /**
     * Unlike lookupAddresses, any non-null result is used as is, so the returned IPv4 list may
     * still be null or empty.
     */
    public static List<String> lookupIpv4(String hostname) {
        DnsResult dnsResult = resolveHost(hostname);
        if (null != dnsResult) {
            return dnsResult.ipv4Addresses;
        } else {
            return null;
        }
    }
}
