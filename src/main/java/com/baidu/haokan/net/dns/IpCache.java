/*
 * Caches resolved IPv4 and IPv6 address lists for a set of hostnames and hands out the family that
 * suits the current network. Reads go through getIpList, which returns the cached entry. When the
 * last scheduled refresh is over five minutes old, getIpList also queues a background refresh of
 * every listed host. Hosts added later are resolved from the next refresh on.
 */
package com.baidu.haokan.net.dns;

import android.text.TextUtils;

import com.baidu.haokan.net.Ipv6Config;
import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.net.dns2.DnsResolvers;
import com.baidu.haokan.net.dns2.DnsResult;
import com.baidu.rm.thread.HaoKanExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按网络类型返回缓存的 ipv4 或 ipv6 地址
 */
public class IpCache {

    public static final List<String> hosts = new CopyOnWriteArrayList<>();
    public static final TimedCache<DnsResult> cache = new TimedCache<>();
    public static volatile long lastRefreshTime = 0;

    static {
        hosts.add("video.example");
        hosts.add("static.example");
    }

    public static void addHost(String host) {
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }

    public static void refreshCache() {
        for (String host : hosts) {
            DnsResult ips = DnsResolvers.resolveHost(host);
            if (ips != null && ips.hasData()) {
                cache.put(host, ips);
            }
        }
    }

    public static void refresh() {
        refreshIfStale();
    }

    public static void refreshIfStale() {
        if (isInvalid()) {
            refreshAsync();
        }
    }

    /**
     * lastRefreshTime is stamped when the task is queued, not when it finishes. Calls in the next
     * five minutes therefore queue no further refresh, even if this one is still running or
     * resolves nothing.
     */
    public static void refreshAsync() {
        HaoKanExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {
                refreshCache();
            }
        });
        lastRefreshTime = System.currentTimeMillis();
    }

    public static String getIp(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        List<String> ips = getIpList(host);
        if (ips != null && ips.size() > 0) {
            return ips.get(0);
        }
        return "";
    }

    /**
     * Example: on Wi-Fi with only IPv4 cached, the first test and the mobile test both fail, and
     * the !hasIpv6 branch returns the IPv4 list. Null means the host has no entry with data.
     */
    public static List<String> getIpList(String host) {
        DnsResult result = cache.get(host);
        refreshIfStale();
        if (result != null && result.hasData()) {
            // Wi-Fi gets IPv6 when any is cached and mobile always gets IPv4. On other network states,
            // address availability and Ipv6Config decide.
            if (NetUtils.isWifiConnected() && result.hasIpv6()) {
                return result.ipv6Addresses;

            } else if (NetUtils.isMobileConnected()) {
                return result.ipv4Addresses;

            } else if (!result.hasIpv6()) {
                return result.ipv4Addresses;

            } else if (Ipv6Config.isIpv6Enabled()) {
                return result.ipv6Addresses;

            } else if (!result.hasIpv4()) {
                return result.ipv6Addresses;

            } else {
                return result.ipv4Addresses;
            }
        }
        return null;
    }

    /**
     * Same five-minute rule as in DnsCache: stale after 300000 ms, when the clock moves backward,
     * and before any refresh.
     */
    public static boolean isInvalid() {
        long diff = System.currentTimeMillis() - lastRefreshTime;
        return diff <= 0 || diff > 5 * 60 * 1000;
    }

}
