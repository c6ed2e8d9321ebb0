/*
 * Implements the player's HttpDNS hook: it logs each request and picks the IP source by network
 * type.
 */
package com.baidu.haokan.player.cyber;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.net.dns.DnsCache;
import com.baidu.haokan.net.dns.IpCache;

import java.util.List;

public class HttpDnsResolver implements CyberPlayerManager.HttpDNS{

    /**
     * 播放器回调：把域名解析为 IP 列表
     */
    @Override
    public List<String> getIpList(final String ips) {
        VideoLog.info(HkVideoManager.LOG_TAG, "player http dns : " + ips);
        // On Wi-Fi the list comes from DnsCache and on other connections from IpCache. Either
        // result is returned without checks.
        if (NetUtils.isWifiConnected()) {
            return DnsCache.getIps(ips);
        } else {
            return IpCache.getIpList(ips);
        }
    }
}
