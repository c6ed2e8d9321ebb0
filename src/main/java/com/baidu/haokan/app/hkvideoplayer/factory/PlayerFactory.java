/*
 * Builds CyberPlayer instances, using an HTTP-DNS-backed constructor when a stored integer
 * preference enables it and the plain constructor otherwise, and reports each created player to
 * PlayerKpiReporter with the same legacyMode value.
 */
package com.baidu.haokan.app.hkvideoplayer.factory;

import android.os.Build;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnConfig;
import com.baidu.haokan.app.hkvideoplayer.httpdns.HttpDnsResolver;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.rm.utils.PreferenceUtils2;

public class PlayerFactory {

    // Player type handed to CyberPlayer: 1 below API 21, otherwise 0
    public static int legacyMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1 : 0;

    public static CyberPlayer createPlayer() {
        if (isHttpDnsEnabled()) {
            // The HTTP DNS path also passes the resolver and the PCDN single-progress flag, and
            // the fallback omits both.
            CyberPlayer player = new CyberPlayer(legacyMode, new HttpDnsResolver(), PcdnConfig.isSingleProgress());
            PlayerKpiReporter.reportPlayerCreated(legacyMode, player);
            return player;
        }

        return createDefaultPlayer();
    }

    public static CyberPlayer createDefaultPlayer() {
        CyberPlayer player = new CyberPlayer(legacyMode);
        PlayerKpiReporter.reportPlayerCreated(legacyMode, player);
        return player;
    }

    public static boolean isHttpDnsEnabled() {
        // Any nonzero stored value enables HTTP DNS, and 0, the default here, turns it off.
        return PreferenceUtils2.getInt("is_use_http_dns", 0) != 0;
    }

    public static void setHttpDnsEnabled(int b) {
        PreferenceUtils2.putInt("is_use_http_dns", b);
    }
}
