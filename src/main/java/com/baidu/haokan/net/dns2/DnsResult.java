/*
 * Result of one host lookup: the host, plus separate IPv4 and IPv6 lists, either of which may be
 * null.
 */
package com.baidu.haokan.net.dns2;

import java.util.ArrayList;
import java.util.List;

public class DnsResult {

    public List<String> ipv4Addresses;

    public List<String> ipv6Addresses;

    public String host;

    /**
     * True when at least one list is non-null and non-empty.
     */
    public boolean hasData() {
        return hasIpv4() || hasIpv6();
    }

    public boolean hasIpv4() {
        return ipv4Addresses != null && ipv4Addresses.size() > 0;
    }

    public boolean hasIpv6() {
        return ipv6Addresses != null && ipv6Addresses.size() > 0;
    }

    // IPv6 addresses come first, followed by IPv4
    public List<String> getAllAddresses() {
        List<String> addresses = new ArrayList<String>();

        if (ipv6Addresses != null && ipv6Addresses.size() > 0) {
            addresses.addAll(ipv6Addresses);
        }

        if (ipv4Addresses != null && ipv4Addresses.size() > 0) {
            addresses.addAll(ipv4Addresses);
        }

        return addresses;
    }
}
