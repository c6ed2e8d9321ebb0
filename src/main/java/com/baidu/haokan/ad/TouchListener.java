/*
 * Forwards every touch on the praise row to its praise button and returns true, so the row itself
 * consumes the whole gesture.
 */
package com.baidu.haokan.ad;

import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {
    public final AdPraiseCommentView owner;

    public TouchListener(AdPraiseCommentView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AdPraiseCommentView.getPraiseButton(owner).onTouchEvent(event);
        return true;
    }
}
