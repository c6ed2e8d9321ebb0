/*
 * Handles the float video animator switching to a new playable. The fragment adopts it as its
 * video player and takes that player's ad view. It then rebinds the video controller, player and
 * ad controller. All writes go through static setters on the fragment in this$0, and setAdView
 * must follow setVideoPlayer because it reads the player just stored.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.haokan.ad.video.AdVideoController;
import com.baidu.haokan.ad.video.AdVideoFloatAnimator;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$16 implements AdVideoFloatAnimator.AdVideoSwitcherPlayListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$16(AdVideoDetailFragment adVideoDetailFragment) {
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

    @Override // com.baidu.haokan.ad.video.AdVideoFloatAnimator.AdVideoSwitcherPlayListener
    public void onSwitch(SerialPlayable serialPlayable) {
        Interceptable interceptable = $ic;
        // A null playable, a destroyed fragment or one without a created view leaves the current
        // player untouched.
        if ((interceptable == null || interceptable.invokeL(1048576, this, serialPlayable) == null) && serialPlayable != null && !AdVideoDetailFragment.isDestroyed(this.this$0) && AdVideoDetailFragment.isViewCreated(this.this$0)) {
            // Precondition: the switched-in playable must be an AdVideoController, or this cast
            // throws ClassCastException.
            AdVideoDetailFragment.setVideoPlayer(this.this$0, (AdVideoController) serialPlayable);
            AdVideoDetailFragment adVideoDetailFragment = this.this$0;
            // Reads the player stored on the line above, so these two steps must stay in this
            // order.
            AdVideoDetailFragment.setAdView(adVideoDetailFragment, AdVideoDetailFragment.getVideoPlayer(adVideoDetailFragment).getAdView());
            // The same fetched controller is passed to three binders in turn: controller, then
            // player, then ad controller.
            AdVideoDetailFragment.bindVideoController(this.this$0, AdVideoDetailFragment.getVideoController(this.this$0));
            AdVideoDetailFragment.bindVideoPlayer(this.this$0, AdVideoDetailFragment.getVideoController(this.this$0));
            AdVideoDetailFragment.bindAdController(this.this$0, AdVideoDetailFragment.getVideoController(this.this$0));
            // Floating is turned on last, and only when float video is enabled and a controller
            // exists.
            if (AdVideoDetailFragment.isFloatVideoEnabled(this.this$0) && AdVideoDetailFragment.getVideoController(this.this$0) != null) {
                AdVideoDetailFragment.getVideoController(this.this$0).setFloating(true);
            }
        }
    }
}
