/*
 * Handles a click by calling the activity's scrollToLoginGuide, then logging action "click_close"
 * for element "top_login" on page "index", tab "recommend". Only the action name differs from the
 * log of the other top-login click listener. When the static interceptor $ic handles the click,
 * both steps are skipped.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$22 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public IndexChannelImmersiveAct activity;

    public IndexChannelImmersiveAct$22(IndexChannelImmersiveAct activity) {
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
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            IndexChannelImmersiveAct.scrollToLoginGuide(activity);
            KPILog.sendCommonPackLog("click_close", "top_login", "index", "recommend", null);
        }
    }
}
