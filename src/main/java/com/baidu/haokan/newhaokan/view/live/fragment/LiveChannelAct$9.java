/*
 * Pull-to-refresh handler for a LiveChannelAct list: it decides whether a pull may start, and it
 * starts a pull-down refresh. checkCanDoRefresh allows a pull only when the default content check
 * on the activity's recycler view passes and the adapter holds at least one item; outside
 * immersive mode, a RecyclerView content must also sit at its top. onRefreshBegin then asks the
 * activity to refresh with PULL_DOWN status. Each method first offers the call to the static
 * Interceptable in $ic, and a non-null result from it replaces the body.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class LiveChannelAct$9 implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final LiveChannelAct this$0;

    public LiveChannelAct$9(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{liveChannelAct};
            // The interceptor gets the constructor arguments first; it receives this instance and
            // runs its own body only when it sets bit 0 of flag.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame, boolean auto) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, frame, auto) == null) {
            // Refreshes the frame starts by itself (auto true) are ignored, so only a manual pull
            // calls startRefresh.
            if (!auto) {
                LiveChannelAct.startRefresh(this.this$0, RefreshStatus.PULL_DOWN);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048576, this, frame, content, header);
            if (invokeLLL != null) {
                return invokeLLL.booleanValue;
            }
        }
        boolean canPullDown = PtrDefaultHandler.checkContentCanBePulledDown(frame, LiveChannelAct.getRecyclerView(this.this$0), header);
        // Example: list at the top but the adapter is null or getDataCount() is 0, so the result
        // is false.
        if (canPullDown && LiveChannelAct.getAdapter(this.this$0) != null && LiveChannelAct.getAdapter(this.this$0).getDataCount() > 0) {
            canPullDown = true;
        } else {
            canPullDown = false;
        }
        // A list may only be refreshed while it is scrolled to its very top
        if (!(LiveChannelAct.isImmersiveMode() || !(content instanceof RecyclerView))) {
            RecyclerView recyclerView = (RecyclerView) content;
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // scrolledFar is true when the first visible position is above 0, or when item 0 is
            // shown but its top is above the padding edge, e.g. top -12 with paddingTop 0.
            boolean scrolledFar = recyclerView.getChildCount() > 0 && layoutManager != null && (layoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());
            canPullDown = canPullDown && !scrolledFar;
        }
        return canPullDown;
    }
}
