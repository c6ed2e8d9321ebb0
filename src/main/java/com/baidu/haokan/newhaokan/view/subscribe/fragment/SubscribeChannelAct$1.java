/*
 * Reacts to subscription events for the enclosing SubscribeChannelAct. Every event marks a refresh
 * as pending, and the subscription list is requested at once only when the fragment is visible and
 * its list is not empty.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$1 extends SubscribeEventHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$1(SubscribeChannelAct this$0) {
        super();
        Interceptable interceptable = $ic;
        // An installed interceptor receives the constructor argument first. If it sets bit 1 of
        // the flag, it runs the initialisation itself and the reference below is not assigned
        // here.
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitMask = newInitContext.flag & 1;
            if (newInitMask != 0) {
                int i = newInitContext.flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void handleEvent(SubscribeEvent event) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result replaces the whole handler. The default logic runs only on
        // a null result or when there is no interceptor.
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // This is set before the visibility check, so a hidden or empty screen still records
            // that it needs a refresh.
            SubscribeChannelAct.setPendingRefresh(this.this$0, true);
            if (SubscribeChannelAct.isFragmentVisible(this.this$0) && !SubscribeChannelAct.isSubscribeEmpty(this.this$0)) {
                SubscribeChannelAct.requestSubscribeListOf(this.this$0);
            }
        }
    }
}
