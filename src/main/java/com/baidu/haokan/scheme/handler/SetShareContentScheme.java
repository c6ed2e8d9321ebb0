/*
 * Passes the "share_content" extra to setShareContent on the calling activity when it is a
 * WebViewActivity or a SailorWebViewActivity and the builder is keep-open. Any other non-null
 * context is accepted and returns true with no effect.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 设置分享内容
 */
public class SetShareContentScheme extends BaseSchemeMatcher {
    @Override
    public boolean handle(final Context context, final SchemeBuilder builder) {
        if (context != null && builder != null) {
            // Each activity type needs its own cast, because setShareContent is called on the
            // concrete class.
            if (builder.isKeepOpen() && context instanceof WebViewActivity) {
                ((WebViewActivity) context).setShareContent(builder.getExtraValue("share_content"));
            }
            if (builder.isKeepOpen() && context instanceof SailorWebViewActivity) {
                ((SailorWebViewActivity) context).setShareContent(builder.getExtraValue("share_content"));
            }

            return true;
        }

        return false;
    }
}
