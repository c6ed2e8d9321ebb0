/*
 * Static helpers for saving images and for app bookkeeping. They derive a file name and extension
 * from an image URL, write a Bitmap into a Haokan folder on external storage with overwrite or
 * keep-both handling, and announce the new file to the media scanner. They also cache a
 * first-update timestamp persisted in KeyValueStore, pick and create a download directory, and
 * provide three independent 1200 ms click debouncers plus memory and screen-width checks. All
 * state is held in public static fields shared across the process.
 */
package com.baidu.haokan.app.context;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.haokan.db.KeyValueStore;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StorageUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Helper class for image operations
 */
public class ImageUtils2 {

    /**
     * Milliseconds of the last accepted click for each of the three debounce checks; each starts
     * at 0, so the first call always passes.
     */
    public static long lastClickTime = 0L;
    public static long lastClickTimeOne = 0L;
    public static long lastClickTimeTwo = 0L;
    /**
     * In-memory cache of the stored value; empty means it has not been loaded yet.
     */
    public static String firstUpdateTime = "";

    /**
     * Reads the cache first, then KeyValueStore, and only if both are empty records the current
     * time, so the value is fixed on first use and reused on later launches.
     */
    public static String getFirstUpdateTime(Context context) {
        if (TextUtils.isEmpty(firstUpdateTime)) {
            // With a null context and an empty cache, "" is returned and nothing is cached, so a
            // later call with a context still loads it.
            if (null == context) {
                return "";
            }
            firstUpdateTime = KeyValueStore.getInstance()
                    .getValue(context, "lc_firstupdate_time");
            if (TextUtils.isEmpty(firstUpdateTime)) {
                firstUpdateTime = formatCurrentTime("yyyy-MM-dd HH:mm:ss");
                KeyValueStore.getInstance().saveValue(context, "lc_firstupdate_time",
                        firstUpdateTime);
            }
        }
        return firstUpdateTime;
    }

    public static String formatCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Uses the app's private files directory when StorageUtils2 reports no SD card; otherwise it
     * uses a down/apk/ folder under the storage path.
     */
    public static String getDownloadDir(Context context) {
        String downloadDir = null;
        if (!StorageUtils2.checkSDCard()) {
            downloadDir = ScreenInfo.getFilesDirPath(context); // 获取私有空间目录路径
        } else {
            downloadDir = ScreenInfo.getStoragePath(context)
                    + "down/apk/";
        }

        try {
            File downDir = new File(downloadDir);
            if (!downDir.exists()) {
                downDir.mkdirs();
            }

        } catch (SecurityException e) {
            // Callers must handle null here, which happens when the directory could not be checked
            // or created because of a SecurityException.
            downloadDir = null;
            LogUtils.info("Utils", e.toString());
        }
        return downloadDir;
    }

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // A click counts as a double click only if it comes 1 to 1199 ms after the last accepted
        // click. A rejected click does not move lastClickTime, so the window is measured from the
        // last accepted click. Two calls in the same millisecond give a difference of 0, so the
        // second is accepted.
        if (currentTime - lastClickTime > 0
                && currentTime - lastClickTime < 1200) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastDoubleClickOne() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTimeOne > 0
                && currentTime - lastClickTimeOne < 1200) {
            return true;
        }
        lastClickTimeOne = currentTime;
        return false;
    }

    public static boolean isFastDoubleClickTwo() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTimeTwo > 0 && currentTime - lastClickTimeTwo < 1200) {
            return true;
        }
        lastClickTimeTwo = currentTime;
        return false;
    }

    //单位M
    public static long getAvailableMemoryMb(final Context context) {
        if (context == null) {
            return 0L;
        }
        ActivityManager systemService = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        systemService.getMemoryInfo(memoryInfo);
        // availMem is in bytes, and integer division truncates, e.g. 3,221,225,472 bytes gives
        // 3072 MB.
        long totalMemorySize = memoryInfo.availMem / 1024 / 1024;
        return totalMemorySize;
    }


    public static Boolean isCompatDevice(Context context) {
        return false;
    }

    public static boolean isSmallScreen(Context context) {
        if (context == null) {
            return true;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return true;
        }

        // A null context or null metrics is treated as small; otherwise a width below 720 px
        // counts as small, e.g. 719 is small and 720 is not.
        return !(metrics.widthPixels >= 720);
    }

    public static boolean saveBitmap(Context context, String fileName, Bitmap bitmap, String extension) {
        // 1 在已有同名文件情况下覆盖
        return saveBitmapWithConflictMode(context, fileName, bitmap, extension, 1);
    }

    /****
     *
     * @param conflictMode 1 覆盖，2 不覆盖
     */
    public static boolean saveBitmapWithConflictMode(Context context, String fileName, Bitmap bitmap, String extension, int conflictMode) {
        boolean result = false;
        try {

            // The root folder is created before the Haokan subfolder, which mkdirs creates along
            // with any missing parents.
            File dirFile = new File(Environment.getExternalStorageDirectory().getPath());
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            String nameWithExtension = fileName + "." + extension;

            String downDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Haokan";

            File downDir = new File(downDirPath);
            if (!downDir.exists()) {
                downDir.mkdirs();
            }

            String fullFileName = downDirPath + File.separator + nameWithExtension;
            File downloadFile = new File(fullFileName);
            // Mode 2 keeps the existing file and writes to name(1).ext or the next free number;
            // mode 1 deletes it first. Any other mode opens the same path, and FileOutputStream
            // truncates it.
            if (downloadFile.exists()) {
                if (conflictMode == 1) {
                    downloadFile.delete();
                } else if (conflictMode == 2) {
                    String uniqueFileName = downDirPath + File.separator + fileName;
                    uniqueFileName = getUniqueFileName(uniqueFileName, extension);
                    downloadFile = new File(uniqueFileName);
                }
            }

            // The stream is closed in finally even if compress throws; the exception then reaches
            // the outer catch and the method returns false.
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(downloadFile));
            try {
                // Quality 90 matters only for JPEG, since PNG is lossless; any extension other
                // than png is encoded as JPEG.
                if (extension.equals("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }

                stream.flush();
            } finally {
                stream.close();
            }

            // The media-scan broadcast lets the gallery index the new file; result becomes true
            // only after this step.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(downloadFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
            result = true;
        } catch (Exception exception) {
            result = false;
        }
        return result;
    }

    public static String getUniqueFileName(String uniqueFileName, String extension) {
        int index = 1;
        // Tries numbers from 1 upward until a path does not exist, e.g. .../Haokan/cat with png
        // returns .../Haokan/cat(2).png when cat(1).png is taken.
        while (true) {
            String fileName = uniqueFileName + "(" + index + ")" + "." + extension;
            File file = new File(fileName);
            if (!file.exists()) {
                return fileName;
            }
            index++;
        }
    }

    public static String getFileNameFromUrl(String imageUrl) {
        int dotIndex = imageUrl.lastIndexOf(".");
        int slashIndex = imageUrl.lastIndexOf("/");
        String imageName = "";
        if (dotIndex > slashIndex) {
            try {
                imageName = imageUrl.substring(slashIndex + 1, dotIndex);
            } catch (Exception e) {
                imageName = "";
            }
        }

        // An empty result is replaced by a random UUID, so callers always get a non-empty name.
        if (TextUtils.isEmpty(imageName)) {
            imageName = UUID.randomUUID().toString();
        }
        return imageName;
    }

    public static String getImageExtension(String imageUrl) {
        String imageExtension = "jpg";
        int extensionIndex = imageUrl.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1, so the whole URL is compared and the result falls
        // through to jpg. Only png and gif, in any letter case, are kept; everything else becomes
        // jpg.
        if (extensionIndex < imageUrl.length()) {
            try {
                imageExtension = imageUrl.substring(extensionIndex + 1,
                        imageUrl.length());
                if (imageExtension.toLowerCase().equals("png")) {
                    imageExtension = "png";
                } else if (imageExtension.toLowerCase().equals("gif")) {
                    imageExtension = "gif";
                } else {
                    imageExtension = "jpg";
                }
            } catch (Exception e) {
                imageExtension = "jpg";
            }
        } else {
            imageExtension = "jpg";
        }
        return imageExtension;
    }

    public static String getDefaultChannel(Context context) {

        return "";
    }

}
