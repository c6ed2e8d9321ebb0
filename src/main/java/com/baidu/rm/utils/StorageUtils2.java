/*
 * Locates the app's files and cache folders, preferring external storage and falling back to
 * internal. On top of them it builds text, delete, size, temp-file and asset helpers on plain
 * java.io streams. Paths come from AppContext on each call, except framworkCacheDBPath, which is
 * computed once when the class loads and stays empty if no context existed then. stopFolderSize
 * must be cleared before the next stoppable FileUtils walk, or that walk ends at once. Reads load
 * a whole file or asset into memory through readAll.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * The program's files and cache folders and the file helpers around them. Text files in the cache
 * folder are read and written as UTF-8 unless a charset is named.
 */
public class StorageUtils2 {
    /** Set to stop a folder walk that is in progress (FileUtils.getFolderLength). */
    public static volatile boolean stopFolderSize = false;

    /** Folder of the framework's cache files. */
    public static String framworkCacheDBPath = getCachePath();

    private static Context context() {
        return AppContext.get();
    }

    /** The app's own files folder, on external storage where it is there. */
    public static String getFilePath() {
        Context c = context();
        if (c == null) {
            return "";
        }
        File dir = null;
        try {
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // internal files folder is used then. getCachePath does the same with the cache
            // folders.
            dir = c.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        if (dir == null) {
            dir = c.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getCachePath() {
        Context c = context();
        if (c == null) {
            return "";
        }
        File dir = null;
        try {
            dir = c.getExternalCacheDir();
        } catch (Exception ignored) {
        }
        if (dir == null) {
            dir = c.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getStringFromCachePath(String fileName) {
        return getStringFromCachePath(fileName, "UTF-8");
    }

    /** The text of a cache file, or "" when it is missing or unreadable. */
    public static String getStringFromCachePath(String fileName, String charset) {
        // The file sits in whatever getCachePath returns now, so the same name may point to the
        // external or the internal cache depending on storage state.
        File file = new File(getCachePath(), fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            // A null or empty charset means UTF-8. An unknown charset name throws
            // UnsupportedEncodingException, which is an IOException, so the result is "" there
            // too.
            return new String(readBytes(file), TextUtils.isEmpty(charset) ? "UTF-8" : charset);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean saveString2CachePath(String content, String fileName) {
        // Replaces the whole file and returns saveText's result.
        return saveText(new File(getCachePath(), fileName).getAbsolutePath(), content);
    }

    public static boolean removeFile(Context context, String fileName) {
        File file = new File(getCachePath(), fileName);
        // Also returns true when the file was already absent, so the result says only whether it
        // is gone now.
        return !file.exists() || file.delete();
    }

    public static boolean saveText(String path, String text) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        OutputStream os = null;
        try {
            os = openFileOutputStream(path);
            // Null text writes an empty file. The stream is closed in finally whether or not the
            // write succeeded.
            os.write((text == null ? "" : text).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.close(os);
        }
    }

    public static String readText(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        try {
            return new String(readBytes(file), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Opens path for writing, making its folders first. */
    public static FileOutputStream openFileOutputStream(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs also returns false when another thread made the folder at the same moment, so
        // exists is checked again before failing. The stream opened below truncates an existing
        // file.
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot make " + parent);
        }
        return new FileOutputStream(file);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file counts as already deleted and gives true.
            return true;
        }
        // Children are deleted first, because File.delete fails on a folder that is not empty. A
        // child that stays behind makes the final delete of its folder return false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean removeFolder(Context context, String path) {
        // An empty path counts as nothing to remove and gives true.
        return TextUtils.isEmpty(path) || delete(new File(path));
    }

    /** Deletes what a folder holds, keeping the folder. */
    public static void deleteAllFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static void deleteAllFiles(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            deleteAllFiles(new File(dir));
        }
    }

    public static long getFileLength(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        // For a folder this is File.length of the folder entry itself, not the size of its
        // contents; FileUtils.getFolderLength gives that.
        return file.exists() ? file.length() : 0L;
    }

    public static boolean isExistFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The extension with its dot (".mp4"), or "" when the name has none. */
    /** A new empty file in dir named with the suffix (".jpg"); its path, or "" when it cannot be made. */
    public static String createTempFile(String dir, String suffix) {
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                // The mkdirs result is not checked. If the folder is still missing, createTempFile
                // throws IOException and the result is "".
                folder.mkdirs();
            }
            // An empty suffix is passed as null, which makes File.createTempFile use ".tmp". The
            // name is "tmp" plus a generated number, and the file is created empty.
            return File.createTempFile("tmp", TextUtils.isEmpty(suffix) ? null : suffix, folder).getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    public static String getSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot of the name counts: "a.tar.gz" gives ".gz" and ".nomedia" gives
        // ".nomedia". getName drops the folders, so a dot in a folder name is ignored.
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String formatSize(long size) {
        // Zero and negative sizes both give "0B".
        if (size <= 0) {
            return "0B";
        }
        // DecimalFormat uses the default locale's symbols, so the decimal separator may be a comma
        // on some devices.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024L) {
            // Example: 1536 is below 1024*1024, so it gives 1536/1024.0 = 1.5, formatted as
            // "1.50KB". Sizes below 1024, such as 1023, give "1023B" with no decimals.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024L * 1024L) {
            return df.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }

    public static long getAvaliableSpaceSize() {
        try {
            // Measures external storage when it is mounted, and the data folder otherwise.
            File dir = checkSDCard() && Environment.getExternalStorageDirectory() != null
                    ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The text of an asset, or "" when it cannot be read. */
    public static String getAssertString(String name) {
        Context c = context();
        if (c == null) {
            return "";
        }
        InputStream is = null;
        try {
            is = c.getAssets().open(name);
            // The whole asset is read into memory and decoded as UTF-8. A missing asset throws
            // IOException and gives "".
            return new String(readAll(is), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            StreamUtils.close(is);
        }
    }

    public static boolean copyAssetFile(String name, File out) {
        Context c = context();
        if (c == null || out == null) {
            return false;
        }
        InputStream is = null;
        try {
            is = c.getAssets().open(name);
            // Returns true whenever copyStream throws no IOException.
            StreamUtils.copyStream(is, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.close(is);
        }
    }

    public static boolean copySDCard2SDCard(String from, String to) {
        InputStream is = null;
        try {
            is = new FileInputStream(from);
            // A missing source makes FileInputStream throw FileNotFoundException, which is an
            // IOException, so the result is false.
            StreamUtils.copyStream(is, new File(to));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.close(is);
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            return readAll(is);
        } finally {
            StreamUtils.close(is);
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Loops until read returns -1 at end of stream. The whole content is held in memory, so a
        // large file needs that much heap.
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
