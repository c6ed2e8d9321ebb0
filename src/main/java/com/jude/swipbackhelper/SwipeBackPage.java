package com.jude.swipbackhelper;

import android.app.Activity;

/** The swipe-back state of one activity: its DragBackLayout and the settings made on it. */
public class SwipeBackPage {
    final Activity activity;
    final DragBackLayout layout;
    private boolean enable = true;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
        this.layout = new DragBackLayout(activity);
    }

    /** Wraps the activity's content in the drag layout (once), or takes it out when disabled. */
    void onPostCreate() {
        if (enable) {
            layout.attachToActivity(activity);
        } else {
            layout.detachFromActivity(activity);
        }
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        layout.setEnableGesture(enable);
        if (layout.isAttached() || enable) {
            onPostCreate();
        }
        return this;
    }

    /** The height, in pixels, of the band from which a drag may start. */
    public SwipeBackPage setSwipeEdge(int swipeEdge) {
        layout.dragHelper.setEdgeSize(swipeEdge);
        return this;
    }

    public SwipeBackPage setScrimColor(int color) {
        layout.setScrimColor(color);
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        layout.setScrollThreshold(percent);
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        layout.addSwipeListener(listener);
        return this;
    }

    public DragBackLayout getLayout() {
        return layout;
    }
}
