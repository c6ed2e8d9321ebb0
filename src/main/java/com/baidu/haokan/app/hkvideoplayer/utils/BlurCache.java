/*
 * Downloads video cover images with Glide, makes a small blurred copy of each on a worker thread,
 * and keeps the copies in a process-wide LruCache keyed by cover URL with a 15 MB byte budget.
 * getInstance must run first, since it creates the shared context and cache that the other methods
 * read. setCoverBackground shows a cached blur at once or loads one into the view, while loadCover
 * and showCover only fill the cache. The blur tries the native GeniusBlur library, loaded when the
 * class initializes, then BlurUtil, then BlurHelper.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.glide.BlurHelper;
import com.baidu.haokan.widget.glide.BlurUtil;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.getkeepsafe.relinker.ReLinker;
import com.haokan.geniusblur.GeniusBlur;

public class BlurCache {
    public static Interceptable $ic;
    public static Context mContext;
    /**
     * Byte budget for mLruCache, 15 * 1024 * 1024 = 15,728,640, weighed against the byte sizes
     * that sizeOf reports.
     */
    public static int mMaxSize;
    public static volatile BlurCache sInstance;
    /**
     * Static and shared by all callers; it stays null until the first getInstance call, so the
     * instance methods depend on that call having run.
     */
    public static LruCache<String, Bitmap> mLruCache;
    public transient FieldHolder $fh;

    static {
        // When the class-init interceptor returns a result with bit 1 of flags set, it runs its
        // post-init hook and leaves the block early, so the native library is not loaded and
        // mMaxSize stays 0.
        clinit: {
        ClassClinitInterceptable classClinitInterceptable = ClassClinitInterceptorStorage.$ic;
        if (classClinitInterceptable != null) {
            InterceptResult invokeClinit = classClinitInterceptable.invokeClinit(1017506363,
                    "Lcom/baidu/haokan/app/hkvideoplayer/utils/a;");
            if (invokeClinit != null) {
                Interceptable interceptor = invokeClinit.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    classClinitInterceptable.invokePostClinit(1017506363,
                            "Lcom/baidu/haokan/app/hkvideoplayer/utils/a;");
                    break clinit;
                }
            }
        }
        // Loads the native library that GeniusBlur.blur in createBlurredBitmap calls into, so it
        // has to happen before the first blur.
        ReLinker.loadLibrary(Application.get(), "HKGeniusBlur");
        mMaxSize = 15 * 1024 * 1024; // 15M
        }
    }

    /**
     * Private, so instances come only from getInstance; when the interceptor is set it may run its
     * own init body and return early.
     */
    private BlurCache() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }

    /**
     * Double-checked locking: sInstance is volatile, so a thread that sees it non-null also sees
     * the context and cache written before it inside the lock.
     */
    public static BlurCache getInstance(Context context) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65543, null, context)) != null) {
            return (BlurCache) invokeL.objValue;
        }
        if (sInstance == null) {
            synchronized (BlurCache.class) {
                if (sInstance == null) {
                    // The application context is kept rather than the caller's, so this static
                    // field does not hold on to a shorter-lived context.
                    mContext = context.getApplicationContext();
                    mLruCache = new LruCache<String, Bitmap>(mMaxSize) {
                        public static Interceptable $ic;
                        public transient FieldHolder $fh;

                        @Override
                        public int sizeOf(String key, Bitmap bitmap) {
                            InterceptResult invokeLL;
                            Interceptable interceptable2 = $ic;
                            if (interceptable2 != null && (invokeLL = interceptable2.invokeLL(1048577, this, key, bitmap)) != null) {
                                return invokeLL.intValue;
                            }
                            // Entries are weighed in bytes to match the byte budget: a 90x160
                            // ARGB_8888 blur typically has 360 row bytes, 360 * 160 = 57,600
                            // bytes, so about 273 of them fit in 15 MB.
                            return bitmap.getRowBytes() * bitmap.getHeight();
                        }
                    };
                    sInstance = new BlurCache();
                }
            }
        }
        return sInstance;
    }

    private Bitmap getCachedBitmap(String smallCoverUrl) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65544, this, smallCoverUrl)) != null) {
            return (Bitmap) invokeL.objValue;
        }
        return mLruCache.get(smallCoverUrl);
    }

    private void putBitmap(String url, Bitmap bitmap) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65540, this, url, bitmap) == null) {
            mLruCache.put(url, bitmap);
        }
    }

    /**
     * Does nothing for a null view or an empty URL; a usable cached blur becomes the background at
     * once, otherwise the cover is downloaded and blurred and the view gets it later through its
     * own thread.
     */
    public void setCoverBackground(View container, String coverUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048577, this, container, coverUrl) == null) {
            if (container != null && !TextUtils.isEmpty(coverUrl)) {
                Bitmap itemBitmap = getCachedBitmap(coverUrl);
                // A recycled bitmap can no longer be drawn, so it counts as a miss and is rebuilt.
                if (itemBitmap == null || itemBitmap.isRecycled()) {
                    loadBitmapInto(coverUrl, container);
                } else {
                    container.setBackground(new BitmapDrawable(itemBitmap));
                }
            }
        }
    }

    public void showCover(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, entity) == null) {
            //不需要替换封面，return
            if (!CoverPolicy.needCoverReplace(entity)) {
                return;
            }
            // A later setCoverBackground hits the entry made here only when it is given the same
            // URL string.
            loadCover(ImageLoaderUtil.getFeedSmallCover(entity, false));
        }
    }

    /**
     * Fills the cache only: a missing or recycled cover is fetched and blurred without touching
     * any view.
     */
    public void loadCover(String coverUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, coverUrl) == null) {
            if (TextUtils.isEmpty(coverUrl)) {
                return;
            }
            Bitmap itemBitmap = getCachedBitmap(coverUrl);
            if (itemBitmap == null || itemBitmap.isRecycled()) {
                loadBitmapInto(coverUrl, null);
            }
        }
    }

    /**
     * view may be null, in which case the blur is only cached; two loads of the same URL each blur
     * the image and the later put replaces the earlier entry.
     */
    private void loadBitmapInto(final String url, final View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65542, this, url, view) == null) {
            // Glide decodes the URL with the feed options and hands the bitmap to onResourceReady.
            HaokanGlide.with(mContext).asBitmap().load(url).apply(ImageLoaderUtil.feedMiniVideoOptions).into(new SimpleTarget<Bitmap>() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeLL(1048576, this, resource, transition) == null) {
                        // The blur runs on a ThreadManager thread, off the thread on which Glide
                        // delivered the bitmap.
                        ThreadManager.getInstance().run(new Runnable() {
                            public static Interceptable $ic;
                            public transient FieldHolder $fh;

                            @Override
                            public void run() {
                                Interceptable interceptable = $ic;
                                if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                                    // Radius 40 on an image shrunk by 8: a 720x1280 cover is
                                    // blurred at 90x160.
                                    final Bitmap blurred = createBlurredBitmap(resource, 40, 8);
                                    if (blurred == null) {
                                        return;
                                    }

                                    if (view != null) {
                                        // A view may only be changed on its own thread, so the
                                        // background is set through view.post rather than here.
                                        view.post(new Runnable() {
                                            public static Interceptable $ic;
                                            public transient FieldHolder $fh;

                                            @Override
                                            public void run() {
                                                Interceptable interceptable = $ic;
                                                if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                                                    // Checked again on the view's thread because the
                                                    // bitmap could be recycled between posting and
                                                    // running.
                                                    if (blurred != null && !blurred.isRecycled()) {
                                                        view.setBackground(new BitmapDrawable(blurred));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    // Cached whether or not a view was given; this put runs on the
                                    // worker thread, so the posted background update may happen
                                    // before or after it.
                                    putBitmap(url, blurred);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shrinks the bitmap by blurBitmapScale and blurs the small copy, trying up to three blur
     * methods in turn; a null input returns null.
     */
    private Bitmap createBlurredBitmap(Bitmap bitmap, int radius, int blurBitmapScale) {
        InterceptResult invokeLII;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLII = interceptable.invokeLII(65541, this, bitmap, radius, blurBitmapScale)) != null) {
            return (Bitmap) invokeLII.objValue;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division rounds down: a 725-pixel width at scale 8 gives 90.
        int scaledWidth = width / blurBitmapScale;
        int scaledHeight = height / blurBitmapScale;

        // A bitmap of the right size and config is taken from Glide's pool when one is free, and a
        // new one is created otherwise.
        Bitmap out = Glide.get(mContext).getBitmapPool().get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (out == null) {
            out = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(out);
        // Drawing through a canvas scaled by 1/8 fits the whole source into the small bitmap, and
        // the bitmap filter flag smooths the downscale.
        float scaleFactor = 1 / (float) blurBitmapScale;
        canvas.scale(scaleFactor, scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // keep the scaled bitmap so the fallback blurs have something to work on
        Bitmap scaled = out;
        try {
            // Any exception from GeniusBlur sets out to null so the fallbacks below run on the
            // scaled copy.
            out = GeniusBlur.blur(out, radius, true);
        } catch (Exception ignored) {
            out = null;
        }

        if (null == out) {
            // BlurUtil is tried only on API 18 and up; on older devices, or when it throws
            // RSRuntimeException, BlurHelper blurs the scaled copy instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    out = BlurUtil.blurBitmap(mContext, scaled, radius);
                } catch (RSRuntimeException e) {
                    out = BlurHelper.blur(scaled, radius, true);
                }
            } else {
                out = BlurHelper.blur(scaled, radius, true);
            }
        }
        return out;
    }
}
