/*
 * Runnable that handles a skip of the top-view countdown. It records the click and other-area
 * report, restores the feed state for the current tab, posts a tab event, removes the countdown
 * view and calls jumpOutAdGDTopView.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.ad.topview.TopViewStats;
import com.baidu.haokan.ad.topview.TopViewTracker;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity$40$1$2 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity$40$1 this$2;

    public HomeActivity$40$1$2(HomeActivity$40$1 this$2) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$2 = this$2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Same guard as the countdown-finished runnable: if the countdown was already removed,
            // none of the stats, feed changes, event or jump happen, so a skip that arrives after
            // the countdown ended is a no-op.
            if (this.this$2.this$1.this$0.topViewCountDownView != null) {
                TopViewStats.sendClick();
                TopViewTracker.reportOtherArea(this.this$2.val$vv);
                // These calls read the static IndexAct.currentTab when the runnable runs, so they
                // act on whichever tab is current then, not the one current when skip was pressed.
                TabAdCache.getFeedInstance().enableBootMode(IndexAct.currentTab);
                TopViewAdManager.getInstance().setSuspended(false);
                IndexFeedLogic.getInstance().removeTopViewAd(IndexAct.currentTab);
                // A TabParamBuilder of type 10061 is posted on the default EventBus before the
                // view is removed.
                EventBus.getDefault().post(new TabParamBuilder().setType(10061));
                // Removal and clearing happen before jumpOutAdGDTopView, so that method already
                // sees the countdown as gone.
                this.this$2.this$1.this$0.mRootView.removeView(this.this$2.this$1.this$0.topViewCountDownView);
                this.this$2.this$1.this$0.topViewCountDownView = null;
                this.this$2.this$1.this$0.jumpOutAdGDTopView();
            }
            return;
        }
    }
}
