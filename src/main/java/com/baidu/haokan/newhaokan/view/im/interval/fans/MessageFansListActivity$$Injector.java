/*
 * Fills the fans-list activity's view fields by looking up each id through the given finder under
 * parent and casting the result to the field's type. The activity's initView reads mTitleBar and
 * the no-data views without assigning them, so this must run before it.
 */
package com.baidu.haokan.newhaokan.view.im.interval.fans;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class MessageFansListActivity$$Injector implements Injector<MessageFansListActivity>{
        @Override
        public void inject(MessageFansListActivity object, Object parent, Finder finder){
            object.mTitleBar=(com.baidu.haokan.uicommon.HkTitleBar)finder.findView(parent,R.id.titlebar);
            object.mRecycleFansList=(androidx.recyclerview.widget.RecyclerView)finder.findView(parent,R.id.fans_list);
            object.mMessageNoDataView=finder.findView(parent,R.id.no_data_view);
            object.mMessageNoDataTextView=(android.widget.TextView)finder.findView(parent,R.id.no_data_text);
            object.mMessageNoDataTextInfoView=(android.widget.TextView)finder.findView(parent,R.id.no_data_text_info);
            object.mLoadingView=(com.baidu.haokan.widget.LoadingView)finder.findView(parent,R.id.loading_view);
        }
}
