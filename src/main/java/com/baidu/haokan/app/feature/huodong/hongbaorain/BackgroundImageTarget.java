/*
 * Glide target for the rain's countdown background image. Once that image has loaded, it opens the
 * red-packet rain dialog if the video detail screen is still showing; otherwise it clears the
 * shared running flag. It reaches the manager through the RainConfigCallback that started the
 * load, and uses the manager's static accessors for the context, config and dialog.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.graphics.drawable.Drawable;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundImageTarget extends SimpleTarget<Drawable> {

    public RainConfigCallback callback;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BackgroundImageTarget(RainConfigCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = callback;
            // When an interceptor is installed it sees construction first. If it sets bit 1 of
            // flag (for example flag 1 or 3), it runs the body itself and callback is not assigned
            // here.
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
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result means the interceptor handled the call, so the body below is
            // skipped.
            if (interceptable.invokeLL(1048576, this, resource, transition) != null) {
                return;
            }
        }

        // The loaded drawable is not passed on; its arrival only starts the dialog. The new dialog
        // is stored on the manager first, because showDialog and setResultListener both read it
        // back through getDialog.
        if (RedPacketRainManager.getDetailFragment(callback.manager).isShowing()) {
            RedPacketRainManager.setDialog(callback.manager,
                    new RedPacketRainDialog(RedPacketRainManager.getContext(callback.manager),
                            RedPacketRainManager.getRainConfig(callback.manager)));
            RedPacketRainManager.getDialog(callback.manager).showDialog();
            RedPacketRainManager.getDialog(callback.manager).setResultListener(callback.manager);
            KPILog.sendRedPacketRain("display", "red_rain_floating");
        } else {
            // With the detail screen gone, no dialog is made, and the static flag that the
            // manager's constructor raised is cleared.
            RedPacketRainManager.sRunning = false;
        }
    }

}
