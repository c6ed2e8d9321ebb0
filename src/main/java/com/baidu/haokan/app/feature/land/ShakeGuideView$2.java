/*
 * Touch handler for the guide that passes each event to a gesture detector and hides the guide on
 * a fling or on a release the detector did not handle.
 */
package com.baidu.haokan.app.feature.land;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ShakeGuideView$2 implements View.OnTouchListener {
    public GestureDetector gestureDetector;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * detector is built.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new ShakeGuideView$2$1(this);
    public final ShakeGuideView guideView;

    public ShakeGuideView$2(ShakeGuideView view) {
        this.guideView = view;
        ShakeGuideView shakeGuideView = this.guideView;
        this.gestureDetector = new GestureDetector(shakeGuideView.mContext, this.gestureListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 1 is ACTION_UP; a release the detector reports as unhandled, such as a plain tap,
        // also dismisses the guide.
        if (!this.gestureDetector.onTouchEvent(event) && event.getAction() == 1) {
            this.guideView.hide();
        }
        // Every event is consumed, so touches stop at the guide.
        return true;
    }
}
