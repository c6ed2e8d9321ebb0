/*
 * Callbacks for media cache progress and download reports, such as a download's speed and start
 * offset, a cache error and per-file percentages. Each method has an empty default, so an
 * implementer overrides only the reports it needs.
 */
package com.lorvidor.elvetor.libs.feed;

import java.io.File;

public interface CacheListener {
    default void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    }

    default void a(String cacheFile, String url, String percentsAvailable, int medianPercentsAvailable, int allPercentsAvailable, Exception e) {
    }

    default void a(String cacheUrl, double latestDownloadSpeed, long startDownloadOffset) {
    }

    default void a(String cacheFile, String url, long cacheSizeMb, int cacheSpeedMbS, Exception e, boolean cacheError) {
    }
}
