/*
 * Turns full-screen ad events into state changes on an HkBaseVideoView. Each callback first asks
 * the static interceptor $ic, and the body below runs only when $ic is null or its invoke call
 * returns null. A click and a skip both clear the showing flag and then the ad state. A dismissal
 * tells the ad controller, leaves full-screen ad mode and clears the flag. Dismissal and skip are
 * also passed to the view's full-screen listener when one is set, but a click is not.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$1 implements HKFullScreenAdView.FullScreenAdListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The view every callback acts on; only the constructor's normal path assigns it.
     */
    public HkBaseVideoView this$0;

    public HkBaseVideoView$1(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When $ic hands back a context with bit 1 of flag set, invokeInitBody runs instead
            // and the constructor returns before this$0 is assigned.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
    }

    @Override
    public void onAdClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            HkBaseVideoView.setAdShowing(this$0, false);
            HkBaseVideoView.clearAdState(this$0);
            return;
        }
    }

    @Override
    public void onAdDismissed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // adController may be null. It is told first, then full-screen ad mode is left, then
            // the showing flag is cleared and the outer listener, if any, is told.
            if (this$0.adController != null) {
                this$0.adController.onAdDismissed();
            }
            this$0.setFullScreenAd(false);
            HkBaseVideoView.setAdShowing(this$0, false);
            if (HkBaseVideoView.getFullScreenListener(this$0) != null) {
                HkBaseVideoView.getFullScreenListener(this$0).onAdDismissed();
            }
            return;
        }
    }

    @Override
    public void onSkipClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            HkBaseVideoView.setAdShowing(this$0, false);
            HkBaseVideoView.clearAdState(this$0);
            if (HkBaseVideoView.getFullScreenListener(this$0) != null) {
                HkBaseVideoView.getFullScreenListener(this$0).onSkipClick();
            }
            return;
        }
    }
}
