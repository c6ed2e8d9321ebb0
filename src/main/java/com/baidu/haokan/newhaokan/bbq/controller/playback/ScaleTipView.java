/*
 * A scale reset panel tied to the gesture controller. Tapping reset undoes the pinch zoom through
 * refreshScalePanel, then shows the cancel-scale tip if a tip manager and a context exist.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.app.hkvideoplayer.ui.ScaleResetPanel;
import com.lorvidor.elvetor.R;

/**
 * The view is built in code with the controller reference, so the lint check for the standard view
 * constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
class ScaleTipView extends ScaleResetPanel {

    private final VideoGestureController outer;

    public ScaleTipView(VideoGestureController outer, Context context, ViewGroup rootView) {
        super(context, rootView);
        this.outer = outer;
    }

    @Override
    public void onResetClick() {
        outer.refreshScalePanel();
        if (outer.getTipsManager() != null
                && outer.getContext() != null) {
            outer.getTipsManager().showTip(5,
                    outer.getContext().getResources().getString(R.string.video_cancel_scaled_tip));
        }
    }
}
