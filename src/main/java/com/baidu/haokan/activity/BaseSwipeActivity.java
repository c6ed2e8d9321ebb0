/*
 * Gives subclasses a SwipeLayout that is created in onCreate with swipe-from-anywhere turned on
 * and attached to the activity in onPostCreate. finish chooses the closing transition. When the
 * layout itself requested the finish, no animation is used. Otherwise any running swipe animation
 * is cancelled and the close-exit animation plays. The setters forward to the layout, so they need
 * onCreate to have run.
 */
package com.baidu.haokan.activity;

import android.os.Bundle;

import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.lorvidor.elvetor.R;

public class BaseSwipeActivity extends NeedGoHomeActivity {

    public SwipeLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        swipeLayout = new SwipeLayout(this);
        swipeLayout.setSwipeAnyWhere(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeLayout.attachToActivity(this);
    }

    @Override
    public void finish() {
        if (swipeLayout.finishRequested) {
            super.finish();
            // overridePendingTransition comes right after super.finish so that it applies to this
            // exit.
            overridePendingTransition(0, 0);
        } else {
            swipeLayout.cancelAnimation();
            super.finish();
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    public void setSwipeEnable(boolean enable) {
        swipeLayout.setSwipeEnabled(enable);
    }

    public void setSwipeAnyWhere(boolean enable) {
        swipeLayout.setSwipeAnyWhere(enable);
    }

}
