/*
 * Creates CyberPlayer instances and reports each one to PlayerKpiReporter. A stored preference
 * chooses the path. When it is on, the player gets an HttpDnsResolver and the PCDN single-progress
 * flag; otherwise createDefault builds a plain player.
 */
package com.baidu.haokan.player.cyber;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnConfig;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.rm.utils.PreferenceUtils2;

public class CyberPlayerFactory {
    public static CyberPlayer create() {
        if (isHttpDnsEnabled()) {
            boolean singleProgress = PcdnConfig.isSingleProgress();
            // 开启 HttpDNS 时由 HttpDnsResolver 解析播放地址
            CyberPlayer player = new CyberPlayer(0, new HttpDnsResolver(), singleProgress);
            PlayerKpiReporter.reportPlayerCreated(0, player);
            return player;
        } else {
            return createDefault();
        }
    }

    public static CyberPlayer createDefault() {
        CyberPlayer player = new CyberPlayer(0);
        PlayerKpiReporter.reportPlayerCreated(0, player);
        return player;
    }

    public static boolean isHttpDnsEnabled(){
        // Any stored value other than 0 turns HttpDNS on. A missing key reads as 0, so it is off.
        return PreferenceUtils2.getInt("is_use_http_dns", 0) != 0;
    }


}
