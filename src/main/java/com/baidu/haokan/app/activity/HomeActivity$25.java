/*
 * Back-popup callback that turns the popup's two outcomes into activity calls: exitProcess runs
 * the activity's exit handling, and onSkip falls back to the normal back handling.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.ad.backpopup.BackPopupHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$25 implements BackPopupHelper.BackPopupCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    /**
     * this$0 is stored only when the interceptor does not take over construction, and both
     * callbacks depend on it.
     */
    public HomeActivity$25(HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void exitProcess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The activity is passed to its own handleExit as the argument.
            HomeActivity homeActivity = this.this$0;
            homeActivity.handleExit(homeActivity);
        }
    }

    @Override
    public void onSkip() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Skipping does not exit; it hands control to handleBack instead.
            this.this$0.handleBack();
        }
    }
}
