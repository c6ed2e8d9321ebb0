/*
 * Reacts to full-screen changes from OrientationManager. Entering full screen hands the list from
 * access$500 to AdFeedManager under the owner's page tag. In both directions, the new state goes
 * to BbqFeedAct.access$300, but only while the owner is visible.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.ad.feed.AdFeedManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$11 implements OrientationManager.FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$11(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the returned flag is set, invokeInitBody replaces the assignment of
            // this$0 below.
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
    public void onFullScreenChanged(boolean isFullScreen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isFullScreen) == null) {
            // Leaving full screen sends nothing to AdFeedManager; only entering is reported, and
            // getFeedList always receives true here.
            if (isFullScreen) {
                AdFeedManager.getInstance().onEnterFullScreen(this$0.mPageTag, BbqFeedAct.access$500(this$0).getFeedList(isFullScreen));
            }

            // While the owner is not visible, the change is not forwarded to access$300 at all.
            if (this$0.isVisible()) {
                BbqFeedAct.access$300(this$0, isFullScreen);
            }
        }
    }
}
