/*
 * Adds swipe-back to an activity through SwipeBackHelper. onCreate builds the helper and its
 * layout and turns on edge tracking with the value 1, and onPostCreate binds the helper to the
 * activity. findViewById falls back to the helper when the normal lookup finds nothing. The other
 * methods forward gesture enabling and programmatic finishing to the helper's NewSwipeBackLayout,
 * so they need onCreate to have run first.
 */
package com.baidu.haokan.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.app.feature.swipeback.NewSwipeBackLayout;
import com.baidu.haokan.app.feature.swipeback.SwipeBackHelper;
import com.baidu.haokan.app.feature.swipeback.SwipeBackUtils;

public class BaseNewSwipeActivity extends NeedGoHomeActivity {

    public SwipeBackHelper mHelper;
    public NewSwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackHelper(this);
        mHelper.initSwipeBackLayout();

        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Binding waits for onPostCreate, after the subclass's onCreate has set its content.
        mHelper.bindActivity();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper check covers lookups made before onCreate has created it.
        if ((v == null)&&(mHelper != null)){
            return mHelper.findViewById(id);
        }
        return v;
    }

    public NewSwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        // The window is made translucent before the layout scrolls the activity off the screen.
        SwipeBackUtils.makeTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
