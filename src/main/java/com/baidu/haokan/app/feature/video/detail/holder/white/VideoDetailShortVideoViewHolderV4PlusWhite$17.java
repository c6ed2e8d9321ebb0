/*
 * Follows an Animator's lifecycle and writes a log line tagged "llc_qxl" when the animation starts
 * and when it ends; cancel and repeat have no behaviour of their own. Each callback first offers
 * the call to the static $ic interceptor, passing a different int for each callback. Its own body
 * runs only when $ic is null or that call returns null.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.animation.Animator;

import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$17 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$17(VideoDetailShortVideoViewHolderV4PlusWhite this$0) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it has handled the callback, so the log
        // line is skipped.
        if (interceptable == null || interceptable.invokeL(1048579, this, animation) == null) {
            LogUtils.info("llc_qxl", "onAnimationStart:");
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animation) == null) {
            LogUtils.info("llc_qxl", "onAnimationEnd:");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Interceptable interceptable = $ic;
        // There is no default behaviour here: with no interceptor installed, a cancel is ignored.
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Interceptable interceptable = $ic;
        // A repeat is likewise ignored unless an interceptor is installed, and the interceptor's
        // return value is not used.
        if (interceptable != null) {
            interceptable.invokeL(1048578, this, animation);
        }
    }
}
