/*
 * Reapplies the activity's full-screen state to each view when it attaches or detaches, using the
 * same call in both directions. Each view therefore matches the current mode whenever it enters or
 * leaves.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.view.View;

import com.baidu.haokan.newhaokan.bbq.ViewAttachListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$ViewAttachCallback implements ViewAttachListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$ViewAttachCallback(BbqSubscribeAct bbqSubscribeAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = bbqSubscribeAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = bbqSubscribeAct;
    }

    @Override // com.baidu.haokan.newhaokan.bbq.ViewAttachListener
    public void onViewAttached(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The view is passed as it is; applyFullScreenState decides what to change on it.
            BbqSubscribeAct.applyFullScreenState(this.activity, view);
        }
    }

    @Override // com.baidu.haokan.newhaokan.bbq.ViewAttachListener
    public void onViewDetached(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, view) == null) {
            // A detaching view goes through the same call as an attaching one, so it is brought in
            // line with the current full-screen state rather than reset.
            BbqSubscribeAct.applyFullScreenState(this.activity, view);
        }
    }
}
