/*
 * Update listener that, on each animation frame, scales the ad controller from val$startScale
 * toward 1. It also sets the view's height from the animated value and moves the view's Y toward
 * the top-view offset. All three follow the same animated fraction, so they stay in step.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$38 implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public float val$startScale;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$38(HkBaseVideoView hkBaseVideoView, float f) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView, Float.valueOf(f)};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
        this.val$startScale = f;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, valueAnimator) == null) {
            float progress = valueAnimator.getAnimatedFraction();
            float f = this.val$startScale;
            // Linear interpolation from val$startScale at fraction 0 to 1.0 at fraction 1; for
            // example, a start scale of 1.5 at fraction 0.4 gives 1.5 - 0.5 * 0.4 = 1.3.
            float widthScale = f - ((f - 1.0f) * progress);
            // A null adController only skips the scale step; height and Y still change.
            if (this.this$0.adController != null) {
                this.this$0.adController.setScale(widthScale);
            }
            ViewGroup.LayoutParams lp = this.this$0.getLayoutParams();
            if (lp != null) {
                // The animated value is cast to Integer, so the animator must be built from int
                // values. The params are set back on the view so the new height is laid out.
                lp.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                this.this$0.setLayoutParams(lp);
            }
            // Y runs from 0 to the top-view offset; an offset of 200 at fraction 0.25 gives 50.
            this.this$0.setY(progress * HkBaseVideoView.getTopViewOffsetY(this.this$0));
        }
    }
}
