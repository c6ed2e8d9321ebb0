/*
 * Supplies CyberPlayer with IP addresses for a host, logging each lookup and reading from DnsCache
 * on Wi-Fi or from IpCache otherwise.
 */
package com.baidu.haokan.app.hkvideoplayer.httpdns;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.net.dns.DnsCache;
import com.baidu.haokan.net.dns.IpCache;

import java.util.List;

public class HttpDnsResolver implements CyberPlayerManager.HttpDNS {

    @Override
    public List<String> getIpList(String host) {
        VideoLog.info(HkVideoManager.LOG_TAG, "player http dns : " + host);
        // Wi-Fi and other connections use separate caches.
        if (NetUtils.isWifiConnected()) {
            return DnsCache.getIps(host);
        } else {
            return IpCache.getIpList(host);
        }
    }
}
