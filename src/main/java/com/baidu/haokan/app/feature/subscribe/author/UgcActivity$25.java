/*
 * Animator listener that keeps the owning UgcActivity's mRecommendShow flag in line with a show or
 * hide animation of the recommendation area. A show sets the flag to true as soon as the animation
 * starts. A hide clears it only when the animation ends or is cancelled. The flag therefore stays
 * true for the whole of a hide animation.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.animation.Animator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$25 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;
    public boolean val$show;

    public UgcActivity$25(UgcActivity ugcActivity, boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = ugcActivity;
            args[1] = show;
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
        this.val$show = show;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, animator) == null) {
            // Only the showing direction changes the flag at start. For a hide, the flag keeps its
            // current value until the end.
            if (this.val$show) {
                this.this$0.mRecommendShow = true;
            }
            return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animator) == null) {
            // Only the hiding direction clears the flag here. A show already set it to true at
            // start.
            if (!this.val$show) {
                this.this$0.mRecommendShow = false;
            }
            return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            // Cancel clears the flag just as the end does, so a hide that is cut short still reads
            // as not shown.
            if (!this.val$show) {
                this.this$0.mRecommendShow = false;
            }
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
