/*
 * Runnable that either starts playback for the enclosing holder or shows its offline state,
 * depending on whether a network connection is present. All views and contexts are reached through
 * the holder's static accessors, using the this$0 stored by the constructor. When connected, it
 * starts play from coverImage and hides the play overlay. Otherwise it shows the no-network view,
 * stops and hides the loading animation, and shows the wifi_diff string as a toast.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class IndexAutoPlayLiveHorizontalViewHolder$8 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexAutoPlayLiveHorizontalViewHolder this$0;

    public IndexAutoPlayLiveHorizontalViewHolder$8(IndexAutoPlayLiveHorizontalViewHolder this$0) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 means the interceptor built the object itself, so this$0 is never assigned on
            // that path.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result skips both the play path and the offline path.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        if (NetworkMonitor.getInstance().isNetWorkConnected(IndexAutoPlayLiveHorizontalViewHolder.getNetworkCheckContext(this.this$0))) {
            IndexAutoPlayLiveHorizontalViewHolder.startPlayStatic(this.this$0, this.this$0.coverImage, null, false);
            IndexAutoPlayLiveHorizontalViewHolder.getPlayOverlayView(this.this$0).setVisibility(View.GONE);
            // Returning here keeps the offline handling below from running after playback has
            // started.
            return;
        }
        IndexAutoPlayLiveHorizontalViewHolder.getNoNetworkView(this.this$0).setVisibility(View.VISIBLE);
        // The loading animation is cancelled as well as hidden, so it does not keep running behind
        // the no-network view.
        IndexAutoPlayLiveHorizontalViewHolder.getLoadingAnimationView(this.this$0).cancelAnimation();
        IndexAutoPlayLiveHorizontalViewHolder.getLoadingAnimationView(this.this$0).setVisibility(View.GONE);
        MToast.showToastMessage(IndexAutoPlayLiveHorizontalViewHolder.getToastContext(this.this$0).getResources().getString(R.string.wifi_diff));
    }
}
