package com.baidu.haokan.app.feature.downloader;

import android.text.TextUtils;

/**
 * Turns a download's title into a file name: the characters that a file name cannot hold become
 * "_", and the name is cut to a length every file system takes. An empty title gives a name from
 * the current time.
 */
public class DownloadFileHelper {
    public static final int MAX_NAME_LENGTH = 80;

    public static String toFileName(String title) {
        String name = title == null ? "" : title.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH);
        }
        if (TextUtils.isEmpty(name) || name.replace("_", "").isEmpty()) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name;
    }
}
