// Stand-in for the maker's plug-in engine settings (com.baidu.searchbox.aps.base.utils.BaseConfiger),
// which no registry serves: the debug switch that the engine's and the host's plug-in code log by,
// the host's own debug setting.
package com.baidu.searchbox.aps.base.utils;

import com.baidu.searchbox.config.AppConfig;

public class BaseConfiger {
    public static boolean isDebug() {
        return AppConfig.isDebug();
    }
}
