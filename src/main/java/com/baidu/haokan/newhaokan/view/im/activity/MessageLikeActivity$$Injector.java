package com.baidu.haokan.newhaokan.view.im.activity;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

/**
 * Fills the activity's view fields by id from the given source. initView looks up mListView again
 * itself.
 */
public class MessageLikeActivity$$Injector implements Injector<MessageLikeActivity> {
    @Override
    public void inject(MessageLikeActivity host, Object source, Finder finder) {
        host.mRootView = finder.findView(source, R.id.rl_comment_root);
        host.mTitleBar = finder.findView(source, R.id.titlebar);
        host.mPtrFrame = finder.findView(source, R.id.fragment_ptr_frame);
        host.mListView = finder.findView(source, R.id.fragment_list_view);
        host.mMessageNoDataView = finder.findView(source, R.id.no_data_view);
        host.mMessageNoDataTextView = finder.findView(source, R.id.no_data_text);
        host.mMessageNoDataTextInfoView = finder.findView(source, R.id.no_data_text_info);
        host.mLoadingView = finder.findView(source, R.id.loading_view);
    }

}
