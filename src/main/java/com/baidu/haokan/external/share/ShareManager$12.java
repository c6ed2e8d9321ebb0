/*
 * Handles the share dialog's dismiss by playing the exit animation of the ShareMorePopupView and
 * leaving cleanup to a ShareManager$12$1 that runs when the animation finishes. The view, dialog
 * and listener given to the constructor reach that inner listener through its reference to this
 * object.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$12 implements ShareDialog.DismissCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareMorePopupView val$view;
    public ShareDialog val$dialog;
    public ShareManager.OnShareResultListener val$listener;

    public ShareManager$12(ShareMorePopupView view, ShareDialog dialog, ShareManager.OnShareResultListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{view, dialog, listener};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.val$view = view;
        this.val$dialog = dialog;
        this.val$listener = listener;
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        // Nothing is released here. The dialog is released and the listener notified only from the
        // animation-finish callback, not at dismiss time.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.val$view.playExitAnimation(new ShareManager$12$1(this));
        }
    }
}
