/*
 * Downloads one PraiseResource package on a thread-pool thread and writes it to
 * resource.decZipToFile. It then accepts the file only if its length equals the HTTP
 * Content-Length and its MD5 equals resource.md5. Results go to DownloadCallback2 on the worker
 * thread, not the main thread. When either check fails, or on any exception, it also clears the
 * stored config and sets the enable flag to -1, so PraiseManager will download again next time.
 */
package com.baidu.haokan.praiseanim.download;

import android.text.TextUtils;

import com.baidu.haokan.concurrent.ThreadPoolManager;
import com.baidu.haokan.praiseanim.bean.PraiseResource;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.rm.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 功能:点赞动画资源下载
 */

public class ResourceDownloader {

    public PraiseResource resource;

    public DownloadCallback2 callback;

    public boolean applyNow;

    /**
     * applyNow is never read here; it is only handed back in onSuccess.
     */
    public ResourceDownloader(PraiseResource resourceEntity, DownloadCallback2 callback, boolean applyNow) {
        this.resource = resourceEntity;
        this.callback = callback;
        this.applyNow = applyNow;
    }

    /**
     * 开启线程异步执行
     */
    public void startDownload() {
        // The Boolean returned by fetchResource is dropped; the outcome reaches the caller only
        // through the callback.
        ThreadPoolManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                fetchResource();
            }
        });
    }

    /**
     * 下载并且校验文件
     *
     * @return true 下载成功 false 下载失败
     */
    private Boolean fetchResource() {
        LogUtils.d("ResourceAPSManager", "resourceUrl :" + resource.resourceUrl);
        try {
            URL url = new URL(resource.resourceUrl);
            LogUtils.d("ResourceAPSManager", "downLoadUrl:" + resource.resourceUrl);
            URLConnection conn = url.openConnection();
            HttpURLConnection uc = (HttpURLConnection) conn;
            // Connect and read each time out after 5000 ms; a timeout throws and ends in the catch
            // block.
            uc.setConnectTimeout(5000);
            uc.setReadTimeout(5000);
            uc.connect();
            InputStream is = uc.getInputStream();
            // getContentLength returns -1 when the length is unknown, and a file length can never
            // equal -1, so such a response always fails the length check.
            int availableLength = uc.getContentLength();
            LogUtils.d("ResourceAPSManager", "availableLength:" + availableLength);

            File file = new File(resource.decZipToFile);
            // An old file is deleted, otherwise parent directories are created; the
            // FileOutputStream opened below creates the file if it does not exist.
            if (file.exists()) {
                StorageUtils.delete(file);
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // 设置可读，可写，可执行
            file.setReadable(true);
            file.setWritable(true);
            file.setExecutable(true);

            FileOutputStream out = new FileOutputStream(file);

            int len = 0;
            // The download is copied in 256-byte chunks, and each chunk size is logged.
            byte[] buf = new byte[256];
            try {
                while ((len = is.read(buf)) != -1) {
                    LogUtils.d("ResourceAPSManager", "size:" + len);
                    out.write(buf, 0, len);
                }
                out.flush();
            } finally {
                // 关闭资源
                is.close();
                // The finally block closes both streams and disconnects even if a write throws;
                // that exception still reaches the outer catch.
                out.close();
                uc.disconnect();
            }

            LogUtils.d("ResourceAPSManager", "file.length():" + file.length());
            // For example, a Content-Length of 10240 with 10240 bytes written goes on to the MD5
            // check, while 10000 bytes written reports "File length not the same".
            if (availableLength == file.length()) {
                //判断md5
                String sign = StorageUtils.getFileMd5(file);
                // The comparison is an exact string match, so the hex letters in the server md5
                // must be in the same case as the ones getFileMd5 returns.
                if (TextUtils.equals(resource.md5, sign)) {
                    LogUtils.d("ResourceAPSManager", "sign:" + sign);
                    LogUtils.d("ResourceAPSManager", "mConfEntity.getSign():" + resource.md5);
                    // Reports the local file path rather than the URL; PraiseManager loads the
                    // package from this path.
                    callback.onSuccess(resource.version, resource.decZipToFile, applyNow);
                    return true;
                } else {
                    callback.onFailed(resource.version, "sign different");
                    clearPraiseCache();
                    return false;
                }
            } else {
                callback.onFailed(resource.version, "File length not the same");
                clearPraiseCache();
                return false;
            }
        } catch (Exception ex) {
            // Any exception, such as a malformed URL, an I/O error, or a connection that is not
            // HTTP, clears the cache and reports failure.
            clearPraiseCache();
            callback.onFailed(resource.version, "File length not the same");
            clearPraiseCache();
            return false;
        }
    }

    private void clearPraiseCache() {
        PreferenceUtils.putString("praise_animation", "");
        PreferenceUtils.putString("praise_resource_info", "");
        // -1 is neither 0 nor 1, so an updatePraise call that cannot parse its JSON leaves the
        // enable flag in a state that triggers neither download nor fallback.
        PreferenceUtils.putInt("praise_animation_enable", -1);
    }

    public interface DownloadCallback2 {
        void onSuccess(int version, String downloadPath, boolean applyNow);

        void onFailed(int version, String des);
    }

}
