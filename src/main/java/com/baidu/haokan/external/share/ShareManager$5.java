/*
 * Adapts a ShareDialog to ShareMorePopupView.HideListener. The constructor keeps the dialog, and
 * hide() dismisses it, so any caller of hide closes that particular dialog. As in the other share
 * callbacks, the static Titan interceptor may take over construction or the hide call.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$5 implements ShareMorePopupView.HideListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareDialog val$dialog;

    public ShareManager$5(ShareDialog shareDialog) {
        Interceptable interceptable = $ic;
        // Titan hotfix runtime may take over construction
        if (interceptable != null) {
            // If the interceptor sets bit 1 of the flag, it runs the initializer itself and
            // val$dialog is not assigned here.
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{shareDialog};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int secondFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$dialog = shareDialog;
    }

    @Override
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(0x100000, this) != null) {
            return;
        }
        // The dialog must be non-null by the time hide runs, because it is dismissed directly.
        this.val$dialog.dismiss();
    }
}
