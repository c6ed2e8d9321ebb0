/*
 * Handles the result of a top-view ad request for the home screen. onAdLoaded runs only if the
 * timeout flag is still clear. It records the request latency, marks the ad as live for the
 * current channel and hides the top bar. It then inserts the ad at position 0 of that channel's
 * feed list and adds a full-screen countdown view. A late response or a failed insert goes to
 * onFailed, and onRawResponse always does. onFailed reverses that state: it cancels the timeout
 * runnable, restores the bars and margins, pulls the ad from the feed and removes the countdown
 * view.
 */
package com.baidu.haokan.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.ad.topview.TopViewStats;
import com.baidu.haokan.app.activity.splash.TopViewCountDownView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity$40 implements TopViewAdManager.AdLoadCallback {
    /**
     * Hook field: when non-null, the constructor and each callback first offer their call to it.
     * The normal body runs only if the hook returns null or, in the constructor, leaves bit 1 of
     * the flag clear.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    /**
     * Posted through UiUtils.post at the end of onFailed. The null check covers an activity that
     * has no guide controller.
     */
    private void hideSplashBackground() {
        if (this.this$0.mGuideController != null) {
            this.this$0.mGuideController.hideSplashBgView();
        }
    }

    /**
     * If the hook takes over construction, it runs the init body itself and this$0 is not assigned
     * here.
     */
    public HomeActivity$40(HomeActivity homeActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = homeActivity;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = homeActivity;
    }

    @Override
    public void onAdLoaded(AdBaseModel adBaseModel) {
        // Set on both failure branches so that a single onFailed call at the end serves both.
        String failReason;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, adBaseModel) == null) {
            // If the timeout runnable has already fired, the late ad is dropped and reported as a
            // failure with its own reason.
            if (this.this$0.showTopOutTime) {
                failReason = "request success after time out ~";
            } else {
                // Latency is clamped at zero so that a clock step backwards cannot report a
                // negative time. For example, a start of 1000 and a now of 990 give -10, which is
                // sent as 0.
                long timeMillis = System.currentTimeMillis() - this.this$0.requestTopViewStartTime;
                if (timeMillis < 0) {
                    timeMillis = 0;
                }
                TopViewStats.sendRequestSuccess(timeMillis);
                TopViewAdManager.getInstance().setTabName(IndexAct.currentChannel);
                TopViewAdManager.getInstance().setDismissed(false);
                // The content margin is 0 when the manager's tab name matches the current channel.
                // Otherwise it keeps room for the bottom bar's height.
                if (TextUtils.equals(IndexAct.currentChannel, TopViewAdManager.getInstance().getTabName())) {
                    this.this$0.resetContentBottomMargin(0);
                } else {
                    this.this$0.resetContentBottomMargin(this.this$0.getBottomBarHeight());
                }
                if (this.this$0.mTopBarLayout != null) {
                    this.this$0.mTopBarLayout.setVisibility(View.GONE);
                }
                this.this$0.notifyTabChange(false);
                List channelList = IndexFeedLogic.getInstance().getChannelList(IndexAct.currentChannel);
                // The size is read before tryInsertAd, so it counts the items that were in the
                // list before the ad. A count of 0 means the ad would be the only entry, and that
                // case puts the manager into the suspended state.
                int size = channelList.size();
                boolean inserted = TabAdCache.getFeedInstance().tryInsertAd(IndexAct.currentChannel, channelList, 0);
                // Cleared before the insert result is checked, so both the success path and the
                // error path leave it false.
                HomeActivity.shouldWait4TopView = false;
                if (inserted) {
                    if (size == 0) {
                        TopViewAdManager.getInstance().setSuspended(true);
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(10061));
                    // The countdown view gets a listener that holds this ad model, and it is sized
                    // MATCH_PARENT (-1) in both directions inside mRootView.
                    this.this$0.topViewCountDownView = new TopViewCountDownView(this.this$0.mRootView.getContext());
                    this.this$0.topViewCountDownView.setITopViewListener(new HomeActivity$40$1(this, adBaseModel));
                    this.this$0.mRootView.addView(this.this$0.topViewCountDownView);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    this.this$0.topViewCountDownView.setLayoutParams(layoutParams);
                    // The view is raised in the parent and on itself so that it draws above the
                    // feed and bars already in mRootView.
                    this.this$0.mRootView.bringChildToFront(this.this$0.topViewCountDownView);
                    this.this$0.topViewCountDownView.bringToFront();
                    // An alpha of 0.0001 keeps the view attached and laid out while it is nearly
                    // invisible. The return skips the onFailed call below.
                    this.this$0.topViewCountDownView.setAlpha(1.0E-4f);
                    return;
                }
                failReason = "ad insert into list error";
            }
            onFailed(failReason);
        }
    }

    @Override
    public void onRawResponse(String response) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeL(1048577, this, response) != null) {
                return;
            }
        }
        // Any raw response that reaches this callback counts as a failure, and the response text
        // is appended to the reason.
        onFailed("onAbNormalReturn:" + response);
    }

    @Override
    public void onFailed(String reason) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, reason) == null) {
            // Removing the timeout runnable first stops it from firing after this failure has
            // already been handled.
            this.this$0.getHandler().removeCallbacks(this.this$0.topViewOutTimeRunnable);
            this.this$0.showTopOutTime = false;
            long timeMillis = System.currentTimeMillis() - this.this$0.requestTopViewStartTime;
            if (timeMillis < 0) {
                timeMillis = 0;
            }
            TopViewStats.sendRequestFail(timeMillis, reason);
            // The empty tab name and dismissed=true undo the values onAdLoaded set.
            TopViewAdManager.getInstance().setTabName("");
            TopViewAdManager.getInstance().setDismissed(true);
            if (this.this$0.mTopBarLayout != null) {
                this.this$0.mTopBarLayout.setVisibility(View.VISIBLE);
            }
            this.this$0.notifyTabChange(true);
            int bottomBarHeight = this.this$0.getBottomBarHeight();
            // If the bottom bar reports a height of 0, the margin falls back to the
            // home_tab_bar_height dimension so that the content does not sit under the bar.
            if (bottomBarHeight == 0) {
                bottomBarHeight = this.this$0.getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
            }
            this.this$0.resetContentBottomMargin(bottomBarHeight);
            HomeActivity.shouldWait4TopView = false;
            TopViewAdManager.getInstance().setSuspended(false);
            // The ad is removed from the current channel's feed, even on paths where it was never
            // inserted.
            IndexFeedLogic.getInstance().removeTopViewAd(IndexAct.currentChannel);
            // The countdown view exists only if onAdLoaded got past a successful insert. Setting
            // the field to null lets later checks see that it is gone.
            if (this.this$0.topViewCountDownView != null) {
                this.this$0.mRootView.removeView(this.this$0.topViewCountDownView);
                this.this$0.topViewCountDownView = null;
            }
            EventBus.getDefault().post(new TabParamBuilder().setType(10148));
            EventBus.getDefault().post(new TabParamBuilder().setType(10061));
            // Posted rather than called directly, so the splash background is hidden after the
            // current work completes.
            UiUtils.post(() -> hideSplashBackground());
        }
    }
}
