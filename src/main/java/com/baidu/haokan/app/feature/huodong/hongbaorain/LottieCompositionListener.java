/*
 * Receives a parsed Lottie composition from the factory's load task and plays it on the stored
 * view, looping or not as chosen when the listener was made.
 * RedPacketRainManager.playLottieAnimation creates one for each animation file it loads.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class LottieCompositionListener implements LottieListener<LottieComposition> {

    public LottieAnimationView view;
    public boolean loop;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LottieCompositionListener(LottieAnimationView view, boolean loop) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = view;
            initArgs[1] = Boolean.valueOf(loop);
            // loop is boxed so it fits the interceptor's Object array. With bit 1 of flag set, the
            // interceptor runs the body and neither field is set here.
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.view = view;
        this.loop = loop;
    }

    @Override
    public void onResult(LottieComposition composition) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeL(1048576, this, composition) != null) {
                return;
            }
        }

        // A null result is a no-op, and the view keeps whatever it showed before.
        if (composition != null) {
            view.setComposition(composition);
            // Progress is reset to 0 before playing, so a view given a second composition starts
            // from the first frame.
            view.setProgress(0.0F);
            view.loop(loop);
            view.playAnimation();
        }
    }
}
