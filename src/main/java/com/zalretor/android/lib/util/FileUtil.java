/*
 * Manages the app's internal and external cache directories through a lazily created singleton.
 * initialize must run before the instance methods, because they read mRootCache and mRootShare,
 * which only initialize sets. Static helpers walk directory trees to size, copy or delete files,
 * format byte counts for display, prune .mp4 caches to the newest few, and write a shared bitmap
 * into a folder obtained from Stone. The cache-wide methods skip the external cache unless
 * external storage reports MEDIA_MOUNTED. Most failures are printed and swallowed rather than
 * thrown.
 */
package com.zalretor.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorvidor.elvetor.commonlib.IoUtil;
import com.zalretor.android.lib.stone.Folder;
import com.zalretor.android.lib.stone.Stone;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil {
    private static FileUtil mInstance;
    private File mRootCache, mRootShare;
    /**
     * Number of newest .mp4 files that removeSortedVideos keeps in each folder.
     */
    private static final short retainCount = 10;
    private static Long M_POINT_ONE = new Long(1024 * 100);

    /**
     * Matches names ending in .mp4 regardless of case, such as CLIP.MP4.
     */
    private static FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname.getName().toLowerCase().endsWith(".mp4")) {
                return true;
            }
            return false;
        }
    };

    private FileUtil() {

    }

    /**
     * Lazy creation without synchronization; the first caller creates the instance.
     */
    public static FileUtil getInstance() {
        if (mInstance == null) {
            mInstance = new FileUtil();
        }
        return mInstance;
    }

    public void initialize(Context context) {
        mRootCache = context.getCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable, in which case
        // getRootPath throws.
        mRootShare = context.getExternalCacheDir();
    }

    public String getAppCacheDir() {
        return mRootCache.getPath() + "/";
    }

    public File getRootCache() {
        return mRootCache;
    }

    public String getSharePath(long vo_id) {
        // Builds a fixed DCIM path from the id, so vo_id 42 gives /sdcard/DCIM/sharevideo42.mp4;
        // nothing is created here.
        return "/sdcard/DCIM/" + "sharevideo" + vo_id + ".mp4";
    }

    public String getRootPath() {
        return mRootShare.getPath();
    }

    /**
     * Copies in 1444-byte chunks and overwrites newPath; a missing source does nothing and errors
     * are only printed, so callers cannot tell whether the copy happened.
     */
    public static void copyFile(String oldPath, String newPath) {
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesread;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                inStream = new FileInputStream(oldPath);
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((bytesread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, bytesread);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes files at every depth but leaves the directory tree itself in place.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null) {
                return;// 判断目录下是否有文件
            }
            for (File file : files) {
                if (file.isFile()) {
                    file.delete(); // 删除所有文件
                } else {
                    deleteFilesByDirectory(file); // 删除所有文件夹
                }
            }
        }
    }

    /**
     * 获取缓存大小
     *
     * @return
     * @throws Exception
     */
    public String getTotalCacheSize() throws Exception {
        long cacheSize = getFolderSize(mRootCache);
        // The external cache counts only while storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(mRootShare);
        }
        return getFormatSize(cacheSize);
    }

    public void clearAllCache() {
        deleteFilesByDirectory(mRootCache);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(mRootShare);
        }
    }

    public void clearOldVideoCache() {
        removeSortedVideos(mRootCache);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            removeSortedVideos(mRootShare);
        }
    }

    // 获取文件
    // Context.getExternalFilesDir() -->
    // SDCard/Android/data/你的应用的包名/files/ 目录，一般放一些长时间保存的数据
    // Context.getExternalCacheDir() -->
    // SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
    public static long getFolderSize(File file) throws Exception {
        // Recursive sum of file lengths. Any exception, such as a null listing, is printed and the
        // size summed so far is returned, so nothing in this body propagates despite the throws
        // clause.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 递归删除文件夹
     *
     * @param fileDir
     */
    public static void deleteFiles(File fileDir) {
        // Empties fileDir recursively, removing each subdirectory after its contents, but keeps
        // fileDir itself; a null or empty listing does nothing.
        File[] files = fileDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete(); // 删除所有文件
                } else if (file.isDirectory()) {
                    deleteFiles(file); // 递规的方式删除文件夹
                    file.delete(); // 删除目录本身
                }
            }
        }
    }

    /**
     * Same recursive total as getFolderSize, but it skips null listings instead of catching
     * exceptions.
     */
    public static Long getFileSize(File fileDir) {
        Long fileSize = new Long(0);
        File[] fileList = fileDir.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (File file : fileList) {
                if (file.isFile()) {
                    fileSize += file.length();
                } else if (file.isDirectory()) {
                    fileSize += getFileSize(file);
                }
            }
        }
        return fileSize;
    }

    /**
     * Divides by 1024 per unit step and shows two decimals rounded half up; under 1 KB it reports
     * 0MB. Example: 1536 bytes is 1.5 KB, shown as 1.50KB. Passing through Double.toString keeps
     * BigDecimal from taking on the double's binary fraction digits.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0MB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public static void removeSortedVideos(File path) {
        if (path == null || fileFilter == null) {
            return;
        }

        // Only direct children are listed; subfolders are not searched.
        File[] filesAsStoneFolder = path.listFiles(fileFilter);
        List<File> freezeFiles = new ArrayList<File>();
        if (null != filesAsStoneFolder && filesAsStoneFolder.length > 0) {
            for (File file : filesAsStoneFolder) {
                freezeFiles.add(file);
            }
            // Sorts newest first by lastModified, so the tail after retainCount holds the oldest
            // files; 13 videos means the 3 oldest are deleted.
            Collections.sort(freezeFiles, new FileComparator());
            if (freezeFiles.size() > retainCount) {
                List<File> files2 = freezeFiles.subList(retainCount, freezeFiles.size());
                for (File file : files2) {
                    file.delete();
                }
            }
        }
    }

    private static class FileComparator implements Comparator<File> {
        public int compare(File file, File newFile) {
            return Long.compare(newFile.lastModified(), file.lastModified());
        }
    }

    /**
     * @param bitmap
     * @return bitmap位图路径
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Writes to share.jpg in the shareImage folder and overwrites the previous image on each
        // call; returns its path, or an empty string when the folder is unavailable or writing
        // fails.
        Folder folder = Stone.get().obtainFolder("shareImage");
        if (folder == null || folder.getStoragePath() == null) {
            return "";
        }
        File cacheFile = new File(folder.getStoragePath());
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        File file = new File(folder.getStoragePath(), "/share.jpg");
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            // The data is PNG despite the .jpg name; PNG is lossless, so the quality argument of
            // 90 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout)) {
                return "";
            }
            fout.flush();
            return file.getPath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return after a failed compress.
            IoUtil.closeQuietly(fout);
        }
        return "";
    }
}
