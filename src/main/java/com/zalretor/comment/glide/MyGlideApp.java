/*
 * Configures Glide's caches and network loader. The disk cache is capped at 100 MB in the app's
 * internal cache directory. The memory cache and bitmap pool get 20% more than Glide's own size
 * calculator suggests. GlideUrl loads go through an OkHttp client provided by Speedy.
 */
package com.zalretor.comment.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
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

public class MyGlideApp extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in an int.
        int maxSize = 100 * 1024 * 1024;
        builder.setDiskCache(
                new InternalCacheDiskCacheFactory(context, maxSize));

        // memoryCacheSize, bitmapPoolSize will be calculated for you automatically
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // The calculated size is scaled by 1.2 and truncated to int, so a calculated 50,000,000
        // bytes becomes 60,000,000; the bitmap pool below is scaled the same way.
        builder.setMemoryCache(new LruResourceCache((int)(memoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int)(bitmapPoolSize * 1.2)));
    }

    @Override
    public void registerComponents(
            Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = Speedy.get().getGlideOkHttpClient();
        // replace, rather than append, means GlideUrl-to-InputStream loads use only this OkHttp
        // loader instead of Glide's default loader for that pair.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
