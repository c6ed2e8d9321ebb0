/*
 * Animation listener that, when its animation ends, fades in the fragment's comment container with
 * the util_fade_in animation through AnimationHelper. The start and repeat callbacks do nothing of
 * their own and only forward the call when an interceptor is installed.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.animation.Animation;

import com.baidu.rm.utils.AnimationHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class FadeInAnimationListener implements Animation.AnimationListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    @Override
    public void onAnimationStart(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048578, this, animation);
        }
    }

    public FadeInAnimationListener(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        // The fade-in is chained to the end of the animation this listener is attached to, so the
        // comment container only appears after that animation finishes. It runs only when no
        // interceptor is installed or the interceptor returns null.
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            AnimationHelper.runAnimationWithVisibility(VideoDetailFragment.shareContext(this.fragment), R.anim.util_fade_in, false, this.fragment.commentContainer);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048577, this, animation);
        }
    }
}
