/*
 * Configures Glide for the app: a bounded disk cache in the app's internal cache directory, memory
 * and bitmap-pool caches sized from the screen and enlarged by 20 percent, and a shared OkHttp
 * client for URL loads when one is available.
 */
package com.zalretor.libs.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.zalretor.android.foundation.speedy.Speedy;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * The annotation lets Glide find this module and apply it when it initializes.
 */
@GlideModule
public class MyGlideApp extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 * 1024 * 1024 = 104857600 bytes of disk cache.
        int diskCache = 100 * 1024 * 1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCache));

        int bitmapPoolSizeScreens = 3;
        int memoryCacheSizeScreens = 3;
        // Sizes both pools as three screens' worth of bitmaps.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(bitmapPoolSizeScreens)
                .setMemoryCacheScreens(memoryCacheSizeScreens)
                .build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();

        // Uses 1.2 times the calculated sizes; a calculated 20000000 bytes becomes a 24000000-byte
        // cache.
        builder.setMemoryCache(new LruResourceCache((int) ((double) memoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int)((double) bitmapPoolSize * 1.2)));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = Speedy.get().getGlideOkHttpClient();
        if (client == null) {
            return; // Haokan's start: Glide keeps its own loader
        }
        // Routes every GlideUrl load through the shared OkHttp client in place of Glide's default
        // network loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
