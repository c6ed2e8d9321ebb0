/*
 * Animator listener attached to the guide's downward slide. When that animation ends, it sets the
 * guide GONE, the hidden state init() leaves it in, so a later show() call is not blocked by the
 * VISIBLE check. It fires only after the six-second hold and the 1.5-second slide, about 7.5
 * seconds after show() starts the set.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayGuideView$4 extends AnimatorListenerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FeedAutoPlayGuideView guideView;

    public FeedAutoPlayGuideView$4(FeedAutoPlayGuideView feedAutoPlayGuideView) {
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
    public void onAnimationEnd(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            // onAnimationEnd also fires if the animator is cancelled, so the guide ends up hidden
            // either way.
            this.guideView.setVisibility(View.GONE);
        }
    }
}
