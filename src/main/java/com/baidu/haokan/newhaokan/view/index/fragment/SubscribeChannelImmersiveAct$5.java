/*
 * Scroll listener for the recommend list that asks the owning activity for more data once
 * scrolling stops near the end. When the static interceptor is set and returns a result, a
 * method's own body is skipped. Otherwise onScrollStateChanged reads the adapter's data count and,
 * only on the idle state, compares the layout manager's last visible position with it. If the
 * position is close enough to the end, it sets the activity's loading flag and calls loadMore.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$5 extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    /**
     * If the interceptor is set and the flag it returns has bit 1, the interceptor runs the
     * constructor body and this$0 is not assigned on this path.
     */
    public SubscribeChannelImmersiveAct$5(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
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
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, recyclerView, newState) == null) {
            int itemCount = this.this$0.recommendAdapter.getDataCount();
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so dragging or settling never triggers a
            // load; only the stop does.
            if (newState != 0) {
                return;
            }
            // Load more once one of the last two items is visible
            if (SubscribeChannelImmersiveAct.getRecommendLayoutManager(this.this$0).findLastVisibleItemPosition() >= itemCount - 2) {
                // The flag is set before loadMore runs, so it already reads true inside that call.
                SubscribeChannelImmersiveAct.setLoadingMore(this.this$0, true);
                this.this$0.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Interceptable interceptable = $ic;
        // No work of its own; only the interceptor can act on scroll deltas.
        if (interceptable == null || interceptable.invokeLII(1048577, this, recyclerView, dx, dy) == null) {
        }
    }
}
