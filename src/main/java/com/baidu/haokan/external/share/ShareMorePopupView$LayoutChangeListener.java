/*
 * Layout-change listener that closes the share popup, through the owning ShareMorePopupView's
 * controller callback, when the popup's context is an Activity in landscape orientation. The owner
 * is stored at construction, and each layout change is first offered to the interceptor in $ic,
 * with the nine layout values boxed as Integers.
 */
package com.baidu.haokan.external.share;

import android.app.Activity;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
     * hide the popup when changing to landscape.
     */
    public class ShareMorePopupView$LayoutChangeListener implements View.OnLayoutChangeListener
    {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        // not final: the intercepted constructor path returns before assigning it
        public ShareMorePopupView this$0;

        public ShareMorePopupView$LayoutChangeListener(final ShareMorePopupView paramShareMorePopupView) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                newInitContext.initArgs = new Object[]{paramShareMorePopupView};
                interceptable.invokeUnInit(65536, newInitContext);
                if ((newInitContext.flag & 1) != 0) {
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }

            this$0 = paramShareMorePopupView;
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Interceptable interceptable = $ic;
            // The boxed coordinates only reach the interceptor; the default body ignores them and
            // looks only at the context's configuration.
            if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{
                    view, Integer.valueOf(left), Integer.valueOf(top),
                    Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft),
                    Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)
            }) == null) {
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so a non-Activity context,
                // a portrait orientation or a missing controller callback leaves the popup
                // showing. The checks run left to right, so getResources() is reached only for a
                // non-null Activity context.
                if (ShareMorePopupView.getPopupContext(this.this$0) != null && (ShareMorePopupView.getPopupContext(this.this$0) instanceof Activity) && ShareMorePopupView.getPopupContext(this.this$0).getResources()
                        .getConfiguration().orientation == 2 && ShareMorePopupView.getControllerCallBack(
                        this.this$0) != null) {
                    ShareMorePopupView.getControllerCallBack(this.this$0).hide();
                }
            }
        }
    }
