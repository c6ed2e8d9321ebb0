/*
 * Collects proxy settings through a builder with defaults and turns them into an immutable-looking
 * config. build() first fills in a default media-loader executor, then passes the builder to the
 * ProxyConfig constructor. That constructor copies the values, opens the source-info store and
 * initializes the disk cache with cacheSize. Creating a ProxyConfig therefore has side effects on
 * disk-cache state.
 */
package com.baidu.videopreload.core;

import android.content.Context;

import com.baidu.videopreload.cache.DiskCacheManager;
import com.baidu.videopreload.database.SourceInfoStore;
import com.baidu.videopreload.datasource.factory.DataSourceFactory;

import java.util.concurrent.ExecutorService;

public class ProxyConfig {

    public static final class ProxyConfigBuilder {
        public Context context;
        /**
         * 500 × 2^20 = 524,288,000 bytes (500 MiB); the product still fits in an int before
         * widening.
         */
        public long cacheSize = 500 * (1 << 20);
        /**
         * 1 × 2^20 = 1,048,576 bytes.
         */
        public long preloadSize = 1 * (1<<20);
        public boolean cacheEnabled = true;
        public long expireSeconds = 10*24*60*60;

        public ExecutorService executor;
        public int corePoolSize = 8;
        /**
         * 0xA is 10, which equals Thread.MAX_PRIORITY; the media-loader threads get this priority.
         */
        public int threadPriority = 0xA;
        public boolean logEnabled = true;

        public ProxyConfigBuilder(Context context) {
            // Stores the application context, not the one passed in; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public static Context getContext(ProxyConfigBuilder builder) {
            return builder.context;
        }

        public static long getCacheSize(ProxyConfigBuilder builder) {
            return builder.cacheSize;
        }

        public static long getPreloadSize(ProxyConfigBuilder builder) {
            return builder.preloadSize;
        }

        public static boolean isCacheEnabled(ProxyConfigBuilder builder) {
            return builder.cacheEnabled;
        }

        public static int getCorePoolSize(ProxyConfigBuilder builder) {
            return builder.corePoolSize;
        }

        public static int getThreadPriority(ProxyConfigBuilder builder) {
            return builder.threadPriority;
        }

        /**
         * Keeps an executor that is already set and creates a medialoader pool only when none
         * exists, using the current corePoolSize and threadPriority.
         */
        private void ensureExecutor() {
            if (executor == null) {
                executor = ExecutorFactory.newMediaLoaderExecutor(corePoolSize, threadPriority);
            }
        }

        /**
         * ensureExecutor must run before the constructor, because the constructor copies
         * builder.executor as it stands.
         */
        public ProxyConfig build() {
            ensureExecutor();
            return new ProxyConfig(this);
        }

        public ProxyConfigBuilder setCacheSizeMb(long cacheSizeMb) {
            // Converts megabytes to bytes in long arithmetic, e.g. 200 → 209,715,200.
            this.cacheSize = cacheSizeMb * 1024 * 1024;
            return this;
        }

        public ProxyConfigBuilder setPreloadSize(long preloadSize) {
            this.preloadSize = preloadSize;
            return this;
        }

        public ProxyConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public ProxyConfigBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }
    }

    public DiskCacheManager diskCache;
    public final Context context;
    public SourceInfoStore sourceInfoStore;

    public final long cacheSize;
    public final long preloadSize;
    /**
     * Not final: VideoPreLoader.getProxyUrl switches it per call, and the change applies to
     * everyone sharing this config.
     */
    public boolean cacheEnabled;
    public final boolean logEnabled;

    public final ExecutorService executor;
    public final int corePoolSize;
    public final int threadPriority;

    public ProxyConfig(ProxyConfigBuilder builder) {
        this.context = ProxyConfigBuilder.getContext(builder);
        this.cacheSize = ProxyConfigBuilder.getCacheSize(builder);
        this.preloadSize = ProxyConfigBuilder.getPreloadSize(builder);
        this.cacheEnabled = ProxyConfigBuilder.isCacheEnabled(builder);

        // The store is created first because init2 receives it; diskCache is sized by cacheSize.
        sourceInfoStore = DataSourceFactory.contextSource(context.getApplicationContext());
        diskCache = DiskCacheManager.init2(context.getApplicationContext(), null, cacheSize, sourceInfoStore);

        this.corePoolSize = ProxyConfigBuilder.getCorePoolSize(builder);
        this.threadPriority = ProxyConfigBuilder.getThreadPriority(builder);
        this.executor = builder.executor;
        this.logEnabled = builder.logEnabled;
    }
}
