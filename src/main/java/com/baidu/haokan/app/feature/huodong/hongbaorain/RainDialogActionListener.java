/*
 * Reacts to the popup shown after a reward is claimed, and ties it back to the rain dialog through
 * the RainDialogCallback that opened it. A style 1 popup closes as soon as it appears. An action
 * hides the rain dialog's countdown and posts a tab event. Cancelling the popup also dismisses the
 * rain dialog.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.app.Dialog;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.callback.DialogCallbacks;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class RainDialogActionListener extends DialogCallbacks {

    /**
     * Kept only to reach its manager, and through it the current rain dialog.
     */
    public RainDialogCallback callback;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public RainDialogActionListener(RainDialogCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = callback;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.callback = callback;
    }

    @Override
    public void onDialogShown(Dialog dialog, DialogActionModel dialogActionModel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeLL(1048576, this, dialog, dialogActionModel) != null) {
                return;
            }
        }

        // A popup whose model has style 1 is dismissed right after it is shown.
        if (dialogActionModel.getStyle() == 1) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDialogAction(Dialog dialog, DialogActionModel dialogActionModel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeLL(1048579, this, dialog, dialogActionModel) != null) {
                return;
            }
        }

        // The manager may hold no rain dialog at this point, hence the null check before hiding
        // its countdown views.
        if (RedPacketRainManager.getDialog(callback.manager) != null) {
            RedPacketRainManager.getDialog(callback.manager).hideCountdownViews();
        }
        // The TabParamBuilder event of type 10013 goes to EventBus subscribers for that type. It
        // is posted whether or not a rain dialog exists.
        EventBus.getDefault().post(new TabParamBuilder().setType(10013));
    }

    @Override
    public void onDialogDismissed(Dialog dialog, DialogActionModel dialogActionModel) {
        // Dismissing the popup leaves the rain dialog untouched; only an installed interceptor can
        // act here.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeLL(1048577, this, dialog, dialogActionModel) != null) {
                return;
            }
        }

    }

    @Override
    public void onDialogCancelled(Dialog dialog, DialogActionModel dialogActionModel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeLL(1048578, this, dialog, dialogActionModel) != null) {
                return;
            }
        }

        // Cancelling the popup also closes the rain dialog when one is set. The manager's
        // reference is not cleared, unlike in dismissDialog.
        if (RedPacketRainManager.getDialog(callback.manager) != null) {
            RedPacketRainManager.getDialog(callback.manager).dismiss();
        }
    }

}
