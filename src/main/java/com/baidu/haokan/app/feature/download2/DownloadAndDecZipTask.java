/*
 * Downloads a zip archive from the configured url on an AsyncTask background thread. It checks the
 * archive's length against Content-Length and its MD5 hex against the configured sign, then
 * empties the target folder and unpacks the archive into it. The archive is written to
 * decZipToFile + fileName inside that same folder, so the clearing step skips it, and unzipTo
 * deletes it after extraction. Entry paths go through resolveEntryFile, which rejects any path
 * that resolves outside the target folder. Results reach DownloadCallback2 together with the
 * config id.
 */
package com.baidu.haokan.app.feature.download2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.rm.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadAndDecZipTask extends AsyncTask<Void,Void,Boolean>  {
    public static String TAG = "DownLoadAndDecZip";


    public String fileName;      //压缩包名
    public String decZipToFile;  //解压缩的路径
    public DownloadCallback2 callback;

    public DownloadConfig config;


    /**
     * Both methods are called directly from doInBackground, so they run off the main thread.
     */
    public interface DownloadCallback2 {
        void onSuccess(int id, String resourcePath);
        void onFailed(int id, String message);
    }

    /**
     * decZipToFile is copied from config only here, so later changes to the config's path do not
     * affect this task.
     */
    public DownloadAndDecZipTask(DownloadConfig config, String fileName, DownloadCallback2 callback) {
        this.config = config;
        this.decZipToFile = config.getFilePath();
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        LogUtils.d(TAG, "downUrl:" + config.getUrl());

        try {
            URL url = new URL(config.getUrl());
            LogUtils.d(TAG, "downloadurl:" + config.getUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 5000 ms; a stall while connecting or between reads raises an
            // IOException, which ends in the failure callback.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length, and then the later
            // comparison with the file length fails.
            int availableLength = connection.getContentLength();
            LogUtils.d(TAG, "availableLength:" + availableLength);


            File upZipFile = new File(decZipToFile + fileName);
            // A file left by an earlier run is removed; either way, FileOutputStream below creates
            // the file afresh.
            if (upZipFile.exists()) {
                deleteRecursively(upZipFile);
            } else {
                upZipFile.createNewFile();
            }
            upZipFile.setReadable(true);
            upZipFile.setWritable(true);
            upZipFile.setExecutable(true);

            FileOutputStream outputStream = new FileOutputStream(upZipFile);
            byte[] buffer = new byte[256];


            int len = 0;
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            } finally {
                // The nested finally blocks close the input, then the output, then drop the
                // connection, so each step runs even if the one before it throws.
                try {
                    inputStream.close();
                } finally {
                    try {
                        outputStream.close();
                    } finally {
                        connection.disconnect();
                    }
                }
            }

            LogUtils.d(TAG, "file.length():" + upZipFile.length());

            // A byte count mismatch rejects the pack before any hashing or deletion, for example
            // 10240 expected but only 8192 written after a cut connection.
            if (availableLength == upZipFile.length()) {
                String sign = computeMd5(upZipFile);
                if (TextUtils.equals(config.getSign(), sign)) {
                    Log.d(TAG, "sign:" + sign);
                    Log.d(TAG, "mConfEntity.getmSign():" + config.getSign());
                    // The target directory is emptied first, except for the downloaded archive, so
                    // files from an earlier pack do not survive.
                    File saveDir = new File(decZipToFile);

                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                        LogUtils.d(TAG, "mkdirs");
                    } else {
                        File[] oldFiles = saveDir.listFiles();
                        if (oldFiles != null) {
                            for (File old : oldFiles) {
                                // Paths are compared in absolute form so the freshly downloaded
                                // archive survives the cleanup that comes before extraction.
                                if (!old.getAbsoluteFile().equals(upZipFile.getAbsoluteFile())) {
                                    deleteRecursively(old);
                                }
                            }
                        }
                        LogUtils.d(TAG, "deletedirs");
                        saveDir.mkdirs();
                        LogUtils.d(TAG, "mkdirs");
                    }
                    // An IllegalArgumentException from resolveEntryFile or an IOException from
                    // reading the archive propagates to the catches below and ends in onFailed.
                    unzipTo(upZipFile, saveDir.getAbsolutePath());
                    // The reported path is the configured folder, not the archive.
                    callback.onSuccess(config.getId(),config.getFilePath());
                    return true;
                } else {
                    callback.onFailed(config.getId(),"sign different");
                    return false;
                }

            } else {
                callback.onFailed(config.getId(),"File length not the same");
                return false;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; the message is the same text the length check uses.
        callback.onFailed(config.getId(),"File length not the same");
        return false;

    }


    /**
     * Streams the file through MD5 in 1 KB blocks and returns the digest as base-16 text of an
     * unsigned BigInteger, or null if reading fails. The config sign must be in this same form for
     * TextUtils.equals to match.
     */
    public String computeMd5(File file) {
        MessageDigest messageDigest;
        String value = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            final InputStream fis = new FileInputStream(file);
            try {
                final byte[] buffer = new byte[1024];
                for (int numRead = 0; (numRead = fis.read(buffer, 0, 1024)) > 0; ) {
                    messageDigest.update(buffer, 0, numRead);
                }
            } finally {
                fis.close();
            }

            BigInteger bi = new BigInteger(1, messageDigest.digest());
            value = bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return value;
    }


    /**
     * Deletes depth-first, children before the folder itself, because File.delete only removes
     * empty directories. A missing file is ignored, and failed deletes are not reported.
     */
    public void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile == null || listFile.length == 0) {
                file.delete();
                return;
            } else {
                for (int i = 0; i < listFile.length; i++) {
                    deleteRecursively(listFile[i]);
                }
            }
        }
        file.delete();
    }

    /**
     * Writes each file entry of the archive under targetDir, skipping any entry whose target
     * already exists, then deletes the archive itself. Directory entries write nothing; their
     * folders are created by resolveEntryFile when a file inside them is written.
     */
    public void unzipTo(File zipFile, String targetDir) throws IOException {
        int BUFFER = 1024; //这里缓冲区我们使用1KB
        String strEntry; //保存每个zip的条目名称
        File fileDir = new File(targetDir);

        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        // The ZipFile stays open for the whole loop and is closed in the finally block even when
        // an entry fails.
        ZipFile zipF = new ZipFile(zipFile);
        Enumeration<?> entryEnum = zipF.entries();
        BufferedOutputStream dest = null; //缓冲输出流
        byte data[] = new byte[BUFFER];
        try {
        while (entryEnum.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entryEnum.nextElement();
            File entryFile;
            if (!zipEntry.isDirectory()) {
                // doInBackground has already emptied the folder, so in that flow this only skips a
                // name that appears twice in the archive, keeping the first copy.
                if (resolveEntryFile(targetDir, (zipEntry.getName())).exists()) {
                    continue;
                } else {
                    dest = new BufferedOutputStream(new FileOutputStream(resolveEntryFile(targetDir, zipEntry.getName())));

                    int count = 0;
                    BufferedInputStream is = null;
                    try {
                        is = new BufferedInputStream(zipF.getInputStream(zipEntry));

                        while ((count = is.read(data, 0, BUFFER)) != -1) {
                            dest.write(data, 0, count);
                        }
                    } finally {
                        // The input is closed before the output, and dest.close still runs if
                        // is.close throws.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            dest.close();
                        }
                    }
                }
            } else {
                strEntry = targetDir + zipEntry.getName();
                byte[] buf;
                buf = strEntry.getBytes("8859_1");
                strEntry = new String(buf, "GB2312");
                entryFile = new File(strEntry);
            }
        }

        } finally {
            zipF.close();
        }
        deleteRecursively(zipFile);
    }


    /**
     * Builds the output File for a zip entry name. It splits the name on "/", re-decodes each
     * segment's ISO-8859-1 bytes as GB2312, creates the parent folders and returns dir joined with
     * the segments. For dir "/d" and entry "a/b/c.png" it creates /d/a/b and returns /d/a/b/c.png.
     */
    public File resolveEntryFile(String dir, String entryStr) {
        String[] entryNames = entryStr.split("/");

        File file = new File(dir);

        if (entryNames.length > 0) {
            for (int i = 0; i < entryNames.length - 1; i++) {
                String temp = entryNames[i];
                try {
                    temp = new String(temp.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                file = new File(file, temp);

            }
            File baseDir = new File(dir);
            // This check runs before mkdirs, so a name such as "../x/f" is rejected before any
            // folder outside dir is created.
            if (!isInsideDir(baseDir, file)) {
                throw new IllegalArgumentException("Invalid zip entry: " + entryStr);
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = entryNames[entryNames.length - 1];
            try {
                fileName = new String(fileName.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            file = new File(file, fileName);
            // The second check covers the final segment; for an entry named "..", the result
            // resolves to the parent of dir and is rejected.
            if (!isInsideDir(baseDir, file)) {
                throw new IllegalArgumentException("Invalid zip entry: " + entryStr);
            }

        } else {
            return file;
        }
        return file;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * to the base so that "/d2/f" is not taken as inside "/d", and a failure to canonicalize
     * counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
