/*
 * Click listener that hides the share popup by calling hide() on the controller callback it gets
 * from the owning ShareMorePopupView through a static accessor. Construction only records the
 * owner, unless the interceptor in $ic takes construction over.
 */
package com.baidu.haokan.external.share;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareMorePopupView$HideClickListener implements View.OnClickListener
    {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        // not final: the intercepted constructor path returns before assigning it
        public ShareMorePopupView this$0;


        public ShareMorePopupView$HideClickListener(ShareMorePopupView this$0)
        {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                newInitContext.initArgs = new Object[]{this$0};
                interceptable.invokeUnInit(65536, newInitContext);
                if ((newInitContext.flag & 1) != 0) {
                    newInitContext.thisArg = this ;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }
            this.this$0 = this$0;
        }

        @Override
        public void onClick(View view) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                // The accessor is read on each click, so the callback current at that moment is
                // used, and with no controller callback set the click does nothing.
                if (ShareMorePopupView.getControllerCallBack(this.this$0) != null) {
                    ShareMorePopupView.getControllerCallBack(this.this$0).hide();
                }
            }
        }
    }
