/*
 * Acts as a popup window dismiss listener whose own dismiss handling does nothing, so any behavior
 * comes from the static $ic hook when one is set. With $ic null, both construction and onDismiss
 * are no-ops.
 */
package com.baidu.haokan.external.share;

import android.widget.PopupWindow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$1 implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ShareManager$1() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When the hook sets bit 1 of the returned flag, it runs the constructor body itself
            // through invokeInitBody, and this constructor returns at once.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        // Dismissing needs no handling beyond the hotfix hook.
        if (interceptable != null) {
            interceptable.invokeV(1048576, this);
        }
    }
}
