/*
 * Reports free and total bytes of internal and external storage through StatFs. External figures
 * are 0 while external storage is not mounted. File deletion and file MD5 are passed to
 * StorageUtils2 and HashUtils. A StatFs failure also reads as 0, so 0 can mean either empty or
 * unknown.
 */
package com.baidu.rm.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Space on the device's storage, and file helpers.
 */
public class StorageUtils {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableInternalMemorySize() {
        return available(Environment.getDataDirectory());
    }

    public static long getTotalInternalMemorySize() {
        return total(Environment.getDataDirectory());
    }

    public static long getAvailableExternalMemorySize() {
        return externalMemoryAvailable() ? available(Environment.getExternalStorageDirectory()) : 0L;
    }

    public static long getTotalExternalMemorySize() {
        return externalMemoryAvailable() ? total(Environment.getExternalStorageDirectory()) : 0L;
    }

    public static boolean delete(File file) {
        return StorageUtils2.delete(file);
    }

    public static String getFileMd5(File file) {
        // A null file gives "". An unreadable or non-regular file also gives "", through
        // HashUtils.
        return file == null ? "" : HashUtils.getFileMD5(file.getAbsolutePath());
    }

    private static long available(File dir) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    private static long total(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0L;
        }
    }
}
