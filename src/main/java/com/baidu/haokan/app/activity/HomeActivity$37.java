/*
 * First-frame listener for the full-screen ad video. On the first rendered frame it sends a
 * top-view report to SplashTopViewManager, then forwards the event to HomeActivity's video view
 * when a full-screen ad is actually playing.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$37 implements HkVideoPlayer.AdFirstFrameListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$37(HomeActivity this$0) {
        // Titan hotfix hook: an installed patch may take over construction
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

    @Override // com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer.AdFirstFrameListener
    public void onAdFirstFrame() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The report runs before the checks below and does not depend on them, so it is sent
            // even when no full-screen ad is marked playing.
            SplashTopViewManager.getInstance().reportTopViewTest();
            // Forwarding needs the playing flag, the ad entity with its splash image entity, and
            // the video view; if any one is missing the view is not told, which also keeps a null
            // mVideoView from being dereferenced.
            if (this.this$0.isFullScreenAdPlaying && this.this$0.mFullScreenAdEntity != null && this.this$0.mFullScreenAdEntity.splashImageEntity != null && this.this$0.mVideoView != null) {
                this.this$0.mVideoView.onAdFirstFrame();
            }
            return;
        }
    }
}
