/*
 * Animation listener for the bottom bar. When the animation ends, it makes the animated view
 * invisible and clears the translation of the mute checkbox and two other overlay views held by
 * the outer AdVideoCallbacks. The constructor keeps the outer instance and the target view, unless
 * the Interceptable takes over construction, which skips both assignments. Start and repeat
 * callbacks only offer the call to the interceptor.
 */
package com.baidu.haokan.ad.video;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 底部播放条动画完成监听类
 **/
public class AdVideoCallbacks$7 implements Animation.AnimationListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks this$0;
    public View val$view;

    public AdVideoCallbacks$7(AdVideoCallbacks this$0, View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = view;
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, animation) != null) {
            return;
        }
        // A null view makes the whole callback do nothing.
        if (this.val$view != null) {
            // 4 is View.INVISIBLE, so the view still keeps its layout space.
            this.val$view.setVisibility(4);
            // The translation reset needs both the bottom layout and the progress bar to exist. If
            // either is missing, only the visibility change applies.
            if (AdVideoCallbacks.bottomLayoutOf(this.this$0) != null && this.this$0.bottomProgressBar != null) {
                // The hidden flag is recorded only when the animated view is the bottom layout
                // itself, matched by id. Animating any other view leaves the flag unchanged.
                if (this.val$view.getId() == AdVideoCallbacks.bottomLayoutOf(this.this$0).getId()) {
                    AdVideoCallbacks.setBottomLayoutHidden(this.this$0, true);
                }
                // All three translations are cleared whichever view was animated.
                this.this$0.clearViewTranslation(this.this$0.muteCheckBox);
                this.this$0.clearViewTranslation(AdVideoCallbacks.normandyViewOf(this.this$0));
                this.this$0.clearViewTranslation(AdVideoCallbacks.tailViewOf(this.this$0));
            }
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
