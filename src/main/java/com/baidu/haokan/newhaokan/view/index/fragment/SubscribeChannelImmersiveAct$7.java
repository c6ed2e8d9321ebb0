/*
 * Pull-to-refresh handler that decides whether a pull may start and reloads data when the user
 * pulls. checkCanDoRefresh allows a pull when the recommend list is refreshable, or when the
 * activity reports the feed list shown and the feed list is refreshable. A list is refreshable
 * when it is visible, non-empty and can be pulled down. The feed list also needs the video player
 * to be neither full screen nor in a small window. onRefreshBegin asks the activity to reload with
 * the pull-down status only for pulls the user makes.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class SubscribeChannelImmersiveAct$7 implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$7(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View header) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result supplies the answer and every check below is skipped.
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLL(1048576, this, ptrFrameLayout, view, header);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean feedCanPull = PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, SubscribeChannelImmersiveAct.getFeedRecyclerView(this.this$0), header);
        boolean notFullScreen = !HkVideoView.isFullScreen;
        boolean feedHasItems = this.this$0.feedAdapter != null && this.this$0.feedAdapter.getItemCount() > 0;
        boolean notSmallWindow = !HkVideoView.isSmallWindow;
        // Visibility 0 is View.VISIBLE, and all five conditions must hold.
        boolean feedRefreshable = SubscribeChannelImmersiveAct.getFeedRecyclerView(this.this$0).getVisibility() == 0 && feedCanPull && notFullScreen && feedHasItems && notSmallWindow;
        // With the config flag off, a stricter top check is applied to the content view passed in
        // when it is a RecyclerView. If that view is empty, feedScrolled is false and the pull is
        // not blocked.
        if (!IndexConfig.indexConfigEnabled && (view instanceof RecyclerView)) {
            RecyclerView recyclerView = (RecyclerView) view;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Scrolled means the first visible position is past 0 or the first child sits above
            // the top padding. Example: position 0, child top 5, padding top 10 gives 5 < 10, so
            // the pull is refused. getChildAt(0) is only reached after the child count check.
            boolean feedScrolled = recyclerView.getChildCount() > 0 && layoutManager != null && (layoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());
            feedRefreshable = feedRefreshable && !feedScrolled;
        }
        boolean recommendCanPull = PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, SubscribeChannelImmersiveAct.getRecommendRecyclerView(this.this$0), header);
        boolean recommendHasItems = this.this$0.recommendAdapter != null && this.this$0.recommendAdapter.getItemCount() > 0;
        // The recommend list has no player-state or stricter scroll checks.
        boolean recommendRefreshable = SubscribeChannelImmersiveAct.getRecommendRecyclerView(this.this$0).getVisibility() == 0 && recommendCanPull && recommendHasItems;
        return (SubscribeChannelImmersiveAct.isFeedListShown(this.this$0) && feedRefreshable) || recommendRefreshable;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout, boolean isAutoRefresh) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, ptrFrameLayout, isAutoRefresh) == null) {
            // Automatic refreshes started by the frame do not call refreshData from here.
            if (!isAutoRefresh) {
                SubscribeChannelImmersiveAct.refreshData(this.this$0, RefreshStatus.PULL_DOWN);
            }
        }
    }
}
