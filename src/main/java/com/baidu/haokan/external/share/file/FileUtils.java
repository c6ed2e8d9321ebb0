/*
 * Reads and writes whole text files by name under the app's files folder, encoding UTF-8 both
 * ways, and reports failure by return value instead of exceptions: "" on read and false on write.
 * A null context is treated the same as a failure.
 */
package com.baidu.haokan.external.share.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes small text files in the app's private files folder (UTF-8).
 */
public class FileUtils {

    /**
     * The file's text, or "" when it does not exist or cannot be read.
     */
    public static String readFileAsString(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        File file = new File(context.getFilesDir(), fileName);
        // A missing path or a folder gives "", so callers cannot tell an absent file from an empty
        // one.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads to the end of the stream in 4 KB chunks, buffering the whole file in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Replaces the file's text; returns false when it cannot be written.
     */
    public static boolean writeStringToFile(Context context, String fileName, String text) {
        if (context == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the old text is fully replaced; a
            // null text writes an empty file.
            out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Ignores null and close errors, so both callers can close in finally whether or not the
     * stream was opened.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
