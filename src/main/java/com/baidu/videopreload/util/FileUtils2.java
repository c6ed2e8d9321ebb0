/*
 * Creates a directory and its parents if nothing exists at the path. It throws
 * NullPointerException on null and an IOException naming the path when mkdirs fails.
 */
package com.baidu.videopreload.util;

import java.io.File;
import java.io.IOException;

public final class FileUtils2 {
    public static void ensureDirectory(File dir) throws IOException {
        if (!Preconditions.checkNotNull(dir).exists() && !dir.mkdirs()) {
            throw new IOException(String.format("Error create directory %s", dir.getAbsolutePath()));
        }
    }
}
