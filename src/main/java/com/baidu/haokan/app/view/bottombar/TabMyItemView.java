package com.baidu.haokan.app.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.haokan.app.entity.UserEntity;

/**
 * The "my" tab of the bottom bar: a main tab with the red count of unread messages, a bubble
 * that other pages may show over it, and a background that follows the bar's snapshot.
 */
public class TabMyItemView extends TabMainItemView {

    public boolean buildBg;
    public boolean bubbleVisible;

    public TabMyItemView(Context context) {
        super(context);
    }

    public TabMyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks that the bar's background is built again (the snapshot of the bar is gone). */
    public void setBuildBg(boolean buildBg) {
        this.buildBg = buildBg;
        invalidate();
    }

    /** Shows or hides the bubble over the tab (as the red dot). */
    public void setBubbleVisible(boolean visible) {
        this.bubbleVisible = visible;
        if (redNumView != null && !visible && (redNumView.getText() == null || redNumView.getText().length() == 0)) {
            redNumView.setVisibility(View.GONE);
        } else if (redNumView != null && visible) {
            redNumView.setVisibility(View.VISIBLE);
        }
    }

    /** Updates the tab for the signed-in state: the unread count goes with a logout. */
    public void refresh() {
        if (!UserEntity.get().isLogin()) {
            setRedNum("");
            setRedNumVisible(false);
        }
        invalidate();
    }
}
