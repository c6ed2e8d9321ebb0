/*
 * Listener for the video view's top-view animation. Both end and cancel call
 * HkBaseVideoView.onTopViewAnimationDone, so the completion step runs however the animation stops.
 * Only the end callback also reports the DISPLAY state to SplashTopViewManager, and only when a
 * video entity exists and the top-view offset is non-zero. The start and repeat callbacks do
 * nothing past the hook check.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;

import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$39 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$39(HkBaseVideoView hkBaseVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        Interceptable interceptable = $ic;
        // Each callback passes its own code to the hook, so the hook can tell the four callbacks
        // apart.
        if (interceptable == null || interceptable.invokeL(1048579, this, animation) == null) {
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeL(1048577, this, animation) == null)) {
            return;
        }
        // Android's Animator.cancel calls onAnimationEnd after onAnimationCancel, so a cancelled
        // run reaches onTopViewAnimationDone twice.
        HkBaseVideoView.onTopViewAnimationDone(this.this$0);
        // A null entity or a zero offset skips the report; the entity's splashImageEntity is what
        // gets reported.
        if (this.this$0.mVideoEntity != null && HkBaseVideoView.getTopViewOffsetY(this.this$0) != 0.0f) {
            SplashTopViewManager.getInstance().reportDisplayState(this.this$0.mVideoEntity.splashImageEntity, Als.TopViewDisplayState.DISPLAY);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            HkBaseVideoView.onTopViewAnimationDone(this.this$0);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animation) == null) {
        }
    }
}
