/*
 * Hides guideLottieView once its animation ends or is cancelled; start and repeat events do
 * nothing beyond the $ic check.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$19 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    /**
     * Keeps the view whose guideLottieView is hidden. If $ic's context sets bit 1 of flag, the
     * constructor returns before this$0 is assigned.
     */
    public HkBaseVideoView$19(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Interceptable interceptable = $ic;
        // Each callback passes its own int and the animator to $ic.invokeL, and a non-null result
        // skips the body.
        if (interceptable == null || interceptable.invokeL(1048579, this, animator) == null) {
            return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animator) == null) {
            return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            // guideLottieView is read without a null check, so it must be set before this listener
            // can be called.
            this$0.guideLottieView.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animator) == null) {
            // Hiding on both end and cancel means the guide disappears however the animation
            // stops.
            this$0.guideLottieView.setVisibility(View.GONE);
            return;
        }
    }
}
