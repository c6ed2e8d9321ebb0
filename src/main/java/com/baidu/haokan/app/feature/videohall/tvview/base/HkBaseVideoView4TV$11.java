/*
 * Decides the player's next step when an Android animation on the enclosing view ends. It compares
 * the view's loading composition with its intro composition, and the result picks one of three
 * paths: pause, resume, or only refresh the state views. Whatever path is taken, the seeking flag
 * is then recomputed from queryPlayState6(). The branch and the flag update always run in that
 * order.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieComposition;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$11 extends AnimatorListenerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$11(HkBaseVideoView4TV this$0) {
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

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the event, and no branch or flag
        // update runs.
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            LottieComposition loadOriginComposition = HkBaseVideoView4TV.getLoadingComposition(this.this$0);
            LottieComposition playOriginComposition = HkBaseVideoView4TV.getIntroComposition(this.this$0);
            boolean z = false;
            // This is a reference comparison, not equals(); two null compositions also count as
            // equal and take the pause path.
            if (loadOriginComposition == playOriginComposition) {
                HkBaseVideoView4TV.pauseE(this.this$0, true);
                // Play state true is set only after pauseE, so the state is updated once the view
                // is already paused.
                this.this$0.setPlayState(true);
            } else if (HkBaseVideoView4TV.queryPlayState5() == 5) {
                this.this$0.resume();
                this.this$0.setPlayState(false);
            } else {
                // The fallback changes no playback; it only refreshes the view's state views.
                HkBaseVideoView4TV.updateStateViews(this.this$0);
            }
            HkBaseVideoView4TV hkBaseVideoView4TV = this.this$0;
            // This runs after every branch; the flag is true only when the state is exactly 2.
            if (HkBaseVideoView4TV.queryPlayState6() == 2) {
                z = true;
            }
            HkBaseVideoView4TV.setSeekingFlag(hkBaseVideoView4TV, z);
        }
    }
}
