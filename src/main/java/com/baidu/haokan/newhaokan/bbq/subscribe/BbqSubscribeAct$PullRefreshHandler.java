/*
 * Decides whether the pull-to-refresh frame may start a pull, and starts a pull-down refresh
 * through the activity's presenter when one begins. A pull is allowed on the feed list when that
 * list is shown, at its top and non-empty, and no video is in full screen or in a gesture. A pull
 * is also allowed on the recommend list when it is visible, at its top and non-empty. Both lists
 * are read through the activity's static accessors on every call, so the answer follows whatever
 * the activity currently shows.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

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

public class BbqSubscribeAct$PullRefreshHandler implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$PullRefreshHandler(BbqSubscribeAct bbqSubscribeAct) {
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

    @Override // in.srain.cube.views.ptr.PtrHandler
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        InterceptResult invokeLLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLLL = interceptable.invokeLLL(1048576, this, ptrFrameLayout, view, view2)) != null) {
            return invokeLLL.booleanValue;
        }
        // The library's top check is run on the feed RecyclerView, not on the content view the
        // frame passed in.
        boolean checkContentCanBePulledDown = PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, BbqSubscribeAct.getFeedRecyclerView(this.activity), view2);
        // The static flags on HkVideoView are read live; full screen and an active player gesture
        // each block a pull on the feed.
        boolean z = !HkVideoView.inFullScreen;
        // An absent or empty feed adapter blocks a pull on the feed.
        boolean z2 = BbqSubscribeAct.getFeedAdapter(this.activity) != null && BbqSubscribeAct.getFeedAdapter(this.activity).getItemCount() > 0;
        boolean z3 = !HkVideoView.inGesture;
        boolean z4 = checkContentCanBePulledDown && z && z2 && z3;
        // When IndexConfig is disabled and the content view is a RecyclerView, a second top check
        // applies: the pull is refused if the first visible item is past position 0 or the first
        // child's top is above the top padding. Example with padding 0: position 0 and top 10
        // still allow the pull, while top -5 refuses it.
        if (!IndexConfig.indexConfigEnabled && (view instanceof RecyclerView)) {
            RecyclerView recyclerView = (RecyclerView) view;
            // The content view's layout manager must be a LinearLayoutManager, or this cast
            // throws.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With no children the list counts as being at its top, so getChildAt(0) is reached
            // only when a child exists.
            boolean z5 = recyclerView.getChildCount() > 0 && linearLayoutManager != null && (linearLayoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());
            if (!z4 || z5) {
                z4 = false;
            } else {
                z4 = true;
            }
        }
        // The recommend list gets its own top check, independent of the feed result and of the
        // full-screen and gesture flags.
        boolean checkContentCanBePulledDown2 = PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, BbqSubscribeAct.getRecommendRecyclerView(this.activity), view2);
        // getRecommendView is dereferenced without a null check, so the recommend view must exist
        // before the frame asks whether it can refresh.
        boolean z6 = BbqSubscribeAct.getRecommendView(this.activity).getAdapter() != null && BbqSubscribeAct.getRecommendView(this.activity).getAdapter().getItemCount() > 0;
        // 0 is View.VISIBLE, so a recommend list that is invisible or gone cannot be the source of
        // a pull.
        boolean z7 = BbqSubscribeAct.getRecommendRecyclerView(this.activity).getVisibility() == 0 && checkContentCanBePulledDown2 && z6;
        // The feed result counts only while the feed list is shown; otherwise the recommend result
        // alone decides.
        if (BbqSubscribeAct.isFeedListShown(this.activity) && z4) {
            return true;
        }
        if (z7) {
            return true;
        }
        return false;
    }

    @Override // in.srain.cube.views.ptr.PtrHandler
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, ptrFrameLayout, z) == null) {
            // Only when z is false does the presenter refresh with PULL_DOWN status; when z is
            // true this method does nothing.
            if (!z) {
                BbqSubscribeAct.getPresenter(this.activity).refresh(RefreshStatus.PULL_DOWN);
            }
        }
    }
}
