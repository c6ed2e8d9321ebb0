/*
 * Hide callback for a share popup of DetailAdapter$13. When the popup hides, it clears adRequested
 * on the adapter that listener holds. The Titan interceptor in $ic gets the first chance to handle
 * the call.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/** Inner class of {@link DetailAdapter$13} */
public class DetailAdapter$13$1 implements ShareMorePopupView.HideListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter$13 this$1;

    public DetailAdapter$13$1(DetailAdapter$13 anonymousClass13) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{anonymousClass13};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the interceptor sets bit 1, it runs the init body itself and this$1 is not
            // assigned.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = anonymousClass13;
    }

    @Override // com.baidu.haokan.external.share.ShareMorePopupView.HideListener
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Runs on each hide that reaches the body, so adRequested reads false after this popup
            // closes, whatever was chosen.
            this.this$1.adapter.adRequested = false;
        }
    }
}
