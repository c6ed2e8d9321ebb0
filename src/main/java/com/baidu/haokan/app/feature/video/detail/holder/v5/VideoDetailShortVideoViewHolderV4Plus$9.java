/*
 * Connectivity check for the holder. When NetworkMonitor reports a connection, it loads the
 * holder's cover image into coverImage and hides the loading view. Otherwise it shows the network
 * error view, cancels and hides the loading animation, and shows a toast with the wifi_diff
 * string. The connected path does not hide the error view, and the offline path does not hide the
 * loading view.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4Plus$9 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$9(VideoDetailShortVideoViewHolderV4Plus this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitFlag = newInitContext.flag;
            if ((newInitFlag & 1) != 0) {
                int superFlag = newInitFlag & 2;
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
        // The default body runs only when no Interceptable is installed or the installed one
        // returns null.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (NetworkMonitor.getInstance().isNetWorkConnected(VideoDetailShortVideoViewHolderV4Plus.getNetworkContext(this.this$0))) {
                VideoDetailShortVideoViewHolderV4Plus.loadCoverImage(this.this$0, this.this$0.coverImage, null, false);
                // 8 is View.GONE, so the loading view also stops taking layout space.
                VideoDetailShortVideoViewHolderV4Plus.getLoadingView(this.this$0).setVisibility(8);
                return;
            }
            // No network: show the error view and stop the loading animation
            VideoDetailShortVideoViewHolderV4Plus.getNetErrorView(this.this$0).setVisibility(0);
            // The animation is cancelled before it is hidden, so it does not keep running while
            // invisible.
            VideoDetailShortVideoViewHolderV4Plus.getLoadingAnimation(this.this$0).cancelAnimation();
            VideoDetailShortVideoViewHolderV4Plus.getLoadingAnimation(this.this$0).setVisibility(8);
            // The message text is read from the resources of the holder's toast context each time
            // this runs.
            MToast.showToastMessage(VideoDetailShortVideoViewHolderV4Plus.getContextForToast(this.this$0).getResources().getString(R.string.wifi_diff));
        }
    }
}
