/*
 * Per-frame update listener that slides the header subscribe button by changing the right margin
 * in a shared ConstraintLayout.LayoutParams. On each frame it reads the animator's Float value. It
 * subtracts that value from either the show or the hide starting margin, chosen by val$show. It
 * writes the result only while the result stays at or above val$baseMargin. The params object is
 * changed in place and handed back to the button on every frame, so the last written margin
 * carries over to frames that write nothing.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$22 implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;
    public boolean val$show;
    public int val$showMargin;
    public int val$baseMargin;
    public ConstraintLayout.LayoutParams val$params;
    public int val$hideMargin;

    public UgcActivity$22(UgcActivity ugcActivity, boolean show, int showMargin, int baseMargin, ConstraintLayout.LayoutParams layoutParams, int hideMargin) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[6];
            context.initArgs = args;
            args[0] = ugcActivity;
            args[1] = show;
            args[2] = showMargin;
            args[3] = baseMargin;
            args[4] = layoutParams;
            args[5] = hideMargin;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = ugcActivity;
        this.val$show = show;
        this.val$showMargin = showMargin;
        this.val$baseMargin = baseMargin;
        this.val$params = layoutParams;
        this.val$hideMargin = hideMargin;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, valueAnimator) == null) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            // Example: with showMargin 120, baseMargin 40 and an animated value of 50, the margin
            // becomes 70. At a value of 90 the result of 30 is below 40, so the margin stays at
            // its last written value. The int cast truncates any fraction toward zero.
            if (this.val$show && ((float) this.val$showMargin) - floatValue >= ((float) this.val$baseMargin)) {
                this.val$params.rightMargin = (int) (((float) this.val$showMargin) - floatValue);
            } else if (!this.val$show && ((float) this.val$hideMargin) - floatValue >= ((float) this.val$baseMargin)) {
                this.val$params.rightMargin = (int) (((float) this.val$hideMargin) - floatValue);
            }
            // This is reapplied even when neither branch wrote a margin, so the button relays out
            // with its current params on every frame.
            this.this$0.mHeaderSubscribeButton.setLayoutParams(this.val$params);
            return;
        }
    }
}
