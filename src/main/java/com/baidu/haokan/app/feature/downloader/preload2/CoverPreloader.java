/*
 * Preloads cover images into Glide's cache. Each call first checks, on a ThreadManager worker,
 * whether Glide's photo disk cache already holds an entry for the URL, and stops if it does.
 * Otherwise it hands off through UiUtils.post to pick RequestOptions by the type string and start
 * a Glide preload. Each type's options live in a static field that is filled on first use and
 * reused on later calls. An unrecognised type starts no request.
 */
package com.baidu.haokan.app.feature.downloader.preload2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.minivideo.index.ui.fragment.MiniVideoAct;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.SignedCacheKey;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.Random;

public class CoverPreloader {

    /**
     * Each options field stays null until the first preload of its type, or until a setter stores
     * a value; the setters return what they stored.
     */
    public static RequestOptions feedOptions;
    public static RequestOptions followOptions;
    public static RequestOptions minivideoOptions;
    public static RequestOptions bigFeedOptions;

    public static RequestOptions getFeedOptions() {
        return feedOptions;
    }

    public static RequestOptions getFollowOptions() {
        return followOptions;
    }

    public static RequestOptions getMinivideoOptions() {
        return minivideoOptions;
    }

    public static RequestOptions getBigFeedOptions() {
        return bigFeedOptions;
    }

    public static RequestOptions setFeedOptions(RequestOptions mFeedOptions) {
        feedOptions = mFeedOptions;
        return feedOptions;
    }

    public static RequestOptions setFollowOptions(RequestOptions mFollowOptions) {
        followOptions = mFollowOptions;
        return followOptions;
    }

    public static RequestOptions setMinivideoOptions(RequestOptions mMinivideoOptions) {
        minivideoOptions = mMinivideoOptions;
        return minivideoOptions;
    }

    public static RequestOptions setBigFeedOptions(RequestOptions mBigFeedOptions) {
        bigFeedOptions = mBigFeedOptions;
        return bigFeedOptions;
    }

    /**
     * Returns at once when the context is null or the URL is null or empty.
     */
    public static void preload(final Context context, final String url, final String type) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    // The class lock serialises opening the disk cache and reading it across
                    // concurrent preload tasks.
                    synchronized (CoverPreloader.class) {
                        // Opens the photo cache directory with an 80 MB limit: 80 * 1024 * 1024 =
                        // 83,886,080 bytes.
                        DiskCache diskCache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), 80 * 1024 * 1024);
                        // The key pairs the URL with an empty signature, and a miss returns null.
                        // If the lookup throws, file stays null and the preload still goes ahead.
                        file = diskCache.get(new SignedCacheKey(url, EmptySignature.obtain()));
                    }
                } catch (Exception e) {
                    LogUtils.error("CoverPreLoadUtil", "preLoadImage:" + e.getMessage());
                }

                // Already in the disk cache, nothing to preload
                if (file != null) {
                    return;
                }

                // Only the request building and Glide dispatch go through UiUtils.post; the disk
                // lookup above stays on the worker.
                UiUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The type strings are matched exactly, and each branch creates its
                        // options only when its field is still null.
                        if ("feed_preload".equals(type)) {
                            if (getFeedOptions() == null) {
                                setFeedOptions(new RequestOptions().centerCrop().placeholder(R.drawable.feed_bg));
                            }
                            // thumbnail(0.2f) also requests a copy at 20% of the full size
                            // alongside the main image.
                            HaokanGlide.with(context).load(url).
                                    thumbnail(0.2f).
                                    apply(getFeedOptions()).
                                    preload();
                        } else if ("follow_preload".equals(type)) {
                            if (getFollowOptions() == null) {
                                setFollowOptions(new RequestOptions().centerCrop().placeholder(R.drawable.feed_bg));
                            }
                            HaokanGlide.with(context).load(url).
                                    apply(getFollowOptions()).
                                    preload();
                        } else if ("minivideo_preload".equals(type)) {
                            if (getMinivideoOptions() == null) {
                                // DiskCacheStrategy.ALL keeps both the source data and the decoded
                                // result on disk. The same colour serves as placeholder and error
                                // image.
                                setMinivideoOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.color.dislike_grid_view_normal)
                                        .error(R.color.dislike_grid_view_normal));
                            }
                            HaokanGlide.with(context).load(url).
                                    apply(getMinivideoOptions()).
                                    preload();
                        } else if ("big_feed_preload".equals(type)) {
                            if (getBigFeedOptions() == null) {
                                // Builds on ImageLoaderUtil's big-screen options, overridden to
                                // the feed item's width and height, so the preload decodes at that
                                // size.
                                setBigFeedOptions(ImageLoaderUtil.feedBigScreenVideoOptions
                                .override(ViewUtils.getFeedItemWidth(), ViewUtils.getFeedItemHeight()));
                            }
                            HaokanGlide.with(context).load(url).
                                    apply(getBigFeedOptions()).
                                    preload();
                        }

                    }
                });

            }
        });
    }

    /**
     * nextFloat returns a value in [0, 1), so this is true with a chance of about cacheLimitRatio.
     * A ratio of 0.25 passes about one call in four, a ratio of 1 or more always passes, and a
     * negative ratio never does.
     */
    public static boolean shouldSample() {
        return new Random().nextFloat() <= MiniVideoAct.cacheLimitRatio;
    }

}
