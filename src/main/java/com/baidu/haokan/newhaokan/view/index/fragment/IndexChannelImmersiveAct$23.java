/*
 * On the UI helper, this task clears the isScrolling flag, then checks the channel list's visible
 * items, then tries auto-play on that list, in that order. When the static interceptor $ic handles
 * run, none of these steps happen.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$23 implements Runnable {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public IndexChannelImmersiveAct activity;

    public IndexChannelImmersiveAct$23(IndexChannelImmersiveAct activity) {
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
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Each step calls getUiHelper and getChannelRecycler again rather than holding a local
            // reference.
            activity.getUiHelper().isScrolling = false;
            activity.getUiHelper().checkVisibleItems(IndexChannelImmersiveAct.getChannelRecycler(activity));
            activity.getUiHelper().tryAutoPlay(IndexChannelImmersiveAct.getChannelRecycler(activity));
        }
    }
}
