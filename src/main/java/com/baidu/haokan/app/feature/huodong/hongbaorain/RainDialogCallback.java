/*
 * Receives the dialog data that claimReward requests from DialogManager and shows it as a popup,
 * whose actions RainDialogActionListener handles. Nothing is shown for a null model, and any
 * failure while showing is logged.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class RainDialogCallback implements DialogManager.DialogCallback {

    public RedPacketRainManager manager;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public RainDialogCallback(RedPacketRainManager manager) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = manager;
            // The interceptor sees construction first; with bit 1 of flag set, it runs the body
            // and manager is not assigned here.
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.manager = manager;
    }

    @Override
    public void onResult(int eventAction, DialogActionModel actionModel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeIL(1048576, this, eventAction, actionModel) != null) {
                return;
            }
        }

        if (actionModel == null) {
            return;
        }

        try {
            // Each popup gets a new RainDialogActionListener that keeps this callback, so the
            // popup can reach the same manager's rain dialog.
            PopupDialogHelper.showDialogWithCallback(RedPacketRainManager.getContext(manager), actionModel,
                    new RainDialogActionListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
