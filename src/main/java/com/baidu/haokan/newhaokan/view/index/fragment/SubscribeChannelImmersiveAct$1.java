/*
 * Listens for subscribe events and, when the owning SubscribeChannelImmersiveAct reports that a
 * refresh is due, tells it to refresh. The constructor stores that owner in this$0, and
 * handleEvent reads it. Both steps first offer the call to the static $ic interceptor, which can
 * take over the whole call.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$1 extends SubscribeEventHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$1(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the constructor body itself, and
            // this constructor returns before assigning this$0.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent subscribeEvent) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeL means the interceptor handled the event, so the && chain
        // stops and shouldRefreshOnSubscribe is never asked.
        if ((interceptable == null || interceptable.invokeL(1048576, this, subscribeEvent) == null) && SubscribeChannelImmersiveAct.shouldRefreshOnSubscribe(this.this$0)) {
            SubscribeChannelImmersiveAct.refreshOnSubscribe(this.this$0);
        }
    }
}
