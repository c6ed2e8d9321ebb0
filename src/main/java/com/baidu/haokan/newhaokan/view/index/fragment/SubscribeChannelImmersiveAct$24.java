/*
 * Click listener that sends a young-mode click log with fixed labels and then opens the young-mode
 * password screen from the activity's context. The log goes out before the screen is started, so a
 * click is logged even if the start throws.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$24 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$24(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        // The last label is hot, while the banner close handler in SubscribeChannelImmersiveAct$25
        // sends un_hot with the same first three labels.
        KPILog.sendYoungModeClickLog("teenagers_exit_stripes", "index", "recommend", "hot");
        // The arguments 3, two empty strings and young_mode_close are passed through unchanged.
        YoungModePasswordActivity.start(SubscribeChannelImmersiveAct.accessContext(this.this$0), 3, "", "", "young_mode_close");
    }
}
