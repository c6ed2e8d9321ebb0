/*
 * Click listener that forwards a tap to the enclosing CommentDetailView's option handling through
 * accessOnOptionClick. This is the same entry that CommentDetailView$9 uses for popup positions
 * other than 0.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$5 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    /**
     * A set interceptor can take over construction through bit 1 of its flag, leaving this$0
     * unset.
     */
    public CommentDetailView$5(CommentDetailView this$0) {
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

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // The option handling runs only when there is no interceptor or the interceptor returns
        // null.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            CommentDetailView.accessOnOptionClick(this.this$0);
        }
    }
}
