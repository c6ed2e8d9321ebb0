package com.lorvidor.elvetor.libs.feed;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    void a(String cacheFile, String url, String percentsAvailable, int medianPercentsAvailable, int allPercentsAvailable, Exception e);

    void a(String cacheUrl, double latestDownloadSpeed, long startDownloadOffset);

    void a(String cacheFile, String url, long cacheSizeMb, int cacheSpeedMbS, Exception e, boolean cacheError);
}
