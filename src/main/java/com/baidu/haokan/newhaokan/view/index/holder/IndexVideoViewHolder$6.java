/*
 * Runnable that shows one stored message as a toast through MToast when it runs. The holder and
 * the message are captured at construction and are not changed afterwards. Because the toast is
 * raised inside run, the message is shown on whichever thread or queue the runnable is handed to.
 * When a patch interceptor returns a non-null result, nothing is shown.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolder$6 implements Runnable {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;
    /**
     * The text to show, captured when the runnable is built. If a patch takes over construction,
     * it stays unset here.
     */
    public String val$message;

    public IndexVideoViewHolder$6(IndexVideoViewHolder holder, String message) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = holder;
            os[1] = message;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
        val$message = message;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            MToast.showToastMessage(val$message);
        }
    }
}
