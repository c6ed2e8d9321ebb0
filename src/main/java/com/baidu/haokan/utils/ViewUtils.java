package com.baidu.haokan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * Sizes of the feed's items and other view helpers. A feed item is as wide as the screen's short
 * side (or the width set for a folded screen) and 16:9; small (portrait) videos and portrait
 * live rooms are 3:4 of the width unless a live room's own ratio was learned
 * (sPortraitLiveHWRate).
 */
public class ViewUtils {

    /** The size an author's verified mark is shown at, in dp. */
    public enum IconDimen {
        SIZE_10(10), SIZE_12(12), SIZE_13(13), SIZE_14(14), SIZE_16(16), SIZE_20(20), SIZE_26(26);

        public final int dp;

        IconDimen(int dp) {
            this.dp = dp;
        }
    }

    /**
     * The verified mark of an author, from the server's vip code: 1 yellow (a person), 2 blue (an
     * organisation), 3 gold; NONE for anything else.
     */
    public enum VTagType {
        NONE, YELLOW, BLUE, GOLD;

        public static VTagType fromTypeName(int vip) {
            switch (vip) {
                case 1:
                    return YELLOW;
                case 2:
                    return BLUE;
                case 3:
                    return GOLD;
                default:
                    return NONE;
            }
        }

        public static VTagType fromTypeName(String vip) {
            if (vip == null) {
                return NONE;
            }
            for (VTagType t : values()) {
                if (t.name().equalsIgnoreCase(vip.trim())) {
                    return t;
                }
            }
            try {
                return fromTypeName(Integer.parseInt(vip.trim()));
            } catch (NumberFormatException e) {
                return NONE;
            }
        }
    }

    /** Height over width of a portrait live room's cover, once known; 0 until then. */
    public static float sPortraitLiveHWRate = 0f;

    private static int sFeedItemWidth;
    private static int sFeedItemHeight;

    private static Context context() {
        return AppContext.get();
    }

    public static int getWindowWidth() {
        return ScreenManager.get().getScreenWidth();
    }

    private static int shortSide() {
        ScreenManager sm = ScreenManager.get();
        return Math.min(sm.getScreenWidth(), sm.getScreenHeight());
    }

    public static int getFeedItemWidth() {
        return sFeedItemWidth > 0 ? sFeedItemWidth : shortSide();
    }

    public static int getFeedItemHeight() {
        return sFeedItemHeight > 0 ? sFeedItemHeight : getFeedItemWidth() * 9 / 16;
    }

    /** The item width on a folded (or split) screen. */
    public static void setFoldItemWidth(int width) {
        sFeedItemWidth = width;
    }

    public static void setFoldItemHeight(int height) {
        sFeedItemHeight = height;
    }

    /** Forgets the set item height, so that it follows the width again. */
    public static void setFeedItemHeightToZero() {
        sFeedItemHeight = 0;
    }

    public static int getRealFeedItemWidth(Context context) {
        return getRealWindowWidth(context);
    }

    public static int getRealFeedItemHeight(Context context) {
        return getRealFeedItemWidth(context) * 9 / 16;
    }

    public static int getFeedSmallVideoItemWidth(Context context, Object video) {
        return getFeedItemWidth();
    }

    public static int getFeedSmallVideoItemHeight(Context context, Object video) {
        return getFeedSmallVideoItemWidth(context, video) * 4 / 3;
    }

    public static int getFeedPortraitLiveItemHeight(Context context) {
        int width = getRealScreenWidth(context);
        return sPortraitLiveHWRate > 0f ? (int) (width * sPortraitLiveHWRate) : width * 4 / 3;
    }

    public static int getFeedPortraitLiveItemHeight(Context context, Object video) {
        return getFeedPortraitLiveItemHeight(context);
    }

    /** A tab of the "select" feed: two columns with a 4dp gap around each. */
    public static int getFeedSelectTabItemWidth(Context context) {
        return (getRealWindowWidth(context) - DisplayUtils.dip2pix(context, 12)) / 2;
    }

    /** The width of each of count columns after taking margin off the screen. */
    public static int getAverageWidth(int margin, int count) {
        return count <= 0 ? 0 : (getWindowWidth() - margin) / count;
    }

    private static DisplayMetrics realMetrics(Context context) {
        Context c = context != null ? context : context();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = c == null ? null : (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return c == null ? dm : c.getResources().getDisplayMetrics();
        }
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(dm);
        return dm;
    }

    /** The width of the window the page is in (its own size in a split screen). */
    public static int getRealWindowWidth(Context context) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && ((Activity) context).isInMultiWindowMode()) {
            Rect r = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            if (r.width() > 0) {
                return r.width();
            }
        }
        return (context != null ? context : context()).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getRealWindowHeight(Context context) {
        return (context != null ? context : context()).getResources().getDisplayMetrics().heightPixels;
    }

    /** The full width of the screen, system bars included. */
    public static int getRealScreenWidth(Context context) {
        DisplayMetrics dm = realMetrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** The toast's x offset that centres it on the screen in landscape. */
    public static int getFullScreenToastXOffset(Context context) {
        DisplayMetrics dm = realMetrics(context);
        return (dm.widthPixels - getRealWindowWidth(context)) / 2;
    }

    public static void setLottieFile(LottieAnimationView view, String assetName) {
        if (view == null) {
            return;
        }
        try {
            view.setAnimation(assetName);
        } catch (RuntimeException e) {
            view.setVisibility(View.GONE);
        }
    }

    /** Whether a touch falls inside the view, by screen position. */
    public static boolean isTouchEventInView(View view, MotionEvent event) {
        if (view == null || event == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= loc[0] && x <= loc[0] + view.getWidth() && y >= loc[1] && y <= loc[1] + view.getHeight();
    }

    /**
     * How far the list must scroll for the item: mode 2 centres it; otherwise just enough to show
     * it whole (negative scrolls up), 0 when it is already whole.
     */
    public static int calculateScrollOffsetForFeed(RecyclerView.ViewHolder holder, RecyclerView recyclerView, int mode) {
        if (holder == null || recyclerView == null || holder.itemView == null) {
            return 0;
        }
        return offsetFor(holder.itemView.getTop(), holder.itemView.getBottom(), recyclerView.getHeight(), mode);
    }

    public static int calculateScrollOffset(PositionCalibrator calibrator, ListView listView) {
        if (calibrator == null || listView == null) {
            return 0;
        }
        return offsetFor(calibrator.getTopOffset(), calibrator.getBottomOffset(), listView.getHeight(), 1);
    }

    static int offsetFor(int top, int bottom, int height, int mode) {
        if (mode == 2) {
            return (top + bottom) / 2 - height / 2;
        }
        if (top < 0) {
            return top;
        }
        if (bottom > height) {
            return Math.min(bottom - height, top);
        }
        return 0;
    }

    /** Shows the author's verified mark at the given size, or hides it when there is none. */
    public static void choseImageForAuthorVTag(int vTag, ImageView view, IconDimen dimen) {
        if (view == null) {
            return;
        }
        int res;
        switch (VTagType.fromTypeName(vTag)) {
            case YELLOW:
                res = R.drawable.v_yellow_dimen_13;
                break;
            case BLUE:
                res = R.drawable.v_blue_dimen_13;
                break;
            case GOLD:
                res = R.drawable.v_gold_dimen_13;
                break;
            default:
                view.setVisibility(View.GONE);
                return;
        }
        view.setImageResource(res);
        if (dimen != null) {
            int px = DisplayUtils.dip2pix(view.getContext(), dimen.dp);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = px;
                lp.height = px;
                view.setLayoutParams(lp);
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void choseImageForAuthorVTag(String vTag, ImageView view, IconDimen dimen) {
        choseImageForAuthorVTag(VTagType.fromTypeName(vTag).ordinal(), view, dimen);
    }

    /** The top-three mark of a ranked author (1, 2, 3); hidden for any other place. */
    public static void chooseRangedImage(int sort, ImageView view) {
        if (view == null) {
            return;
        }
        switch (sort) {
            case 1:
                view.setImageResource(R.drawable.search_rank_1);
                break;
            case 2:
                view.setImageResource(R.drawable.search_rank_2);
                break;
            case 3:
                view.setImageResource(R.drawable.search_rank_3);
                break;
            default:
                view.setVisibility(View.GONE);
                return;
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void chooseRangedImage(String sort, ImageView view) {
        int n = 0;
        try {
            n = Integer.parseInt(sort == null ? "" : sort.trim());
        } catch (NumberFormatException ignored) {
        }
        chooseRangedImage(n, view);
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean performClick(View view) {
        return view != null && view.performClick();
    }
}
