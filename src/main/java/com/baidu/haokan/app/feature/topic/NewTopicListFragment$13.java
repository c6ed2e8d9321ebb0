/*
 * Pull-to-refresh handler for the topic list. checkCanDoRefresh allows a pull only when all of
 * these hold: the list can be pulled down as judged by PtrDefaultHandler, the player is neither
 * fullscreen nor seeking, and the adapter exists with at least one item. onRefreshBegin reloads
 * the first page with PULL_DOWN status, but only for refreshes the user started.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class NewTopicListFragment$13 implements PtrHandler {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    
    public NewTopicListFragment$13(NewTopicListFragment topicListFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = topicListFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = topicListFragment;
    }
    
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null interceptor result supplies the answer. A null result falls through to
            // the fragment's own check.
            InterceptResult result = interceptable.invokeLLL(1048576, this, frame, content, header);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The fragment's list view is tested instead of the content view passed in. The && chain
        // stops at the first failing check, so the adapter null test protects the getCount call
        // after it.
        return (PtrDefaultHandler.checkContentCanBePulledDown(frame, NewTopicListFragment.delegateGetListView(this.this$0), header)) && (!HkVideoView.isFullScreen) && (NewTopicListFragment.delegateGetAdapter(this.this$0) != null) && (NewTopicListFragment.delegateGetAdapter(this.this$0).getCount() > 0) && (!HkVideoView.isSeeking);
    }
    
    @Override
    public void onRefreshBegin(PtrFrameLayout frame, boolean isAutoRefresh) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, frame, isAutoRefresh) == null) {
            // Automatic refreshes start no load here; only a manual pull reloads the data.
            if (!isAutoRefresh) {
                NewTopicListFragment.delegateLoadInitialData(this.this$0, RefreshStatus.PULL_DOWN);
            }
        }
    }
}
