/*
 * Configures a pull-to-refresh frame layout and attaches a Lottie loading header to it, through
 * one process-wide instance. Calls pass down setupPtr, setupPtrRefresh, setupPtrByType and
 * setupPtrWithText to setupPtrFull, each step filling a default: no tips, PULL_REFRESH, empty
 * text, no immersive mode, content not pinned. setupPtrFull applies timing and resistance, builds
 * the header, uses up a one-shot background flag, and sets offsets when tips are on. It then
 * installs the header as both the header view and a UI handler. headerBg and scrollMaxHeight are
 * shared by every layout set up through the instance.
 */
package com.baidu.haokan.widget.ptr;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie.PullType;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrConfigManager {
    /**
     * volatile makes the double-checked locking in getInstance correct, so no thread can see a
     * partly constructed instance.
     */
    public static volatile PtrConfigManager instance;
    public Context context;
    /**
     * Acts only as a flag: any nonzero value makes the next setupPtrFull apply R.color.color_bg1
     * and then reset it to 0. The stored number is never used as a colour.
     */
    public int headerBg = 0;
    public int scrollMaxHeight;
    public Bitmap mBitmap = null;

    private PtrConfigManager(Context ctx) {
        context = ctx;
    }

    public static final PtrConfigManager getInstance() {
        // The unlocked check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (PtrConfigManager.class) {
                if (instance == null)
                    instance = new PtrConfigManager(Application.get());
            }
        }
        return instance;
    }

    public void setupPtr(Context context, PtrClassicFrameLayout cFrameLayout) {
        setupPtrRefresh(context, cFrameLayout, false);
    }

    public void setupPtrRefresh(Context context, PtrClassicFrameLayout cFrameLayout, boolean showTips) {
        setupPtrByType(context, cFrameLayout, showTips, PtrLoadingHeaderLottie.PullType.PULL_REFRESH);
    }

    public void setupPtrByType(Context context, PtrClassicFrameLayout cFrameLayout, boolean showTips,
                               PullType type) {
        setupPtrWithText(context, cFrameLayout, showTips, type, "");
    }

    public void setupPtrFull(Context context, PtrClassicFrameLayout cFrameLayout, boolean showTips,
                             PullType type, String text, boolean isUseImmersiveMode, boolean keepContent) {
        cFrameLayout.setLoadingMinTime(500);
        cFrameLayout.setResistance(1.5f);
        cFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        cFrameLayout.setDurationToClose(200);
        cFrameLayout.setDurationToCloseHeader(400);
        cFrameLayout.setPinContent(keepContent);

        // Refresh is triggered on release, not as soon as the pull reaches the refresh offset.
        cFrameLayout.setPullToRefresh(false);
        cFrameLayout.setKeepHeaderWhenRefresh(true);
        PtrLoadingAbs header = createHeader(context, cFrameLayout, type, text, keepContent);
        header.setUseImmersiveMode(isUseImmersiveMode);
        // The flag is cleared here, so a setHeaderBg call affects only the next layout configured.
        if (headerBg != 0) {
            header.setHeaderBg(R.color.color_bg1);
            headerBg = 0;
        }
        // Offsets are set only when tips are requested and more than 100 MB of memory is reported
        // free. Otherwise the layout keeps the offsets it already has.
        if (showTips && ImageUtils2.getAvailableMemoryMb(context) > 100L) {
            cFrameLayout.setDurationToCloseTips(0);
            configureOffsets(context, cFrameLayout, false);
        }
        // Example on a 1920px screen at density 3: 58dp is 174px, so the value is 1920 - 2*174 =
        // 1572 when content is not pinned, and just 174 when it is.
        scrollMaxHeight = keepContent ?
                DisplayUtils.dip2pix(context, 58) :
                ScreenInfo.getScreenHeight(context) - DisplayUtils.dip2pix(context, 58) * 2;
        cFrameLayout.setScrollMaxHeight(scrollMaxHeight);

        cFrameLayout.setShowTips(showTips);
        // The header is both shown and registered as a UI handler, so it gets the pull-progress
        // and refresh callbacks it animates from.
        cFrameLayout.setHeaderView(header);
        cFrameLayout.addPtrUIHandler(header);
    }

    public void setupPtrWithText(Context context, PtrClassicFrameLayout cFrameLayout, boolean showTips,
                                 PullType type, String text) {
        setupPtrFull(context, cFrameLayout, showTips, type, text, false, false);
    }

    /**
     * Always returns a PtrLoadingHeaderLottie, whatever the type. The null start value is
     * overwritten at once.
     */
    private PtrLoadingAbs createHeader(Context context, PtrClassicFrameLayout cFrameLayout, PullType type, String text, boolean keepContent) {
        PtrLoadingAbs ptrHeaderView = null;
        ptrHeaderView = new PtrLoadingHeaderLottie(context, cFrameLayout, type, text, keepContent);
        return ptrHeaderView;
    }

    /**
     * When pullMore is true, the refresh and keep-header offsets are 54dp and pull-more is
     * enabled. When it is false, they are 44dp and pull-more is disabled, while any earlier
     * pull-more offset is left unchanged.
     */
    public static void configureOffsets(Context context, PtrFrameLayout cFrameLayout, boolean pullMore) {
        if (pullMore) {
            cFrameLayout.setOffsetToRefresh(DisplayUtils.dip2pix(context, 54));
            cFrameLayout.setOffsetToKeepHeaderWhileLoading(DisplayUtils.dip2pix(context, 54));
            // Pull-more starts at 30% of screen height (the works list asks for it).
            cFrameLayout.setOffsetToPullMore((int) (ScreenManager.get().getScreenHeight() * 0.3));
            cFrameLayout.setCanPullMore(pullMore);
        } else {
            cFrameLayout.setOffsetToRefresh(DisplayUtils.dip2pix(context, 44));
            cFrameLayout.setOffsetToKeepHeaderWhileLoading(DisplayUtils.dip2pix(context, 44));
            cFrameLayout.setCanPullMore(pullMore);
        }
    }

    public void setHeaderBg(int headerBg) {
        this.headerBg = headerBg;
    }
}
