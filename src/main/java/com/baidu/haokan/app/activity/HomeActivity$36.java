/*
 * Error and completion listener for the full-screen splash ad video played in HomeActivity's
 * mVideoView. Both callbacks report the view's video entity to SplashTopViewManager.onVideoPlay
 * and then call handleFullScreenAdEnd so the activity leaves the full-screen ad state. The error
 * path also hides the video and passes the ad's cached image path to deleteErrorFile.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$36 implements HkVideoPlayer.AdErrorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$36(HomeActivity this$0) {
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

    @Override // com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer.AdErrorListener
    public void onError(int framework_err, int impl_err) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048576, this, framework_err, impl_err) == null) {
            // Acts only while a full-screen ad is marked playing and its entity and splash image
            // entity exist; in any other state the error is ignored. The two null checks also keep
            // getImageCachePath from running on null.
            if (this.this$0.isFullScreenAdPlaying && this.this$0.mFullScreenAdEntity != null && this.this$0.mFullScreenAdEntity.splashImageEntity != null) {
                SplashTopViewManager.getInstance().onVideoPlay(this.this$0.mVideoView.getVideoEntity());
                this.this$0.mVideoView.hideVideoView();
                this.this$0.handleFullScreenAdEnd();
                // The entity is read again after handleFullScreenAdEnd, so this line depends on
                // that call leaving mFullScreenAdEntity and its splash image entity non-null.
                SplashTopViewManager.getInstance().deleteErrorFile(this.this$0.mFullScreenAdEntity.splashImageEntity.getImageCachePath());
            }
            return;
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer.AdErrorListener
    public void onAdFinished() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Unlike onError, completion does not check the playing flag or the entity; only the
            // onVideoPlay report needs the view, and the ad state is ended even when mVideoView is
            // null.
            if (this.this$0.mVideoView != null) {
                SplashTopViewManager.getInstance().onVideoPlay(this.this$0.mVideoView.getVideoEntity());
            }
            this.this$0.handleFullScreenAdEnd();
            return;
        }
    }
}
