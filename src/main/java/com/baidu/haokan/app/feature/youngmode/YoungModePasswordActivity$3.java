/*
 * Callback for the account service's user-info request, which startResetPassword starts. Only two
 * outcomes act. On success it opens the password screen in the reset state with operation code 5,
 * an empty password and an empty entry, using the stored context. On an expired session it shows
 * the account-unbind toast. Start, failure and finish do nothing beyond consulting $ic.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.content.Context;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class YoungModePasswordActivity$3 extends GetUserInfoCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The context the reset screen is started from; start returns early if it is null.
     */
    public Context context;

    public YoungModePasswordActivity$3(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.context = context;
    }

    @Override
    public void onStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
        }
    }

    @Override
    public void onFailure(GetUserInfoResult result) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, result) == null) {
        }
    }

    @Override
    public void onSuccess(GetUserInfoResult result) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, result) == null) {
            // Operation code 5 later makes sendPasswordSettingDisplayLog tag its logs with the
            // back_password origin; the fetched result itself is not read.
            YoungModePasswordActivity.start(this.context, 5, "", "", YoungModePasswordActivity.YOUNG_MODE_REST_PASSWORD);
        }
    }

    @Override
    public void onFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
        }
    }

    @Override
    public void onBdussExpired(GetUserInfoResult result) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, result) == null) {
            MToast.showToastMessage(R.string.passport_account_unbind_toast);
        }
    }
}
