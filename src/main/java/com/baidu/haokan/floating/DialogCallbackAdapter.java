/*
 * Turns a DialogManager dialog result into a call on a FloatingDialogs.FloatingCallback.
 * FloatingDialogs wraps the caller's callback in one adapter per request, and DialogManager later
 * calls onResult. Unless the $ic hook handles the call, the adapter then makes exactly one onError
 * or onSuccess call.
 */
package com.baidu.haokan.floating;

import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class DialogCallbackAdapter implements DialogManager.DialogCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public FloatingDialogs.FloatingCallback callback;

    /**
     * If the $ic hook sets bit 1 of the init flag, it runs the constructor body itself and returns
     * early, so callback is not assigned here in that case.
     */
    public DialogCallbackAdapter(FloatingDialogs.FloatingCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{callback};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.callback = callback;
    }

    @Override // com.baidu.haokan.widget.dialog.event.DialogManager.DialogCallback
    public void onResult(int err, DialogActionModel dialogActionModel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048576, this, err, dialogActionModel) == null) {
            // Success needs both a zero err and a non-null model. For example, err 0 with a null
            // model still goes to onError, with an empty message.
            if (err != 0 || dialogActionModel == null) {
                this.callback.onError("");
            } else {
                this.callback.onSuccess(dialogActionModel);
            }
        }
    }
}
