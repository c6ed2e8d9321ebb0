/*
 * Listener attached to the top-view countdown view; it holds the enclosing HomeActivity$40 and the
 * ad model val$vv. Neither callback changes anything directly: countDown posts HomeActivity$40$1$1
 * on the activity's handler and skip posts HomeActivity$40$1$2 through UiUtils.post. Those
 * runnables reach the activity through this object and pass val$vv to TopViewTracker.
 */
package com.baidu.haokan.app.activity;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.activity.splash.TopViewCountDownView;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$40$1 implements TopViewCountDownView.TopViewListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity$40 this$1;
    public AdBaseModel val$vv;

    public HomeActivity$40$1(HomeActivity$40 this$1, AdBaseModel adBaseModel) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$1;
            args[1] = adBaseModel;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = this$1;
        // The ad model is kept only for the posted runnables, which read it when they report to
        // TopViewTracker.
        this.val$vv = adBaseModel;
    }

    @Override // com.baidu.haokan.app.activity.splash.TopViewCountDownView.TopViewListener
    public void countDown() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Posting defers the teardown to a later message, so the countdown view is not removed
            // from inside its own callback.
            this.this$1.this$0.getHandler().post(new HomeActivity$40$1$1(this));
            return;
        }
    }

    @Override // com.baidu.haokan.app.activity.splash.TopViewCountDownView.TopViewListener
    public void skip() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Skip is posted through UiUtils rather than the activity handler; whichever of the
            // two runnables runs first tears the countdown down, and the other finds the field
            // null and does nothing.
            UiUtils.post(new HomeActivity$40$1$2(this));
            return;
        }
    }
}
