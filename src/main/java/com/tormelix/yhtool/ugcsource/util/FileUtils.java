package com.tormelix.yhtool.ugcsource.util;

import android.text.TextUtils;

import java.io.File;

/** File checks of the UGC editor. */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
