/*
 * Runnable that does not scroll the list itself. It schedules IndexChannelImmersiveAct$14$1 on the
 * owner's channel list with a 20 ms delay, so the 5-pixel scroll happens later on that view's
 * queue rather than during this call.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$14 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;

    public IndexChannelImmersiveAct$14(IndexChannelImmersiveAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{act};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = act;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The posted scroll runs at least 20 ms after this runnable, through the list view's
            // own postDelayed.
            IndexChannelImmersiveAct.getChannelRecycler(this.owner).postDelayed(new IndexChannelImmersiveAct$14$1(this), 20);
        }
    }
}
