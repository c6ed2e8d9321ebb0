/*
 * Runs a resumable background download that appends a URL's bytes to a local cache file, so a
 * player can be served while the file grows. A caller sets the byte limit with setMediaSize, marks
 * the downloader running with start, then submits it to an executor. Its thread runs run, which
 * resumes from the cache file's current length and copies 8 KB chunks until the source ends, the
 * limit is passed, or a stop is seen. cancel and the append loop share fileLock, so the cache file
 * is never closed in the middle of an append, and failures are reported through the listener only
 * from the fourth failed run on.
 */
package com.baidu.videopreload.media;

import android.os.Process;

import com.baidu.videopreload.cache.DiskCacheManager;
import com.baidu.videopreload.datasource.DataSource2;
import com.baidu.videopreload.datasource.factory.UrlSource;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpStatus;
import com.baidu.videopreload.util.Logger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：边下边播核心操作类
 */
public class CacheDownloader implements Runnable {

    /**
     * Failed runs left before an error is reported; set to 4 in the constructor, so the first
     * three failures of run are only logged.
     */
    private final AtomicInteger openCount = new AtomicInteger(0);
    private UrlSource source;
    private DataSource2 cacheFile;
    private final Object fileLock = new Object();
    /**
     * Set by cancel and cleared at the start of each run; shouldStop combines it with the
     * interrupt status, and run checks it under fileLock before each append.
     */
    private volatile boolean cancelled = false;
    private volatile boolean running = false;
    private final Object pauseLock = new Object();
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private MediaErrorListener errorListener;
    /**
     * Byte limit for the download; -1 means read until the source ends.
     */
    private volatile long mediaSize;
    /**
     * Thread currently executing run, or null before run starts and after it finishes; read by
     * callers that need to interrupt a blocking read.
     */
    private volatile Thread workerThread;


    public CacheDownloader(UrlSource source, DataSource2 cacheFile, MediaErrorListener errorListener) {
        this.source = source;
        this.cacheFile = cacheFile;
        this.errorListener = errorListener;
        mediaSize = -1;
        this.openCount.set(4);
    }

    private void onDownloadComplete() {
    }

    public void setMediaSize(long totalVideoLen) {
        mediaSize = totalVideoLen;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Marks the downloader running before it is handed to an executor, so startDownload in
     * CacheMediaManager sees isRunning true and does not submit it a second time.
     */
    public boolean start() {
        running = true;
        return true;
    }

    public boolean shouldStop() {
        return Thread.currentThread().isInterrupted() || cancelled;
    }

    public Thread getWorkerThread() {
        return workerThread;
    }

    public void waitIfPaused() {
        if (paused.get()) {
            synchronized (pauseLock) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Holding fileLock means the close cannot fall between the stop check and the append in run;
     * run then returns at its next chunk. Close failures are only logged.
     */
    public void cancel() {
        synchronized (fileLock) {
            cancelled = true;
            running = false;

            try {
                if (cacheFile != null) {
                    cacheFile.close();
                }
            } catch (IOException e) {
                Logger.error("Video_Cache", "error close file dataSource", e);
            }
        }
    }

    @Override
    public void run() {
        // Clears a cancel left over from an earlier run before work begins.
        cancelled = false;
        workerThread = Thread.currentThread();
        running = true;
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // Resumes from the bytes already cached; for an empty file the source is opened with
            // -1 as its second argument instead of mediaSize.
            long offset = cacheFile.length();
            Logger.info("Video_Cache", "***视频播放下载开始：offset=" + offset + "   mediaVideoSize=" + mediaSize);
            boolean success = source.open(offset, offset == 0 ? -1 : mediaSize);
            if (!success) {
                return;
            }
            final long urlSourceLength = source.getLength();
            byte[] buffer = new byte[1024 * 8];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                waitIfPaused();
                // The stop check and the append share one lock, so cancel happens either before
                // the check or after the whole chunk is written.
                synchronized (fileLock) {
                    if (shouldStop()) {
                        return;
                    }
                    cacheFile.append(buffer, readBytes, urlSourceLength);
                }
                offset += readBytes;
                // Stops once the written offset passes the limit, so up to one extra chunk may be
                // cached. Example: a limit of 100000 with 8192-byte chunks from offset 0 breaks
                // after 13 chunks, at offset 106496.
                if (mediaSize != -1 && offset > mediaSize) {
                    break;
                }
            }
            Logger.info("Video_Cache", "***视频播放下载结束：" + offset + "  URL:" + source.getUrl());
            onDownloadComplete();
        } catch (Throwable e) {
            Logger.error("Video_Cache", "", e);
            do {
                // Only a failure that drops openCount to zero or below is reported; with the
                // initial count of 4 that is the fourth failed run and each one after it.
                if (openCount.decrementAndGet() > 0) {
                    break;
                }
                if (errorListener == null) {
                    break;
                }
                // The cache file is closed before the listener is told.
                cancel();
                // HTTP failures keep their own status code; any other throwable is reported as
                // INTERNAL_ERROR with its message.
                if (e instanceof HttpException2) {
                    HttpException2 httpEx = (HttpException2) e;
                    errorListener.onError2(source.getUrl(), httpEx.getStatusCode(), httpEx.getMessage());
                } else {
                    errorListener.onError2(source.getUrl(), HttpStatus.INTERNAL_ERROR.code, e.getMessage());
                }
            } while (false);
        } finally {
            // The pool thread goes on to other work, so it is no longer this download's worker.
            workerThread = null;
            try {
                // Runs on every exit path, including the early returns when open fails or a stop
                // is seen: the URL is removed from DiskCacheManager and the network source is
                // closed.
                DiskCacheManager.getInstance().remove(source.getUrl());
                source.close();
                running = false;
            } catch (IOException e) {
                Logger.error("Video_Cache", "error close url data source ", e);
            }
        }
    }

}
