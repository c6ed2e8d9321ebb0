/*
 * When Lottie finishes loading, hands the composition to the owner through setTailListener first
 * and refreshes the owner's layout second, so the refresh can use the newly stored animation.
 */
package com.baidu.haokan.ad.video;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LottieTailListener implements OnCompositionLoadedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Owner that receives the composition and performs the layout refresh.
     */
    public AdVideoCallbacks owner;

    public LottieTailListener(AdVideoCallbacks adVideoCallbacks) {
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

    @Override // com.airbnb.lottie.OnCompositionLoadedListener
    public void onCompositionLoaded(LottieComposition lottieComposition) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, lottieComposition) == null) {
            AdVideoCallbacks.setTailListener(this.owner, lottieComposition);
            // The refresh follows every load, however late the composition arrives relative to the
            // first layout.
            AdVideoCallbacks.refreshLayout(this.owner);
        }
    }
}
