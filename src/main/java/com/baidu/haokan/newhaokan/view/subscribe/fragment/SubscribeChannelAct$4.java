/*
 * Pull-to-refresh handler for the subscription list's PtrFrameLayout. checkCanDoRefresh allows a
 * pull only when all of these hold: the activity's recycler view can be pulled down,
 * HkVideoView.bNt and HkVideoView.bNs are both false, and the adapter has items. Unless list
 * scrolling is ignored, the list must also sit at its very top. onRefreshBegin then starts a
 * PULL_DOWN refresh on the owning SubscribeChannelAct. Both methods defer to the $ic interceptor
 * first, and checkCanDoRefresh returns the interceptor's boolean when it supplies one.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class SubscribeChannelAct$4 implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$4(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View recyclerViewChild, View header) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048576, this, frame, recyclerViewChild, header);
            if (invokeLLL != null) {
                return invokeLLL.booleanValue;
            }
        }
        // The pull-down check uses the activity's own recycler view rather than the
        // recyclerViewChild argument.
        boolean canCheckRecyclerViewCanBePulledDown = PtrDefaultHandler.checkContentCanBePulledDown(frame, SubscribeChannelAct.getRecyclerView(this.this$0), header);
        boolean canPlay = !HkVideoView.bNt;
        boolean hasData;
        // A null adapter or a zero item count both count as having no data, which blocks the
        // refresh.
        if (SubscribeChannelAct.getAdapter(this.this$0) == null || SubscribeChannelAct.getAdapter(this.this$0).getItemCount() <= 0) {
            hasData = false;
        } else {
            hasData = true;
        }
        boolean canShowFeed = !HkVideoView.bNs;
        boolean canRefresh = canCheckRecyclerViewCanBePulledDown && canPlay && hasData && canShowFeed;
        if (!SubscribeChannelAct.isListScrollIgnored(this.this$0) && (recyclerViewChild instanceof RecyclerView)) {
            // a list scrolled away from its top blocks the pull-down refresh
            boolean isScrolled;
            RecyclerView recyclerView = (RecyclerView) recyclerViewChild;
            // The list's layout manager must be a LinearLayoutManager or null, or this cast
            // throws.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // An empty list or a missing layout manager counts as not scrolled.
            if (recyclerView.getChildCount() <= 0 || linearLayoutManager == null) {
                isScrolled = false;
            } else if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                isScrolled = true;
            } else {
                // At position 0 the list counts as scrolled when the first child's top sits above
                // the top padding: a top of 10 with padding 24 is scrolled, a top of 24 is not.
                isScrolled = recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop();
            }
            if (!canRefresh || isScrolled) {
                canRefresh = false;
            }
        }
        return canRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame, boolean isPrefetchRefresh) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, frame, isPrefetchRefresh) == null) {
            // Prefetch refreshes start nothing here; only a real pull calls doRefresh.
            if (!isPrefetchRefresh) {
                SubscribeChannelAct.doRefresh(this.this$0, RefreshStatus.PULL_DOWN);
            }
        }
    }
}
