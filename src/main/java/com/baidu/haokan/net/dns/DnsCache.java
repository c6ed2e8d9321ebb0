/*
 * Keeps an extendable set of hostnames with their resolved IPv6 addresses, refreshed in the
 * background and only on Wi-Fi. getIps and getFirstIp return whatever is cached. When the last
 * completed refresh is more than five minutes old, they also queue a refresh on the shared
 * executor. A refresh resolves every listed host and replaces an entry only when the new result
 * has data, so an older result stays until a newer one arrives.
 */
package com.baidu.haokan.net.dns;

import android.text.TextUtils;

import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.net.dns2.DnsResolvers;
import com.baidu.haokan.net.dns2.DnsResult;
import com.baidu.rm.thread.HaoKanExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 保存固定域名的ipv6地址
 */
public class DnsCache {

    public static final List<String> hosts = new CopyOnWriteArrayList<>();
    public static final TimedCache<DnsResult> cache = new TimedCache<>();
    public static volatile long lastRefreshTime = 0;

    static {
        hosts.add("video.example");
        hosts.add("feed.example");
        hosts.add("app.example");
        hosts.add("page.example");
        hosts.add("mobile.example");
        hosts.add("log.example");
        hosts.add("ad.example");
        hosts.add("image.example");
    }

    public static boolean containsHost(String hostname) {
        return hosts.contains(hostname);
    }

    /**
     * The entry is read before the staleness check, so a refresh started here only helps later
     * calls. Null means there is no entry, or the entry has no data.
     */
    public static List<String> getIps(String hostname) {
        DnsResult result = cache.get(hostname);
        refreshIfStale();
        if (result != null && result.hasData()) {
            return result.ipv6Addresses;
        }
        return null;
    }

    public static String getFirstIp(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            return null;
        }
        List<String> ips = getIps(hostname);
        if (ips != null && ips.size() > 0) {
            return ips.get(0);
        }
        return null;
    }

    public static void addHost(String host) {
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }

    public static void refreshCache() {
        if (NetUtils.isWifiConnected()) {
            for (String host : hosts) {
                DnsResult ips = DnsResolvers.resolveIpv6(host);
                if (ips != null && ips.hasData()) {
                    cache.put(host, ips);
                }
            }
        }
    }

    public static void forceRefresh() {
        refreshAsync(true);
    }

    public static void refreshIfStale() {
        if (isInvalid()) {
            refreshAsync(false);
        }
    }

    /**
     * The task checks staleness again because several calls may queue it before one finishes. Off
     * Wi-Fi it does nothing and leaves lastRefreshTime unchanged, so the next read queues another
     * attempt.
     */
    public static void refreshAsync(final boolean force) {
        HaoKanExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (isInvalid() || force) {
                    if (NetUtils.isWifiConnected()) {
                        refreshCache();
                        lastRefreshTime = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    /**
     * An entry is stale when more than 300000 ms have passed, or when the clock reads at or before
     * lastRefreshTime. The initial zero makes the first check stale.
     */
    public static boolean isInvalid() {
        long diff = System.currentTimeMillis() - lastRefreshTime;
        return diff <= 0 || diff > 5 * 60 * 1000;
    }

}
