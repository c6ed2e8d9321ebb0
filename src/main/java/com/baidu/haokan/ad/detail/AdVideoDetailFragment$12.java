/*
 * Reacts to the playback events of one ad video player on behalf of the detail fragment.
 * onPrepared may move a float-video ad into floating mode when the web content sits at the top of
 * the video ad detail page, and it always reads initial progress from the player. onPopClosed
 * records the close and, while auto scroll is active, reports it, hides the video and leaves float
 * mode. The fragment's auto scroll flag links both methods: onPrepared sets it and the scroll
 * callbacks clear it.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$12 implements AdVideoCallbacks.PlaybackListener {

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment owner;
    /**
     * This is the player whose events arrive here. onPrepared attaches it to the fragment, and
     * both methods check its page.
     */
    public AdVideoCallbacks player;

    public AdVideoDetailFragment$12(AdVideoDetailFragment adVideoDetailFragment, AdVideoCallbacks adVideoCallbacks) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = adVideoDetailFragment;
            os[1] = adVideoCallbacks;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoDetailFragment;
        this.player = adVideoCallbacks;
    }

    @Override
    public void onPrepared() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Float mode starts only if auto scroll is not already active, the ad uses float
            // video, the container's top margin is 0, the player is on the detail page, and the
            // page is visible and unreleased. Setting the flag first keeps a second prepare from
            // entering float mode again.
            if (!AdVideoDetailFragment.isAutoScrollActive(this.owner) && AdVideoDetailFragment.getAdModel(this.owner) != null && AdVideoDetailFragment.getAdModel(this.owner).common().showFloatVideo && this.owner.webViewContainer.getTopMargin() == 0 && this.player.getPage() == Als.Page.VIDEO_AD_DETAIL.value && !AdVideoDetailFragment.isReleased(this.owner) && AdVideoDetailFragment.isPageVisible(this.owner)) {
                AdVideoDetailFragment.setAutoScrollActive(this.owner, true);
                // Video state 1 is recorded with time 0, and any pending what-0 message is
                // removed, so the handler's auto scroll to top cannot start while the video
                // floats.
                AdVideoDetailFragment.setVideoStateAndTime(this.owner, 1, 0L);
                if (AdVideoDetailFragment.getDetailHandler(this.owner) != null) {
                    AdVideoDetailFragment.getDetailHandler(this.owner).removeMessages(0);
                }
                // The view enters float mode and comes to the front with dragging on and controls
                // hidden. The player is then marked floating and taken out of inline mode.
                this.owner.mVideoView.enterFloatMode();
                this.owner.setFloatVideo(true);
                AdVideoDetailFragment.attachController(this.owner, this.player);
                this.owner.dragLayout.setDragEnabled(true);
                this.owner.mVideoView.setControllerVisible(false);
                this.owner.mVideoView.bringToFront();
                this.player.setFloating(true);
                this.player.setInlineMode(false);
            }
            // Progress is read on every prepare, whether or not float mode started.
            AdVideoDetailFragment.initProgressFromController(this.owner, this.player);
        }
    }

    @Override
    public void onPopClosed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The pop-closed flag is set before any check, so it is recorded even when nothing
            // else follows.
            AdVideoDetailFragment.setPopClosed(this.owner, true);
            if (AdVideoDetailFragment.isAutoScrollActive(this.owner) && this.player.getPage() == Als.Page.VIDEO_AD_DETAIL.value && !AdVideoDetailFragment.isReleased(this.owner) && AdVideoDetailFragment.isPageVisible(this.owner)) {
                AdEventReporter.reportStaticTyped(Als.Type.NAVIDEO_POP_CLOSE, Als.Page.VIDEO_AD_DETAIL.value, Als.Area.BUTTON, AdVideoDetailFragment.getAdModel(this.owner) != null ? AdVideoDetailFragment.getAdModel(this.owner).common().extraParam : null, "1", null, null);
                // setVisibility(4) is View.INVISIBLE: the view keeps its space but is not drawn.
                // Unlike the scroll path, the controls stay hidden and the auto scroll flag stays
                // set.
                this.owner.mVideoView.setVisibility(4);
                if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                    AdVideoDetailFragment.getVideoAdController(this.owner).setFloating(false);
                }
                if (AdVideoDetailFragment.getVideoAdSerializable(this.owner) != null) {
                    AdVideoDetailFragment.getVideoAdSerializable(this.owner).pause();
                }
                this.owner.mVideoView.exitFloatMode();
                this.owner.mVideoView.setControllerVisible(false);
            }
            // Dragging is switched off for float-video ads on the detail page even when auto
            // scroll was not active.
            if (AdVideoDetailFragment.getAdModel(this.owner) != null && AdVideoDetailFragment.getAdModel(this.owner).common().showFloatVideo && !AdVideoDetailFragment.isReleased(this.owner) && this.player.getPage() == Als.Page.VIDEO_AD_DETAIL.value) {
                this.owner.dragLayout.setDragEnabled(false);
            }
            // Progress is read again from the fragment's stored controller, when one exists,
            // rather than from this player.
            if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                AdVideoDetailFragment.initProgressFromController(this.owner, AdVideoDetailFragment.getVideoAdController(this.owner));
            }
        }
    }
}
