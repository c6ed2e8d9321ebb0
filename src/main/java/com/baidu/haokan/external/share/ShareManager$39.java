/*
 * Adapts a ShareDialog to the ShareMorePopupView.HideListener interface: when the popup asks to be
 * hidden, hide() calls dismiss on the dialog captured at construction. Both the constructor and
 * hide() first offer the call to the $ic hook, and a non-null result from invokeV replaces the
 * body.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$39 implements ShareMorePopupView.HideListener {
    // Titan hotfix hook; when set it may take over the calls below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareDialog val$dialog;

    public ShareManager$39(ShareDialog shareDialog) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = shareDialog;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlags = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Skipped when the hook ran the constructor body, leaving the field null.
        this.val$dialog = shareDialog;
    }

    @Override
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The dialog is not null-checked, so the captured ShareDialog must be non-null
            // whenever hide() runs without the hook.
            this.val$dialog.dismiss();
            return;
        }
    }
}
