/*
 * Listens for a PopupWindow being dismissed and does no work of its own on that event.
 * Construction and onDismiss each first offer the call to the static $ic hook, and when no hook is
 * installed both return without further action.
 */
package com.baidu.haokan.external.share;

import android.widget.PopupWindow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$37 implements PopupWindow.OnDismissListener {
    // Titan hotfix hook; when set it may take over the calls below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ShareManager$37() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // The hook sees the init context first; if it sets bit 1 of context.flag,
            // invokeInitBody runs in place of this constructor's body.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlags = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the hook handled the call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            return;
        }
    }
}
