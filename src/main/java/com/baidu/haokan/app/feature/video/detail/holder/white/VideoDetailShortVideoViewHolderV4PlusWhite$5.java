/*
 * When run, decides whether the holder can show its video cover again or must offer a manual
 * restart. With a network connection it shows the cover and hides the no-wifi mask. Without one it
 * shows the restart button, stops and hides the loading view, and shows a toast with the wifi_diff
 * string.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4PlusWhite$5 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$5(VideoDetailShortVideoViewHolderV4PlusWhite this$0) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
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
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Connectivity is checked when the runnable runs, not when it was created, using the
            // holder's network context.
            if (NetworkMonitor.getInstance().isNetWorkConnected(VideoDetailShortVideoViewHolderV4PlusWhite.getNetworkContext(this.this$0))) {
                // Shows the holder's coverImage, passing null as the second argument and false as
                // the third.
                VideoDetailShortVideoViewHolderV4PlusWhite.showCover(this.this$0, this.this$0.coverImage, null, false);
                VideoDetailShortVideoViewHolderV4PlusWhite.getNoWifiMask(this.this$0).setVisibility(8);
                return;
            }
            // 0 is View.VISIBLE. The animation is cancelled before the loading view is hidden so
            // that it does not keep running while invisible.
            VideoDetailShortVideoViewHolderV4PlusWhite.getRestartButton(this.this$0).setVisibility(0);
            VideoDetailShortVideoViewHolderV4PlusWhite.getLoadingRestartView(this.this$0).cancelAnimation();
            VideoDetailShortVideoViewHolderV4PlusWhite.getLoadingRestartView(this.this$0).setVisibility(8);
            // The message is read from resources through the holder's toast context each time this
            // runs.
            MToast.showToastMessage(VideoDetailShortVideoViewHolderV4PlusWhite.getToastContext(this.this$0).getResources().getString(R.string.wifi_diff));
        }
    }
}
