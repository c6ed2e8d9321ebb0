/*
 * Gesture listener for the guide's touch handler: any fling hides the guide and is reported as
 * consumed.
 */
package com.baidu.haokan.app.feature.land;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ShakeGuideView$2$1 extends GestureDetector.SimpleOnGestureListener {
    public final ShakeGuideView$2 outer;

    public ShakeGuideView$2$1(ShakeGuideView$2 listener) {
        this.outer = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.outer.guideView.hide();
        return true;
    }
}
