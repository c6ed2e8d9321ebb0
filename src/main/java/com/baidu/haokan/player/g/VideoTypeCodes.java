/*
 * Maps a video type name to a numeric string code, comparing names case-insensitively and falling
 * back to the normal-video code.
 */
package com.baidu.haokan.player.g;

import android.text.TextUtils;

public class VideoTypeCodes {
    public static String toVideoTypeCode(String videoType) {
        // Null or empty input returns "1", the same value as VIDEO_NORMAL.
        if (TextUtils.isEmpty(videoType)) {
            return "1";
        }
        if (videoType.equalsIgnoreCase("video")) {
            return VIDEO_NORMAL;
        }
        if (videoType.equalsIgnoreCase("minivideo")) {
            return VIDEO_MINI;
        }
        if (videoType.equalsIgnoreCase("ad_video")) {
            return VIDEO_AD;
        }
        if (videoType.equalsIgnoreCase("live")) {
            return VIDEO_LIVE;
        }
        // Six long-form names share one code, so "Movie" and "TV" both yield "34".
        if (videoType.equalsIgnoreCase("longvideo")
                || videoType.equalsIgnoreCase("movie")
                || videoType.equalsIgnoreCase("show")
                || videoType.equalsIgnoreCase("tv")
                || videoType.equalsIgnoreCase("anime")
                || videoType.equalsIgnoreCase("documentary")) {
            return VIDEO_LONG;
        }

        // Any unrecognized name, such as "clip", is treated as normal video rather than rejected.
        return VIDEO_NORMAL;
    }

    private static final String VIDEO_NORMAL = "1";
    private static final String VIDEO_AD = "23";
    private static final String VIDEO_LIVE = "24";
    private static final String VIDEO_MINI = "22";
    private static final String VIDEO_LONG = "34";
}
