/*
 * Handles a scheme by vibrating the device once through ShakeHelper; returns true when both
 * context and builder are present, and false otherwise.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.app.feature.huodong.ShakeHelper;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 活动
 */
public class HuodongScheme extends BaseSchemeMatcher {
    @Override
    public boolean handle(final Context context, SchemeBuilder builder) {
        if (context != null && builder != null) {
            ShakeHelper.vibrateOnce(context);

            return true;
        }

        return false;
    }

}
