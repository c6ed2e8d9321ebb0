/*
 * Reacts to the ad video's scroll progress in two ways. When the gap i2 - i falls within the
 * configured tip time, it starts the fragment's guide animation once. When scrolling stops, it may
 * schedule an auto-scroll and then turns dragging off. Both callbacks read the fragment's detail
 * config and lifecycle flags through static accessors on this$0. The guide-shown and
 * scroll-stopped flags they write are shared fragment state.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$14 implements AdVideoCallbacks.TipListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$14(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        // A non-null interceptor with bit 1 of the flag set replaces the constructor body, so
        // this$0 stays unassigned in that case.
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

    @Override // com.baidu.haokan.ad.video.AdVideoCallbacks.TipListener
    public void onScrollPositionChanged(int i, int i2) {
        Interceptable interceptable = $ic;
        // Example: i = 12, i2 = 15 and tip time 5 give a gap of 3, which is within 5, so the guide
        // starts if auto-scroll mode is 2, a video header exists, the guide was not yet shown and
        // the view is live.
        if ((interceptable == null || interceptable.invokeII(1048576, this, i, i2) == null) && AdVideoDetailFragment.getDetailConfig(this.this$0) != null && AdVideoDetailFragment.getDetailConfig(this.this$0).adDetailFragmentAutoScrollUp == 2 && i2 - i <= AdVideoDetailFragment.getDetailConfig(this.this$0).adDetailFragmentTipTime && AdVideoDetailFragment.hasVideoHeader(this.this$0) && !AdVideoDetailFragment.isGuideShown(this.this$0) && !AdVideoDetailFragment.isDestroyed(this.this$0) && AdVideoDetailFragment.isViewCreated(this.this$0)) {
            this.this$0.startGuideAnimation();
            // Setting guide-shown right after starting the animation stops later position updates
            // from starting it again, because the condition above requires the flag to be false.
            AdVideoDetailFragment.setGuideShown(this.this$0, true);
        }
    }

    @Override // com.baidu.haokan.ad.video.AdVideoCallbacks.TipListener
    public void onScrollStopped() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The auto-scroll is scheduled only under mode 2 with a live, created view. The drag
            // and stopped-flag updates below run whatever the config says.
            if (AdVideoDetailFragment.getDetailConfig(this.this$0) != null && AdVideoDetailFragment.getDetailConfig(this.this$0).adDetailFragmentAutoScrollUp == 2 && !AdVideoDetailFragment.isDestroyed(this.this$0) && AdVideoDetailFragment.isViewCreated(this.this$0)) {
                AdVideoDetailFragment adVideoDetailFragment = this.this$0;
                // Passes 0 and the configured scroll delay. onPageFinished in the web client
                // callback passes 2 and the tip time instead.
                AdVideoDetailFragment.scheduleAutoScroll(adVideoDetailFragment, 0, AdVideoDetailFragment.getDetailConfig(adVideoDetailFragment).adDetailFragmentScrollDelay);
            }
            // Dragging is disabled on every scroll stop, even when the config is null or the
            // fragment is destroyed.
            this.this$0.dragLayout.setDragEnabled(false);
            AdVideoDetailFragment.setScrollStopped(this.this$0, true);
        }
    }
}
