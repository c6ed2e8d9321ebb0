/*
 * A fragment that shows a fixed empty-state layout; onFindView exposes the layout's container as
 * emptyLayout, and the resume and visibility overrides only forward to the base class.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.fragment.BaseFragment;
import com.lorvidor.elvetor.R;

public class EmptyFragment extends BaseFragment{

    public LinearLayout emptyLayout;

    public static EmptyFragment newInstance() {

        EmptyFragment fragment = new EmptyFragment();
        return fragment;
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_ugc_empty;
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        // The cast assumes ll_empty_layout is a LinearLayout in that layout; any other view type
        // throws ClassCastException here.
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
