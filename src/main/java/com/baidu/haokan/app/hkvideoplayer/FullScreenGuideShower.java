/*
 * Runnable that displays the full-screen guide: it hides the player UI while keeping the progress,
 * records in preferences that the guide was shown, makes the guide view visible and starts the
 * view pager's guide animation.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FullScreenGuideShower implements Runnable {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoView videoView;

    public FullScreenGuideShower(HkVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoView;
            // With bit 0x1 of context.flag set, the interceptor runs the body and videoView is not
            // assigned here.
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
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.videoView.hideUiKeepProgress();
            // The flag is stored before any view is touched, so it is recorded even when the guide
            // view or the pager is null.
            PreferenceUtils2.putBoolean("full_screen_guide_has_show", true);
            if (this.videoView.fullScreenGuideView != null) {
                // 0 is View.VISIBLE.
                this.videoView.fullScreenGuideView.setVisibility(0);
            }
            if (this.videoView.mViewPager != null) {
                this.videoView.mViewPager.startGuideAnimation(0.24f, 3720);
            }
        }
    }
}
