/*
 * Runnable that performs one step of the guide loop scroll. While the owner's guide is unfinished,
 * it smoothly scrolls the channel list by the negative loop distance and posts
 * IndexChannelImmersiveAct$13$1 to continue 800 ms later. The interpolator is supplied at
 * construction and reused for each step.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.animation.LinearInterpolator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$13 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;
    public LinearInterpolator val$scrollInterpolator;

    public IndexChannelImmersiveAct$13(IndexChannelImmersiveAct act, LinearInterpolator linearInterpolator) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{act, linearInterpolator};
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
        this.val$scrollInterpolator = linearInterpolator;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (!IndexChannelImmersiveAct.isGuideFinished(this.owner)) {
                // The negative dy moves the list by getLoopScrollDistance toward its start, over
                // 400 ms with the linear interpolator.
                IndexChannelImmersiveAct.getChannelRecycler(this.owner).smoothScrollBy(0, -IndexChannelImmersiveAct.getLoopScrollDistance(this.owner), this.val$scrollInterpolator, 400);
                // The 800 ms delay is twice the 400 ms scroll duration, so each scroll has
                // finished before the next check runs.
                IndexChannelImmersiveAct.getChannelRecycler(this.owner).postDelayed(new IndexChannelImmersiveAct$13$1(this), 800);
            }
        }
    }
}
