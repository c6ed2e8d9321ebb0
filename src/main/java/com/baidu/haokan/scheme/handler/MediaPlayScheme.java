/*
 * Handles a scheme by reading its "url_key" extra and passing that value to the ShakeHelper
 * singleton's playSound, along with a newly created MediaPlayer.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.media.MediaPlayer;

import com.baidu.haokan.app.feature.huodong.ShakeHelper;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 音乐播放
 */
public class MediaPlayScheme extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, final SchemeBuilder builder) {
        if (context != null && builder != null) {
            final String sound = builder.getExtraValue("url_key");

            // A new MediaPlayer is constructed for every handled scheme and handed over together
            // with the sound value.
            ShakeHelper.getInstance().playSound(sound, new MediaPlayer());
            return true;
        }

        return false;
    }
}
