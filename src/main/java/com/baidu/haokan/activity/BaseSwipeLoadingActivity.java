/*
 * Uses the same swipe setup and finish transitions as BaseSwipeActivity, but builds on
 * LoadingActivity2. The SwipeLayout is made in onCreate with swipe-from-anywhere on and attached
 * in onPostCreate. There are no setters, so subclasses change the layout through the public
 * swipeLayout field.
 */
package com.baidu.haokan.activity;

import android.os.Bundle;

import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.lorvidor.elvetor.R;

public class BaseSwipeLoadingActivity extends LoadingActivity2 {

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
        // A swipe-driven finish has already animated, so no transition is added. Any other finish
        // cancels the swipe animation and uses the close-exit animation.
        if (swipeLayout.finishRequested) {
            super.finish();
            overridePendingTransition(0, 0);
        } else {
            swipeLayout.cancelAnimation();
            super.finish();
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
