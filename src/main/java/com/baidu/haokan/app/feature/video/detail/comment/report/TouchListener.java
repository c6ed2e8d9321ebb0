/*
 * Stores each touch's view-relative coordinates in the menu so a later long press can place the
 * arrow. Returning false leaves the event to the view's own handling.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {

    public final TextSelectionMenu menu;

    public TouchListener(final TextSelectionMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        TextSelectionMenu.setOffsetX(menu, event.getX());
        TextSelectionMenu.setOffsetY(menu, event.getY());
        return false;
    }
}
