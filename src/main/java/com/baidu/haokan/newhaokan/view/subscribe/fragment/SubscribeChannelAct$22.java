/*
 * VideoTipController trigger callback. When the trigger fires, it refreshes the owning
 * SubscribeChannelAct's channel with AUTO_REFRESH status, passing false and an empty string. As
 * with the sibling callbacks, the static $ic interceptor, when set, may take over construction and
 * onTrigger.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$22 implements VideoTipController.TriggerCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$22(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onTrigger() {
        Interceptable interceptable = $ic;
        // The refresh runs only if no interceptor is set or the interceptor returns null.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.refreshChannel(false, "", RefreshStatus.AUTO_REFRESH);
        }
    }
}
