/*
 * Turns pinch-zoom events into effects on the controller. Each zoom update reports a scale tap to
 * the gesture callback. A finished zoom marks the current entity and shows the free-scale tip. A
 * reset hides the scale reset tip.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.view.View;

import com.baidu.haokan.newhaokan.bbq.ui.VideoPinchZoomController;
import com.lorvidor.elvetor.R;

public class ScalePanelCallback implements VideoPinchZoomController.ZoomListener {

    private final VideoGestureController outer;

    public ScalePanelCallback(VideoGestureController outer) {
        this.outer = outer;
    }

    @Override
    public void onZoomUpdated() {
        if (outer.getCallback() != null) {
            outer.getCallback().onScaleTap();
        }
    }

    @Override
    public void onZoomCompleted() {
        if (outer.getCurrentVideoEntity() != null) {
            // Set even when no tip manager exists, so the entity flag does not depend on the tip
            // being shown.
            outer.getCurrentVideoEntity().isScaleTip = true;
        }
        if (outer.getTipsManager() != null
                && outer.getContext() != null) {
            outer.getTipsManager().showTip(5,
                    outer.getContext().getResources().getString(R.string.video_free_scaled_tip));
        }
    }

    @Override
    public void onZoomReset() {
        outer.setScaleTipVisibility(View.GONE);
    }
}
