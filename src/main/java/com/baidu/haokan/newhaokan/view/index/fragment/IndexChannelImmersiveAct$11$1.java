/*
 * Runnable posted from the guide animation's end callback. It shows the guide hand image and text,
 * lifts both by the deltaY captured in its parent listener, and then starts the looping guide
 * scroll. It reads all its state through that parent listener: the owner and val$deltaY.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$11$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct$11 parent;

    public IndexChannelImmersiveAct$11$1(IndexChannelImmersiveAct$11 outer) {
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
            // Visibility 0 is View.VISIBLE, and both views are shown before they are moved.
            IndexChannelImmersiveAct.getGuideHandImage(this.parent.owner).setVisibility(0);
            IndexChannelImmersiveAct.getGuideText(this.parent.owner).setVisibility(0);
            // Each view moves up by deltaY from its current Y, so each run shifts them again. For
            // example, a Y of 500 with a deltaY of 120 becomes 380.
            IndexChannelImmersiveAct.getGuideHandImage(this.parent.owner).setY(IndexChannelImmersiveAct.getGuideHandImage(this.parent.owner).getY() - this.parent.val$deltaY);
            IndexChannelImmersiveAct.getGuideText(this.parent.owner).setY(IndexChannelImmersiveAct.getGuideText(this.parent.owner).getY() - this.parent.val$deltaY);
            // The loop scroll starts only after both views have been placed.
            IndexChannelImmersiveAct.scheduleLoopScrollFor(this.parent.owner);
        }
    }
}
