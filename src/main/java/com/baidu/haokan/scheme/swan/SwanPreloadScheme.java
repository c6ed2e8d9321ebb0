/*
 * Passes the whole scheme builder to SwanPreloader.preloadFromScheme. It logs the call and always
 * reports the scheme as handled.
 */
package com.baidu.haokan.scheme.swan;

import android.content.Context;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.swan.preload.SwanPreloader;
import com.baidu.rm.utils.LogUtils;

/**
 * 小程序预下载scheme
 */
public class SwanPreloadScheme extends BaseSchemeMatcher {

    public SwanPreloadScheme() {
        super();
    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        LogUtils.d("SwanHostImpl", "Scheme 调起小程序预下载能力");
        // Context is not used. All parameters reach the preloader through the builder.
        SwanPreloader.preloadFromScheme(schemeBuilder);
        return true;
    }
}
