/*
 * Waits for the IM connection login before opening chat. On success it detaches itself from the
 * activity's imManager and opens the chat screen. On failure it only detaches, so each
 * registration handles at most one outcome.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.newhaokan.view.im.ImConnectManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$5 implements ImConnectManager.MyImLoginCallback {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    /**
     * If an interceptor sets bit 1 of context.flag, the constructor body runs there and activity
     * is not assigned.
     */
    public UgcActivity$5(UgcActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The callback is removed before entranceChat() runs, so any later login result from
            // the manager does not reach this handler again. A null imManager skips the removal.
            if (this.activity.imManager != null) {
                this.activity.imManager.setLoginCallback((ImConnectManager.MyImLoginCallback) null);
            }

            this.activity.entranceChat();
        }
    }

    @Override
    public void onFailed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // On failure the callback is removed the same way, but no chat is opened.
            if (this.activity.imManager != null) {
                this.activity.imManager.setLoginCallback((ImConnectManager.MyImLoginCallback) null);
            }
        }
    }
}
