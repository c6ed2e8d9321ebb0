/*
 * Animation listener for the top title bar. Once the animation ends, it takes the outer
 * AdVideoCallbacks' title layout out of the layout. Only the outer instance is stored, and the
 * title layout is looked up when the animation ends, so it is whatever layout the outer object
 * holds at that moment. Start and repeat callbacks only forward to the interceptor.
 */
package com.baidu.haokan.ad.video;

import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 顶部栏动画完成监听
 **/
public class AdVideoCallbacks$8 implements Animation.AnimationListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks this$0;

    public AdVideoCallbacks$8(AdVideoCallbacks this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, animation) != null) {
            return;
        }
        // The title layout can be absent, and then nothing changes.
        if (AdVideoCallbacks.titleLayoutOf(this.this$0) != null) {
            // 8 is View.GONE, unlike the INVISIBLE used by the bottom-bar listener, so the title
            // bar also stops taking space.
            AdVideoCallbacks.titleLayoutOf(this.this$0).setVisibility(8);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048577, this, animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048578, this, animation);
        }
    }
}
