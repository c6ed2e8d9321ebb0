package com.baidu.rm.utils;

import android.net.Uri;

import java.io.File;

/**
 * File sizes and names.
 */
public class FileUtils {

    public static String getCachePath() {
        return StorageUtils2.getCachePath();
    }

    /**
     * The bytes in a file or folder. With stoppable, the walk ends early once
     * StorageUtils2.stopFolderSize is set, and gives what it counted so far.
     */
    public static long getFolderLength(File file, boolean stoppable) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (stoppable && StorageUtils2.stopFolderSize) {
                    break;
                }
                size += getFolderLength(child, stoppable);
            }
        }
        return size;
    }

    /** The last part of the uri's path, without its extension. */
    public static String getFileName(Uri uri) {
        if (uri == null || uri.getLastPathSegment() == null) {
            return "";
        }
        String name = new File(uri.getLastPathSegment()).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
