/*
 * Runnable tied to a video detail fragment that clears the fragment's comment input when run. It
 * drops the parent comment and the reply target, then resets the input box.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AddCommentRunnable implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    public AddCommentRunnable(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When an interceptor is installed and sets bit 1 of the flag, it runs the constructor
            // body itself and returns early, so the fragment field is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The three resets run only when no interceptor is installed or the interceptor returns
        // null, because a non-null result means it handled the call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.fragment.addCommentView.setParentComment(null);
            this.fragment.addCommentView.setReplyInfo(null, null, null);
            this.fragment.addCommentView.resetInput(true);
        }
    }
}
