/*
 * Animation listener that turns the end of an animation into a call on the
 * ShareMorePopupView.AnimationFinishListener given at construction, while start and repeat events
 * go only to the interceptor. The constructor and each callback defer to the interceptor in $ic
 * first and run their own body only if it declines.
 */
package com.baidu.haokan.external.share;

import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareMorePopupView$AnimationEndListener implements Animation.AnimationListener
    {
        public static Interceptable $ic;
        // not final: the intercepted constructor path returns before assigning it
        public ShareMorePopupView.AnimationFinishListener finishListener;
        public transient FieldHolder $fh;

        public ShareMorePopupView this$0;


        public ShareMorePopupView$AnimationEndListener(ShareMorePopupView this$0, ShareMorePopupView.AnimationFinishListener finishListener)
        {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                newInitContext.initArgs = new Object[]{this$0, finishListener};
                interceptable.invokeUnInit(65536, newInitContext);
                // When bit 0 of the flag is set, the interceptor runs the constructor body, so
                // this$0 and finishListener may stay unassigned.
                if ((newInitContext.flag & 1) != 0) {
                    newInitContext.thisArg = this ;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }

            this.this$0 = this$0;
            this.finishListener = finishListener;
        }


        @Override
        public void onAnimationEnd(Animation animation) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
                // A null finishListener turns the end event into a no-op.
                if (this.finishListener != null) {
                    this.finishListener.onFinish();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Interceptable interceptable = $ic;
            // The interceptor's result is ignored because repeat has no default behaviour to skip.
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
