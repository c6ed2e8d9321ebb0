/*
 * Listens to the toast exit animation started by HkBaseVideoView$44. When that animation ends or
 * repeats, it calls HkBaseVideoView.hideToast on the view reached through its parent runnable. Its
 * start callback does nothing beyond the $ic check.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$44$1 implements Animation.AnimationListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Runnable that created this listener; its videoView field is the view whose toast gets
     * hidden.
     */
    public HkBaseVideoView$44 parent;

    public HkBaseVideoView$44$1(HkBaseVideoView$44 outer) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = outer;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.parent = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animation) == null) {
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // The toast is hidden only when the exit animation finishes, so it stays on screen
            // while it animates out.
            HkBaseVideoView.hideToast(this.parent.videoView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animation) == null) {
            // A repeat hides the toast as well, so the toast is gone at the first repeat instead
            // of waiting for an end.
            HkBaseVideoView.hideToast(this.parent.videoView);
        }
    }
}
