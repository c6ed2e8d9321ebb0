/*
 * Runnable that plays the toast exit animation on the view's toast view. It attaches a
 * HkBaseVideoView$44$1 listener, which hides the toast once the animation ends.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class HkBaseVideoView$44 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$44(HkBaseVideoView videoView2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView2;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoView = videoView2;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The animation is loaded fresh from R.anim.player_toast_exit with the view's context
            // on every run, so each run gets its own Animation and listener.
            Animation loadAnimation = AnimationUtils.loadAnimation(this.videoView.mContext, R.anim.player_toast_exit);
            HkBaseVideoView.getToastView(this.videoView).startAnimation(loadAnimation);
            // The listener is set right after startAnimation in the same call; an Animation starts
            // and ends during later drawing, so its callbacks still reach the listener.
            loadAnimation.setAnimationListener(new HkBaseVideoView$44$1(this));
        }
    }
}
