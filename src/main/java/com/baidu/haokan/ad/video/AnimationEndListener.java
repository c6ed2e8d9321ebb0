/*
 * Relays animation events to an AdVideoCallbacks owner; only the end of an animation triggers
 * work, by calling startAutoHideOf on the owner, while the start and repeat callbacks have empty
 * bodies. Each callback first offers itself to the static $ic hook, and the class's own body runs
 * only when there is no hook or the hook returns null.
 */
package com.baidu.haokan.ad.video;

import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Static hook shared by all instances; while it is null every method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Owner the callbacks act on; set once in the constructor and never null-checked here.
     */
    public AdVideoCallbacks owner;

    public AnimationEndListener(AdVideoCallbacks adVideoCallbacks) {
        Interceptable interceptable = $ic;
        // A hotfix patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{adVideoCallbacks};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoCallbacks;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animation) == null) {
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animation) == null) {
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // Hands control back to the owner so it can begin its auto-hide step once the
            // animation finishes.
            AdVideoCallbacks.startAutoHideOf(this.owner);
        }
    }
}
