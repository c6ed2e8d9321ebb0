/*
 * Serves one video URL to a local HTTP client by streaming bytes from a growing cache file, the
 * network, or both, while a CacheDownloader fills that file in the background. handle picks the
 * path: when the request's range start lies within the cached bytes it reads from the cache,
 * either waiting for the downloader to supply more (cache-only mode) or switching to a direct
 * network stream at the cached end; otherwise it streams straight from the network. Headers are
 * written lazily before the first chunk, and that step also records the total length used to judge
 * whether the cache is complete. stop, onError2 and the per-chunk checks share the cancelled flag
 * under stateLock.
 */
package com.baidu.videopreload.media;

import android.text.TextUtils;

import com.baidu.videopreload.cache.DiskCacheManager;
import com.baidu.videopreload.core.VideoPreLoader;
import com.baidu.videopreload.datasource.DataSource2;
import com.baidu.videopreload.datasource.factory.DataSourceFactory;
import com.baidu.videopreload.datasource.factory.UrlSource;
import com.baidu.videopreload.datasource.factory.http.HttpDataSource;
import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse2;
import com.baidu.videopreload.response.HttpStatus;
import com.baidu.videopreload.server.codec.DefaultResponseEncoder;
import com.baidu.videopreload.server.codec.ResponseEncoder;
import com.baidu.videopreload.util.Logger;
import com.baidu.videopreload.util.Preconditions;
import com.baidu.videopreload.util.UrlKeys;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * 功能描述：MediaSource接口实现类，负责边下边播的逻辑封装的类
 */
public class CacheMediaManager implements MediaErrorListener, MediaSource {

    /**
     * Stop flag for the current request; reset at the start of handle, set by stop and onError2.
     */
    private volatile boolean cancelled = false;
    private static String TAG = "MediaManagerImpl";
    private UrlSource urlSource;
    private ResponseEncoder headerProvider = new DefaultResponseEncoder();
    private final ExecutorService executor;
    private CacheDownloader downloader;
    private DataSource2 localCache;
    private final Object stateLock = new Object();
    private final Object waitLock = new Object();
    /**
     * Full media length, set only in sendHeaders; until then it holds 0 when passed to hasLength.
     */
    private long totalLength;
    /**
     * Preload limit: -1 means download everything, a positive value caps the download, and 0
     * starts none, since any cache length is already at least 0.
     */
    private volatile long videoCacheSize;
    private boolean cacheComplete = false;
    /**
     * Chooses cache-with-waiting (true) or cache-then-network (false) in handle.
     */
    private boolean useCacheOnly = true;

    public CacheMediaManager(UrlSource urlSource, ExecutorService mExecutor, boolean useCacheOnly, long cacheSize) {
        this.urlSource = urlSource;
        this.executor = mExecutor;
        this.videoCacheSize = cacheSize;
        this.useCacheOnly = useCacheOnly;
        // Without a cache file, localCache and downloader stay null and handle always streams from
        // the network.
        File file = DiskCacheManager.getInstance().getOrCreateFile(this.urlSource.getUrl());
        if (file != null) {
            Logger.info(TAG, "Cache fileName: " + file.getName() + "  length: " + file.length() + "   Path: " + file.getPath() + "  videoCacheSize = " + videoCacheSize);
            localCache = DataSourceFactory.fileDataSource(file);
            downloader = new CacheDownloader(this.urlSource, localCache, this);
        }
    }

    private int readCachedBytes(long offset, byte[] buff, HttpResponse2 response, boolean waitClient) throws HttpException2, IOException {
        // The video currently being played is downloaded without a limit; other URLs are preloaded
        // up to videoCacheSize plus 16384 bytes, for example 500000 becomes 516384.
        if (videoCacheSize == -1 || isSameUrl(VideoPreLoader.getInstance().getPlayVideoUrl(), urlSource.getUrl())) { //当前视频为点播视频时
            startDownload(-1);
        } else {
            if (videoCacheSize > 0) {
                startDownload(videoCacheSize + 16384L);
            } else {
                startDownload(0);
            }
        }

        // Waits until the cache can fill the whole buffer at offset or already holds the full
        // length, the request is stopped, or the client disconnects, which returns -1.
        while (!shouldStop() && (!localCache.hasLength(totalLength) && localCache.length() < (offset + buff.length))) {
            if (!response.isConnected()) {
                Logger.info(TAG, "!response.isConnected()  " + !response.isConnected());
                return -1;
            }
            int waitForDataTme;
            // For the playing URL the download is started again if idle on each pass and polled
            // every 150 ms; other URLs are polled every 500 ms.
            if (isSameUrl(VideoPreLoader.getInstance().getPlayVideoUrl(), urlSource.getUrl())) {
                startDownload(-1);
                waitForDataTme = 150;
            } else {
                waitForDataTme = 500;
            }
            waitForData(waitForDataTme);
        }
        // Its result goes straight to serveFromCache, where -1 ends the response.
        return localCache.readAt(offset, buff);
    }

    /**
     * Sleeps up to waitTime ms on waitLock; an interrupt of the serving thread surfaces as an
     * HttpException2 with INTERNAL_ERROR.
     */
    private void waitForData(int waitTime) throws HttpException2 {
        synchronized (waitLock) {
            try {
                waitLock.wait(waitTime);
            } catch (InterruptedException e) {
                throw new HttpException2(HttpStatus.INTERNAL_ERROR, "Waiting for downloading is interrupted", HttpStatus.INTERNAL_ERROR.code);
            }
        }
    }

    /**
     * Synchronized so concurrent requests on this manager submit the downloader at most once; the
     * limit is updated even while a download runs, and its run loop reads it after each chunk.
     */
    private synchronized void startDownload(long cacheSize) throws IOException {
        if (downloader != null) {
            downloader.setMediaSize(cacheSize);
        }
        if (!localCache.hasLength(totalLength)) {
            if (downloader != null) {
                if (!downloader.shouldStop() && !downloader.isRunning()) {
                    // With a limit, nothing starts once the cache already holds that many bytes,
                    // which is why a limit of 0 never starts a download.
                    if (cacheSize != -1) {
                        long localCacheSize = localCache.length();
                        if (localCacheSize >= cacheSize) {
                            return;
                        }
                    }

                    Logger.info(TAG, "****** 视频播放启动下载 ： URL = " + urlSource.getUrl());
                    downloader.start();
                    executor.submit(downloader);
                }
            }
        }
    }

    private void serveFromCache(long offset, Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        byte[] buffer = new byte[8192];
        Logger.info(TAG, "请求缓存起始点是： rangeOffset = " + offset);
        boolean waitCompleted = false;
        // true means headers are still to be sent, matching serveFromNetwork's parameter.
        boolean headersSent = true;
        int readBytes = 0;
        while ((readBytes = readCachedBytes(offset, buffer, response, waitCompleted)) != -1) {
            if (headersSent) {
                // Headers are sent only once data is ready, so a client that disconnects while
                // waiting gets none; this also sets totalLength for the hasLength checks that
                // follow.
                sendHeaders(request, response);
                cacheComplete = localCache.hasLength(totalLength);
                headersSent = false;
            }
            waitCompleted = !waitCompleted;
            response.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        Logger.info(TAG, "请求结束，读取的字节大小是 = " + offset + "   readBytes" + readBytes);
    }

    /**
     * Opens its own connection from offset using the same url info, so urlSource must be a
     * HttpDataSource. The stop flag is checked under stateLock before each chunk is written. A
     * headersSent value of true means the headers are still to be written.
     */
    private void serveFromNetwork(long offset, Request2 request, HttpResponse2 response, boolean headersSent) throws HttpException2, IOException {
        UrlSource source = DataSourceFactory.wrap((HttpDataSource) urlSource);
        Logger.info(TAG, "网络下载视频，下载起始点是： rangeOffset = " + offset);
        try {
            int readBytes;
            byte buffer[] = new byte[8192];
            // If open fails nothing is written, not even headers, and the source is still closed
            // in finally.
            if (source.open(offset)) {
                while ((readBytes = source.read(buffer)) != -1) {
                    synchronized (stateLock) {
                        if (shouldStop()) {
                            return;
                        }
                    }
                    if (headersSent) {
                        sendHeaders(request, response);
                        headersSent = false;
                    }
                    response.write(buffer, 0, readBytes);
                    offset += readBytes;
                }
            }
        } finally {
            Logger.info(TAG, "网络视频数据大小 = " + offset);
            source.close();
        }
    }

    /**
     * Example: with 200000 bytes cached, a Range starting at 150000 is served from the cache and
     * one starting at 300000 from the network; a request without Range always counts as
     * sufficient.
     */
    private boolean isCacheSufficient(Request2 request) throws IOException {
        long available = localCache.length();
        return !request.getHeaders().hasRange() || request.getHeaders().getRangeStart() <= available;
    }

    /**
     * Compares both URLs after UrlKeys.normalize, so URLs with the same normalized key count as
     * the same video; playVideoUrl goes through a precondition check first.
     */
    private boolean isSameUrl(String playVideoUrl, String sourceUrlKey) {
        Preconditions.checkNotNullWithMessage(playVideoUrl, sourceUrlKey);
        String playVideoUrlKey = UrlKeys.normalize(playVideoUrl);
        String urlKey = UrlKeys.normalize(sourceUrlKey);
        return playVideoUrlKey.equals(urlKey);
    }

    /**
     * Drains whatever is cached from offset without waiting for the downloader, then hands the
     * reached offset and header state to serveFromNetwork for the rest.
     */
    private void serveCacheThenNetwork(long offset, Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        byte[] buffer = new byte[8192];
        Logger.info(TAG, "请求缓存起始点是： rangeOffset = " + offset);
        int readBytes = 0;
        boolean headersSent = true;
        while ((readBytes = localCache.readAt(offset, buffer)) != -1) {
            if (headersSent) {
                sendHeaders(request, response);
                cacheComplete = localCache.hasLength(totalLength);
                headersSent = false;
            }
            response.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        Logger.info(TAG, "请求缓存结束，读取的字节大小是 = " + offset + "   readBytes" + readBytes);
        serveFromNetwork(offset, request, response, headersSent);
    }

    /**
     * Example: total 1000 with Range start 400 gives status 206, Content-Length 600 and
     * Content-Range bytes 400-999/1000; without Range it is 200 with Content-Length 1000. A
     * negative length leaves out both length headers.
     */
    private void sendHeaders(Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        response.setStatus(request.getHeaders().hasRange() ? HttpStatus.PARTIAL_CONTENT : HttpStatus.OK);
        response.setHeader("Accept-Ranges", "bytes");
        // The only place totalLength is updated.
        totalLength = urlSource.getLength();
        if (totalLength >= 0) {
            response.setHeader("Content-Length", String.valueOf(request.getHeaders().hasRange() ?
                    (totalLength - request.getHeaders().getRangeStart()) : totalLength));
        }

        if (totalLength >= 0 && request.getHeaders().hasRange()) {
            String contentRange = String.format("bytes %d-%d/%d",
                    request.getHeaders().getRangeStart(),
                    totalLength - 1,
                    totalLength);
            response.setHeader("Content-Range", contentRange);
        }

        String mime = urlSource.getContentType();
        if (!TextUtils.isEmpty(mime)) {
            response.setHeader("Content-Type", mime);
        }
        // The encoded status line and headers go into the body stream ahead of the first chunk.
        response.write(headerProvider.encode(response));
    }

    @Override
    public void handle(Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        synchronized (stateLock) {
            // Cleared so a manager reused for a new request on the same session does not start out
            // stopped.
            cancelled = false;
        }
        long offset = request.getHeaders().getRangeStart();
        // Both modes use the cache only when the requested start is already within it; they differ
        // in how they continue past the cached end.
        if (useCacheOnly) {
            boolean responseWithCache = localCache != null && isCacheSufficient(request);
            if (responseWithCache) {
                Logger.info(TAG, "rangeOffset = " + offset + "  responseWithCache  " + responseWithCache);
                serveFromCache(offset, request, response);
            } else {
                Logger.info(TAG, "rangeOffset = " + offset + "responseWithCache  " + false);
                serveFromNetwork(offset, request, response, true);
            }
        } else {
            boolean responseWithCacheAndURL = localCache != null && isCacheSufficient(request);
            if (responseWithCacheAndURL) {
                Logger.info(TAG, "rangeOffset = " + offset + "  responseWithCacheAndURL  " + responseWithCacheAndURL);
                serveCacheThenNetwork(offset, request, response);
            } else {
                Logger.info(TAG, "rangeOffset = " + offset + "responseWithCache" + "  " + false);
                serveFromNetwork(offset, request, response, true);
            }
        }
    }

    @Override
    public boolean isStopped() {
        synchronized (stateLock) {
            return cancelled;
        }
    }

    @Override
    public void stop() {
        Logger.info(TAG, "***** 停止播放任务 URL = " + urlSource.getUrl());
        synchronized (stateLock) {
            cancelled = true;
        }
        if (downloader == null) {
            return;
        }
        // The worker is null until the submitted download starts running.
        Thread worker = downloader.getWorkerThread();
        if (downloader.isRunning() && worker != null) {
            worker.interrupt();
        }
        downloader.cancel();
    }

    public boolean shouldStop() {
        // Checks the serving thread's interrupt status along with the shared flag, read here
        // without stateLock.
        return Thread.currentThread().isInterrupted() || cancelled;
    }

    @Override
    public void onError2(String url, int exceptionCode, String msg) {
        // Receives the downloader's final failure, stops any request streaming on this manager,
        // then forwards to the failure listener registered for the URL in VideoPreLoader, if there
        // is one.
        MediaErrorListener listener = VideoPreLoader.getInstance().getVideoFailListener(url);
        synchronized (stateLock) {
            cancelled = true;
        }
        if (listener != null) {
            listener.onError2(url, exceptionCode, msg);
        }
    }
}
