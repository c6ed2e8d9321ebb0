/*
 * PopupWindow dismiss listener whose own body does nothing. When the static hook is set, a patch
 * can supply the dismiss behaviour instead.
 */
package com.baidu.haokan.external.share;

import android.widget.PopupWindow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$3 implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * There are no constructor arguments, so the init context is given no argument array.
     */
    public ShareManager$3() {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        // A null hook, or a null result from invokeV, runs the empty body, so dismissing has no
        // effect here.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
        }
    }
}
