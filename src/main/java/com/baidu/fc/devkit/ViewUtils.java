package com.baidu.fc.devkit;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    /**
     * Widens the view's touch area by dp on every side, through its parent's touch delegate.
     */
    public static void expandTouchArea(final Context context, final View view, final float dp) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        final int px = DensityUtils.dip2px(context, dp);
        // Laid out first, so the child's bounds are known when the delegate is built.
        parent.post(new Runnable() {
            @Override
            public void run() {
                TouchExpandUtils.setTouchExpansion(parent, view, px, px, px, px);
            }
        });
    }
}
