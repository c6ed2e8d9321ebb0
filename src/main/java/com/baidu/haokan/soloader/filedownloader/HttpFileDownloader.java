/*
 * Downloads a URL over HTTP into a file and verifies it against an optional MD5, calling the
 * progress callback with (length, length) on each successful exit. An existing output with a
 * matching MD5 is reused without touching the network. Otherwise the body is streamed into a
 * timestamped temp file and then renamed over the output. The temp file, stream and connection are
 * always released in finally, whatever the outcome.
 */
package com.baidu.haokan.soloader.filedownloader;

import android.text.TextUtils;

import com.baidu.rm.utils.HashUtils;
import com.baidu.rm.utils.ProgressCallback;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileDownloader implements FileDownloader {
    @Override
    public boolean downloadFile(String url, File outputFile, String md5,
                                ProgressCallback progressCallback) {
        HttpURLConnection connection = null;
        InputStream is = null;

        // The shortcut needs both an existing file and an expected MD5. Without an MD5, an
        // existing output is always downloaded again. An existing file with a mismatching MD5 is
        // deleted before the download.
        if (outputFile.exists() && !TextUtils.isEmpty(md5)) {
            if (md5.equalsIgnoreCase(HashUtils.getFileMD5(outputFile.getAbsolutePath()))) {
                if (progressCallback != null) {
                    long len = outputFile.length();
                    progressCallback.onProgress(len, len);
                }
                return true;
            } else {
                StorageUtils2.delete(outputFile);
            }
        }

        // The body goes to a separate temp path so a partial download never replaces or corrupts
        // the output file.
        File tmpDownloadFile = genDownloadTempFile(outputFile);

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            is = connection.getInputStream();
            // HttpURLConnection returns -1 when the server sends no length, and that value is
            // passed on to the copy for progress reporting.
            int length = connection.getContentLength();
            StreamUtils.copyStream(is, tmpDownloadFile, length, progressCallback);
            // This branch runs when the output file has appeared since the first check. The
            // freshly downloaded temp is not renamed here; the existing file is kept only if its
            // MD5 matches, and the temp is removed in finally either way.
            if (outputFile.exists() && !TextUtils.isEmpty(md5)) {
                // 下载成功，返回之前文件已经存在。此时是否要覆盖需要校验md5。
                // 此时文件未改名tmpfile
                if (TextUtils.isEmpty(md5)) {
                    return false;
                }
                if (md5.equalsIgnoreCase(HashUtils.getFileMD5(outputFile.getAbsolutePath()))) {
                    if (progressCallback != null) {
                        long len = outputFile.length();
                        progressCallback.onProgress(len, len);
                    }
                    return true;
                } else {
                    StorageUtils2.delete(outputFile);
                    return false;
                }
            } else {
                // 下载成功，移动文件成功才算成功
                // 此时文件未改名tmpfile
                StorageUtils2.delete(outputFile);
                // The output is cleared first so the temp can be moved into its place. After a
                // successful rename the temp path no longer exists, so the delete in finally finds
                // nothing; a failed rename returns false and finally removes the temp.
                if (tmpDownloadFile.renameTo(outputFile)) {
                    // With no expected MD5, any completed download counts as success. With one, a
                    // mismatch returns false but the renamed file stays in place.
                    if (TextUtils.isEmpty(md5)) {
                        if (progressCallback != null) {
                            long len = outputFile.length();
                            progressCallback.onProgress(len, len);
                        }
                        return true;
                    } else if (md5.equalsIgnoreCase(HashUtils.getFileMD5(outputFile.getAbsolutePath()))) {
                        if (progressCallback != null) {
                            long len = outputFile.length();
                            progressCallback.onProgress(len, len);
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }
        } catch (Exception ex) {
            // Any failure while connecting, reading or copying returns false, and finally still
            // cleans up.
            ex.printStackTrace();
            return false;
        } finally {
            // Runs on every return inside try, including the success paths.
            StreamUtils.close(is);
            // 失败....删除
            StorageUtils2.delete(tmpDownloadFile);
            disconnect(connection);
        }
    }

    /**
     * Errors from disconnect are swallowed so cleanup in finally cannot throw over the method's
     * return value.
     */
    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static File genDownloadTempFile(File target) {
        // For example, target /a/x.zip becomes /a/x.zip.tmp followed by the current milliseconds,
        // so calls made in different milliseconds get different temp names.
        return new File(target.getAbsolutePath() + ".tmp" + System.currentTimeMillis());
    }
}
