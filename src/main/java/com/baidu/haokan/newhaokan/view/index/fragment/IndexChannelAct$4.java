/*
 * Video host adapter for the feed. It tracks which view anchors the playing video in the host's
 * videoContext, records the feed's playing flag on the host, and exposes the host's
 * FeedRecycleView. Each method first offers the call to the static hook, which can replace the
 * body.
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

public class IndexChannelAct$4 implements FeedVideoHost {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * When the hook sets bit 1 of context.flag, it runs the construction and this$0 is left
     * unassigned.
     */
    public IndexChannelAct$4(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = indexChannelAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    /**
     * Only one anchor view is recorded at a time, and the new view always becomes the stored
     * anchor.
     */
    @Override
    public void attachVideoView(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, view) == null) {
            // Visibility is swapped only when a different anchor was already stored: the old
            // anchor is shown again (VISIBLE) and the new view is hidden (GONE); a null previous
            // anchor or the same view leaves visibilities untouched.
            if (!(this.this$0.videoContext.videoAnchorView == null || this.this$0.videoContext.videoAnchorView == view)) {
                this.this$0.videoContext.videoAnchorView.setVisibility(0);
                view.setVisibility(8);
            }
            this.this$0.videoContext.videoAnchorView = view;
        }
    }

    @Override
    public void releaseVideo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048577, this);
        }
    }

    @Override
    public void setFeedPlaying(boolean playing) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048579, this, playing) == null) {
            // Writes straight into the host's feedPlaying field, so whatever reads that field on
            // the host sees this value.
            this.this$0.feedPlaying = playing;
        }
    }

    @Override
    public FeedRecycleView getRecyclerView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null hook result supplies the view through objValue, which is cast to
            // FeedRecycleView.
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (FeedRecycleView) result.objValue;
            }
        }
        // Otherwise the host's own recycler view is returned.
        return IndexChannelAct.getRecyclerView(this.this$0);
    }
}
