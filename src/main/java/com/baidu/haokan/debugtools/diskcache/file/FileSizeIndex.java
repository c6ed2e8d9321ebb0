/*
 * Process-wide static maps record each listed child's parent node and each directory's measured
 * size, keyed by File. File equality compares pathnames, so a new node with the same path finds a
 * size recorded earlier.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileSizeIndex {

    public static Map<File, File> parentMap = new HashMap<>();
    public static Map<File, Long> sizeMap = new HashMap<>();

    public static void registerParent(File sub, File parent) {
        parentMap.put(sub, parent);
    }

    public static File getParent(File sub) {
        return parentMap.get(sub);
    }

    public static void registerSize(File file, Long size) {
        sizeMap.put(file, size);
    }

    public static Long getSize(File file) {
        return sizeMap.get(file);
    }

    /**
     * Directories, including every UsageFile, take their size from the index and fall back to 0
     * with a debug log if unmeasured; plain files use File.length.
     */
    public static long resolveLength(File file) {
        long length;
        if (file.isDirectory()) {
            Long size = FileSizeIndex.getSize(file);
            if (size == null) {
                Log.d("xxxx", "file length is null:" + file.getAbsolutePath());
                length = 0;
            } else {
                length = size;
            }
        } else {
            length = file.length();
        }
        return length;
    }
}
