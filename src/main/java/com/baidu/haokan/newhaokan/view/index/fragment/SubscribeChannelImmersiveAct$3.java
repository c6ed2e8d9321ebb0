/*
 * Feed video host that connects the player to the activity's list. attachVideoView swaps which
 * cover view is hidden: a different cover stored earlier is shown again, the new one is hidden,
 * and the new one is then stored in indexActUtils.coverView. setFeedPlaying writes straight to the
 * activity's loadMoreEnabled, and getRecyclerView returns the activity's list. releaseVideo does
 * nothing beyond the interceptor check.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$3 implements FeedVideoHost {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$3(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        // If the interceptor takes over the constructor, this$0 may stay unset.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.FeedVideoHost
    public void attachVideoView(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048578, this, view) != null) {
            return;
        }
        // This runs only when a different cover is already stored: the old one becomes VISIBLE (0)
        // and the new one GONE (8). A first call, or a repeat with the same view, changes no
        // visibility.
        if (this.this$0.indexActUtils.coverView != null && this.this$0.indexActUtils.coverView != view) {
            this.this$0.indexActUtils.coverView.setVisibility(0);
            view.setVisibility(8);
        }
        // The view is stored on every call, so the next attach of another view makes this one
        // visible again.
        this.this$0.indexActUtils.coverView = view;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.FeedVideoHost
    public void releaseVideo() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.FeedVideoHost
    public void setFeedPlaying(boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048579, this, z) != null) {
            return;
        }
        // The playing flag is copied into loadMoreEnabled as it is, so true enables it and false
        // disables it.
        this.this$0.loadMoreEnabled = z;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.FeedVideoHost
    public FeedRecycleView getRecyclerView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048576, this);
            if (interceptResult != null) {
                return (FeedRecycleView) interceptResult.objValue;
            }
        }
        // The list is read from the activity on each call rather than kept here.
        return SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0);
    }
}
