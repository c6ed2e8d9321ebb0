/*
 * Animator listener attached to the guide's upward slide that makes the guide visible at the
 * moment that animation starts, because the guide is kept GONE until then. It is the only place in
 * these files that sets the guide VISIBLE, which is also the state show() checks to refuse a
 * second run.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayGuideView$3 extends AnimatorListenerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FeedAutoPlayGuideView guideView;

    public FeedAutoPlayGuideView$3(FeedAutoPlayGuideView feedAutoPlayGuideView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{feedAutoPlayGuideView};
            interceptable.invokeUnInit(65536, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.guideView = feedAutoPlayGuideView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            // Runs when the up animation starts. An installed interceptor can replace this step by
            // returning non-null.
            this.guideView.setVisibility(View.VISIBLE);
        }
    }
}
