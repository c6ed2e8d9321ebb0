/*
 * Copies views from the inflated layout into the fields of a MessageLikeActivity: inject looks
 * each one up by resource id through the given Finder and source object, and casts it wherever the
 * field type is narrower than View.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import com.baidu.haokan.uicommon.HkTitleBar;
import android.widget.ListView;
import com.baidu.haokan.widget.LoadingView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import android.widget.TextView;
import android.view.View;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class MessageLikeActivity$$Injector implements Injector<MessageLikeActivity> {
    @Override
    public void inject(MessageLikeActivity host, Object source, Finder finder) {
        // The root and the no-data container stay plain View fields, because the activity only
        // sets their background color and visibility.
        host.mRootView = finder.findView(source, R.id.rl_comment_root);
        host.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        host.mPtrFrame = (PtrClassicFrameLayout) finder.findView(source, R.id.fragment_ptr_frame);
        host.mListView = (ListView) finder.findView(source, R.id.fragment_list_view);
        host.mMessageNoDataView = finder.findView(source, R.id.no_data_view);
        host.mMessageNoDataTextView = (TextView) finder.findView(source, R.id.no_data_text);
        host.mMessageNoDataTextInfoView = (TextView) finder.findView(source, R.id.no_data_text_info);
        host.mLoadingView = (LoadingView) finder.findView(source, R.id.loading_view);
    }

}
