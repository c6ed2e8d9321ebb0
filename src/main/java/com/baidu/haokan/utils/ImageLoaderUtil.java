/*
 * Builds and starts Glide image loads for feed covers, avatars, rounded thumbnails and
 * backgrounds, and picks which cover URL a video entity should show. Most methods pass a URL and
 * an ImageView to HaokanGlide. They apply one of the static RequestOptions below, or a fresh or
 * cloned one, then add a cross-fade and an optional listener that forwards results to LoadListener
 * or KpiCallback. Several methods call setters directly on the shared static options, so those
 * settings stay on them for every later load that applies the same object. Listeners return false,
 * so Glide still sets the loaded image or the error drawable on the target itself.
 */
package com.baidu.haokan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.widget.ImageViewTarget;
import com.baidu.haokan.widget.FitCenterImageTarget;
import com.baidu.haokan.widget.glide.RoundedCornersTransformation;
import com.baidu.haokan.widget.glide.CropWidthAlignTransformation;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

/**
 * Holds only static members, so every caller shares one set of option objects. A method that calls
 * a setter on a field, rather than on a clone, changes what the next caller gets.
 */
public class ImageLoaderUtil {
    public final static RequestOptions normalOptions = new RequestOptions();
    public static final RequestOptions fitCenterOptions = new RequestOptions().fitCenter();
    /**
     * Feed cover options: all disk caching, centre crop, feed_bg placeholder. displayFeedBgImage
     * (the overload taking options) calls diskCacheStrategy, format and centerCrop or fitCenter on
     * whatever it is given, and is handed this object directly, so the last call's choices remain
     * on it.
     */
    public static final RequestOptions feedOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.feed_bg);
    /**
     * Used by displayBgImage when isOpenBlur is true: the same caching and crop as feedOptions,
     * with an 8-unit rounded-corner transform and a rounded grey placeholder.
     */
    public static final RequestOptions feedOptionsWithSpread =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.bg_rect_corner_8_f7f7f7)
                    .transform(new RoundCornerTransform(Application.get(), 8));

    /**
     * displaySubscribeFeedBgImage picks this rounded variant when withoutRoundCorner is false, and
     * the next field when it is true. Both use the same drawable as placeholder and error.
     */
    public static final RequestOptions subscribeFeedOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
            .placeholder(R.drawable.bg_rect_corner_8_f7f7f7).error(R.drawable.bg_rect_corner_8_f7f7f7).transform(new RoundCornerTransform(Application.get(), 8));
    public static final RequestOptions subscribeFeedOptionsWithOutRoundCorner = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
            .placeholder(R.drawable.bg_rect_corner_8_f7f7f7).error(R.drawable.bg_rect_corner_8_f7f7f7);

    /**
     * Centre crop with the feed_logo placeholder and no disk-cache setting, so Glide's default
     * caching applies.
     */
    public static final RequestOptions feedLogoOptions =
            new RequestOptions().centerCrop().placeholder(R.drawable.feed_logo);

    /**
     * Applied by displayDoubleBgImage: 5-unit rounded corners on all four sides, with the same
     * drawable as placeholder and error. dontAnimate turns off the default animation, although
     * callers still add an explicit cross-fade transition.
     */
    public static final RequestOptions liveRoundOptions =
            new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.feed_default_corner_bg)
                    .error(R.drawable.feed_default_corner_bg)
                    .dontAnimate()
                    .transform(new RoundCornerTransform(Application.get(), 5));

    /**
     * Applied by displayRoundBgImage: like liveRoundOptions but with a radius of 9 and a different
     * default background.
     */
    public static final RequestOptions RoundOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.live_default_corner_bg)
            .error(R.drawable.live_default_corner_bg)
            .dontAnimate()
            .transform(new RoundCornerTransform(Application.get(), 9));

    /**
     * Applied only by displayCropWidthAlignImage, which sets its placeholder and error in place on
     * each call.
     */
    public static final RequestOptions cropWidthAlignOptions =
            RequestOptions.bitmapTransform(new CropWidthAlignTransformation());

    /**
     * Has no placeholder of its own. displayMiniGaussImage sets one on this shared object before
     * every load, based on the immersive mode.
     */
    public static final RequestOptions miniGaussOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();

    /**
     * Assigned in the static block below, because the transform must be built and given its corner
     * flags before the options can use it.
     */
    public static final RequestOptions liveMixedRowOptions;

    static {
        // only the two top corners are rounded
        RoundCornerTransform topRound = new RoundCornerTransform(Application.get(), 9);
        topRound.setCornerFlags(true, true, false, false);
        // Rounds only the top-left and top-right corners with radius 9. displayMixedRowBgImage
        // adds another transform of the same shape to this object on each call.
        liveMixedRowOptions =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.live_mixed_row_default_corner_bg)
                        .error(R.drawable.live_mixed_row_default_corner_bg)
                        .dontAnimate()
                        .transform(topRound);
    }

    public static final RequestOptions vlogOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop();

    /**
     * Decode format comes from HaokanGlide at class load. displayFeedMiniVideoBgImage resets
     * centerCrop and the placeholder on this shared object each call, and may switch it to
     * fitCenter.
     */
    public static final RequestOptions feedMiniVideoOptions =
            new RequestOptions()
            .format(HaokanGlide.getDecodeFormat())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.feed_bg);


    /**
     * displayFeedBgImage sets an override size on this shared object for inserted videos, so the
     * last measured width stays on it.
     */
    public static final RequestOptions feedInserVideoOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.feed_bg);


    /**
     * Only clones of this are changed (override size and placeholder), so the shared copy keeps
     * its feed_big_screen_video_bg placeholder.
     */
    public static final RequestOptions feedBigScreenVideoOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.feed_big_screen_video_bg);

    /**
     * The placeholder is chosen once, when the class is first loaded, from the big-screen state at
     * that moment; a later change of mode does not update it.
     */
    public static final RequestOptions feedAutoplayVideoOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(IndexImmersiveMode.isBigScreenEnabled() ? R.drawable.feed_bg_color_11ffffff : R.drawable.feed_bg);

    public static final RequestOptions feedFirstFrameVideoOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.feed_big_screen_video_bg);



    /**
     * getPlaceHolderRes is read once at class load for both placeholder and error. displayImage
     * clones this before changing them.
     */
    public static final RequestOptions defaultOptions = new RequestOptions().placeholder(getPlaceHolderRes()).error(getPlaceHolderRes());
    public static final RequestOptions centerCropOptionsWithoutHolder = new RequestOptions().centerCrop();
    /**
     * Circle-crop avatar options shared by the circle loaders. Overloads that need another
     * placeholder clone it first, so this object keeps the default one.
     */
    public static RequestOptions circle_options = new RequestOptions()
            .placeholder(getPlaceHolderRes())
            .error(getPlaceHolderRes())
            .centerCrop()
            .format(HaokanGlide.getDecodeFormat())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new CircleBitmapTransform(Application.get()));
    /**
     * Created on the first call to displayCircleImageWithBorder. Each call then adds a border
     * transform for its own width and colour.
     */
    public static RequestOptions circleWithBorderOptions;

    public static RequestOptions portraitOptions;
    /**
     * Built on the first call to displayLiveTagImage from that call's radius and corner flags.
     * Later calls reuse it whatever radius and corners they pass.
     */
    public static RequestOptions liveTagOptions;

    /**
     * Rounds all four corners with the given radius and no margin. RESOURCE caching stores the
     * transformed result rather than the source. The context parameter is not read; the request is
     * bound to the view's context.
     */
    public static void displayRoundImage(Context context, String url, ImageView imageView, int radius) {
        try {
            // An IllegalStateException or IllegalArgumentException thrown while building or
            // starting the load is caught and dropped, so the view keeps whatever it showed
            // before.
            HaokanGlide.with(imageView.getContext()).load(url).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).into(imageView);
        } catch (IllegalStateException e) {

        } catch (IllegalArgumentException e) {

        }

    }

    /**
     * Same as the radius-only overload, but cornerType tells RoundedCornersTransformation which
     * corners to round.
     */
    public static void displayRoundImage(String url, ImageView imageView, int radius, RoundedCornersTransformation.CornerType cornerType) {
        try {
            HaokanGlide.with(imageView.getContext()).load(url).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0, cornerType))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).into(imageView);
        } catch (IllegalStateException e) {

        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * 单个圆角 禁用动画
     */
    public static void displaySingleRoundImageNoFade(Context context, String url, ImageView imageView, int radius, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom,
                                             Drawable placeHolder, final LoadListener loadListener) {
        // Rounds only the corners whose flags are true. The load has no transition and shows the
        // given Drawable as placeholder; the url argument of onLoadingFailed is always the literal
        // "error" here.
        try {
            RoundCornerTransform transform = new RoundCornerTransform(context, radius);
            transform.setCornerFlags(isLeftTop, isRightTop, isLeftBottom, isRightBottom);
            // The options are built fresh on each call, so the per-call transform and placeholder
            // never reach other loads.
            HaokanGlide.with(imageView.getContext()).load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).format(HaokanGlide.getDecodeFormat()).transform(transform).placeholder(placeHolder))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadingFailed(e, "error");
                            }
                            // Returning false leaves Glide to put the error drawable, if any, on
                            // the view after the listener has been told.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadingComplete(resource);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (IllegalStateException e) {

        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Identical to the Drawable overload, except that the placeholder is given as a resource id.
     */
    public static void displaySingleRoundImageNoFade(Context context, String url, ImageView imageView, int radius, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom,
                                             int placeHolderRes, final LoadListener loadListener) {
        try {
            RoundCornerTransform transform = new RoundCornerTransform(context, radius);
            transform.setCornerFlags(isLeftTop, isRightTop, isLeftBottom, isRightBottom);
            HaokanGlide.with(imageView.getContext()).load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).format(HaokanGlide.getDecodeFormat()).transform(transform).placeholder(placeHolderRes))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadingFailed(e, "error");
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadingComplete(resource);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (IllegalStateException e) {

        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Delegates with a null listener; the callbacks below check for null before forwarding.
     */
    public static void displaySingleRoundImage(Context context, String url, ImageView imageView, int radius, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom,boolean isRightBottom){
        displaySingleRoundImage(context, url, imageView, radius, isLeftTop, isRightTop, isLeftBottom, isRightBottom,null);
    }

    public static void displaySingleRoundImage(Context context, String url, ImageView imageView, int radius, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom,boolean isRightBottom, final LoadListener loadListener) {
        try {
            RoundCornerTransform singleRound = new RoundCornerTransform(context, radius);
            singleRound.setCornerFlags(isLeftTop, isRightTop, isLeftBottom, isRightBottom);
            // Unlike the NoFade variants, this sets no placeholder or decode format and
            // cross-fades over 300 ms.
            HaokanGlide.with(imageView.getContext()).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(singleRound))
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadingFailed(e, "error");
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadingComplete(resource);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (IllegalStateException e) {

        } catch (IllegalArgumentException e) {

        }

    }


    /**
     * The Glide RequestListener is passed straight through to the bitmap request, so the caller
     * receives the raw Bitmap callbacks.
     */
    public static void displayLiveTagImage(Context context, String url, ImageView imageView, int radius, boolean isLeftTop,
                                           boolean isRightTop, boolean isLeftBottom, boolean isRightBottom, final RequestListener<Bitmap> loadListener) {
        try {
            if (liveTagOptions == null) {
                RoundCornerTransform singleRound = new RoundCornerTransform(context, radius);
                singleRound.setCornerFlags(isLeftTop, isRightTop, isLeftBottom, isRightBottom);
                liveTagOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(singleRound);
            }
            // asBitmap makes the result a Bitmap, which is why a BitmapTransitionOptions
            // cross-fade is used here rather than the Drawable one.
            HaokanGlide.with(imageView.getContext()).asBitmap().load(url)
                    .apply(liveTagOptions)
                    .transition(new BitmapTransitionOptions().crossFade(300))
                    .listener(loadListener)
                    .into(imageView);
        } catch (IllegalStateException e) {

        } catch (IllegalArgumentException e) {

        }
    }


    /**
     * Exceptions are not caught here, unlike the rounded loaders above. Each call builds a
     * top-only rounded transform with radius 9 and adds it to the shared liveMixedRowOptions
     * before applying it.
     */
    public static void displayMixedRowBgImage(String url, ImageView view) {
        RoundCornerTransform singleRound = new RoundCornerTransform(Application.get(), 9);
        singleRound.setCornerFlags(true, true, false, false);
        liveMixedRowOptions.transform(singleRound);
        HaokanGlide.with(view.getContext())
                .load(url)
                .apply(liveMixedRowOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(view);
    }

    /**
     * The context parameter is unused; the request follows the view's context.
     */
    public static void displayRoundBgImage(Context context, String url, ImageView view) {
        HaokanGlide.with(view.getContext())
                .load(url)
                .apply(RoundOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(view);
    }

    public static void displayDoubleBgImage(Context context, String url, ImageView view) {
        HaokanGlide.with(view.getContext())
                .load(url)
                .apply(liveRoundOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(view);
    }



    /**
     * Options are built for each call, so placeHolderId serves as both placeholder and error
     * without touching circle_options.
     */
    public static void displayCircleImageWithPlaceHolder(Context context, String url, ImageView imageView, int placeHolderId) {
        RequestOptions options = new RequestOptions().placeholder(placeHolderId).error(placeHolderId).centerCrop().format(HaokanGlide.getDecodeFormat()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleBitmapTransform(Application.get()));

        HaokanGlide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }



                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * setCompoundDrawables draws a drawable using its existing bounds, so the bounds are first set
     * to the drawable's minimum size. A null textView does nothing, but context must not be null.
     */
    public static void setDrawableLeft(Context context, TextView textView, int drawableResId) {
        if (textView != null) {
            Drawable rightPay = context.getResources().getDrawable(drawableResId);
            rightPay.setBounds(0, 0, rightPay.getMinimumWidth(), rightPay.getMinimumHeight());
            textView.setCompoundDrawables(rightPay, null, null, null);
        }
    }

    /**
     * Same as setDrawableLeft, with the drawable placed above the text.
     */
    public static void setDrawableTop(Context context, TextView textView, int drawableResId) {
        if (textView != null) {
            Drawable rightPay = context.getResources().getDrawable(drawableResId);
            rightPay.setBounds(0, 0, rightPay.getMinimumWidth(), rightPay.getMinimumHeight());
            textView.setCompoundDrawables(null, rightPay, null, null);
        }
    }

    /**
     * Loads the URL into Glide's caches without a view. The url itself is passed back to
     * onLoadingFailed.
     */
    public static void preload(final Context context, final String url, final LoadListener loadListener) {
        Runnable loadPicRunnable = new Runnable() {
            @Override
            public void run() {
                HaokanGlide.with(context)
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (loadListener != null) {
                                    loadListener.onLoadingFailed(e, url);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (loadListener != null) {
                                    loadListener.onLoadingComplete(resource);
                                }
                                return false;
                            }
                        })
                        .preload();
            }
        };
        // From any thread other than the main one, the request is posted to the UI thread and
        // started later. On the main thread it starts at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiUtils.runOnUiThread(loadPicRunnable);
        } else {
            loadPicRunnable.run(); // run directly
        }
    }

    /**
     * Options come from HaokanGlide.getFitCenterOptions. The failure callback always passes the
     * literal "message" as its url.
     */
    public static void displayImageFitCenter(String url, ImageView imageView, final LoadListener loadListener) {
        HaokanGlide.with(imageView.getContext())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .apply(HaokanGlide.getFitCenterOptions())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (loadListener != null) {
                            loadListener.onLoadingFailed(e, "message");
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (loadListener != null) {
                            loadListener.onLoadingComplete(resource);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * thumbnail(0.1f) loads a copy at one tenth of the size alongside the full image, for example
     * 108 by 192 for a 1080 by 1920 target. Cloning defaultOptions keeps the given placeholder and
     * error ids off the shared object.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeHolderId, int errorPlaceHolderId) {
        HaokanGlide.with(imageView.getContext()).load(url).thumbnail(0.1f)
            .apply(defaultOptions.clone().placeholder(placeHolderId).error(errorPlaceHolderId))
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);
    }

    /**
     * Uses placeHolderId for both the placeholder and the error image.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeHolderId) {
        displayImage(context, url, imageView, placeHolderId, placeHolderId);
    }

    /**
     * Applies defaultOptions unchanged, so both the placeholder and the error image are the
     * class-load value of getPlaceHolderRes.
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        HaokanGlide.with(imageView.getContext()).load(url)
                .apply(defaultOptions)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);

    }

    /**
     * Unlike displayImage, no thumbnail multiplier is requested. It applies a clone of vlogOptions
     * (all disk caching, centre crop) with placeHolderId as both placeholder and error.
     */
    public static void displayImageWithoutMultiplier(Context context, String url, ImageView imageView, int placeHolderId) {
        HaokanGlide.with(imageView.getContext()).load(url)
                .apply(vlogOptions.clone().placeholder(placeHolderId).error(placeHolderId))
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);
    }

    /**
     * Delegates with a null listener, so no callback is registered beyond Glide's own handling.
     */
    public static void displayImage(Context context, String url, ImageView imageView, RequestOptions options) {
        displayImage(url, imageView, options, null);
    }

    /**
     * options are applied as given, so whatever placeholder, crop and caching they carry decide
     * the result.
     */
    public static void displayImage(String url, ImageView imageView, RequestOptions options, RequestListener listener) {
        HaokanGlide.with(imageView.getContext()).load(url).apply(options)
                .listener(listener)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);


    }

    /**
     * Options are built per call, so placeholder is used for both the loading and the error state.
     */
    public static void displayCenterCropImage(String url, ImageView imageView, int placeholder) {
        HaokanGlide.with(imageView.getContext()).load(url).apply(new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder))
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);
    }

    /**
     * Centre crop with no placeholder or error drawable; the view keeps its previous content until
     * the image arrives.
     */
    public static void displayImageList(String url, ImageView imageView) {
        HaokanGlide.with(imageView.getContext()).load(url).apply(centerCropOptionsWithoutHolder)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);
    }

    /**
     * Applies no options at all. The failure callback passes an empty string as its url.
     */
    public static void displayImageWithoutHolder(Context context, String url, ImageView imageView, final LoadListener listener) {
        HaokanGlide.with(imageView.getContext())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        if (listener != null) {
                            listener.onLoadingFailed(e, "");
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        if (listener != null) {
                            listener.onLoadingComplete(drawable);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * No listener; the same two exception types are caught and dropped as in the rounded loaders.
     */
    public static void displayImageWithoutHolder(Context context, String url, ImageView imageView) {
        try {
            HaokanGlide.with(imageView.getContext())
                    .load(url)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .into(imageView);
        } catch (IllegalStateException ile) {
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Unlike displayCircleImage, the request is bound to the passed context rather than the
     * view's. It still applies circle_options, which do include a placeholder.
     */
    public static void displayCircleImageWithoutHolder(Context context, String url, ImageView imageView) {
        HaokanGlide.with(context).load(url).apply(circle_options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Loads a Bitmap into an ImageViewTarget. isOpenBlur selects the rounded feedOptionsWithSpread
     * over the square feedOptions.
     */
    public static void displayBgImage(Context context, String url, ImageView imageView, boolean isOpenBlur) {
        HaokanGlide.with(context)
                .asBitmap()
                .load(url)
                .apply(isOpenBlur ? feedOptionsWithSpread : feedOptions)
                .transition(new BitmapTransitionOptions().crossFade(200))
                .into(new ImageViewTarget(imageView));
    }

    /**
     * Uses vlogOptions (all disk caching, centre crop) with no placeholder and a 200 ms bitmap
     * cross-fade.
     */
    public static void displayBgImage(Context context, String url, ImageView imageView) {
        HaokanGlide.with(context)
                .asBitmap()
                .load(url)
                .apply(vlogOptions)
                .transition(new BitmapTransitionOptions().crossFade(200))
                .into(new ImageViewTarget(imageView));
    }

    /**
     * mini视频播放，有gauess背景
     */
    public static void displayMiniGaussImage(Context context, String url, ImageView imageView) {
        LogUtils.error("llc_qxl", "displayMiniGaussImage:" + url);
        int id;
        // The white default background is used in mode B and the black one otherwise. The id is
        // set on the shared miniGaussOptions, so it stays there until the next call replaces it.
        if (IndexImmersiveMode.isModeBActive()) {
            id = R.drawable.mini_video_gauess_white_default_bg;
            miniGaussOptions.placeholder(id);
        } else {
            id = R.drawable.mini_video_gauess_black_default_bg;
            miniGaussOptions.placeholder(id);
        }

        // Applies the same shared object, so the placeholder seen here is the one this call just
        // set.
        HaokanGlide.with(imageView.getContext()).load(url)
                .apply(miniGaussOptions)
                .into(imageView);
    }


    /**
     * 网络视频播放背景显示
     */
    public static void displayFeedMiniVideoBgImage(final Context context, final String url, final ImageView imageView,
                                                   final FeedEntity videoEntity, final KpiCallback kpiCallback, final int position) {

        // centerCrop is set again at the start of each call, so a fitCenter left on the shared
        // options by an earlier call does not carry into this one.
        feedMiniVideoOptions.centerCrop();
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            //沉浸式底图
            feedMiniVideoOptions.placeholder(R.drawable.feed_immersive_mv_bg);
            if (videoEntity != null) {
                // In big-screen mode a non-null videoEntity must be a VideoDBEntity, because it is
                // cast without a check before its vEntity size is read.
                VideoDBEntity videoDBEntity = (VideoDBEntity) videoEntity;
                // isUseMiniFitCenter receives the video's width and height. When it returns true,
                // fitCenter replaces the centerCrop set above for this and later loads of the
                // shared options.
                if (IndexImmersiveMode.isUseMiniFitCenter(true, videoDBEntity.vEntity.width, videoDBEntity.vEntity.height)) {
                    feedMiniVideoOptions.fitCenter();
                }
            }
        } else {

            int placeHolderId;

            placeHolderId = R.drawable.feed_bg;

            // Outside big-screen mode the placeholder is reset to feed_bg, undoing an immersive
            // placeholder left by a previous call.
            feedMiniVideoOptions.placeholder(placeHolderId);
        }

        // A loaded cover tells the callback that the page rendered (onStart2); a failed one ends
        // its measurement (onEnd).
        final long currentTimeMillis = System.currentTimeMillis();
        // Bound to the given context rather than the view's. The KpiCallback hooks fire before
        // Glide sets the bitmap, because the listener returns false.
        HaokanGlide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onEnd();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onStart2();
                        }
                        return false;
                    }
                })
                .apply(feedMiniVideoOptions)
                .transition(new BitmapTransitionOptions().crossFade(200))
                .into(imageView);

    }

    /**
     * Does nothing unless CoverPolicy.needCoverReplace accepts the entity. Otherwise BlurCache
     * sets the view's background from the small cover, chosen without preferSmallCover.
     */
    public static void displayFeedMiniVideoGaussBg(Context context, View view, VideoEntity videoEntity) {
        if (!CoverPolicy.needCoverReplace(videoEntity)) {
            return;
        }
        BlurCache.getInstance(context).setCoverBackground(view, getFeedSmallCover(videoEntity, false));
    }

    /**
     * Returns null for a null entity. A small video is routed through getFeedSmallCover without
     * preferSmallCover; any other entity returns cover_src as stored.
     */
    public static String getFeedCover(VideoEntity videoEntity) {
        String cover_src;
        if (videoEntity != null) {
            cover_src = videoEntity.cover_src;
            if (videoEntity.isFeedSmallVideo) {
                cover_src = getFeedSmallCover(videoEntity, false);
            }
        } else {
            cover_src = null;
        }
        return cover_src;
    }

    /**
     * Picks the small-video cover. A non-empty feedSmallVideoCover wins in every branch, and an
     * empty one falls back to cover_src at the end. The chosen URL is then passed to
     * FirstFrameUtils.chooseCoverOrFirstFrame with the template name and first-frame cover. A null entity
     * returns null.
     */
    public static String getFeedSmallCover(VideoEntity videoEntity, boolean preferSmallCover) {
        if (videoEntity == null) {
            return null;
        }
        int width = videoEntity.width;
        int height = videoEntity.height;
        String feedSmallVideoCover;
        // With preferSmallCover set, or for landscape videos (width greater than height), an empty
        // feedSmallVideoCover falls back to cover_src at once.
        if (preferSmallCover) {
            if (!TextUtils.isEmpty(videoEntity.feedSmallVideoCover)) {
                feedSmallVideoCover = videoEntity.feedSmallVideoCover;
            } else {
                feedSmallVideoCover = videoEntity.cover_src;
            }
        } else if (width < height) {
            feedSmallVideoCover = videoEntity.feedSmallVideoCover;
        } else if (width > height) {
            if (!TextUtils.isEmpty(videoEntity.feedSmallVideoCover)) {
                feedSmallVideoCover = videoEntity.feedSmallVideoCover;
            } else {
                feedSmallVideoCover = videoEntity.cover_src;
            }
        } else {
            feedSmallVideoCover = videoEntity.feedSmallVideoCover;
        }
        // Big-screen mode discards the branch result and takes feedSmallVideoCover again. For
        // example, with preferSmallCover set, an empty small cover and big screen on, this line
        // sets it back to empty, and the fallback below then yields cover_src.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            feedSmallVideoCover = videoEntity.feedSmallVideoCover;
        }
        // Example: width 720, height 1280, feedSmallVideoCover empty. The portrait branch picks
        // the empty string, so cover becomes cover_src before the first-frame choice.
        String cover = TextUtils.isEmpty(feedSmallVideoCover) ? videoEntity.cover_src : feedSmallVideoCover;
        return FirstFrameUtils.chooseCoverOrFirstFrame(videoEntity.tplName, cover, videoEntity.cover_first_frame);
    }

    /**
     * 按屏幕宽高比从图片中间裁出一块
     */
    public static Bitmap getGaussianBlurImage(Bitmap bitmap) {
        // Crops a centred strip whose width matches the screen's aspect ratio at the bitmap's full
        // height. It returns null for a null bitmap or when the strip would start left of the
        // bitmap.
        if (bitmap == null) {
            return null;
        }
        // Example: a 1080 by 1920 screen and a 1920 by 1080 bitmap give a crop width of 0.5625
        // times 1080, which is 607.5.
        float cropWidth = (float) ScreenManager.get().getScreenWidth() / ScreenManager.get().getScreenHeight()
                * bitmap.getHeight();
        // The bitmap width is halved in integer arithmetic and the result cast to int, which
        // truncates toward zero. In the example, 960 minus 303.75 gives a left of 656, and the
        // crop covers x from 656 to 1262.
        int left = (int) (bitmap.getWidth() / 2 - cropWidth / 2.0F);
        // Truncation toward zero can push the right edge past the bitmap. For a 607-wide bitmap
        // and a crop width of 607.5, left is 0 and the right edge is 607.5, so the width is
        // clamped to 607.
        if (left + cropWidth > bitmap.getWidth()) {
            cropWidth = bitmap.getWidth();
        }
        // A bitmap narrower than the crop gives a negative left, for example 250 minus 303.75
        // truncates to -53, and returns null instead of cropping.
        if (left < 0) {
            return null;
        }
        // The float crop width is truncated to int here, so 607.5 becomes 607 columns.
        return Bitmap.createBitmap(bitmap, left, 0, (int) cropWidth, bitmap.getHeight(), null, false);
    }

    /**
     * Only inserted entities with playImg set, a view and a non-null entity get a clone sized to
     * the measured width and feed item height. Every other case passes the shared
     * feedAutoplayVideoOptions, which the callee then changes in place.
     */
    public static void displayFeedBgImageAutoplay(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, boolean playImg) {
        if (playImg && imageView != null && videoEntity != null && videoEntity.isInsert) {
            RequestOptions insertOptions = feedAutoplayVideoOptions.clone().override(imageView.getMeasuredWidth(), ViewUtils.getFeedItemHeight());
            displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, insertOptions);
        } else {
            displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, feedAutoplayVideoOptions);
        }
    }

    public static void displayBBqBigScreenFeedBgImageAutoplay(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, int placeholderResId, int bitmapWidth, int bitmapHeight, boolean isVideo) {
        // The size override and placeholder are applied to a copy of feedBigScreenVideoOptions,
        // so they hold for this load only.
        RequestOptions bbqOptions = feedBigScreenVideoOptions.clone().override(bitmapWidth, bitmapHeight).placeholder(placeholderResId);
        // A new BitmapTransitionOptions with no cross-fade is passed, so the bitmap appears
        // without animation. isVideo decides the crop mode in displayBBqFeedBgImage.
        displayBBqFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, bbqOptions, new BitmapTransitionOptions(), isVideo);
    }

    /**
     * 沉浸式卡片背景图
     */
    public static void displayBigScreenFeedBgImageAutoplay(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, boolean playImg, int placeholderResId) {
        // Both branches clone feedBigScreenVideoOptions before setting the placeholder, so the
        // shared object keeps its own placeholder. Only inserted entities also get the size
        // override.
        if (playImg && imageView != null && videoEntity != null && videoEntity.isInsert) {
            // The measured width and feed item height are set on a copy of the shared options,
            // so later calls are not affected.
            RequestOptions insertOptions = feedBigScreenVideoOptions.clone().override(imageView.getMeasuredWidth(), ViewUtils.getFeedItemHeight()).placeholder(placeholderResId);
            // The transition has no cross-fade, unlike the 200 ms default of the shorter overload.
            displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, insertOptions, new BitmapTransitionOptions());
        } else {
            displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, feedBigScreenVideoOptions.clone().placeholder(placeholderResId), new BitmapTransitionOptions());
        }
    }

    /**
     * Delegates with playImg set to true.
     */
    public static void displayFeedBgImage(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position) {
        displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, true);
    }

    public static void displayFeedBgImage(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, boolean playImg) {
        //如果不是当前，不是插入视频，就走原来的网络背景显示
        if (playImg && imageView != null && videoEntity != null) {
            if (videoEntity.isInsert) {
                // The override is set on the shared feedInserVideoOptions, so it remains for later
                // loads that use that object. The size is the view's measured width by the feed
                // item height.
                feedInserVideoOptions.override(imageView.getMeasuredWidth(), ViewUtils.getFeedItemHeight());
                displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, feedInserVideoOptions);
            } else {
                // Non-inserted entities, and any call where playImg is false or the view or entity
                // is null, use the shared feedOptions.
                displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, feedOptions);
            }
        } else {
            displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, feedOptions);
        }
    }

    /**
     * Adds the default 200 ms bitmap cross-fade and forwards the options object unchanged.
     */
    public static void displayFeedBgImage(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, final RequestOptions options) {
        displayFeedBgImage(context, url, imageView, videoEntity, kpiCallback, position, options, new BitmapTransitionOptions().crossFade(200));
    }

    public static void displayFeedBgImage(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, final RequestOptions options, BitmapTransitionOptions transitionOptions) {
        // In picture-in-picture mode, disk caching is switched off on the given options and the
        // view's layout width is set to the screen width. Otherwise all disk caching is switched
        // back on, so the setting from the last call always stays on a shared options object.
        if (PictureInPictureUtils.isInPipMode(context) && imageView != null) {
            //关闭磁盘缓存
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ScreenManager.get().getScreenWidth();
                imageView.setLayoutParams(layoutParams);
            }
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // The decode format from HaokanGlide is written onto the given options on every call.
        options.format(HaokanGlide.getDecodeFormat());

        ImageViewTarget target;
        // A null videoEntity takes the centerCrop branch. When
        // first-frame covers are shown outside mode two, fitCenter is paired with
        // FitCenterImageTarget. Otherwise centerCrop is paired with the plain target. Whichever is
        // set last replaces the other on the shared options.
        if (videoEntity != null && FirstFrameUtils.isShowShortVideoFirstFrameCover(videoEntity.tplName) && !IndexImmersiveMode.isModeTwo()) {
            // FitCenterImageTarget is paired with fitCenter so the first-frame cover keeps its
            // proportions instead of being cropped.
            options.fitCenter();
            target = new FitCenterImageTarget(imageView);//fitcenter,保证封面不变形
        } else {
            options.centerCrop();
            target = new ImageViewTarget(imageView);
        }

        // A loaded cover tells the callback that the page rendered (onStart2); a failed one ends
        // its measurement (onEnd).
        final long currentTimeMillis = System.currentTimeMillis();
        // Bound to the passed context. kpiCallback may be null; both hooks check for it before
        // calling.
        HaokanGlide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onEnd();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onStart2();
                        }
                        return false;
                    }
                })
                .apply(options)
                .transition(transitionOptions)
                .into(target);
    }

    /**
     * bbq流的背景图
     */
    public static void displayBBqFeedBgImage(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, final RequestOptions options, BitmapTransitionOptions transitionOptions, boolean isVideo) {
        // Same PiP handling and in-place option changes as displayFeedBgImage: caching is switched
        // off and the width widened in PiP, and all caching is restored otherwise.
        if (PictureInPictureUtils.isInPipMode(context) && imageView != null) {
            //关闭磁盘缓存
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ScreenManager.get().getScreenWidth();
                imageView.setLayoutParams(layoutParams);
            }
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        options.format(HaokanGlide.getDecodeFormat());

        ImageViewTarget target;
        // Video items get centerCrop with a plain ImageViewTarget; other items get fitCenter with
        // FitCenterImageTarget so the whole image stays visible.
        if (isVideo) {
            options.centerCrop();
            target = new ImageViewTarget(imageView);
        } else {
            options.fitCenter();
            target = new FitCenterImageTarget(imageView);
        }

        final long currentTimeMillis = System.currentTimeMillis();
        HaokanGlide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onEnd();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onStart2();
                        }
                        return false;
                    }
                })
                .apply(options)
                .transition(transitionOptions)
                .into(target);
    }

    /**
     * Picks between two static options without changing either. The KpiCallback hooks behave as in
     * displayFeedBgImage.
     */
    public static void displaySubscribeFeedBgImage(Context context, String url, ImageView imageView, FeedEntity videoEntity, KpiCallback kpiCallback, int position, boolean withoutRoundCorner) {
        final long currentTimeMillis = System.currentTimeMillis();
        HaokanGlide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onEnd();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (kpiCallback != null) {
                            kpiCallback.onStart2();
                        }
                        return false;
                    }
                })
                .apply(withoutRoundCorner ? subscribeFeedOptionsWithOutRoundCorner : subscribeFeedOptions)
                .transition(new BitmapTransitionOptions().crossFade(200))
                .into(imageView);
    }

    /**
     * Any Exception is caught here, wider than the two types caught by the rounded loaders.
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView) {
        try {
            HaokanGlide.with(imageView.getContext()).load(url).apply(circle_options)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * The given options are applied as passed; nothing makes the image circular unless those
     * options do.
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView, RequestOptions options) {
        try {
            HaokanGlide.with(imageView.getContext()).load(url).apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Works on a clone of circle_options, so defRes and errorRes apply to this load only.
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView, int defRes, int errorRes) {
        HaokanGlide.with(imageView.getContext()).load(url).apply(circle_options.clone().placeholder(defRes).error(errorRes))
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);
    }

    /**
     * Only the placeholder is replaced on the clone; the error image stays the default from
     * getPlaceHolderRes.
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView, int placeHolderId) {
        HaokanGlide.with(imageView.getContext()).load(url).apply(circle_options.clone().placeholder(placeHolderId))
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }



                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * A null imageView returns before anything is built. Placeholder, error, crop, format and
     * caching are set once on the lazily created options.
     */
    public static void displayCircleImageWithBorder(final String url, ImageView imageView, int width, int color) {
        if (imageView == null) {
            return;
        }
        if (circleWithBorderOptions == null) {
            circleWithBorderOptions = new RequestOptions();
            circleWithBorderOptions.placeholder(getPlaceHolderRes());
            circleWithBorderOptions.error(getPlaceHolderRes());
            circleWithBorderOptions.centerCrop();
            circleWithBorderOptions.format(HaokanGlide.getDecodeFormat());
            circleWithBorderOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Each call adds a new CircleBitmapTransform with this call's border width and colour to
        // the shared circleWithBorderOptions.
        circleWithBorderOptions.transform(new CircleBitmapTransform(imageView.getContext(), width, color));

        HaokanGlide.with(imageView.getContext())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(circleWithBorderOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Both the night and day branches return R.drawable.image_251, so the result is the same in
     * either mode.
     */
    public static int getPlaceHolderRes() {
        int resId;
        if (DayNightHelper.isNight()) {
            resId = R.drawable.image_251;
        } else {
            resId = R.drawable.image_251;
        }
        return resId;
    }

    /**
     * Placeholder and error are set in place on the shared cropWidthAlignOptions, so the last
     * defRes stays on it for later calls.
     */
    public static void displayCropWidthAlignImage(Context context, String url, int defRes, ImageView imageView) {
        HaokanGlide.with(context).asBitmap().load(url).apply(cropWidthAlignOptions.placeholder(defRes).error(defRes))
                .transition(new BitmapTransitionOptions().crossFade(200))
                .into(imageView);
    }

    /**
     * 添加监听器的图片加载
     */
    public static void displayRecommendNewstyleImage(Context context, final String url, ImageView imageView, int radius, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom, int placeHolderRes, int width, int height, final LoadListener listener) {
        // The override makes Glide decode to width by height instead of the view size. listener
        // must be non-null, because both callbacks call it without a check, and the url itself is
        // reported on failure.
        try {
            RoundCornerTransform transform2 = new RoundCornerTransform(context, radius);
            transform2.setCornerFlags(isLeftTop, isRightTop, isLeftBottom, isRightBottom);

            HaokanGlide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions().override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL).transform(transform2).placeholder(placeHolderRes))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            listener.onLoadingFailed(e, url);
                            return false;
                        }


                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            listener.onLoadingComplete(drawable);
                            return false;
                        }
                    }).into(imageView);
        } catch (IllegalStateException e) {

        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Rounds every corner with the given radius and shows bg_mv_rect_corner while loading.
     * RESOURCE caching and dontAnimate match displayRoundImage, and a null listener is allowed.
     */
    public static void displayMvRecommendRoundImage(Context context, String url, ImageView imageView, int radius, final LoadListener listener) {
        try {
            HaokanGlide.with(imageView.getContext()).load(url).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0))
                    .placeholder(R.drawable.bg_mv_rect_corner)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    if (listener != null) {
                        listener.onLoadingFailed(e, "");
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if (listener != null) {
                        listener.onLoadingComplete(drawable);
                    }
                    return false;
                }
            }).into(imageView);
        } catch (IllegalStateException ile) {
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Simplified callback used by many loaders instead of Glide's RequestListener. It receives the
     * Drawable on success and the GlideException on failure.
     */
    public interface LoadListener {
        /**
         * The url argument varies by caller: the real URL in preload and
         * displayRecommendNewstyleImage, the literal "error" or "message" in others, and an empty
         * string in displayImageWithoutHolder and displayMvRecommendRoundImage.
         */
        void onLoadingFailed(GlideException failReason, String url);

        void onLoadingComplete(Drawable loadedImage);
    }
}
