/*
 * Login listener built with a login action code. On success, that code decides whether a
 * login-success log tagged "follow" is sent and whether the activity's pending follow is
 * performed. Cancelling does nothing. The static $ic interceptor, when set, may handle
 * construction and either callback.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$9 implements ILoginListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Captured at construction; only the values 2, 3 and 4 have an effect in onSuccess.
     */
    public int val$loginAction;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$9(SubscribeChannelAct this$0, int i) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0, Integer.valueOf(i)};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$loginAction = i;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Action 2 both logs and follows, 4 only logs, 3 only performs the pending follow, and
            // any other value does neither.
            if (this.val$loginAction == 2 || this.val$loginAction == 4) {
                KPILog.sendPassLoninSucLog("follow");
            }
            if (this.val$loginAction == 2 || this.val$loginAction == 3) {
                SubscribeChannelAct.performPendingFollow(this.this$0);
            }
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        // A cancelled login leaves any pending follow untouched here.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
        }
    }
}
