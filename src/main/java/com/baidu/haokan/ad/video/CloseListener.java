/*
 * Bridges the full-screen transition view's close event to the owner's ad controller. It asks the
 * controller to close the ad model of the owner's current video entity, using the owner's close
 * source, and skips the close silently when either the controller or the entity is missing.
 */
package com.baidu.haokan.ad.video;

import com.baidu.fc.sdk.view.AdFullScreenNormandyTransitionView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CloseListener implements AdFullScreenNormandyTransitionView.OnCloseListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Owner that supplies the controller, the entity and the close source.
     */
    public AdVideoCallbacks owner;

    public CloseListener(AdVideoCallbacks adVideoCallbacks) {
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

    @Override // com.baidu.fc.sdk.view.AdFullScreenNormandyTransitionView.OnCloseListener
    public void close() {
        Interceptable interceptable = $ic;
        // Short-circuit evaluation stops at the first null, so closeAd is never reached with a
        // missing controller or entity, whose model it reads.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && AdVideoCallbacks.getAdController(this.owner) != null && this.owner.getAdVideoEntity() != null) {
            AdVideoCallbacks.getAdController(this.owner).closeAd(this.owner.getAdVideoEntity().model, AdVideoCallbacks.getCloseSource(this.owner));
        }
    }
}
