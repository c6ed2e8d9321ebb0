/*
 * Adapts the enclosing page to FeedVideoHost so the feed video player can reach the page's
 * recycler view, hand over the view it attaches to, and report its play state. attachVideoView
 * keeps a single tracked view in immersiveController.coverView. setFeedPlaying copies play state
 * into the page's dataPending field. releaseVideo does nothing beyond the interceptable check.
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

public class IndexChannelImmersiveAct$3 implements FeedVideoHost {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    public IndexChannelImmersiveAct$3(IndexChannelImmersiveAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void attachVideoView(View mVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, mVideoView) == null) {
            // When a different view was tracked before, that view is made visible again (0 is
            // View.VISIBLE) and the new one is hidden (8 is View.GONE). Attaching the same view
            // again, or the first view, changes no visibility.
            if (!(this.this$0.immersiveController.coverView == null || this.this$0.immersiveController.coverView == mVideoView)) {
                this.this$0.immersiveController.coverView.setVisibility(0);
                mVideoView.setVisibility(8);
            }
            // The new view is stored in every case, so the next attach compares against it.
            this.this$0.immersiveController.coverView = mVideoView;
        }
    }

    @Override
    public void setFeedPlaying(boolean isPlaying) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048579, this, isPlaying) == null) {
            // The flag is copied as given, and nothing else on the page changes when play starts
            // or stops.
            this.this$0.dataPending = isPlaying;
        }
    }

    @Override
    public void releaseVideo() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            return;
        }
    }

    @Override
    public FeedRecycleView getRecyclerView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (FeedRecycleView) result.objValue;
            }
        }
        // Without an interceptable result, the page's own recycler view is returned.
        return IndexChannelImmersiveAct.accessRecyclerView(this.this$0);
    }
}
