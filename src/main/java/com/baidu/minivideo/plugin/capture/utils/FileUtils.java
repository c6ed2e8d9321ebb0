package com.baidu.minivideo.plugin.capture.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work of the capture plugin's resources: copying downloaded files into place and unpacking
 * downloaded zip packages.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Copies source to target, replacing it; the target's folder is made when missing.
     */
    public static void copyFile(String source, String target) throws IOException {
        File to = new File(target);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                pipe(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies source to target and returns the bytes copied; 0 when the copy failed (the partial
     * target is removed then).
     */
    public static long copyFile(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return 0;
        }
        try {
            copyFile(source.getAbsolutePath(), target.getAbsolutePath());
            return target.length();
        } catch (IOException e) {
            target.delete();
            return 0;
        }
    }

    /**
     * Copies the files and folders into the folder dir, folders with what they hold. False when
     * anything could not be copied.
     */
    public static boolean copy(File[] files, File dir) {
        if (files == null || dir == null) {
            return false;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            File target = new File(dir, file.getName());
            if (file.isDirectory()) {
                ok &= copy(file.listFiles(), target);
            } else {
                ok &= file.length() == 0 ? safeCreate(target) : copyFile(file, target) > 0;
            }
        }
        return ok;
    }

    /**
     * Deletes the file, or the folder with all it holds. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Unpacks the zip file into the folder at dirPath. An entry whose path leaves the folder is
     * refused.
     */
    public static void unzipFile(File zipFile, String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dirPath);
        }
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    pipe(zip, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    private static boolean safeCreate(File target) {
        try {
            new FileOutputStream(target).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
