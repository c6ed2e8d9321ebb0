/*
 * Binds the activity's view fields by looking up each layout id through the supplied Finder and
 * casting the result to the field's widget type. `inject` only assigns fields. It has to complete
 * before the activity's `initView` runs, because that method dereferences these fields without
 * null checks.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.lorvidor.elvetor.R;

public class MySpecialColumnActivity$$Injector implements Injector<MySpecialColumnActivity> {

    @Override
    public void inject(MySpecialColumnActivity activity, Object in, Finder finder) {
        // Each cast assumes the view found under that id has the field's type. A layout that puts
        // a different widget at one of these ids fails here with a ClassCastException.
        activity.mTitleBar = (HkTitleBar) finder.findView(in, R.id.titlebar);
        activity.mRootView = (FrameLayout) finder.findView(in, R.id.fl_root);
        activity.mRecyclerView = (RecyclerView) finder.findView(in, R.id.my_special_column_recyclerView);
        activity.mErrorView = (LinearLayout) finder.findView(in, R.id.my_special_column_error);
        activity.mErrorText = (NoneNetworkView) finder.findView(in, R.id.my_special_column_error_text);
        activity.mEmptyText = (TextView) finder.findView(in, R.id.fragment_empty_text);
        activity.mEmptyView = (LinearLayout) finder.findView(in, R.id.my_special_column_empty_view);
        activity.mLoadView = (LoadingView) finder.findView(in, R.id.my_special_column_hao_logo);
    }
}
