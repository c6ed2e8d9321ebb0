/*
 * Keeps the floating small-window player inside the screen after the display rotates. On each
 * layout change of the view it is attached to, it compares the display's rotation with the value
 * stored in SmallWindowManager. When they differ, it refreshes the shared metrics and shrinks the
 * shared layout params so the window fits, keeping the stored width-to-height ratio.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // fit the window to the screen again after a rotation
        HkVideoView view = SmallWindowManager.getHkVideoView();
        // There is nothing to adjust before createSmallWindow has set the view and window manager,
        // or after clearSmallWindow has dropped them.
        if (view == null || SmallWindowManager.getWindowManager() == null) {
            return;
        }
        int rotation = SmallWindowManager.getWindowManager().getDefaultDisplay().getRotation();
        // The new rotation is stored first, so later layout passes at the same rotation do
        // nothing.
        if (rotation != SmallWindowManager.rotation) {
            SmallWindowManager.setRotation(rotation);
            SmallWindowManager.getWindowManager().getDefaultDisplay().getMetrics(SmallWindowManager.getMetrics2());
            // Width is checked first, and height is clamped only when the width already fits. For
            // example, with ratio 1.5, a 1000-pixel width on a 720-pixel-wide screen becomes 720
            // wide and 480 high.
            if (SmallWindowManager.getLayoutParams().width > SmallWindowManager.getMetrics2().widthPixels) {
                SmallWindowManager.getLayoutParams().width = SmallWindowManager.getMetrics2().widthPixels;
                SmallWindowManager.getLayoutParams().height = (int) (SmallWindowManager.getLayoutParams().width / SmallWindowManager.getScaleRatio());
                SmallWindowManager.getWindowManager().updateViewLayout(view, SmallWindowManager.getLayoutParams());
            } else if (SmallWindowManager.getLayoutParams().height > SmallWindowManager.getMetrics2().heightPixels - SmallWindowManager.statusBarHeight) {
                // Height may take the screen height minus the status bar, and the width is then
                // recomputed from it through the ratio.
                SmallWindowManager.getLayoutParams().height = SmallWindowManager.getMetrics2().heightPixels - SmallWindowManager.statusBarHeight;
                SmallWindowManager.getLayoutParams().width = (int) (SmallWindowManager.getLayoutParams().height * SmallWindowManager.getScaleRatio());
                SmallWindowManager.getWindowManager().updateViewLayout(view, SmallWindowManager.getLayoutParams());
            }
        }
    }
}
