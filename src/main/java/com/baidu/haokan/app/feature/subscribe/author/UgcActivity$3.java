/*
 * Passes the author page's live-tab display event on to the activity's live-tab log sender,
 * together with the current author's id. The constructor only stores the activity, and every call
 * first gives an installed Titan interceptor the chance to take over.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.view.AuthorDetailPagerSlidingTabStrip;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$3 implements AuthorDetailPagerSlidingTabStrip.DisplayLogListener {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    /**
     * If an interceptor is installed and sets bit 1 of context.flag, the interceptor runs the
     * constructor body and returns early, so the activity field is not assigned here.
     */
    public UgcActivity$3(UgcActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override // com.baidu.haokan.app.view.AuthorDetailPagerSlidingTabStrip.DisplayLogListener
    public void onLiveTabDisplayed() {
        Interceptable interceptable = $ic;
        // A null result from invokeV means the interceptor did not handle the call, so the normal
        // body runs.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // mAuthorEntity is read at the moment the tab is shown, so it must already be set, or
            // this line throws a NullPointerException.
            this.activity.liveTabLogSender.sendAuthorDisplayLog(this.activity.mAuthorEntity.id);
        }
    }
}
