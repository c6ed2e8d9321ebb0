/*
 * Contract for turning a host name into a DnsResult, or null when nothing resolves.
 */
package com.baidu.haokan.net.dns2;

public interface DnsResolver {

    DnsResult resolve(String host);
}
