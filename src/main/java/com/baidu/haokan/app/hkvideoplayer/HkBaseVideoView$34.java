/*
 * Click listener that closes the video view's popup window when one is stored and currently
 * showing; otherwise a click does nothing.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$34 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$34(HkBaseVideoView hkBaseVideoView) {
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

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeL(1048576, this, view) == null)) {
            return;
        }
        // The null check must come first because a dismiss listener such as HkBaseVideoView$33
        // sets the popup to null. isShowing skips a window that is already closed.
        // PopupWindow.dismiss then fires the window's dismiss listener.
        if (HkBaseVideoView.getPopupWindow(this.this$0) != null && HkBaseVideoView.getPopupWindow(this.this$0).isShowing()) {
            HkBaseVideoView.getPopupWindow(this.this$0).dismiss();
        }
    }
}
