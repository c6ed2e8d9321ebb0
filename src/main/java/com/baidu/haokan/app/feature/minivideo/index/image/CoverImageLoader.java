/*
 * Loads cover images into ImageViews through Glide, reports the outcome, computes the visible
 * range of a staggered grid, throttles index refreshes, and formats view counts with 万/亿 suffixes.
 * Each load method builds its RequestOptions lazily on first use and keeps them in public static
 * fields, so every later call reuses them. Each load attaches a listener that logs failures, can
 * log elapsed time, and fires the KpiCallback for fixed positions. The refresh check reads the
 * timestamp that markIndexRefreshed stores in Preference, so a refresh must be marked for the
 * ten-minute window to start.
 */
package com.baidu.haokan.app.feature.minivideo.index.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.ad.image.AdBlurTransformation;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.ubc.UbcEventReporter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.text.DecimalFormat;

public class CoverImageLoader {
    /**
     * Keeps at most one fractional digit. These formats are public and mutable, so formatCount
     * rebuilds them if they have been set to null.
     */
    public static DecimalFormat decimalOneFormat;
    public static DecimalFormat mDecimalFormat;
    /**
     * Option sets are built once by the first matching load call and shared afterwards, including
     * any RoundCornerTransform made with that first call's Context.
     */
    public static RequestOptions blurredCoverOptions;
    public static RequestOptions roundedCornerOptions;
    public static RequestOptions singleCoverOptions;
    public static RequestOptions defaultCoverOptions;

    static {
        decimalOneFormat = new DecimalFormat("#.#");
        mDecimalFormat = new DecimalFormat("#");
    }

    /**
     * Find the visible item positions of the StaggeredGridLayoutManager.
     *
     * @return int[0] is the min first visible position, int[1] is the max last visible position.
     */
    public static int[] findVisiblePositions(StaggeredGridLayoutManager layoutManager) {
        // Each array gets one slot per span because the layout manager writes one position per
        // column.
        int[] firstVisibleItemPositions = new int[layoutManager.getSpanCount()];
        int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        return computeVisibleRange(firstVisibleItemPositions, lastVisibleItemPositions);
    }

    /**
     * Compute the visible range based on the first and last visible positions of each span.
     *
     * @return int[0] is the min first visible position, int[1] is the max last visible position.
     */
    public static int[] computeVisibleRange(int[] firstRows, int[] lastRows) {
        // Needs non-empty arrays, or reading index 0 throws. Example: firstRows {4, 2} and
        // lastRows {9, 11} give {2, 11}, the smallest first and the largest last.
        int firstRow = firstRows[0];
        int lastRow = lastRows[0];
        for (int i = 1; i < firstRows.length; ++i) {
            if (firstRow > firstRows[i]) {
                firstRow = firstRows[i];
            }
        }
        for (int i = 1; i < lastRows.length; ++i) {
            if (lastRow < lastRows[i]) {
                lastRow = lastRows[i];
            }
        }
        return new int[]{firstRow, lastRow};
    }

    /**
     * Whether at least ten minutes have passed since the last index refresh.
     */
    public static boolean shouldRefreshIndex() {
        // 600000 ms is ten minutes. If the clock moves back below the stored time, the difference
        // is negative and this returns false.
        return System.currentTimeMillis() - Preference.getIndexRefreshTimestamp()
                >= 600000L;
    }

    /**
     * Remember the refresh time.
     */
    public static void markIndexRefreshed() {
        // Stores the current time that shouldRefreshIndex measures against, so calling this
        // restarts the ten-minute window.
        Preference.setIndexRefreshTimestamp(System.currentTimeMillis());
    }

    /**
     * Starts an asynchronous Glide load with a 200 ms cross-fade and a placeholder colour for both
     * loading and error. The listener reports failures, can report load time, and drives the
     * KpiCallback by list position.
     */
    public static void loadCover(Context context, final String imageUrl, final ImageView targetList, final String mediaId, final String ext_log, final int position, String invoker, final KpiCallback startTimeCallback, final boolean needTrackLoadTime) {
        if (defaultCoverOptions == null) {
            // Caches all disk data, so repeated covers can load without the network.
            defaultCoverOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.dislike_grid_view_normal)
                    .error(R.color.dislike_grid_view_normal);
        }
        // Taken before the request starts, so the measured time covers cache lookup, fetch and
        // decode.
        final long startTime = System.currentTimeMillis();
        HaokanGlide.with(context)
                .load(imageUrl)
                .apply(defaultCoverOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException ex, Object o, Target<Drawable> target, boolean b) {
                        // Passes a one-based position, so the first item is reported as 1.
                        KPILog.sendPictureErrorLog(mediaId, mediaId, imageUrl, ext_log, position + 1, ex);
                        UbcEventReporter.reportGlideError(mediaId, mediaId, imageUrl, ext_log, ex);
                        if (startTimeCallback != null) {
                            // Only a failure of the first item ends the KPI span. Failures at
                            // other positions leave the callback untouched.
                            if (position == 0) {
                                startTimeCallback.onEnd();
                            }
                        }
                        // Returning false lets Glide go on to show the error colour.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        if (needTrackLoadTime) {
                            // Elapsed milliseconds since the call, logged under "mini_index".
                            long l = System.currentTimeMillis() - startTime;
                            KPILog.sendCoverItemImageLoadTime("mini_index", mediaId, l);
                        }
                        // Notify the callback once the cover at index 3 has loaded
                        if (startTimeCallback != null) {
                            // Only success at position 3, the fourth item, fires onStart2. Success
                            // at position 0 does not fire anything.
                            if (position == 3) {
                                startTimeCallback.onStart2();
                            }
                        }
                        // Returning false lets Glide set the drawable itself with the cross-fade.
                        return false;
                    }
                })
                .into(targetList);
    }

    /**
     * Same flow and callbacks as loadCover, but uses a corner-background placeholder and a
     * RoundCornerTransform of radius 5.
     */
    public static void loadRoundedCover(Context context, final String imageUrl, final ImageView targetList,
                                        final String mediaId, final String ext_log, final int position,
                                        String invoker, final KpiCallback startTimeCallback, final boolean needTrackLoadTime) {
        if (roundedCornerOptions == null) {
            // Built once with the Context of the first caller. Later callers reuse this transform
            // even if their Context differs.
            roundedCornerOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.mini_default_corner_bg)
                    .error(R.drawable.mini_default_corner_bg)
                    .transform(new RoundCornerTransform(context, 5));
        }
        final long startTime = System.currentTimeMillis();
        HaokanGlide.with(context)
                .load(imageUrl)
                .apply(roundedCornerOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException ex, Object o, Target<Drawable> target, boolean b) {
                        KPILog.sendPictureErrorLog(mediaId, mediaId, imageUrl, ext_log, position + 1, ex);
                        UbcEventReporter.reportGlideError(mediaId, mediaId, imageUrl, ext_log, ex);
                        if (startTimeCallback != null) {
                            if (position == 0) {
                                startTimeCallback.onEnd();
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        if (needTrackLoadTime) {
                            long l = System.currentTimeMillis() - startTime;
                            KPILog.sendCoverItemImageLoadTime("mini_index", mediaId, l);
                        }
                        // Notify the callback once the cover at index 3 has loaded
                        if (startTimeCallback != null) {
                            if (position == 3) {
                                startTimeCallback.onStart2();
                            }
                        }
                        return false;
                    }
                })
                .into(targetList);
    }

    /**
     * Picks one of two cached option sets by shouldBlur, then loads with the same listener logic
     * as the other load methods.
     */
    public static void loadCoverWithBlur(Context context, String url, final ImageView targetView,
                                         boolean shouldBlur, final String mediaId, final String ext_log, final int position,
                                         final KpiCallback startTimeCallback, final boolean needTrackLoadTime) {
        // Each set is built only when a call needs it, so a blurred call never creates the plain
        // set, and the reverse.
        if (singleCoverOptions == null && !shouldBlur) {
            singleCoverOptions = new RequestOptions()
                    .bitmapTransform(new RoundCornerTransform(context, 5))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ad_video_hook_single_place_holder)
                    .error(R.drawable.ad_video_hook_single_place_holder);
        }

        if (blurredCoverOptions == null && shouldBlur) {
            // Blur runs first and corner rounding second, so the rounded edges are cut from the
            // already blurred bitmap.
            MultiTransformation multiTransformation = new MultiTransformation<>(
                    new AdBlurTransformation(200, 2),
                    new RoundCornerTransform(context, 5)
            );
            blurredCoverOptions = new RequestOptions()
                    .bitmapTransform(multiTransformation)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ad_video_hook_single_place_holder)
                    .error(R.drawable.ad_video_hook_single_place_holder);
        }

        final long startTime = System.currentTimeMillis();

        HaokanGlide.with(context)
                .load(url)
                .apply(shouldBlur ? blurredCoverOptions : singleCoverOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException ex, Object o,
                                                Target<Drawable> target, boolean b) {
                        // Reports with the position plus one, matching the other loaders.
                        KPILog.sendPictureErrorLog(mediaId, mediaId, url, ext_log, position + 1, ex);
                        UbcEventReporter.reportGlideError(mediaId, mediaId, url, ext_log, ex);
                        if (startTimeCallback != null) {
                            if (position == 0) {
                                startTimeCallback.onEnd();
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean b) {
                        if (needTrackLoadTime) {
                            long l = System.currentTimeMillis() - startTime;
                            KPILog.sendCoverItemImageLoadTime("mini_index", mediaId, l);
                        }
                        // Notify the callback once the cover at index 3 has loaded
                        if (startTimeCallback != null) {
                            if (position == 3) {
                                startTimeCallback.onStart2();
                            }
                        }
                        return false;
                    }
                })
                .into(targetView);
    }

    /**
     * Values below 10000 print as-is, including negatives. Larger values are divided in float and
     * shown in 万 (10^4) or 亿 (10^8) units. Example: 12345 gives 1.2345, which formats as "1.2万".
     */
    public static String formatCount(long arg) {
        String result;
        // Guards against the public fields having been cleared after the static initializer ran.
        if (mDecimalFormat == null) {
            mDecimalFormat = new DecimalFormat("#");
        }
        if (decimalOneFormat == null) {
            decimalOneFormat = new DecimalFormat("#.#");
        }
        if (arg < 10000) {
            result = String.valueOf(arg);
        } else if (arg < 100000) {
            // One decimal for 10^4 to under 10^5. For example 99999 gives 9.9999, which rounds to
            // "10万".
            result = decimalOneFormat.format(arg / 10000f) + "万";
        } else if (arg < 100000000) {
            // No decimals from 10^5 to under 10^8. For example 123456 gives "12万", and 99999999
            // rounds to "10000万".
            result = mDecimalFormat.format(arg / 10000f) + "万";
        } else if (arg < 1000000000) {
            // 150000000 divided by 10^8 is 1.5, which prints as "1.5亿".
            result = decimalOneFormat.format(arg / 100000000f) + "亿";
        } else {
            // At 10^9 and above the fraction is dropped. For example 1234567890 gives "12亿". Float
            // division loses precision for very large counts.
            result = mDecimalFormat.format(arg / 100000000f) + "亿";
        }
        return result;
    }
}
