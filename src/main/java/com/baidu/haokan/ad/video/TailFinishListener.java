/*
 * Decides what happens when the ad tail frame's countdown finishes. The tail view is hidden, and
 * if a serial player exists, its tail is reset and the next step is chosen from auto-play mode,
 * the static sharing flag, the page type and the list position. Afterwards, on an ad detail page
 * with a video view, the view slides to the next video, and when the player view is an
 * HkVideoPlayer the tail layout is hidden and the owner released. These later steps run even when
 * the serial player is null.
 */
package com.baidu.haokan.ad.video;

import com.baidu.fc.sdk.AdVideoTailFrameView;
import com.baidu.haokan.ad.immersive.AdImmersiveInterActionViewV4Plus;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class TailFinishListener implements AdVideoTailFrameView.TailFrameCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public TailFinishListener(AdVideoCallbacks adVideoCallbacks) {
        Interceptable interceptable = $ic;
        // A hotfix patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{adVideoCallbacks};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoCallbacks;
    }

    @Override // com.baidu.fc.sdk.AdVideoTailFrameView.TailFrameCallback
    public void onCountdownFinished() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            AdVideoCallbacks.hideTailView(this.owner);
            if (AdVideoCallbacks.getSerialPlayer(this.owner) != null) {
                AdVideoCallbacks.getSerialPlayer(this.owner).resetTail();
                // True only in auto-play mode while AdImmersiveInterActionViewV4Plus.sharing is
                // set; then, with a video view present, the video replays instead of advancing.
                boolean autoPlaySharing = AdVideoCallbacks.isAutoPlayMode(this.owner) && AdImmersiveInterActionViewV4Plus.sharing;
                if (!autoPlaySharing || AdVideoCallbacks.getVideoView(this.owner) == null) {
                    // Off the detail page, auto-play moves on to the next item unless the list has
                    // ended or there is no current entity; otherwise the player shows its
                    // operator. On the detail page neither happens here, and the slide below moves
                    // on instead.
                    if (!this.owner.isAdDetailPage()) {
                        if (AdVideoCallbacks.isAutoPlayMode(this.owner) && !AdVideoCallbacks.isEndOfList(this.owner) && AdVideoCallbacks.getCurrentEntity(this.owner) != null) {
                            // Posts a TabParamBuilder event of type 14015 carrying the next
                            // position: for itemPosition 3 the object is 4.
                            EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(AdVideoCallbacks.getCurrentEntity(this.owner).itemPosition + 1));
                        } else {
                            AdVideoCallbacks.getSerialPlayer(this.owner).showOperator();
                        }
                    }
                } else {
                    // Reached only when autoPlaySharing holds and the video view is non-null.
                    AdVideoCallbacks.getVideoView(this.owner).replay(false);
                }
            }
            HkVideoView videoView = AdVideoCallbacks.getVideoView(this.owner);
            if (videoView != null && this.owner.isAdDetailPage()) {
                videoView.slideToNextVideo();
            }
            // release() comes last, after the tail layout is hidden, so none of the steps above
            // run on a released owner.
            if (AdVideoCallbacks.getPlayerView(this.owner) instanceof HkVideoPlayer) {
                AdVideoCallbacks.getTailLayout(this.owner).setVisibility(8);
                this.owner.release();
            }
        }
    }
}
