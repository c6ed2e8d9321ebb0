package com.lorvidor.dfn.sdk.download.apkDownload;

import android.os.AsyncTask;

import com.lorvidor.dfn.sdk.listener.DownloadListener2;
import com.lorvidor.dfn.sdk.util.AdConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one ad's apk to AdConstants.getApkPath(url), telling the listener its start, size,
 * progress (in percent) and end, under the package name it was made for.
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    private final DownloadListener2 listener;
    private final String pkg;
    private final ApkDownLoadService service;
    private volatile boolean paused;

    public ApkDownloadTask(DownloadListener2 listener, String pkg, ApkDownLoadService service) {
        this.listener = listener;
        this.pkg = pkg;
        this.service = service;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void cancelDownload() {
        cancel(true);
        if (listener != null) {
            listener.onCancel(pkg);
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart(pkg);
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        String url = urls[0];
        String path = AdConstants.getApkPath(url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLength();
            if (listener != null && total > 0) {
                listener.onSizeChanged(pkg, total);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(path))) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled() || paused) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            }
            return path;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0], pkg);
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (listener == null) {
            return;
        }
        if (path != null) {
            listener.onSuccess(path, pkg, 1);
        } else if (paused) {
            listener.onStopped(pkg);
        } else {
            listener.onFailed(0, "download failed", pkg);
        }
    }
}
