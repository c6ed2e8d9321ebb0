/*
 * Listens for the login result. On success it calls the activity's scrollToLoginGuide, then logs
 * "login_suc" for "top_login" with null page and tab values. On cancel it only offers the call to
 * the static interceptor $ic and otherwise does nothing.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$24 implements ILoginListener {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public IndexChannelImmersiveAct activity;

    public IndexChannelImmersiveAct$24(IndexChannelImmersiveAct activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {activity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the constructor body and
            // activity stays null.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        // onSuccess uses interceptor code 1048577 and onCancel uses 1048576, so the codes do not
        // follow declaration order.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            IndexChannelImmersiveAct.scrollToLoginGuide(activity);
            KPILog.sendCommonPackLog("login_suc", "top_login", null, null, null);
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        // Without an interceptor, a cancelled login leaves the activity and its list unchanged and
        // sends no log.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
    }
}
