/*
 * Login callback for the popup that onLotteryResult opens for logged-out users. A successful login
 * claims the reward and closes the popup, while a cancelled login changes nothing.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class RainLoginListener implements ILoginListener {

    public RedPacketRainManager manager;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public RainLoginListener(RedPacketRainManager manager) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = manager;
            // With bit 1 of flag set, the interceptor runs the body and manager is left unassigned
            // here.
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
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeV(1048577, this) != null) {
                return;
            }
        }

        // The reward is claimed only while the login popup is still showing, so a login that
        // finishes after the popup was closed claims nothing. claimReward runs before dismiss.
        if (RedPacketRainManager.getLoginDialog(manager).isShowing()) {
            manager.claimReward();
            RedPacketRainManager.getLoginDialog(manager).dismiss();
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeV(1048576, this) != null) {
                return;
            }
        }

    }
}
