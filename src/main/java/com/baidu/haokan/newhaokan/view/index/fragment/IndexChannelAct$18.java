/*
 * Handles a click on a top login entry in the enclosing IndexChannelAct. The click starts the
 * login flow and then sends a click log tagged top_login for the recommend index page.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 顶部登录按钮点击
 */
public class IndexChannelAct$18 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    public IndexChannelAct$18(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{indexChannelAct};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // When the interceptor returns non-null, the click is handled there, and neither the login
        // nor the logging runs.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            IndexChannelAct.startLogin(this.this$0);
            // The log is sent after startLogin returns, whatever that call did; the clicked view
            // is not used.
            KPILog.sendCommonPackLog("click", "top_login", "index", "recommend", null);
        }
    }
}
