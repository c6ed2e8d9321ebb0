/*
 * Checks that a download URL is an http or https address with a host, then builds a download task
 * for it and queues it with the caller's listener. Before each download, initDownloader makes sure
 * a process-wide BdDownload singleton exists, built with the app's own connection factory. The
 * static sInit flag records whether that setup has already succeeded.
 */
package com.baidu.haokan.external.kpi.download;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.downloader.DownloadConnections;
import com.baidu.searchbox.bddownload.BdDownload;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.listener.DownloadListener;

import java.net.URI;

public class DownloadHelper {

    /**
     * Becomes true only after setSingletonInstance returns, so a failed setup is retried on the
     * next download.
     */
    public static volatile boolean sInit = false;

    public static boolean isValidUrl(String url) {
        try {
            URI uri = new URI(url.trim());
            if (uri.getHost() == null) {
                return false;
            }
            if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static DownloadTask startDownload(String url, String path, String fileName, DownloadListener listener) {
        // Runs before validation, so even an invalid URL triggers the one-time downloader setup.
        initDownloader();
        try {
            if (!isValidUrl(url)) {
                return null;
            }
            DownloadTask task = new DownloadTask.Builder(url, path, fileName).setPassIfAlreadyCompleted(false).build();
            // The task is queued and returned at once, and the listener receives its events; null
            // means the URL was rejected or building the task threw.
            task.enqueue(listener);
            return task;
        } catch (Exception e) {
            return null;
        }
    }

    public static void initDownloader() {
        try {
            if (!sInit) {
                BdDownload.setSingletonInstance(new BdDownload.Builder(Application.get()).connectionFactory(new DownloadConnections.DownloadConnectionFactory()).build());
                sInit = true;
            }
        } catch (Throwable th) {
        }
    }
}
