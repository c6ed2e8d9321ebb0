/*
 * Copies view references from a layout into the fields of a MessageCommentActivity, so the
 * activity can use its title bar, pull-to-refresh frame, list and empty-state views without
 * looking each one up. Each field is filled by asking the supplied Finder for the view with one
 * resource id and casting it to the field's type.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MessageCommentActivity$$Injector implements Injector<MessageCommentActivity> {
    @Override
    public void inject(MessageCommentActivity target, Object view, Finder finder) {
        target.mRootView = finder.findView(view, R.id.rl_comment_root);
        target.mTitleBar = (HkTitleBar) finder.findView(view, R.id.titlebar);
        target.mPtrFrame = (PtrClassicFrameLayout) finder.findView(view, R.id.fragment_ptr_frame);
        target.mListView = (ListView) finder.findView(view, R.id.fragment_list_view);

        // Empty-state group and loading indicator, which the activity shows or hides from its load
        // callbacks.
        target.mMessageNoDataView = finder.findView(view, R.id.no_data_view);
        target.mMessageNoDataTextView = (TextView) finder.findView(view, R.id.no_data_text);
        target.mMessageNoDataTextInfoView = (TextView) finder.findView(view, R.id.no_data_text_info);
        target.mLoadingView = (LoadingView) finder.findView(view, R.id.loading_view);
    }
}
