/*
 * Links four live-related bundle package names to StatisticEntry objects in a static map filled
 * when the class loads. Each dispatch method looks up the entry for a package and forwards the
 * call. Packages with no entry are ignored without any error.
 */
package com.baidu.haokan.nps;

import java.util.HashMap;
import java.util.Map;

public class StatisticRouter {
    /**
     * Key is the bundle package name; each package has one entry instance, shared by every
     * dispatch for that package.
     */
    public static Map<String, StatisticEntry> sMap = new HashMap<>();

    static {
        sMap.put("com.baidu.searchbox.livenps", new MediaLiveEntry());
        sMap.put("com.baidu.searchbox.yylive.entrance", new EntranceStatistic());
        sMap.put("com.baidu.searchbox.yylive.interaction", new InteractionStatistic());
        sMap.put("com.baidu.searchbox.yylive.liveroom", new LiveRoomStatistic());
    }

    public static void dispatchStatus(String packageName, int status) {
        // A null or unregistered packageName finds no entry, so nothing is reported.
        StatisticEntry entry = sMap.get(packageName);
        if (entry != null) {
            entry.onStatus(status);
        }
    }

    /**
     * Passes the status and the duration in seconds to the package's entry.
     */
    public static void dispatchDuration(String packageName, int status, long second) {
        StatisticEntry entry = sMap.get(packageName);
        if (entry != null) {
            entry.onDuration(status, second);
        }
    }

    public static void dispatchInstallResult(String packageName, int errorCode, int duration) {
        StatisticEntry entry = sMap.get(packageName);
        if (entry != null) {
            entry.onInstallResult(errorCode, duration);
        }
    }

    public static void dispatchInvokeResult(String packageName, int errorCode, int duration) {
        StatisticEntry entry = sMap.get(packageName);
        if (entry != null) {
            entry.onInvokeResult(errorCode, duration);
        }
    }
}
