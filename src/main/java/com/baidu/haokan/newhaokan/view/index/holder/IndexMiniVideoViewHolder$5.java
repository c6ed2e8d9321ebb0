/*
 * Retries playback from the holder's no-network state. Without a connection, it restores the
 * restart button, stops and removes the loading animation, and shows a toast. With a connection,
 * it starts feed playback on the cover image and hides the no-Wi-Fi mask.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class IndexMiniVideoViewHolder$5 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoViewHolder this$0;

    public IndexMiniVideoViewHolder$5(IndexMiniVideoViewHolder indexMiniVideoViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoViewHolder;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Connectivity is checked when the runnable runs, not when it was posted.
            if (!NetworkMonitor.getInstance().isNetWorkConnected(IndexMiniVideoViewHolder.getHolderContext(this.this$0))) {
                // 0 and 8 are View.VISIBLE and View.GONE: the restart button comes back while the
                // loading view is stopped and taken out of layout.
                IndexMiniVideoViewHolder.getRestartButton(this.this$0).setVisibility(0);
                IndexMiniVideoViewHolder.getRestartLoadingView(this.this$0).cancelAnimation();
                IndexMiniVideoViewHolder.getRestartLoadingView(this.this$0).setVisibility(8);
                // The message is the wifi_diff string resource, read through the holder's context.
                MToast.showToastMessage(IndexMiniVideoViewHolder.getHolderContextAlt(this.this$0).getResources().getString(R.string.wifi_diff));
            } else {
                // Passes null and false as the last two arguments; the mask is hidden only after
                // playback has been requested.
                IndexMiniVideoViewHolder.playFeedStatic(this.this$0, this.this$0.coverImage, null, false);
                IndexMiniVideoViewHolder.getNoWifiMask(this.this$0).setVisibility(8);
            }
        }
    }
}
