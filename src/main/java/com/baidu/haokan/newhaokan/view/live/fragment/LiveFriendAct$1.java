/*
 * Retry action for LiveFriendAct's error view: onRetry reruns the fragment's private view setup
 * through triggerInitView. That setup checks the network again, then either shows the error view
 * or starts loading. When an Interceptable is set in $ic, it may take over construction and the
 * retry.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.view.View;

import com.baidu.haokan.widget.ErrorView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LiveFriendAct$1 implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final LiveFriendAct this$0;

    public LiveFriendAct$1(LiveFriendAct liveFriendAct) {
        this.this$0 = liveFriendAct;
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{liveFriendAct};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override
    public void onRetry(View v) {
        Interceptable interceptable = $ic;
        // The retry goes ahead only when no interceptor is set or its call returns null.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            LiveFriendAct.triggerInitView(this.this$0);
        }
    }
}
