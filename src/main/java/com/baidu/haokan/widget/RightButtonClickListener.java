/*
 * Forwards a click on the dialog's right button to the caller's OnDialogButtonClickListener,
 * handing it the owning CustomDialog so it can dismiss or update the dialog.
 */
package com.baidu.haokan.widget;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class RightButtonClickListener implements View.OnClickListener {
    public transient FieldHolder $fh;

    public static Interceptable $ic;
    public CustomDialog dialog;
    public CustomDialog.OnDialogButtonClickListener listener;

    public RightButtonClickListener(CustomDialog customDialog, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{customDialog, onDialogButtonClickListener};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // Left unset when the Interceptable runs the constructor body itself. With null fields,
        // clicks reach nobody.
        this.dialog = customDialog;
        this.listener = onDialogButtonClickListener;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // With no listener the click is ignored. Nothing here closes the dialog, so the
            // listener must call dismiss if it should close.
            if (this.listener != null) {
                this.listener.onClick(this.dialog, view);
            }
        }
    }
}
