/*
 * Opens a long-video detail page from the builder's vid, type, tab, tag and source extras. It
 * reports success whenever context and builder are non-null, whatever the launcher does.
 */
package com.baidu.haokan.scheme.video;

import android.content.Context;

import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class VideoSchemeMatcher extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        // vid and type are passed without a default, while tab, tag and source fall back to an
        // empty string.
        VideoDetailLauncher.launchLongVideoDetailWithExtras(context,
                builder.getExtraValue("vid"),
                builder.getExtraValue("type"),
                builder.getExtraValue("tab", ""),
                builder.getExtraValue("tag", ""),
                builder.getExtraValue("source", ""));
        return true;
    }
}
