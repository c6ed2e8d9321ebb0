/*
 * Touch listener for the like button that tells the enclosing CommentDetailView when a press
 * starts on it. It calls accessOnLikeTouchDown on the down action only. In every case the
 * interceptor does not answer, it returns false.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.MotionEvent;

import com.baidu.haokan.widget.likebutton.OnLikeTouchListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$4 implements OnLikeTouchListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    /**
     * Construction is offered to $ic first; with bit 1 of its flag set, the interceptor builds the
     * object and this$0 is not assigned.
     */
    public CommentDetailView$4(CommentDetailView this$0) {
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

    @Override // com.baidu.haokan.widget.likebutton.OnLikeTouchListener
    public boolean onTouchEvent(MotionEvent motionEvent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // When the interceptor answers, its booleanValue becomes the return value.
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, motionEvent)) != null) {
            return invokeL.booleanValue;
        }
        // Action 0 is MotionEvent.ACTION_DOWN. Move, up and cancel events fall through to the same
        // false result without notifying the view.
        if (motionEvent.getAction() == 0) {
            CommentDetailView.accessOnLikeTouchDown(this.this$0);
            return false;
        }
        return false;
    }
}
