package com.lorvidor.elvetor.commonlib;

import java.io.File;

public class FileUtil {
    /**
     * Deletes a file, or a folder with all it holds; with {@code keepRoot} the folder itself stays
     * (empty).
     */
    public static void delete(File file, boolean keepRoot) {
        if (file.isDirectory()) {
            com.zalretor.android.lib.util.FileUtil.deleteFiles(file);
        }
        if (!keepRoot) {
            file.delete();
        }
    }
}
