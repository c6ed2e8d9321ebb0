/*
 * Starts playback of the holder's video after a network check. With no connection, it shows the
 * play icon again, stops and hides the loading view, and shows the wifi_diff toast, leaving the
 * play cover as it is. With a connection, it starts a custom play-flow log for the item's vid when
 * an item is bound. It then calls the holder's startPlay on videoThumb with null and hides the
 * play cover.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class SubscribeMyViewHolder$5 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeMyViewHolder this$0;

    public SubscribeMyViewHolder$5(SubscribeMyViewHolder this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The offline branch returns early, so neither the flow log nor startPlay runs, and
            // the cover stays as it was.
            if (!NetworkMonitor.getInstance().isNetWorkConnected(SubscribeMyViewHolder.getNetworkContext(this.this$0))) {
                SubscribeMyViewHolder.getPlayIcon(this.this$0).setVisibility(View.VISIBLE);
                SubscribeMyViewHolder.getLoadingView(this.this$0).cancelAnimation();
                SubscribeMyViewHolder.getLoadingView(this.this$0).setVisibility(View.GONE);
                MToast.showToastMessage(SubscribeMyViewHolder.getToastContext(this.this$0).getResources().getString(R.string.wifi_diff));
                return;
            }
            // Only the flow log is guarded on itemData; startPlay below runs even when no item is
            // bound.
            if (this.this$0.itemData != null) {
                VideoPlayFlowLogger.startCustomFlow(this.this$0.itemData.vid);
            }
            SubscribeMyViewHolder.startPlay(this.this$0, this.this$0.videoThumb, null);
            SubscribeMyViewHolder.getPlayCover(this.this$0).setVisibility(View.GONE);
        }
    }
}
