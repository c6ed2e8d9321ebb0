/*
 * Runnable that restores the owner's UI through restoreAfterLoadingOf, but only if the shared
 * static playerState equals 5 when run() executes. The state is read at run time, not when the
 * task is posted, so a delayed post does nothing once the player has moved to another state.
 */
package com.baidu.haokan.ad.video;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AutoHideTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public AutoHideTask(AdVideoCallbacks adVideoCallbacks) {
        Interceptable interceptable = $ic;
        // A hotfix patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{adVideoCallbacks};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoCallbacks;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // The state check comes after the hook test, so a hook that handles run() bypasses it as
        // well.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && AdVideoCallbacks.playerState == 5) {
            AdVideoCallbacks.restoreAfterLoadingOf(this.owner);
        }
    }
}
