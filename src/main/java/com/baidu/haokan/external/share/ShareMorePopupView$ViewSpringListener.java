/*
 * Rebound spring listener that sets the stored view's translationY to the spring's current value
 * on every update, after the interceptor in $ic declines the call. The view and the owner are
 * fixed at construction, unless the interceptor takes construction over.
 */
package com.baidu.haokan.external.share;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public class ShareMorePopupView$ViewSpringListener extends SimpleSpringListener
    {
        public static Interceptable $ic;
        // not final: the intercepted constructor path returns before assigning it
        public View animatedView;
        public transient FieldHolder $fh;

        public ShareMorePopupView this$0;


        public ShareMorePopupView$ViewSpringListener(ShareMorePopupView this$0, View animatedv)
        {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                newInitContext.initArgs = new Object[]{this$0, animatedv};
                interceptable.invokeUnInit(65536, newInitContext);
                if ((newInitContext.flag & 1) != 0) {
                    newInitContext.thisArg = this ;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }

            this.this$0 = this$0;
            this.animatedView = animatedv;
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, spring) == null) {
                // The double is narrowed to float, so a spring value of 80.0 places the view 80
                // pixels below its layout position; animatedView must be non-null when updates
                // arrive.
                this.animatedView.setTranslationY((float) spring.getCurrentValue());
            }
        }
    }
