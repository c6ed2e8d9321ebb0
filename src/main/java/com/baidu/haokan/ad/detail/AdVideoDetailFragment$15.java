/*
 * Hides the ad video while a swipe-back gesture runs and brings it back when the gesture ends.
 * Start and end share one guard: float video enabled, video not closed, fragment not destroyed and
 * its view created. The end callback mirrors the start: start pauses and makes the view INVISIBLE,
 * end resumes and makes it VISIBLE.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$15 implements SwipeBackLayout.SwipeBackListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$15(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = adVideoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = adVideoDetailFragment;
    }

    @Override // com.baidu.haokan.fragment.swipefragment.SwipeBackLayout.SwipeBackListener
    public void onSwipeBackStart() {
        Interceptable interceptable = $ic;
        // Each callback checks the guard afresh. If the state changes mid-gesture, a pause and
        // hide at the start may not be followed by a resume and show at the end.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && AdVideoDetailFragment.isFloatVideoEnabled(this.this$0) && !AdVideoDetailFragment.isVideoClosed(this.this$0) && !AdVideoDetailFragment.isDestroyed(this.this$0) && AdVideoDetailFragment.isViewCreated(this.this$0)) {
            if (AdVideoDetailFragment.getVideoPlayer(this.this$0) != null) {
                // The player and the video view are null-checked independently, so either step can
                // run without the other.
                AdVideoDetailFragment.getVideoPlayer(this.this$0).pause();
            }
            if (this.this$0.mVideoView != null) {
                // 4 is View.INVISIBLE, so the video view keeps its layout space during the swipe.
                this.this$0.mVideoView.setVisibility(4);
            }
        }
    }

    @Override // com.baidu.haokan.fragment.swipefragment.SwipeBackLayout.SwipeBackListener
    public void onSwipeBackEnd() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048577, this) == null) && AdVideoDetailFragment.isFloatVideoEnabled(this.this$0) && !AdVideoDetailFragment.isVideoClosed(this.this$0) && !AdVideoDetailFragment.isDestroyed(this.this$0) && AdVideoDetailFragment.isViewCreated(this.this$0)) {
            if (AdVideoDetailFragment.getVideoPlayer(this.this$0) != null) {
                // playFrom(-1L) is the resume call that pairs with the pause at swipe start. How
                // -1 is handled lies in the player.
                AdVideoDetailFragment.getVideoPlayer(this.this$0).playFrom(-1L);
            }
            if (this.this$0.mVideoView != null) {
                // 0 is View.VISIBLE.
                this.this$0.mVideoView.setVisibility(0);
            }
        }
    }
}
