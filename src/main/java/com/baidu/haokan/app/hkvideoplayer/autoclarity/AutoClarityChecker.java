package com.baidu.haokan.app.hkvideoplayer.autoclarity;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.cyberplayer.VideoPlayInfo;

/** Whether a play request can switch clarity by itself: it asks for it and carries the urls. */
public class AutoClarityChecker {
    public static boolean isSupported(VideoPlayInfo info) {
        return info != null && info.autoClarity && !TextUtils.isEmpty(info.getAutoClarityUrls());
    }
}
