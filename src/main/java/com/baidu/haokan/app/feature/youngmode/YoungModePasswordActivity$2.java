/*
 * Runnable that opens the soft keyboard on the activity's password widget; onResume posts it with
 * a 500 ms delay while the PIN is not yet fully entered. Like the other classes, it defers to a
 * non-null $ic and runs its body only when that returns null.
 */
package com.baidu.haokan.app.feature.youngmode;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class YoungModePasswordActivity$2 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public YoungModePasswordActivity activity;

    public YoungModePasswordActivity$2(YoungModePasswordActivity this_) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this_};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.activity = this_;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Reads mPwdController at run time, so the widget must still be bound when the delayed
            // call fires.
            this.activity.mPwdController.showKeyboard();
        }
    }
}
