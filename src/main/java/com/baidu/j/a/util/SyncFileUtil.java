/*
 * Runs FileUtils2 writeString and readFileData inside synchronized blocks on a lock the caller
 * supplies, so calls that share one lock object never overlap.
 */
package com.baidu.j.a.util;

import java.io.File;

public class SyncFileUtil {

    public static boolean writeStringSync(String content, File file, boolean append, Object lock) {
        synchronized (lock) {
            return FileUtils2.writeString(content, file, append);
        }
    }

    public static String readFileSync(File file, Object lock) {
        synchronized (lock) {
            return FileUtils2.readFileData(file);
        }
    }
}
