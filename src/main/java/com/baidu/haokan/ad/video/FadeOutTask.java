/*
 * Runnable that fades out the owner's current fade target by passing it to fadeOutView. The target
 * is looked up when run() executes, so whatever view the owner holds at that moment is faded, and
 * nothing happens if it holds none.
 */
package com.baidu.haokan.ad.video;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FadeOutTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public FadeOutTask(AdVideoCallbacks adVideoCallbacks) {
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
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && AdVideoCallbacks.getFadeTarget(this.owner) != null) {
            // fadeOutView is called on the owner instance, unlike the static accessor that
            // supplies the target.
            this.owner.fadeOutView(AdVideoCallbacks.getFadeTarget(this.owner));
        }
    }
}
