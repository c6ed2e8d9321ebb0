/*
 * Runnable that dismisses the young-mode first tip through the YoungModeManager singleton, passing
 * the HomeActivity's mContext, unless a Titan Interceptable in $ic handles run first.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$14 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$14(final HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 from the patch means it built the object; the return leaves this$0 unset.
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
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // mContext is read from the activity when run executes, not captured when the runnable
            // is created.
            YoungModeManager.getInstance().dismissFirstTip(this.this$0.mContext);
            return;
        }
    }
}
