/*
 * Listens to the double-tap like animation (likeDoubleClickLottie) of a HkBaseVideoView. When the
 * animation starts, it notifies the view's doubleClickListener outside fullscreen. In fullscreen
 * it likes the entity if it is not already liked, and in either case it releases any smile
 * detector. When the animation ends or is cancelled, it hides the animation view; repeat does
 * nothing beyond the $ic check.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$45 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$45(HkBaseVideoView videoView2) {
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
    public void onAnimationStart(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, animator) == null) {
            // doubleClickListener gets the view's entity only when it is set and the view is not
            // fullscreen; in fullscreen the like is applied by the next step instead.
            if (!(this.videoView.doubleClickListener == null || this.videoView.isFullscreen())) {
                this.videoView.doubleClickListener.onDoubleClick(this.videoView.getVideoEntity());
            }
            // In fullscreen, onLikeClicked(true) runs only when mVideoEntity is not yet liked, so
            // an already liked entity is left as it is. The like button path passes false instead.
            if (this.videoView.isFullscreen() && !this.videoView.mVideoEntity.isLike) {
                this.videoView.onLikeClicked(true);
            }
            if (this.videoView.smileDetector != null) {
                // The smile detector is released on every start whether or not it is active, while
                // the like button path only stops an active one.
                this.videoView.smileDetector.release();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animator) == null) {
            // Hiding on both end and cancel keeps the animation view from staying visible after an
            // interrupted run.
            this.videoView.likeDoubleClickLottie.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            this.videoView.likeDoubleClickLottie.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animator) == null) {
        }
    }
}
