/*
 * Runnable that hides the outer AdVideoCallbacks' title bar when it is showing. It keeps only the
 * outer instance and reads the title layout each time it runs.
 */
package com.baidu.haokan.ad.video;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoCallbacks$9 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks this$0;

    public AdVideoCallbacks$9(AdVideoCallbacks this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // 0 is View.VISIBLE. Checking it first means a run while the title is invisible or gone
        // does nothing, so hideTitleOf is reached only for a visible bar.
        if (AdVideoCallbacks.titleLayoutOf(this.this$0) != null && AdVideoCallbacks.titleLayoutOf(this.this$0).getVisibility() == 0) {
            AdVideoCallbacks.hideTitleOf(this.this$0);
        }
    }
}
