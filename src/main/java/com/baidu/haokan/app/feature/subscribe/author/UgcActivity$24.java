/*
 * Animator listener that gives the header subscribe button its final right margin when a slide
 * animation finishes or is cancelled, then makes both subscribe buttons clickable again. The
 * target margin depends on val$show. When showing, it is the sum of val$width, val$baseMargin and
 * val$extraMargin. When hiding, it is val$baseMargin alone. The margin is written into the shared
 * params object and reapplied to the button, so the button settles exactly on the target even if
 * the per-frame updates stopped short of it.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.animation.Animator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$24 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;
    public boolean val$show;
    public ConstraintLayout.LayoutParams val$params;
    /**
     * Width added to the margin only in the shown position.
     */
    public int val$width;
    public int val$baseMargin;
    /**
     * Extra spacing added on top of width and base margin when shown.
     */
    public int val$extraMargin;

    public UgcActivity$24(UgcActivity ugcActivity, boolean show, ConstraintLayout.LayoutParams layoutParams, int width, int baseMargin, int extraMargin) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[6];
            context.initArgs = args;
            args[0] = ugcActivity;
            args[1] = show;
            args[2] = layoutParams;
            args[3] = width;
            args[4] = baseMargin;
            args[5] = extraMargin;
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
        this.val$params = layoutParams;
        this.val$width = width;
        this.val$baseMargin = baseMargin;
        this.val$extraMargin = extraMargin;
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
            if (this.val$show) {
                // Example: width 60, baseMargin 16 and extraMargin 8 give a right margin of 84
                // when shown. When hidden the margin is 16.
                this.val$params.rightMargin = this.val$width + this.val$baseMargin + this.val$extraMargin;
            } else {
                this.val$params.rightMargin = this.val$baseMargin;
            }
            this.this$0.mHeaderSubscribeButton.setLayoutParams(this.val$params);
            // Restores clicks on both buttons once the button has reached its final position.
            this.this$0.mNavBarSubscribeButton.setClickable(true);
            this.this$0.mHeaderSubscribeButton.setClickable(true);
            return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            if (this.val$show) {
                this.val$params.rightMargin = this.val$width + this.val$baseMargin + this.val$extraMargin;
            } else {
                this.val$params.rightMargin = this.val$baseMargin;
            }
            this.this$0.mHeaderSubscribeButton.setLayoutParams(this.val$params);
            this.this$0.mNavBarSubscribeButton.setClickable(true);
            this.this$0.mHeaderSubscribeButton.setClickable(true);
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
