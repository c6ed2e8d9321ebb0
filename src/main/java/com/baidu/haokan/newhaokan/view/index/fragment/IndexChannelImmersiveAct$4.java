/*
 * Scroll listener on the page's recycler view that sends each event to the feed ad cache, the page
 * and the ScrollListener captured at construction. On a state change, ad visibility for the page
 * tag is updated before the page and the captured listener hear of it. On a scroll, the page's
 * scroll handling and title theme update first, then the captured listener, then the touch
 * statistics.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.ScrollListener;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$4 extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;
    /**
     * ScrollListener received by the constructor. It gets every state change and scroll after the
     * page has handled them.
     */
    public ScrollListener val$scrollListener;

    public IndexChannelImmersiveAct$4(IndexChannelImmersiveAct this$0, ScrollListener scrollListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = scrollListener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, recyclerView, newState) == null) {
            // The ad cache receives the raw newState value keyed by the page tag.
            TabAdCache.getFeedInstance().setVisible(this.this$0.mPageTag, newState);
            IndexChannelImmersiveAct.accessScrollStateChanged(this.this$0, newState);
            this.val$scrollListener.onScrollStateChanged(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048577, this, recyclerView, dx, dy) == null) {
            // Only dy goes to the page. dx is passed on only to the captured listener.
            IndexChannelImmersiveAct.accessScrolled(this.this$0, recyclerView, dy);
            this.this$0.updateTitleTheme(false);
            this.val$scrollListener.onScrolled(dx, dy);
            DeviceTouchStats.addIframeRoll(dy);
        }
    }
}
