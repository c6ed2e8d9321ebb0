/*
 * Feed scroll listener that fans out each RecyclerView scroll event. The host's handlers run
 * first, then the wrapped ScrollListener, and for scroll movement DeviceTouchStats records the
 * vertical delta. The wrapped listener is captured at construction and is called on every event
 * the hook does not take over.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.ScrollListener;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelAct$5 extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;
    /**
     * The listener that receives every scroll-state and scroll-offset event after the host has
     * handled it.
     */
    public ScrollListener val$scrollListener;

    /**
     * Both arguments go to the hook in initArgs; when it sets bit 1 of the flag, neither field is
     * assigned here.
     */
    public IndexChannelAct$5(IndexChannelAct indexChannelAct, ScrollListener scrollListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            context.initArgs = initArgs;
            initArgs[0] = indexChannelAct;
            initArgs[1] = scrollListener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
        this.val$scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, recyclerView, i) == null) {
            // The host sees the new state before the wrapped listener does.
            IndexChannelAct.handleScrollState(this.this$0, i);
            this.val$scrollListener.onScrollStateChanged(i);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048577, this, recyclerView, i, i2) == null) {
            // Only the vertical delta i2 reaches the host, while the wrapped listener below gets
            // both i and i2.
            IndexChannelAct.handleScrolled(this.this$0, recyclerView, i2);
            this.val$scrollListener.onScrolled(i, i2);
            // Every vertical delta, including zero or negative values from upward scrolls, is
            // passed to the touch statistics.
            DeviceTouchStats.addIframeRoll(i2);
        }
    }
}
