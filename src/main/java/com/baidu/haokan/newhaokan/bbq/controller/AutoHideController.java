/*
 * Shows a panel once when the reported percentage enters a configured range, and hides it after a
 * configured number of seconds. The video entity's mPermanentState flag limits this to one show
 * per stay in the range. One Handler and hideRunnable carry the delayed hide, which onVideoReady
 * cancels. Both showing and hiding are skipped while the overlay is showing.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.os.Handler;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenButtonConfig;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;

public class AutoHideController extends ImmersiveVideoBaseController {
    public VisibilityListener panel;

    public Handler mHandler = new Handler();
    public Context mContext;

    public AutoHideController(Context context) {
        mContext = context;
    }

    @Override
    public void onVideoReady() {
        super.onVideoReady();
        removeCallbacks();
    }

    @Override
    public void onProgress(long position, long duration, long buffer) {
        // Forwards the buffer argument, narrowed to int, as the percentage.
        updateForPlayTime((int) buffer);
    }

    private void updateForPlayTime(int percent) {
        if (FullScreenButtonConfig.getInstance().isPermanent()) {
            return;
        }

        if (getVideoEntity() == null) {
            return;
        }

        if (FullScreenButtonConfig.getInstance().isPercentInRange(percent)) {
            if (VideoOverlayController.isShowing) {
                return;
            }
            // The flag keeps repeated in-range callbacks from reshowing the panel and rescheduling
            // the hide.
            if (!getVideoEntity().mPermanentState) {
                if (panel != null) {
                    panel.show();
                }
                getVideoEntity().mPermanentState = true;

                mHandler.removeCallbacks(hideRunnable);
                // Stay time is in seconds, so a value of 3 posts the hide 3000 ms later; removing
                // first keeps a single pending hide.
                mHandler.postDelayed(hideRunnable, FullScreenButtonConfig.getInstance().getStayTime() * 1000);

                FullscreenStatistics.logFullscreenIconDisplay(getVideoEntity());
            }
        } else if (percent > 0) {
            // Leaving the range with a positive value re-arms the next show, while a percentage of
            // zero leaves the flag set.
            getVideoEntity().mPermanentState = false;
        }
    }

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // If the overlay is up when this fires, the panel stays visible and nothing reposts
            // the hide.
            if (!VideoOverlayController.isShowing) {
                if (panel != null) {
                    panel.hide();
                }
            }
        }
    };

    public void setPanel(VisibilityListener panel) {
        this.panel = panel;
    }

    public void removeCallbacks() {
        mHandler.removeCallbacks(hideRunnable);
    }

    public interface VisibilityListener {
        void show();

        void hide();
    }
}
