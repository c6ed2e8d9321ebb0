/*
 * Deferred runnable that the PIN listener's onPwdVerified posts when a popup-state PIN fails the
 * check. When it runs, it shows the wrong-password error on the password widget of the activity
 * reached through owner. As in the other classes here, a non-null $ic is consulted first, and the
 * default body runs only when it returns null.
 */
package com.baidu.haokan.app.feature.youngmode;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class YoungModePasswordActivity$1$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The listener that created this runnable; run reaches the activity through that listener's
     * activity field.
     */
    public YoungModePasswordActivity$1 owner;

    public YoungModePasswordActivity$1$1(YoungModePasswordActivity$1 this_) {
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
        this.owner = this_;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.owner.activity.mPwdController.showError(this.owner.activity.getResources().getString(R.string.youngmode_pwd_error));
        }
    }
}
