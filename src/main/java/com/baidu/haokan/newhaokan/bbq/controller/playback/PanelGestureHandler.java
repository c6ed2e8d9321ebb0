/*
 * Receives panel show, hide and touch events and turns them into gesture-callback calls and
 * changes to the controller's gestureEnabled flag. A touch clears the flag. A later hide posts
 * ClickNotifyRunnable, which reports a click only if the flag is still set.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.haokan.newhaokan.bbq.ui.PanelVisibilityListener;
import com.baidu.rm.utils.UiUtils;

public class PanelGestureHandler implements PanelVisibilityListener {

    final VideoGestureController outer;

    PanelGestureHandler(VideoGestureController outer) {
        this.outer = outer;
    }

    @Override
    public void onPanelShow(final View view) {
        if (outer.getVideoView() != null && outer.getVideoView().isPlaying()
                && outer.getCallback() != null) {
            outer.getCallback().handleHide();
        }
        // Gestures are re-enabled one double-tap timeout after the panel shows, whether or not the
        // panel hides in the meantime.
        UiUtils.runOnUiThreadDelay(new ResetTouchRunnable(this), VideoGestureController.DOUBLE_TAP_TIMEOUT);
    }

    @Override
    public void onPanelHide(final View view) {
        UiUtils.runOnUiThread(new ClickNotifyRunnable(this, view));
    }

    @Override
    public void onPanelTouch(View view, MotionEvent event) {
        outer.setGestureEnabled(false);
        if (outer.getCallback() != null) {
            outer.getCallback().onPanelTouch(event);
        }
    }

}
