/*
 * Listens to scrolling of the enclosing SubscribeChannelAct's RecyclerView. Every offset change is
 * forwarded to the activity. When scrolling settles into the idle state, it clears the
 * scroll-to-top flag, preloads videos, optionally autoplays the visible video, and requests the
 * next page when the user is near the end. On every state change, it records the new state and
 * preloads covers.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$2 extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * True while the list is idle. It starts as true and is updated on each state change.
     */
    public boolean scrollIdle = true;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$2(SubscribeChannelAct this$0) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitMask = newInitContext.flag & 1;
            if (newInitMask != 0) {
                int i = newInitContext.flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048577, this, recyclerView, dx, dy) == null) {
            // Only the vertical delta is passed on; dx is ignored.
            SubscribeChannelAct.onRecyclerScrolledOf(this.this$0, recyclerView, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeLI(1048576, this, recyclerView, newState) != null) {
                return;
            }
        }
        // The data count is read before the branch, so the near-end check uses the count as it was
        // at this state change.
        int adapterItemCount = SubscribeChannelAct.getAdapter(this.this$0).getDataCount();
        // The value 0 is RecyclerView's idle state. Dragging and settling both take the else
        // branch.
        if (newState == 0) {
            this.scrollIdle = true;
            // The scroll-to-top flag is cleared only once the motion has actually stopped.
            if (SubscribeChannelAct.isScrollingToTop(this.this$0)) {
                SubscribeChannelAct.setScrollingToTop(this.this$0, false);
            }
            SubscribeChannelAct.preloadVideosOf(this.this$0);
            // Autoplay and the visible-video check run only when autoplay is enabled and the
            // top-bar launch check passes.
            if (AutoPlayHelper.isAutoPlay() && SubscribeChannelAct.isTopBarLaunchOf(this.this$0)) {
                this.this$0.getVideoManager().autoPlayVisibleVideo(SubscribeChannelAct.getRecyclerViewOf(this.this$0), SubscribeChannelAct.getLayoutManager(this.this$0), SubscribeChannelAct.isResumedOf(this.this$0), SubscribeChannelAct.getChannelKey(this.this$0), true);
                this.this$0.getVideoManager().checkVisibleVideos(SubscribeChannelAct.getRecyclerViewOf(this.this$0), SubscribeChannelAct.getLayoutManager(this.this$0));
            }
            // A page is requested when the last visible position is within two of the end. For
            // example, with 20 items and a last visible position of 18, 18 >= 18 is true and a
            // pull-up load starts if more pages exist.
            if (SubscribeChannelAct.getVisibleLast(this.this$0) >= adapterItemCount - 2 && SubscribeChannelAct.hasMorePages(this.this$0)) {
                // hasMorePages was already true in the condition, so the request always receives
                // true here.
                this.this$0.requestPage(SubscribeChannelAct.hasMorePages(this.this$0), RefreshStatus.PULL_UP);
            }
        } else {
            this.scrollIdle = false;
        }
        // The state and cover preload run on every state change, whether idle or not, after the
        // branch above.
        SubscribeChannelAct.setScrollState(this.this$0, newState);
        SubscribeChannelAct.preloadCoversOf(this.this$0, false);
    }
}
