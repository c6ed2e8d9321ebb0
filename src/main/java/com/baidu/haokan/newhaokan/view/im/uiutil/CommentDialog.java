/*
 * Dialog subclass whose show and dismiss also update the MessageCommentDetailDialog that creates
 * it. Showing calls BackToComeView2.bringToFront, stretches the owner's dialog window to the
 * screen width and sets its soft input mode. Dismissing unregisters the owner from DataDispatcher
 * id 1453, the counterpart of the register call in showDialog. The constructor and each override
 * first consult the static Interceptable $ic, and run their own body only when $ic is null or
 * hands the call back.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDialog extends Dialog {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set by the constructor. The overrides read its mContext and its dialog field, which
     * createDialog points at this same instance.
     */
    public MessageCommentDetailDialog owner;

    public CommentDialog(MessageCommentDetailDialog messageCommentDetailDialog, Context context, int themeResId) {
        super(context, themeResId);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {messageCommentDetailDialog, context, themeResId};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When $ic takes over construction (flag bit 1 set), the body runs inside
            // invokeInitBody and owner is not assigned here.
            if ((flag & 1) != 0) {
                int i3 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = messageCommentDetailDialog;
    }

    @Override // android.app.Dialog
    public void show() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            super.show();
            BackToComeView2.bringToFront();
            WindowManager.LayoutParams attributes = this.owner.dialog.getWindow().getAttributes();
            // getAttributes is changed in place, and the setAttributes call on the next line is
            // what applies the new width to the window.
            attributes.width = ScreenInfo.getScreenWidth(this.owner.mContext);
            this.owner.dialog.getWindow().setAttributes(attributes);
            this.owner.dialog.getWindow().setSoftInputMode(48);
        }
    }

    @Override // android.app.Dialog
    public void dismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            super.dismiss();
            // Runs after super.dismiss, so once the dialog closes, results for id 1453 no longer
            // reach the owner until showDialog registers it again.
            DataDispatcher.getInstance().unregister(1453, this.owner);
        }
    }
}
