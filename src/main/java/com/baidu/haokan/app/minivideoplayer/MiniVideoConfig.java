/*
 * Reports mini-video preloading as on or off straight from PreLoadConfig.isAbsPlayerEnabled, with
 * nothing cached.
 */
package com.baidu.haokan.app.minivideoplayer;

import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;

public class MiniVideoConfig {

    public static boolean isPreloadEnabled() {
        return PreLoadConfig.isAbsPlayerEnabled();
    }

}
