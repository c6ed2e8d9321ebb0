/*
 * Jumps the activity's channel list straight back to its first item with zero offset. It does
 * nothing when the channel recycler is null or the activity reports itself detached. It also does
 * nothing when the static interceptor $ic handles run.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$18 implements Runnable {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public IndexChannelImmersiveAct activity;

    public IndexChannelImmersiveAct$18(IndexChannelImmersiveAct activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {activity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the constructor body and
            // activity stays null.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // The recycler is checked for null, but the layout manager is fetched through a separate
        // accessor below.
        if (IndexChannelImmersiveAct.getChannelRecycler(activity) != null) {
            if (!activity.isDetached()) {
                // Position 0 with offset 0 places the first item flush with the list's top edge.
                IndexChannelImmersiveAct.getLayoutManagerOf(activity).scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
