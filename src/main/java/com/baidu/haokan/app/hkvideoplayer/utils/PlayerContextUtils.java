package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;

/** What the page hosting the player allows the player to show. */
public class PlayerContextUtils {

    /** On an author's own page the author info over the player would repeat the page. */
    public static boolean shouldHideAuthorInfo(Context context) {
        return context instanceof UgcActivity;
    }
}
