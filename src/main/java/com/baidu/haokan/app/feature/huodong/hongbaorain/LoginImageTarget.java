/*
 * Glide target for the login popup's image. Once the image has loaded, it shows the manager's
 * login dialog and dismisses any open rain dialog, so the login popup takes its place.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.graphics.drawable.Drawable;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class LoginImageTarget extends SimpleTarget<Drawable> {

    public RedPacketRainManager manager;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LoginImageTarget(RedPacketRainManager manager) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = manager;
            // The interceptor sees construction first; with bit 1 of flag set, it runs the body
            // and manager stays unassigned here.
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
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeLL(1048576, this, resource, transition) != null) {
                return;
            }
        }

        // loginDialog is already set here, because onLotteryResult assigns it before starting this
        // load.
        RedPacketRainManager.getLoginDialog(manager).show();
        // The manager may have no rain dialog at this point, so it is checked before dismissing.
        if (RedPacketRainManager.getDialog(manager) != null) {
            RedPacketRainManager.getDialog(manager).dismiss();
        }
    }

}
