/*
 * Base activity that lets the user close the screen by swiping. A SwipeLayout is created in
 * onCreate and attached to the activity in onPostCreate. finish chooses the exit transition based
 * on whether the swipe layout has already requested the close.
 */
package com.baidu.message.im.widget;

import android.os.Bundle;

import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.baidu.message.R;
import com.baidu.message.im.ui.activity.BaseActivity;

public class BaseSwipeActivity extends BaseActivity {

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
        // Attaching here runs after subclasses have set their content view in onCreate.
        super.onPostCreate(savedInstanceState);
        swipeLayout.attachToActivity(this);
    }

    @Override
    public void finish() {
        // 已通过滑动关闭时不再播放退出动画
        if (swipeLayout.finishRequested) {
            super.finish();
            overridePendingTransition(0, 0);
        } else {
            swipeLayout.cancelAnimation();
            super.finish();
            overridePendingTransition(0, R.anim.activity_close_exit);
        }

    }

    /**
     * 滑动开启和关闭
     */
    public void setSwipeEnable(boolean enable) {
        // swipeLayout exists only after onCreate, so neither this method nor setSwipeAnyWhere may
        // be called before it.
        swipeLayout.setSwipeEnabled(enable);
    }

    public void setSwipeAnyWhere(boolean swipeAnyWhere) {
        swipeLayout.setSwipeAnyWhere(swipeAnyWhere);
    }
}
