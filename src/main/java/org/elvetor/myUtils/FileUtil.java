package org.elvetor.myUtils;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.AppContextHolder;

import java.io.File;

/** Where the video tools keep their work files, and their removal. */
public class FileUtil {
    /** The tools' folder in the app's files (created when missing). */
    public static String getPath() {
        Context context = AppContextHolder.get();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "video_tools");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
