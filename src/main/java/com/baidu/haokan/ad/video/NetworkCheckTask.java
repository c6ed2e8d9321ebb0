/*
 * Runnable that starts ad playback only when the device has a network connection, checked at run
 * time through NetworkMonitor with the owner's app context. With no connection it shows the
 * no-wifi view, hides and stops the Lottie animation, toasts the wifi_diff string and returns.
 * With a connection it marks the current entity as manually played, starts the serial player, and
 * hides the play button and the cover.
 */
package com.baidu.haokan.ad.video;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class NetworkCheckTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public NetworkCheckTask(AdVideoCallbacks adVideoCallbacks) {
        Interceptable interceptable = $ic;
        // A hotfix patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{adVideoCallbacks};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoCallbacks;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The offline branch ends in return, so playback never starts without a connection.
            if (!NetworkMonitor.getInstance().isNetWorkConnected(AdVideoCallbacks.getAppContext(this.owner))) {
                AdVideoCallbacks.getNoWifiView(this.owner).setVisibility(0);
                AdVideoCallbacks.getLottieView(this.owner).setVisibility(8);
                // cancelAnimation after hiding stops the now invisible Lottie view from going on
                // animating.
                AdVideoCallbacks.getLottieView(this.owner).cancelAnimation();
                MToast.showToastMessage(AdVideoCallbacks.getHostContext(this.owner).getResources().getString(R.string.wifi_diff));
                return;
            }
            // The entity may be null; playback still starts, and only the manual-play flag is
            // skipped.
            if (AdVideoCallbacks.getCurrentEntity(this.owner) != null) {
                AdVideoCallbacks.getCurrentEntity(this.owner).isManualPlay = true;
            }
            AdVideoCallbacks.getSerialPlayer(this.owner).startPlayback();
            AdVideoCallbacks.getPlayButton(this.owner).setVisibility(8);
            // The cover becomes INVISIBLE (4) rather than GONE, so it keeps its layout space while
            // the video shows.
            AdVideoCallbacks.getCoverView(this.owner).setVisibility(4);
        }
    }
}
