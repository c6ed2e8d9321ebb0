/*
 * Rebound spring listener that slides a TextView vertically by copying the spring's current value
 * into its translationY on every update. The TextView and the owner are set at construction,
 * unless the interceptor in $ic takes construction over.
 */
package com.baidu.haokan.external.share;

import android.widget.TextView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public class ShareMorePopupView$TextSpringListener extends SimpleSpringListener
    {
        public static Interceptable $ic;
        // not final: the intercepted constructor path returns before assigning it
        public TextView textView;
        public transient FieldHolder $fh;

        public ShareMorePopupView this$0;


        public ShareMorePopupView$TextSpringListener(ShareMorePopupView this$0, TextView textv)
        {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                newInitContext.initArgs = new Object[]{this$0, textv};
                interceptable.invokeUnInit(65536, newInitContext);
                if ((newInitContext.flag & 1) != 0) {
                    newInitContext.thisArg = this ;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }

            this.this$0 = this$0;
            this.textView = textv;
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, spring) == null) {
                // A spring running from 0 to 50 moves the text from its layout position to 50
                // pixels below it; textView must be set, because a null one throws a
                // NullPointerException here.
                this.textView.setTranslationY((float) spring.getCurrentValue());
            }
        }
    }
