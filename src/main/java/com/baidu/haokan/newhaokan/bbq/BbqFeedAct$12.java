/*
 * Routes attach and detach events from item views to BbqFeedAct.refreshFeedWithUi, always passing
 * false. Each callback is first offered to the static Interceptable $ic under its own id (1048576
 * for attach, 1048577 for detach), and it runs locally only when $ic is null or returns null.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Attach and detach both restyle the top bar for the items now in view (refreshFeedWithUi).
 */
public class BbqFeedAct$12 implements ViewAttachListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$12(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 of the flag set, invokeInitBody does the construction and this$0 is not
            // assigned below.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = act;
    }

    @Override
    public void onViewAttached(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // This passes false, while the scroll listener in BbqFeedAct$13 passes true, so attach
            // and detach take the other branch of refreshFeedWithUi.
            this$0.refreshFeedWithUi(false);
        }
    }

    @Override
    public void onViewDetached(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, v) == null) {
            this$0.refreshFeedWithUi(false);
        }
    }
}
