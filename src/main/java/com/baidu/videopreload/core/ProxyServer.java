/*
 * An HTTP server that runs on the config's executor and keeps one MediaSession per URL key. A GET
 * request pauses any background download of that URL, then finds or creates the session and lets
 * it serve the response. mLock guards the lookup, the creation and the release of sessions.
 * Shutdown stops the server before it resets and drops all sessions.
 */
package com.baidu.videopreload.core;

import com.baidu.videopreload.media.MediaSession;
import com.baidu.videopreload.media.download.DownloadManager2;
import com.baidu.videopreload.server.HttpServer;
import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse2;
import com.baidu.videopreload.util.Preconditions;
import com.baidu.videopreload.util.UrlKeys;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyServer extends HttpServer {

    public final Object mLock = new Object();
    /**
     * Keyed by UrlKeys.keyOf(url), so URLs that map to the same key share one session.
     */
    public final Map<String, MediaSession> mediaLoaders = new ConcurrentHashMap<>();
    public ProxyConfig config;

    public ProxyServer(ProxyConfig config) throws IOException, InterruptedException {
        super(Preconditions.checkNotNull(config).executor);
        this.config = config;
    }

    /**
     * A new session gets the size recorded by getProxyUrl; getContentLength removes that entry, so
     * the size is used once and later lookups fall back to 524,288 bytes.
     */
    private MediaSession getMediaLoader(String videoUrl) {
        synchronized (mLock) {
            MediaSession session = mediaLoaders
                    .get(UrlKeys.keyOf(videoUrl));
            if (session == null) {
                session = new MediaSession(videoUrl, config,
                        VideoPreLoader.getInstance().getContentLength(videoUrl));
                mediaLoaders.put(UrlKeys.keyOf(videoUrl), session);
            }
            // Runs on every lookup, so the session always holds the most recent URL form for its
            // key.
            session.setUrl(videoUrl);
            return session;
        }
    }

    private void releaseMediaLoaders() {
        synchronized (mLock) {
            Collection<MediaSession> values = mediaLoaders.values();
            for (MediaSession value: values) {
                value.reset();
            }
            mediaLoaders.clear();
        }
    }

    /**
     * Returns false when no session exists for the key; otherwise returns the session's
     * isActive().
     */
    public boolean isCached(String videoUrl) {
        synchronized (mLock) {
            MediaSession session = mediaLoaders.get(UrlKeys.keyOf(videoUrl));
            if (session == null) {
                return false;
            }
            return session.isActive();
        }
    }

    @Override
    public void handleGet(Request2 request, HttpResponse2 response)
            throws HttpException2, IOException {
        // A background download of the same URL is paused before the player's request is served
        // from the session.
        if (DownloadManager2.getInstance().isDownloading(request.getUrl())) {
            DownloadManager2.getInstance().pause(request.getUrl());
        }
        MediaSession session = getMediaLoader(request.getUrl());
        session.serve(request,  response, config);
    }

    @Override
    public void shutdown() {
        // The server stops first, then the sessions are reset and the map is cleared.
        super.shutdown();
        releaseMediaLoaders();
    }
}
