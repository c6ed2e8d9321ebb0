/*
 * Runnable that brings the first item of the owner's secondary list back into view through the
 * secondary layout manager. run does nothing if the secondary recycler view is gone or the owner
 * is detached. The static $ic interceptor may take over the call when it returns non-null.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$13 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$13(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // Only the secondary recycler view is tested here, and the main list's state plays no
        // part.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && SubscribeChannelImmersiveAct.accessSecondaryRecyclerView(this.this$0) != null && !this.this$0.isDetached()) {
            // scrollToPosition(0) makes item 0 visible without forcing it flush with the top,
            // unlike the offset form used in SubscribeChannelImmersiveAct$15.
            SubscribeChannelImmersiveAct.accessSecondaryLayoutManager(this.this$0).scrollToPosition(0);
        }
    }
}
