/*
 * Runnable that switches the HomeActivity into young mode by calling switchYoungMode, unless a
 * Titan Interceptable installed in $ic handles the call first.
 */
package com.baidu.haokan.app.activity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$11 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$11(final HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 set the patch supplies the constructor body, and the return skips the
            // this$0 assignment below.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the patch handled run, and switchYoungMode is
        // skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.switchYoungMode();
            return;
        }
    }
}
