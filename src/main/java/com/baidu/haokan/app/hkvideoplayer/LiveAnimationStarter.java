/*
 * Runnable that starts the HkVideoView's live animation: looping is turned on, the animation is
 * loaded from the asset file feed_live_animation.json, and playback begins.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LiveAnimationStarter implements Runnable {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoView videoView;

    public LiveAnimationStarter(HkVideoView videoView) {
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
        // A non-null invokeV result means the interceptor handled run() and nothing below
        // executes.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // liveAnimationView is not null-checked, so it must exist before this runs; looping is
            // set before the animation is loaded and played.
            this.videoView.liveAnimationView.loop(true);
            this.videoView.liveAnimationView.setAnimation("feed_live_animation.json");
            this.videoView.liveAnimationView.playAnimation();
        }
    }
}
