/*
 * Forwards raw touches and zoom begin, move and end events from the operate panel to the
 * controller's pinch-zoom controller. The zoom controller is looked up again on each event, so
 * events are dropped while it does not exist.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.haokan.newhaokan.bbq.ui.BBQOperatePanel;

public class PanelTouchForwarder implements BBQOperatePanel.PanelTouchListener {

    private final VideoGestureController outer;

    PanelTouchForwarder(VideoGestureController outer) {
        this.outer = outer;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (outer.getScalePanel() != null) {
            outer.getScalePanel().handleTouchEvent(event);
        }
    }

    @Override
    public boolean onZoomMove(View view, MotionEvent event) {
        if (outer.getScalePanel() != null) {
            return outer.getScalePanel().onZoomMove(view, event);
        }
        // With no zoom controller, the move is reported as not handled, so the panel does not
        // treat the event as consumed by zooming.
        return false;
    }

    @Override
    public void onZoomBegin(View view, MotionEvent event) {
        if (outer.getScalePanel() != null) {
            outer.getScalePanel().onZoomBegin(view, event);
        }
    }

    @Override
    public void onZoomEnd(View view, MotionEvent event) {
        if (outer.getScalePanel() != null) {
            outer.getScalePanel().onZoomEnd(view, event);
        }
    }

}
