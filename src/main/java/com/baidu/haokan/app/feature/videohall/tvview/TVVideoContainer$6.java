/*
 * Handles the error view's three actions. onAutoJump hides the error and leaves recovery to the
 * optional TV listener through onErrorRetry. onRetry turns autoplay on in TvHallState and repeats
 * the forbid check for the container's current channel. onBack leaves fullscreen through the video
 * view and hides the error view's back button.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TVVideoContainer$6 implements TVVideoErrorView.ErrorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TVVideoContainer container;

    public TVVideoContainer$6(TVVideoContainer container) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {container};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.container = container;
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoErrorView.ErrorListener
    public void onAutoJump() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.container.errorView.hide();
            if (this.container.tvListener != null) {
                this.container.tvListener.onErrorRetry();
            }
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoErrorView.ErrorListener
    public void onRetry() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Autoplay is switched on first, so later loadChannel and resume calls no longer show
            // error 201 on a non-Wi-Fi network.
            TvHallState.getInstance().setAutoPlay(true);
            // shouldLoad true lets an allowed response start playback. skipPageShow true keeps the
            // ad callback from receiving another onPageShow on retry.
            TVVideoContainer.accessRequestForbidCheck(this.container, this.container.channel, true, true);
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoErrorView.ErrorListener
    public void onBack() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            this.container.setFullScreenStatus(false);
            // The back button is hidden directly here. The video listener's
            // onFullScreenStateChanged also sets its visibility from the new fullscreen state.
            this.container.errorView.setBackButtonVisible(false);
        }
    }
}
