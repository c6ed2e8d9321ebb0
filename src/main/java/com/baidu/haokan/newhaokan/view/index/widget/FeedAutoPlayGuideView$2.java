/*
 * Click handler for the guide's i_konw button, which only dismisses: it hides the guide and logs a
 * click_know event under the same 4G_autoplay_toast and index labels that the settings button
 * uses. The $ic check in each member lets an installed interceptor take the call first.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayGuideView$2 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FeedAutoPlayGuideView guideView;

    public FeedAutoPlayGuideView$2(FeedAutoPlayGuideView feedAutoPlayGuideView) {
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
        this.guideView = feedAutoPlayGuideView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // Hiding here does not stop an animator set that show() has already started. Its end
        // listener will set GONE again when the slide-down finishes.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            this.guideView.setVisibility(View.GONE);
            KPILog.sendAutoPlayNextDiglogLog("click_know", "4G_autoplay_toast", "index");
        }
    }
}
