package com.baidu.haokan.app.feature.swipeback;

import android.app.Activity;
import android.view.View;

/**
 * Gives an activity its swipe-back layer: made in onCreate (initSwipeBackLayout), put around the
 * activity's page once the page is set (bindActivity, from onPostCreate).
 */
public class SwipeBackHelper {
    private final Activity activity;
    private NewSwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void initSwipeBackLayout() {
        swipeBackLayout = new NewSwipeBackLayout(activity);
    }

    public void bindActivity() {
        swipeBackLayout.attachToActivity(activity);
    }

    public NewSwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** A view of the swipe-back layer, for lookups the activity's page does not answer. */
    public View findViewById(int id) {
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }
}
