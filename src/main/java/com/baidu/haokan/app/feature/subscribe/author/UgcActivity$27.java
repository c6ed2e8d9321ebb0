/*
 * Animator listener that, at the end of the recommended-author height animation, posts a
 * UgcActivity$27$1 to the app bar. That runnable updates the FlingStopBehavior's expanded height
 * after the final layout. The start, cancel and repeat callbacks have no body of their own.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.animation.Animator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$27 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;
    /**
     * This may be null. UgcActivity$27$1 checks for null before using it.
     */
    public FlingStopBehavior val$behavior;

    public UgcActivity$27(UgcActivity ugcActivity, FlingStopBehavior flingStopBehavior) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = ugcActivity;
            args[1] = flingStopBehavior;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = ugcActivity;
        this.val$behavior = flingStopBehavior;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, animator) == null) {
            return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animator) == null) {
            // The work is posted rather than done at once, so the app bar's height is read after
            // the layout that the last size change requested. Android also calls onAnimationEnd
            // after a cancel, so this runs in that case too.
            this.this$0.mAppBarLayout.post(new UgcActivity$27$1(this));
            return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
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
}
