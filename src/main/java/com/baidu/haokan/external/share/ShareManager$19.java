/*
 * Adapts a ShareDialog dismiss callback to a landscape share popup listener. When the dialog is
 * dismissed, it calls notifyDismissed(true) on the listener captured at construction. A set static
 * Interceptable can take over construction or the callback.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$19 implements ShareDialog.DismissCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ShareManager$19(final SharePopupViewLandscape.SharePopupListener val$listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = val$listener;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.listener = val$listener;
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The argument is always true; listener must be non-null or dismissal throws here.
            this.listener.notifyDismissed(true);
        }
    }

    public SharePopupViewLandscape.SharePopupListener listener;
}
