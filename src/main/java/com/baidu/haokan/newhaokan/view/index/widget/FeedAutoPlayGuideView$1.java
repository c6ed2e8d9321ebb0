/*
 * Click handler for the guide's settings button: it hides the guide, opens the settings screen
 * with the guide's own context, and logs a click_set event. When the static $ic interceptor is
 * installed, both the constructor and onClick offer the call to it first and skip their own body
 * if it takes over.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayGuideView$1 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FeedAutoPlayGuideView guideView;

    public FeedAutoPlayGuideView$1(FeedAutoPlayGuideView feedAutoPlayGuideView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{feedAutoPlayGuideView};
            interceptable.invokeUnInit(65536, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // Keeps the guide so onClick can hide it and reach its context. This is skipped when the
        // interceptor's flag bit 1 is set, in which case only the interceptor's init body runs.
        this.guideView = feedAutoPlayGuideView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // The body runs only when no interceptor is installed or the interceptor returns null for
        // this call.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            this.guideView.setVisibility(View.GONE);
            SettingActivity.start(this.guideView.getContext());
            KPILog.sendAutoPlayNextDiglogLog("click_set", "4G_autoplay_toast", "index");
        }
    }
}
