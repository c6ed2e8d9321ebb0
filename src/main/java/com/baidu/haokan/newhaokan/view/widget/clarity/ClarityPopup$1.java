/*
 * Dismiss listener that ClarityPopup.init installs on its own window, keeping a back-reference to
 * that popup. Like every entry point in these classes, each method first checks the static $ic
 * interceptor, and when it is set the interceptor may run in place of the body.
 */
package com.baidu.haokan.newhaokan.view.widget.clarity;

import android.widget.PopupWindow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ClarityPopup$1 implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ClarityPopup popup;

    public ClarityPopup$1(ClarityPopup popup) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[1];
            initContext.initArgs[0] = popup;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When the interceptor sets bit 1 of the flag it has run construction itself, so the
            // popup field is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048576, this);
        }
    }
}
