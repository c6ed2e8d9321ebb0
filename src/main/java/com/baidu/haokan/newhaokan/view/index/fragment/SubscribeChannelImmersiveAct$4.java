/*
 * Scroll listener that passes the recycler view's scroll events to the activity, to a wrapped
 * ScrollListener and to touch stats. onScrolled gives the vertical delta to the activity and the
 * stats, and both deltas to the wrapped listener. onScrollStateChanged stores the new state in the
 * activity before forwarding it. That stored state is the one SubscribeChannelImmersiveAct$20
 * checks for 0 before it starts an ad video.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.ScrollListener;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$4 extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;
    /**
     * Captured ScrollListener; it gets each event after the activity has handled it.
     */
    public ScrollListener val$scrollListener;

    public SubscribeChannelImmersiveAct$4(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct, ScrollListener scrollListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            initArgs[1] = scrollListener;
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
        this.val$scrollListener = scrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLII(1048577, this, recyclerView, i, i2) != null) {
            return;
        }
        // Only the vertical delta i2 goes to the activity and the stats; i reaches only the
        // wrapped listener.
        SubscribeChannelImmersiveAct.accessHandleScrolled(this.this$0, recyclerView, i2);
        this.val$scrollListener.onScrolled(i, i2);
        DeviceTouchStats.addIframeRoll(i2);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048576, this, recyclerView, i) != null) {
            return;
        }
        // The state is saved before forwarding, so anything that reads it during the forwarded
        // call sees the new value.
        SubscribeChannelImmersiveAct.accessSetScrollState(this.this$0, i);
        this.val$scrollListener.onScrollStateChanged(i);
        // The first state change of any kind marks the big screen guide as shown, both in the
        // static flag and in MMKV under big_screen_guide in sp_update. Later calls skip the write
        // because the flag is already true.
        if (!IndexImmersiveMode.bigScreenGuideShown) {
            IndexImmersiveMode.bigScreenGuideShown = true;
            MMKVHelper.getInstance().encode("sp_update", "big_screen_guide", Boolean.valueOf(true));
        }
    }
}
