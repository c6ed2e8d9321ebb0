/*
 * Handles the "find more" click on the subscribe page: it opens SubscribeDiscoverActivity from the
 * activity's host context, then logs the click with the page tab and tag.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$FindMoreClickListener implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$FindMoreClickListener(BbqSubscribeAct bbqSubscribeAct) {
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

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result skips both the launch and the log.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The screen starts from the activity's host context, not from the clicked view's
            // context. The KPI log is sent after the launch call returns.
            SubscribeDiscoverActivity.launch(BbqSubscribeAct.getHostContext(this.activity));
            KPILog.sendFindMoreAuthorClickLog(this.activity.mPageTab, this.activity.mPageTag);
        }
    }
}
