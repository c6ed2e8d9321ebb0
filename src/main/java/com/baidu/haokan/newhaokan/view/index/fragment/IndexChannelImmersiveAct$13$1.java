/*
 * Runnable that IndexChannelImmersiveAct$13 posts on the channel list 800 ms after each guide
 * scroll step. If the guide is still unfinished, it calls scheduleLoopScrollFor on the owner so
 * the loop continues. It reaches the owner through its parent runnable.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$13$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct$13 parent;

    public IndexChannelImmersiveAct$13$1(IndexChannelImmersiveAct$13 outer) {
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
            // The flag is checked again because it may have been set during the 800 ms wait, for
            // example by the touch listener in IndexChannelImmersiveAct$10. Once the flag is true
            // the loop ends here.
            if (!IndexChannelImmersiveAct.isGuideFinished(this.parent.owner)) {
                IndexChannelImmersiveAct.scheduleLoopScrollFor(this.parent.owner);
            }
        }
    }
}
