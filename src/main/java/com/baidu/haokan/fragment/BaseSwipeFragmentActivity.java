/*
 * Gives an activity a swipe layout. The layout is created in onCreate, attached in onPostCreate
 * and set up through three pass-through setters. finish chooses its exit animation according to
 * whether the swipe layout requested the close.
 */
package com.baidu.haokan.fragment;

import android.os.Bundle;

import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.lorvidor.elvetor.R;

/**
 * Activity for swipe.
 */
public class BaseSwipeFragmentActivity extends NeedGoHomeFragmentActivity {

    /**
     * Null until onCreate runs; every method below except onResume dereferences it.
     */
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
        // onPostCreate follows onCreate, so attaching happens after any subclass onCreate has
        // finished.
        swipeLayout.attachToActivity(this);
    }

    public void setSwipeAnyWhere(boolean swipeAnyWhere) {
        swipeLayout.setSwipeAnyWhere(swipeAnyWhere);
    }

    public void setCanSwipe(boolean needSwipe) {
        swipeLayout.setCanSwipe(needSwipe);
    }

    public void setSwipeEnabled(boolean isSwipe) {
        swipeLayout.setSwipeEnabled(isSwipe);
    }

    @Override
    public void finish() {
        // A close the swipe layout requested plays no exit animation (0, 0); any other close first
        // cancels the swipe animation, then uses the close-exit animation.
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
