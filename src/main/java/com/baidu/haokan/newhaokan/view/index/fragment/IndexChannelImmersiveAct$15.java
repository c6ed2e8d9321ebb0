/*
 * Runnable that jumps the owner's channel list back to its first item with no offset. It skips the
 * jump when the list is null or the owner is detached.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$15 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;

    public IndexChannelImmersiveAct$15(IndexChannelImmersiveAct act) {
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
            // The check happens when the runnable runs, not when it is created, so a delayed post
            // that fires after detach does nothing.
            if (!(IndexChannelImmersiveAct.getChannelRecycler(this.owner) == null || this.owner.isDetached())) {
                // scrollToPositionWithOffset(0, 0) puts position 0 at the top edge with no
                // animation, unlike the smoothScrollBy calls used elsewhere in this package.
                IndexChannelImmersiveAct.getLayoutManagerOf(this.owner).scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
