/*
 * Runnable that hides the owner's timer view when run, by setting its visibility to View.GONE (8)
 * so that it also stops taking layout space.
 */
package com.baidu.haokan.ad.video;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HideViewTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public HideViewTask(AdVideoCallbacks adVideoCallbacks) {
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
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // getTimerView is dereferenced without a check, so the owner must already hold the
            // timer view when this runs, or run() throws NullPointerException.
            AdVideoCallbacks.getTimerView(this.owner).setVisibility(8);
        }
    }
}
