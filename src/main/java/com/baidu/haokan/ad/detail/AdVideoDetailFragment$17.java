/*
 * Handles the close button on the floating ad video in the drag layout. It first reports a close
 * event, then pauses playback and leaves floating mode. It then turns dragging off and hides and
 * resets the video view. It acts only when the fragment's view is created and the fragment is not
 * destroyed.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$17 implements DragLayout.AdFloatVideoCloseListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$17(AdVideoDetailFragment adVideoDetailFragment) {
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

    @Override // com.baidu.haokan.ad.detail.DragLayout.AdFloatVideoCloseListener
    public void onClose() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && AdVideoDetailFragment.isViewCreated(this.this$0) && !AdVideoDetailFragment.isDestroyed(this.this$0)) {
            // The ad's common extraParam is sent when an ad is present, otherwise null. The event
            // is reported before any playback or view change.
            AdEventReporter.reportStaticTyped(Als.Type.NAVIDEO_POP_CLOSE, Als.Page.VIDEO_AD_DETAIL.value, Als.Area.BUTTON, AdVideoDetailFragment.getAd(this.this$0) != null ? AdVideoDetailFragment.getAd(this.this$0).common().extraParam : null, "0", null, null);
            if (AdVideoDetailFragment.getVideoPlayer(this.this$0) != null) {
                // Player and controller are null-checked separately, so a missing one only skips
                // its own step.
                AdVideoDetailFragment.getVideoPlayer(this.this$0).pause();
            }
            if (AdVideoDetailFragment.getVideoController(this.this$0) != null) {
                AdVideoDetailFragment.getVideoController(this.this$0).setFloating(false);
            }
            // Dragging is disabled here as well as on scroll stop in the tip listener.
            this.this$0.dragLayout.setDragEnabled(false);
            if (this.this$0.mVideoView != null) {
                // The float-view flag is cleared before the view is hidden (4 is View.INVISIBLE)
                // and its float state is reset with true. All three steps are skipped when there
                // is no video view.
                this.this$0.mVideoView.setIsShowingFloatView(false);
                this.this$0.mVideoView.setVisibility(4);
                this.this$0.mVideoView.resetFloatState(true);
            }
        }
    }
}
