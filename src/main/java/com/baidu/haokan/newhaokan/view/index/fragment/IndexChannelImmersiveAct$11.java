/*
 * Animation listener for a guide animation that acts only on its end. At the end it posts an
 * IndexChannelImmersiveAct$11$1 runnable to the owner's weak handler, and that runnable shows and
 * repositions the guide views and starts the loop scroll. The vertical offset val$deltaY is fixed
 * at construction and read later by the runnable. Start and repeat events do nothing unless a hook
 * is installed.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$11 implements Animation.AnimationListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;
    /**
     * Vertical distance, in the pixel units setY uses, that the posted runnable subtracts from the
     * Y of each guide view.
     */
    public float val$deltaY;

    public IndexChannelImmersiveAct$11(IndexChannelImmersiveAct act, float f) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{act, Float.valueOf(f)};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = act;
        this.val$deltaY = f;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Only the hook is called here, so without a hook the start event has no effect.
            interceptable.invokeL(1048578, this, animation);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // Posting defers the view changes to a later handler message that runs after this end
            // callback has returned.
            IndexChannelImmersiveAct.getWeakHandler(this.owner).post(new IndexChannelImmersiveAct$11$1(this));
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048577, this, animation);
        }
    }
}
