/*
 * Animation listener that, when a view animation ends, sets both subscribe buttons of the owning
 * UgcActivity to the checked state captured in val$show. Each callback first offers the call to
 * the static interceptable $ic, and it runs its own body only when $ic is null or returns null.
 * The start and repeat callbacks have no body of their own.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$21 implements Animation.AnimationListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;
    /**
     * Checked state applied to both buttons when the animation ends. It is fixed for the life of
     * this listener, so a new listener is needed for each direction.
     */
    public boolean val$show;

    public UgcActivity$21(UgcActivity ugcActivity, boolean show) {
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
    public void onAnimationStart(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animation) == null) {
            return;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // This runs only at the end of the animation, so the buttons keep their old checked
            // state while it plays. Both buttons receive the same value, which keeps the nav bar
            // and the header in step.
            this.this$0.mNavBarSubscribeButton.setChecked(this.val$show);
            this.this$0.mHeaderSubscribeButton.setChecked(this.val$show);
            return;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animation) == null) {
            return;
        }
    }
}
