/*
 * Fills the activity's view fields by resource id through the given Finder. Each result is cast to
 * the field's type, except the no-data container, which is kept as a plain View.
 */
package com.baidu.haokan.newhaokan.view.im.interval.like;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.lorvidor.elvetor.R;

public class MessageLikeListActivity$$Injector implements Injector<MessageLikeListActivity> {
    @Override
    public void inject(MessageLikeListActivity target, Object source, Finder finder) {
        target.mTitleBar = (HkTitleBar) finder.findView(source,
                R.id.titlebar);
        // The RecyclerView assigned here comes from the fans_list id.
        target.mRecycleFansList = (RecyclerView) finder.findView(source,
                R.id.fans_list);
        target.mMessageNoDataView = finder.findView(source,
                R.id.no_data_view);
        target.mMessageNoDataTextView = (TextView) finder.findView(source,
                R.id.no_data_text);
        target.mMessageNoDataTextInfoView = (TextView) finder.findView(source,
                R.id.no_data_text_info);
        target.mLoadingView = (LoadingView) finder.findView(source,
                R.id.loading_view);
    }
}
