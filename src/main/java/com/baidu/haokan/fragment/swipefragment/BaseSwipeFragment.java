/*
 * Inflates the subclass's layout from getContentResId and, when isSwipeEnabled is true, wraps it
 * in a SwipeBackLayout whose finish callback calls onSwipeFinish. In both branches the base
 * fragment's inject, find, listener and data steps then run on the inflated content view. init
 * runs afterwards, from onActivityCreated.
 */
package com.baidu.haokan.fragment.swipefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.crius.R;
import com.baidu.haokan.fragment.BaseFragment;

public abstract class BaseSwipeFragment extends BaseFragment {
    /**
     * Set only in the swipe branch of onCreateView, so it stays null when isSwipeEnabled returned
     * false.
     */
    public SwipeBackLayout swipeBackLayout;
    public View rootView;

    public abstract boolean isSwipeEnabled();

    public abstract void onSwipeFinish();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment lifecycle calls onActivityCreated after onCreateView, so rootView and any
        // swipeBackLayout already exist when init runs.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResId(), container, false);
        if (!isSwipeEnabled()) {
            rootView = view;
            runFrameworkSteps(view);
            return view;
        }
        // 包一层可滑动返回的布局
        swipeBackLayout = new SwipeBackLayout(getActivity());
        swipeBackLayout.setOnSwipeFinish(new SwipeBackLayout.OnSwipeFinishListener() {
            @Override
            public void onFinish() {
                onSwipeFinish();
            }
        });

        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        swipeBackLayout.addView(view);
        // Turning splitting off keeps a multi-touch gesture with one child instead of dividing it
        // across the layout's children.
        swipeBackLayout.setMotionEventSplittingEnabled(false);
        rootView = swipeBackLayout;
        runFrameworkSteps(view);
        return rootView;
    }

    /**
     * The framework fragment's steps for a view made here (its own onCreateView is not called),
     * once swipeBackLayout exists: the subclasses' onBindListener hands it their listeners.
     */
    private void runFrameworkSteps(View view) {
        // mRootView gets the inner content view, not the swipe wrapper that rootView holds.
        mRootView = view;
        onInjectView(view);
        onFindView(view);
        onBindListener();
        onApplyData();
    }

    public abstract void init();
}
