/*
 * Click listener for the young mode exit strip in the recommend feed. It logs the click and then
 * opens the young mode password screen from the page's host context, with young_mode_close as the
 * last argument.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$29 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    public IndexChannelImmersiveAct$29(IndexChannelImmersiveAct this$0) {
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

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // The 'hot' tag separates this click from the banner close click in
            // IndexChannelImmersiveAct$30, which sends the same first three values with 'un_hot'.
            KPILog.sendYoungModeClickLog("teenagers_exit_stripes", "index", "recommend", "hot");
            // The int 3 and the two empty strings are passed through unchanged, and their meaning
            // lies in YoungModePasswordActivity.start.
            YoungModePasswordActivity.start(IndexChannelImmersiveAct.accessHostContext(this.this$0), 3, "", "", "young_mode_close");
        }
    }
}
