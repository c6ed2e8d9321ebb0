/*
 * Keeps one BgmDownloadTask per url in a concurrent map and runs the tasks on a two-thread pool
 * that shares one OkHttpClient. addListener() and download() both go through task(), so a listener
 * added before download() is on the same task that runs. A url's file is named after the hex of
 * its hashCode plus .mp3, inside the cache's ugc_bgm folder. Tasks stay in the map after they end,
 * so a later download() runs the same task object again.
 */
package com.tormelix.yhtool.ugcsource.other.download;

import com.lorvidor.dfn.sdk.listener.DownloadListener2;
import com.lorvidor.elvetor.MainApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Downloads the editor's background tracks into the app's cache, one task per url; the music lists
 * listen to a url's task and play the file once it is there.
 */
public class BgmDownloadManager {
    private static final BgmDownloadManager INSTANCE = new BgmDownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, BgmDownloadTask> tasks = new ConcurrentHashMap<>();

    public static BgmDownloadManager getInstance() {
        return INSTANCE;
    }

    /** The file a url's track is (or will be) kept in. */
    public String getFilePath(String url) {
        if (url == null) {
            return null;
        }
        File dir = new File(MainApplication.getAppContext().getCacheDir(), "ugc_bgm");
        // Urls with equal hashCode values map to the same file. For example, a hashCode of -1
        // gives ffffffff.mp3.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp3").getPath();
    }

    public BgmDownloadTask getTask(String url) {
        return url == null ? null : tasks.get(url);
    }

    /**
     * Synchronized so that two callers asking for the same new url get one task, not two.
     */
    private synchronized BgmDownloadTask task(String url) {
        BgmDownloadTask task = tasks.get(url);
        if (task == null) {
            task = new BgmDownloadTask(client, url, new File(getFilePath(url)));
            tasks.put(url, task);
        }
        return task;
    }

    public void addListener(String url, DownloadListener2 listener) {
        if (url != null && listener != null) {
            task(url).listeners.add(listener);
        }
    }

    public boolean isDownloading(String url) {
        BgmDownloadTask task = getTask(url);
        return task != null && task.running;
    }

    public void download(String[] urls) {
        for (String url : urls) {
            if (url == null) {
                continue;
            }
            BgmDownloadTask task = task(url);
            // The check and the set happen under the task's lock, so two calls for one url cannot
            // both submit it. stopped is cleared so that an earlier stop() does not cancel this
            // new run.
            synchronized (task) {
                if (task.running) {
                    continue;
                }
                task.running = true;
                task.stopped = false;
            }
            executor.execute(task);
        }
    }

    public void stopDownload(String[] urls) {
        for (String url : urls) {
            // A null url here reaches getTask(), which returns null, so it is skipped.
            BgmDownloadTask task = getTask(url);
            if (task != null) {
                task.stop();
            }
        }
    }
}
