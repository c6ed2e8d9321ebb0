/*
 * Click listener that opens the subscription discover screen and then logs the click. Unless the
 * static interceptor handles the click, it launches SubscribeDiscoverActivity with the owning
 * activity's launch context. It then sends a find-more-author KPI log carrying the activity's page
 * tab and page tag.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$8 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    /**
     * An interceptor flag with bit 1 set routes construction to the interceptor, leaving this$0
     * unassigned here.
     */
    public SubscribeChannelImmersiveAct$8(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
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

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // Launch comes first, so an exception thrown by launch prevents the log from being
            // sent.
            SubscribeDiscoverActivity.launch(SubscribeChannelImmersiveAct.getLaunchContext(this.this$0));
            KPILog.sendFindMoreAuthorClickLog(this.this$0.mPageTab, this.this$0.mPageTag);
        }
    }
}
