/*
 * Runnable that smoothly scrolls the owner's channel list by 5 pixels. IndexChannelImmersiveAct$14
 * posts it after a 20 ms delay. It reaches the list through its parent runnable's owner and keeps
 * no state of its own.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$14$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct$14 parent;

    public IndexChannelImmersiveAct$14$1(IndexChannelImmersiveAct$14 outer) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{outer};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.parent = outer;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // dx is 0, so only the vertical position changes. Each run moves the list another 5
            // pixels in the positive direction.
            IndexChannelImmersiveAct.getChannelRecycler(this.parent.owner).smoothScrollBy(0, 5);
        }
    }
}
