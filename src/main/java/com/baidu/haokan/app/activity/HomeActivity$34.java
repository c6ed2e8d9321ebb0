/*
 * Runnable that calls TurbonetPlugin.getTurbonetHandle() and drops the returned handle, so it is
 * run only for whatever work obtaining the handle does. The stored activity reference is never
 * read by run().
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$34 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$34(HomeActivity this$0) {
        // Titan hotfix hook: an installed patch may take over construction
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

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // The body runs only when no interceptor is installed or invokeV returns null; a non-null
        // result means a patch replaced run() entirely.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            TurbonetPlugin.getTurbonetHandle();
            return;
        }
    }
}
