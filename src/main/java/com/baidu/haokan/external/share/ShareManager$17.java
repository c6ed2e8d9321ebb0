/*
 * Relays a landscape share popup's dismiss. It first dismisses the wrapping share dialog, then
 * passes the same animation flag to an optional outer popup listener. Both the dialog and that
 * listener are fixed at construction.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$17 implements SharePopupViewLandscape.SharePopupListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareDialog val$dialog;
    public SharePopupViewLandscape.SharePopupListener val$popupListener;

    public ShareManager$17(ShareDialog dialog, SharePopupViewLandscape.SharePopupListener popupListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{dialog, popupListener};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.val$dialog = dialog;
        this.val$popupListener = popupListener;
    }

    @Override
    public void onPopupDismiss(boolean animation) {
        Interceptable interceptable = $ic;
        // Runs only when no hook is set or invokeZ returns null.
        if (interceptable == null || interceptable.invokeZ(1048576, this, animation) == null) {
            // The dialog is dismissed before the outer listener hears of it, so that listener sees
            // it already dismissed.
            this.val$dialog.dismiss();
            // A null outer listener is allowed; in that case only the dialog is dismissed.
            if (this.val$popupListener != null) {
                this.val$popupListener.onPopupDismiss(animation);
            }
        }
    }
}
