package com.baidu.minivideo.plugin.capture.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.rm.utils.Md5Utils;

/**
 * The name under which the video cache keeps a played address: its MD5, with the address's file
 * extension when it has one.
 */
public class DownloadVideoCacheUtils {

    public static String generateUrl(String url) {
        String name = Md5Utils.MD5(String.valueOf(url));
        String path = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && dot < path.length() - 1 && path.length() - dot <= 5) {
            return name + path.substring(dot);
        }
        return name;
    }
}
