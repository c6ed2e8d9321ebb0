/*
 * Runs when the share dialog is dismissed and tidies up the popup and hide listener that go with
 * it. If a popup was given, it unregisters the popup's listener and installs a ShareManager$33$1
 * finish listener, which later calls onPopupFinish on the dialog. It then calls hide on the hide
 * listener, if one was given. Each of the two steps is skipped when its object is null.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.BottomMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$33 implements ShareDialog.DismissCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BottomMorePopupView val$popupView;
    public ShareMorePopupView.HideListener val$hideListener;
    /**
     * This callback does not use it itself; ShareManager$33$1 reads it when the popup finishes.
     */
    public ShareDialog val$dialog;

    public ShareManager$33(BottomMorePopupView bottomMorePopupView, ShareDialog shareDialog, ShareMorePopupView.HideListener hideListener) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            initContext.initArgs = args;
            args[0] = bottomMorePopupView;
            args[1] = shareDialog;
            args[2] = hideListener;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$popupView = bottomMorePopupView;
        this.val$dialog = shareDialog;
        this.val$hideListener = hideListener;
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            BottomMorePopupView popupView = this.val$popupView;
            // With a null popup, nothing here ever leads to the dialog's onPopupFinish being
            // called.
            if (popupView != null) {
                popupView.unregisterListener();
                // The finish listener is set after unregisterListener has run, so it is in place
                // once this method returns.
                popupView.setFinishListener(new ShareManager$33$1(this));
            }
            ShareMorePopupView.HideListener listener = this.val$hideListener;
            // hide runs whether or not a popup was present, and it runs after the popup setup.
            if (listener != null) {
                listener.hide();
            }
        }
    }
}
