/*
 * Retries playback for the holder after checking the network. With no connection, it shows the
 * restart button, cancels and hides the restart loading animation, and shows a toast. With a
 * connection, it starts playback from the cover image through playFromView and hides the no-Wi-Fi
 * mask.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class IndexShortVideoViewHolderV4Plus$16 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;

    public IndexShortVideoViewHolderV4Plus$16(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexShortVideoViewHolderV4Plus;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (!NetworkMonitor.getInstance().isNetWorkConnected(IndexShortVideoViewHolderV4Plus.getNetworkCheckContext(this.holder))) {
                // 0 and 8 are View.VISIBLE and View.GONE. The animation is cancelled before its
                // view is hidden.
                IndexShortVideoViewHolderV4Plus.getRestartButton(this.holder).setVisibility(0);
                IndexShortVideoViewHolderV4Plus.getLoadingRestartView(this.holder).cancelAnimation();
                IndexShortVideoViewHolderV4Plus.getLoadingRestartView(this.holder).setVisibility(8);
                MToast.showToastMessage(IndexShortVideoViewHolderV4Plus.getRootView(this.holder).getResources().getString(R.string.wifi_diff));
                // Returning here leaves the no-Wi-Fi mask as it was and starts no playback.
                return;
            }
            IndexShortVideoViewHolderV4Plus.playFromView(this.holder, this.holder.coverImage, null, false);
            // The mask is hidden only after playFromView has been called.
            IndexShortVideoViewHolderV4Plus.getNoWifiMask(this.holder).setVisibility(8);
        }
    }
}
