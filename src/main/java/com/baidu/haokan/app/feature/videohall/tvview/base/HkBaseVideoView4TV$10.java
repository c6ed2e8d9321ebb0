/*
 * Handles the end of an asynchronous Lottie composition load for the enclosing view. The loaded
 * composition is stored on the view first. The view's seeking flag is then set to whether
 * queryPlayState4() currently returns 2. Both writes happen in that order, inside one callback.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$10 implements OnCompositionLoadedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$10(HkBaseVideoView4TV this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[1];
            initContext.initArgs = objArr;
            objArr[0] = this$0;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.airbnb.lottie.OnCompositionLoadedListener
    public void onCompositionLoaded(LottieComposition composition) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the load, and neither the
        // composition nor the flag is written.
        if (interceptable == null || interceptable.invokeL(1048576, this, composition) == null) {
            HkBaseVideoView4TV.setLoadedComposition(this.this$0, composition);
            // The flag is true only when the state is exactly 2; any other value, negative or
            // larger, clears it.
            boolean z = false;
            if (HkBaseVideoView4TV.queryPlayState4() == 2) {
                z = true;
            }
            // This runs after the composition is stored, so anything that reacts to the flag
            // already sees the new composition.
            HkBaseVideoView4TV.setSeekingFlag(this.this$0, z);
        }
    }
}
