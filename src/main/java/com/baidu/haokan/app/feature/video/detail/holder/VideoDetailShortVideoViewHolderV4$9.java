/*
 * Runnable that retries playback for the holder based on connectivity. With no network, it shows
 * the error view, stops and hides the loading animation, and shows the wifi_diff toast. With a
 * network, it plays the video over the cover image and hides the net-error view.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4$9 implements Runnable {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;
    public VideoDetailShortVideoViewHolderV4$9(VideoDetailShortVideoViewHolderV4 var1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = var1;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = var1;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Connectivity is checked at the moment run executes, so the branch follows the
            // network state at that time.
            if (!NetworkMonitor.getInstance().isNetWorkConnected(VideoDetailShortVideoViewHolderV4.getNetworkContext(this.this$0))) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                VideoDetailShortVideoViewHolderV4.getErrorView(this.this$0).setVisibility(0);
                // The animation is cancelled before the view is hidden, so it does not keep
                // running while the view is gone.
                VideoDetailShortVideoViewHolderV4.getLoadingView(this.this$0).cancelAnimation();
                VideoDetailShortVideoViewHolderV4.getLoadingView(this.this$0).setVisibility(8);
                MToast.showToastMessage(VideoDetailShortVideoViewHolderV4.getToastContext(this.this$0).getResources().getString(R.string.wifi_diff));
            } else {
                // The connected branch touches neither the error view nor the loading view; it
                // only starts playback with a null string and false, then hides the net-error
                // view.
                VideoDetailShortVideoViewHolderV4.playVideo(this.this$0, this.this$0.coverImage, (String) null, false);
                VideoDetailShortVideoViewHolderV4.getNetErrorView(this.this$0).setVisibility(8);
            }
        }

    }
}
