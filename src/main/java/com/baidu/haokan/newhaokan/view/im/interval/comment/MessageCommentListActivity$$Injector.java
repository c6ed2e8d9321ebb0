/*
 * Fills the view fields of MessageCommentListActivity by looking up each layout id through the
 * supplied Finder on the source object and casting the result to the field's widget type. The
 * activity's initView reads these fields without assigning most of them, so this binding has to
 * run before initView.
 */
package com.baidu.haokan.newhaokan.view.im.interval.comment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.lorvidor.elvetor.R;

public class MessageCommentListActivity$$Injector implements Injector<MessageCommentListActivity> {
    public MessageCommentListActivity$$Injector() {
    }

    @Override
    public void inject(MessageCommentListActivity target, Object source, Finder finder) {
        target.mTitleBar = (HkTitleBar)finder.findView(source, R.id.titlebar);
        target.mRecycleCommentList = (RecyclerView)finder.findView(source, R.id.fans_list);
        // The field is a plain View, so the found view is stored without a cast.
        target.mMessageNoDataView = finder.findView(source, R.id.no_data_view);
        target.mMessageNoDataTextView = (TextView)finder.findView(source, R.id.no_data_text);
        target.mMessageNoDataTextInfoView = (TextView)finder.findView(source, R.id.no_data_text_info);
        target.mLoadingView = (LoadingView)finder.findView(source, R.id.loading_view);
    }
}
