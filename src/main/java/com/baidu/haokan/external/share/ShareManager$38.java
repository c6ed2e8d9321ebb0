/*
 * Handles a ShareDialog dismiss callback by tearing down the attached ShareMorePopupView. It
 * unregisters the popup's listeners, starts the exit animation with a ShareManager$38$1 that calls
 * realDismiss on the dialog when the animation ends, and then notifies the hide listener. The
 * constructor captures the popup, dialog and listener, and onDismiss reads all three. Every call
 * is first offered to the $ic hook.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$38 implements ShareDialog.DismissCallback {
    // Titan hotfix hook; when set it may take over the calls below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareDialog val$dialog;
    public ShareMorePopupView.HideListener val$hideListener;
    public ShareMorePopupView val$popupView;

    public ShareManager$38(ShareMorePopupView shareMorePopupView, ShareDialog shareDialog, ShareMorePopupView.HideListener hideListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[3];
            context.initArgs = initArgs;
            initArgs[0] = shareMorePopupView;
            initArgs[1] = shareDialog;
            initArgs[2] = hideListener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlags = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // The three captured values are stored only when the hook did not run the constructor
        // body; otherwise they stay null.
        this.val$popupView = shareMorePopupView;
        this.val$dialog = shareDialog;
        this.val$hideListener = hideListener;
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.val$popupView != null) {
                this.val$popupView.unregisterListeners();
            }
            // The dialog is not dismissed here directly: the real dismissal is deferred to
            // ShareManager$38$1.onFinish, which the popup calls back after its exit animation.
            this.val$popupView.playExitAnimation(new ShareManager$38$1(this));
            // A null hide listener is allowed and simply skips the notification, which happens
            // after playExitAnimation returns.
            if (this.val$hideListener != null) {
                this.val$hideListener.hide();
            }
            return;
        }
    }
}
