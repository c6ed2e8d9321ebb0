/*
 * Static helpers for the landing video page: Glide cover, preload and round-avatar loading,
 * screen-side caching, compact count formatting, a mobile-data toast, container animations, a date
 * string and cover URL choice. Cover loads and preloads share one lazily built RequestOptions, and
 * avatar loads use another. Each is built on the first call and then reused as built, so values
 * taken from that first call, such as the sizing context and the placeholder, stay for the life of
 * the process. Screen sides are likewise computed once and cached in static fields.
 */
package com.baidu.haokan.app.feature.land;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LandImageUtils {

    public static RequestOptions imageOptions;
    public static RequestOptions portraitOptions;
    public static float screenShortSide;    //屏幕短边
    public static float screenLongSide;     //屏幕长边

    public static int cachedIndex = -1;

    /**
     * Loads the cover as a bitmap into imageView through BitmapViewTarget, with ImageLoadListener
     * holding the report fields used if the load fails; a null view makes this a no-op.
     */
    public static void loadCover(String url, ImageView imageView, String style, String authorName,
                                 String videoUrl, int vcycle, String ext) {
        if (imageView == null) {
            return;
        }

        // Built once: cache both source and decoded data, decode as RGB_565 (2 bytes per pixel
        // rather than 4, no alpha), and size the decode to a 320dp square converted with the first
        // caller's display density.
        if (imageOptions == null) {
            imageOptions = new RequestOptions();
            imageOptions.diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存策略
            imageOptions.format(DecodeFormat.PREFER_RGB_565);
            imageOptions.override(DisplayUtils.dip2px(imageView.getContext(), 320.0f));
        }

        HaokanGlide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(imageOptions)
                .listener(new ImageLoadListener(imageView, style, authorName, videoUrl, vcycle, ext))
                .into(new BitmapViewTarget(imageView));
    }

    /**
     * Fetches the file into Glide's cache without decoding it; submit() starts the request and the
     * returned future is discarded.
     */
    public static void downloadImage(Context context, String url) {
        HaokanGlide.with(context).download(url).submit();
    }

    /**
     * Warms Glide's cache with the same options loadCover uses, so a later cover load of the same
     * URL can hit the cache; a null context or empty URL returns early.
     */
    public static void preloadImage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Whichever of loadCover and preloadImage runs first builds the shared options.
        if (imageOptions == null) {
            imageOptions = new RequestOptions();
            imageOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageOptions.format(DecodeFormat.PREFER_RGB_565);
            imageOptions.override(DisplayUtils.dip2px(context, 320.0f));
        }

        HaokanGlide.with(context).asBitmap().load(url).apply(imageOptions).preload();
    }

    public static void loadPortraitImage(String url, ImageView imageView, int placeholderId) {
        if (imageView == null)
            return;

        // Only the first call's placeholderId and context reach these shared options; later calls
        // reuse them whatever placeholderId they pass.
        if (portraitOptions == null) {
            portraitOptions = new RequestOptions();
            portraitOptions.placeholder(placeholderId);
            portraitOptions.centerCrop();
            portraitOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            portraitOptions.transform(new CircleBitmapTransform(imageView.getContext(), 1, 0xffe0e0e0));
        }

        HaokanGlide.with(imageView.getContext())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(portraitOptions)
                .into(imageView);

    }

    /**
     * Fills both sides on first use, while screenShortSide is still 0: a 1080x2340 screen stores
     * 1080 as short and 2340 as long, and later calls return the cached value without asking
     * ScreenManager again.
     */
    public static float getScreenShortSide(Context context) {
        if (screenShortSide == 0) {
            int width = ScreenManager.get().getScreenWidth();
            int height = ScreenManager.get().getScreenHeight();
            screenShortSide = width < height ? width : height;
            screenLongSide = width < height ? height : width;
        }
        return screenShortSide;
    }

    /**
     * Same lazy fill, keyed on screenLongSide, so whichever getter runs first fills both fields.
     */
    public static float getScreenLongSide(Context context) {
        if (screenLongSide == 0) {
            int width = ScreenManager.get().getScreenWidth();
            int height = ScreenManager.get().getScreenHeight();
            screenShortSide = width < height ? width : height;
            screenLongSide = width < height ? height : width;
        }
        return screenLongSide;
    }

    /**
     * 0 gives null, values below 10000 (negatives included) print as they are, larger values use 万
     * and then 亿, with at most one decimal digit.
     */
    public static String formatCount(long count) {
        if (count == 0) {
            return null;
        } else if (count < 10000) {
            return String.valueOf(count);
        }

        //四舍五入
        if (count % 1000 / 100 >= 5) {
            count += 1000;
        }

        String s = null;
        // Below 10万 the thousands digit is the single decimal and is dropped when it is 0: 20400
        // prints as 2万, 15400 as 1.5万.
        if (count < 100000) {
            long decimalNumber = count % 10000 / 1000;
            long unit = count / 10000;
            if (decimalNumber > 0) {
                s = unit + "." + decimalNumber + "万";
            } else {
                s = unit + "万";
            }
            return s;
        } else if (count < 100000000) {
            long unit = count / 10000;
            return unit + "万";
        }

        //至亿级展示，四舍五入
        if (count % 10000000 / 1000000 >= 5) {
            count += 10000000;
        }

        if (count < 1000000000) {
            long decimalNumber = count % 100000000 / 10000000;
            long unit = count / 100000000;
            if (decimalNumber > 0) {
                s = unit + "." + decimalNumber + "亿";
            } else {
                s = unit + "亿";
            }
            return s;
        } else if (count >= 1000000000) {
            long unit = count / 100000000;
            return unit + "亿";
        }
        return s;
    }

    /**
     * Toasts only when connected on a non-Wi-Fi network: the full-screen toast with the auto-play
     * text when auto-play is active and the save-flow status is on, otherwise a standard toast
     * with the regular text.
     */
    public static void showNotWifiToast(Context context) {
        if (NetworkMonitor.getInstance().isNetWorkConnected(context) &&
                NetworkMonitor.getInstance().getNetType() != NetType.Wifi) {

            if (AutoPlayHelper.isAutoPlayActive() && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())){
                MToast.showFullScreenToastMessage(context, Preference.getNotWifiToastTextAutoPlay(), Toast.LENGTH_SHORT);

            }else{
                MToast.showToastMessage(Preference.getNotWifiToastText(), Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * Added children fade in while sliding down from translationY above their slot over 200ms;
     * siblings moving to make room animate over 200ms, 30ms apart. The animators have a null
     * target because LayoutTransition applies them to each child itself.
     */
    public static LayoutTransition createAddTransition(float translationY) {
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setStagger(LayoutTransition.CHANGE_APPEARING, 30);
        layoutTransition.setDuration(LayoutTransition.CHANGE_APPEARING, 200);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        Animator addItemAnimator = ObjectAnimator.ofPropertyValuesHolder(null,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", -translationY, 0f));
        layoutTransition.setAnimator(LayoutTransition.APPEARING, addItemAnimator);
        layoutTransition.setDuration(LayoutTransition.APPEARING, 200);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        return layoutTransition;
    }

    /**
     * The reverse of createAddTransition: a removed child fades out while sliding down by
     * translationY over 200ms.
     */
    public static LayoutTransition createRemoveTransition(float translationY) {
        LayoutTransition layoutTransition = new LayoutTransition();
        Animator removeItemAnimator = ObjectAnimator.ofPropertyValuesHolder(null,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationY", 0f, translationY));
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, removeItemAnimator);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 200);
        layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        return layoutTransition;
    }

    /**
     * Plain 200ms alpha fades for added and removed children; the change animations keep
     * LayoutTransition's defaults.
     */
    public static LayoutTransition createFadeTransition() {
        LayoutTransition transition = new LayoutTransition();
        Animator appearingAnim = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(200);
        transition.setAnimator(LayoutTransition.APPEARING, appearingAnim);
        Animator disappearingAnim = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f).setDuration(200);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);
        return transition;
    }

    /**
     * Formats today as zero-padded year-month-day in the default time zone; a new formatter on
     * each call keeps it usable from any thread, since a SimpleDateFormat instance is not
     * thread-safe.
     */
    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());
        return date;
    }

    /**
     * Returns the first-frame poster when it is non-empty, otherwise the small feed cover, which
     * may itself be null or empty; a null entity gives null.
     */
    public static String getCoverUrl(VideoEntity entity) {
        if (entity == null)
            return null;
        if (!TextUtils.isEmpty(entity.posterFirstFrame))
            return entity.posterFirstFrame;
        return entity.feedSmallVideoCover;
    }
}
