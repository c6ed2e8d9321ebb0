/*
 * Resolves host names through one static BDHttpDns client, which is built and configured when the
 * class loads, and wraps each answer as a DnsResult holding the host and its IPv4 and IPv6 lists.
 * A missing client or a failed lookup gives the caller null, never an exception.
 */
package com.baidu.haokan.net.dns2;

import com.baidu.bdhttpdns.BDHttpDns;
import com.baidu.bdhttpdns.BDHttpDnsResult;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;

public class BaiduDnsResolver implements DnsResolver {

    public static BDHttpDns dnsClient;

    static {
        init();
    }

    /**
     * Does nothing once dnsClient is set; if any configuration call throws, the Throwable is
     * swallowed and dnsClient stays null, so resolve() returns null until a later init() succeeds.
     */
    public static void init() {
        if (dnsClient == null) {
            try {
                BDHttpDns client = BDHttpDns.M(AppContext.get());
                client.z(false);
                client.D("YOUR_ACCOUNT_ID");
                client.E("YOUR_SECRET_KEY");
                client.C("haokan");
                // only published once fully configured
                dnsClient = client;
            } catch (Throwable t) {

            }
        }
    }

    @Override
    public DnsResult resolve(String host) {
        // The static field is read once, so the null check and the lookup use the same instance.
        BDHttpDns client = dnsClient;

        if (client == null) {
            return null;
        }

        try {
            BDHttpDnsResult result = client.g(host, false);

            DnsResult dnsResult = new DnsResult();
            dnsResult.host = host;
            dnsResult.ipv4Addresses = result.ee();
            dnsResult.ipv6Addresses = result.ef();

            return dnsResult;
        } catch (Throwable t) {
            LogUtils.error("BaiduApiHttpDns", "HTTPDNS e:" + t.getMessage());
            return null;
        }
    }

}
