/*
 * Per-frame update listener that resizes the recommended-author container of the owning
 * UgcActivity. On each frame the animator's Integer value, in dp, is turned into pixels and set as
 * the container's height. When a FlingStopBehavior is given, its expanded height is then refreshed
 * from the app bar's current height.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$26 implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;
    public ConstraintLayout.LayoutParams val$params;
    public FlingStopBehavior val$behavior;

    public UgcActivity$26(UgcActivity ugcActivity, ConstraintLayout.LayoutParams layoutParams, FlingStopBehavior flingStopBehavior) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            context.initArgs = args;
            args[0] = ugcActivity;
            args[1] = layoutParams;
            args[2] = flingStopBehavior;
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
        this.val$params = layoutParams;
        this.val$behavior = flingStopBehavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, valueAnimator) == null) {
            // The value is in dp. dip2pix converts it to pixels using the activity as the context.
            int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            this.val$params.height = DisplayUtils.dip2pix(this.this$0, intValue);
            this.this$0.mFlRecommendAuthorViewParent.setLayoutParams(this.val$params);
            FlingStopBehavior behavior = this.val$behavior;
            if (behavior != null) {
                // getHeight returns the height from the last layout pass, so this value can trail
                // the height just set by one frame. UgcActivity$27 refreshes it again after layout
                // once the animation ends.
                behavior.setExpandedHeight(this.this$0.mAppBarLayout.getHeight());
            }
            return;
        }
    }
}
