/*
 * Relays front-ad state changes to the HkVideoView it was built for. Count updates go straight to
 * onAdStateChanged; the ad flag either leaves fullscreen or fires the close callback; on show it
 * starts play, hides frontAdLayout and may re-enter fullscreen for the captured entity; on hide it
 * resets the view's ad state and controller and reports the finish.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.ad.AdStateListener;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FrontAdListener implements AdStateListener {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Entity captured at construction; onAdShow uses its width and height, and a null entity skips
     * the fullscreen re-entry.
     */
    public VideoEntity val$entity;
    public HkVideoView videoView;

    public FrontAdListener(HkVideoView videoView, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = videoView;
            os[1] = videoEntity;
            // When bit 0x1 of context.flag is set, the interceptor runs the body instead and
            // neither field is assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.videoView = videoView;
        this.val$entity = videoEntity;
    }

    @Override // com.baidu.haokan.ad.AdStateListener
    public void setAdCount(int newCount) {
        Interceptable interceptable = $ic;
        // Each method runs its body only when the interceptor is absent or returns null for the
        // call.
        if (interceptable == null || interceptable.invokeI(1048577, this, newCount) == null) {
            this.videoView.onAdStateChanged(newCount);
        }
    }

    @Override // com.baidu.haokan.ad.AdStateListener
    public void setAdFlag(boolean isAdShowing) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isAdShowing) == null) {
            if (isAdShowing) {
                this.videoView.exitFullscreen();
            } else if (this.videoView.closeCallback != null) {
                this.videoView.closeCallback.onClose2();
            }
        }
    }

    @Override // com.baidu.haokan.ad.AdStateListener
    public void onAdShow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            this.videoView.startPlay();
            // 8 is View.GONE, so the ad layout gives up its space once play has been started.
            this.videoView.frontAdLayout.setVisibility(8);
            // Re-enters fullscreen only while already fullscreen and when the entity's width and
            // height do not match the screen ratio as VideoLayoutHelper judges it.
            if (this.videoView.isFullscreen() && this.val$entity != null && !VideoLayoutHelper.matchesScreenRatio(this.val$entity.width, this.val$entity.height)) {
                this.videoView.enterFullScreen();
            }
        }
    }

    @Override // com.baidu.haokan.ad.AdStateListener
    public void onAdHide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // Nothing happens without an adController; both reset calls run before onAdFinished is
            // sent.
            if (this.videoView.adController != null) {
                this.videoView.resetAdState();
                this.videoView.resetAdController();
                this.videoView.adController.onAdFinished();
            }
        }
    }
}
