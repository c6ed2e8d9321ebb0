/*
 * Builds the home screen's view. The layout is inflated through AsyncLayoutLoader, sized from the
 * container's layout parameters, and given a tab bar made in code inside the bottom_bar frame. The
 * bar is kept in a field for getTabLayout.
 */
package com.baidu.haokan.app.feature.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

public class HomeAct extends GroupAct {

    /**
     * Null until onCreateGroupView runs; replaced with a new TabLayout each time the view is
     * built.
     */
    public TabLayout tabLayout ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateGroupView(inflater,container,savedInstanceState);
    }

    @Override
    public ViewGroup onCreateGroupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast on return requires the layout's root to be a ViewGroup.
        View view = AsyncLayoutLoader.getInstance().inflate2(getActivity(), R.layout.activity_home);
        matchGroupLayout(view,container);

        addTabLayout(view);

        return (ViewGroup) view;
    }

    /**
     * -1 is MATCH_PARENT, so with no container or no params the root fills its parent; otherwise
     * the container's width and height are copied as they are.
     */
    private void matchGroupLayout(View view,ViewGroup container) {
        int width = -1;
        int height = -1;
        if (container != null && container.getLayoutParams() != null) {
            width = container.getLayoutParams().width;
            height = container.getLayoutParams().height;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,height);
        view.setLayoutParams(params);

    }

    /**
     * Needs a non-null activity and a FrameLayout with id bottom_bar. The bar is full width,
     * home_tab_bar_height tall and pinned to the bottom; fixed mode with fill gravity splits the
     * width equally between tabs, and indicator height 0 hides the selection line.
     */
    private void addTabLayout(View view) {
        FrameLayout bottom_bar = (FrameLayout)view.findViewById(R.id.bottom_bar);
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,height);
        params.gravity = Gravity.BOTTOM;

        tabLayout = new TabLayout(getActivity());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setId(R.id.home_tab_layout);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setLayoutParams(params);
        bottom_bar.addView(tabLayout);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public TabLayout getTabLayout() {
        return  tabLayout;
    }
}
