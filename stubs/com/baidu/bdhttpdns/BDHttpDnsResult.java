// Stand-in for the maker's HTTP DNS SDK result (com.baidu.bdhttpdns), which no registry serves:
// the addresses of one host (obfuscated getter names as the program calls them).
package com.baidu.bdhttpdns;

import java.util.List;

public class BDHttpDnsResult {
    private final List<String> ipv4;
    private final List<String> ipv6;

    public BDHttpDnsResult(List<String> ipv4, List<String> ipv6) {
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
    }

    /** IPv4 addresses. */
    public List<String> ee() {
        return ipv4;
    }

    /** IPv6 addresses. */
    public List<String> ef() {
        return ipv6;
    }
}
