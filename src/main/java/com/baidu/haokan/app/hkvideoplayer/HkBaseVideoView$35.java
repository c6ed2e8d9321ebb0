/*
 * Dismiss listener that only hides all widgets of the video view when a popup closes. Unlike
 * HkBaseVideoView$33, it leaves the stored popup and text-view references as they are.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.widget.PopupWindow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$35 implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$35(HkBaseVideoView hkBaseVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        Interceptable interceptable = $ic;
        // A null hook, or a null result from it, lets the hide run; any non-null result skips it.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.hideAllWidgets();
        }
    }
}
