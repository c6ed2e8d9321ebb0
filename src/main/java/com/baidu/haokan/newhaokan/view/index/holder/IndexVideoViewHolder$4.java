/*
 * Decides on a delayed run whether the holder's video may start playing. It checks the network
 * through NetworkMonitor with the holder's context. Without a connection it shows the no-network
 * view, stops and hides the loading animation, and shows a toast. With a connection it plays from
 * the video container and hides the play cover.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class IndexVideoViewHolder$4 implements Runnable {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;

    public IndexVideoViewHolder$4(IndexVideoViewHolder holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = holder;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // This is the only gate before playback, so the offline branch must return before
            // playVideoFromView is reached.
            if (!NetworkMonitor.getInstance().isNetWorkConnected(IndexVideoViewHolder.getNetworkCheckContext(this$0))) {
                // The Android visibility value 0 is VISIBLE and 8 is GONE.
                IndexVideoViewHolder.getNoNetworkView(this$0).setVisibility(0);
                // The animation is cancelled before the view is removed, so the loading animation
                // does not keep running after it is hidden.
                IndexVideoViewHolder.getLoadingAnimView(this$0).cancelAnimation();
                IndexVideoViewHolder.getLoadingAnimView(this$0).setVisibility(8);
                MToast.showToastMessage(IndexVideoViewHolder.getResourcesContext(this$0).getResources().getString(R.string.wifi_diff));
                return;
            }
            IndexVideoViewHolder holder = this$0;
            // Playback is started from the container view, with null and false passed as the
            // remaining arguments. The cover is hidden only after this call returns.
            IndexVideoViewHolder.playVideoFromView(holder, holder.videoContainer, null, false);
            IndexVideoViewHolder.getPlayCoverView(this$0).setVisibility(8);
        }
    }
}
