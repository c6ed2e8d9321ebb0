/*
 * Deferred layout step for the centre view that init adds to the bottom bar. It runs after the tab
 * has been measured: it sizes the centre view to the tab's width and a fixed dimension height. It
 * then reports the icon's centre in window coordinates to the shared feed interaction tracker.
 */
package com.baidu.haokan.app.view.bottombar;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.lorvidor.elvetor.R;

public class TabAnswerItemView$2 implements Runnable {
    public final TabAnswerItemView tabView;
    public final View centerView;

    public TabAnswerItemView$2(TabAnswerItemView view, View centerView) {
        this.tabView = view;
        this.centerView = centerView;
    }

    @Override
    public void run() {
        // The width is valid here only because this runs from a post, after a layout pass has
        // measured the tab.
        int width = this.tabView.getMeasuredWidth();
        int height = this.tabView.getResources().getDimensionPixelOffset(R.dimen.home_tab_center_fl_height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.centerView.getLayoutParams();
        // The view was inflated with a null parent, so it may have no layout params yet; otherwise
        // the existing ones are reused and updated.
        if (params == null) {
            params = new FrameLayout.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // A gravity of 1 is Gravity.CENTER_HORIZONTAL, which centres the view inside the bottom
        // bar frame.
        params.gravity = 1;
        this.centerView.setLayoutParams(params);
        int[] location = new int[2];
        TabAnswerItemView.getIcon(this.tabView).getLocationInWindow(location);
        // For example, an icon at window x 300 that is 120 wide gives x = 300 + 60 = 360.
        int x = location[0] + TabAnswerItemView.getIcon(this.tabView).getMeasuredWidth() / 2;
        int y = location[1] + TabAnswerItemView.getIcon(this.tabView).getMeasuredHeight() / 2;
        FeedInteractionTracker.getInstance().setCenterLocation(x, y);
    }
}
