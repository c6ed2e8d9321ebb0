/*
 * Receives the speed chosen in VideoSpeedDialog and forwards it to the owning popup's menu
 * callback as a menu action. The owner is stored at construction, and the selection is first
 * offered to the interceptor in $ic.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.widget.dialog.VideoSpeedDialog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
     * 调整播放速度
     */
    public class ShareMorePopupView$SpeedListener implements VideoSpeedDialog.SpeedSelectListener
    {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        // not final: the intercepted constructor path returns before assigning it
        public ShareMorePopupView this$0;

        public ShareMorePopupView$SpeedListener(ShareMorePopupView this$0)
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
        public void onSpeedSelected(int i) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeI(1048576, this, i) == null) {
                // Without a callback on the owner the selection is dropped, and the int i goes
                // through unchanged, so onMenuAction receives exactly the dialog's value.
                if (ShareMorePopupView.getCallback(this.this$0) != null) {
                    ShareMorePopupView.getCallback(this.this$0).onMenuAction(i);
                }
            }
        }
    }
