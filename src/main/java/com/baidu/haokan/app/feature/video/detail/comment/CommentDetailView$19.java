/*
 * Finishes the detail panel's dismiss animation. Only the end event does any work: it hides the
 * CommentDetailView if the view is still visible. It then sets the view's stored dismiss animation
 * to null. The start and repeat events do nothing.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$19 implements Animation.AnimationListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    public CommentDetailView$19(CommentDetailView this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animation) == null) {
            return;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // A view that is already INVISIBLE or GONE keeps its state. INVISIBLE keeps the
            // panel's layout space, unlike GONE.
            if (this.this$0.getVisibility() == View.VISIBLE) {
                this.this$0.setVisibility(View.INVISIBLE);
            }
            // The stored animation is cleared even when the visibility was left unchanged.
            CommentDetailView.setDismissAnimation(this.this$0, null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animation) == null) {
            return;
        }
    }
}
