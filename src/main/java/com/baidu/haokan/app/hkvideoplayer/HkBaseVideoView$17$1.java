/*
 * Runs 200 ms after a successful login. It sets the view's clarity text from
 * ClarityUtils.getLoginTipText for the clarity held by the outer listener, then switches the view
 * to that clarity.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$17$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The outer login listener; its this$0 and val$clarity supply the view and the clarity read in
     * run.
     */
    public HkBaseVideoView$17 this$1;

    public HkBaseVideoView$17$1(HkBaseVideoView$17 outer) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = outer;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$1 = outer;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The text is set before changeClarity is called. Both steps read val$clarity from the
            // outer object, so they use the value fixed when that listener was built.
            HkBaseVideoView.setClarityText(this$1.this$0, ClarityUtils.getLoginTipText(this$1.this$0.mContext, this$1.val$clarity));
            this$1.this$0.changeClarity(this$1.val$clarity);
            return;
        }
    }
}
