/*
 * Turns user actions on the control view into container and player calls: opening the channel
 * list, leaving fullscreen, switching fullscreen and muting. Fullscreen changes go to the video
 * view through the container's setFullScreenStatus. Reparenting the container is handled
 * separately, in the video listener's onFullScreenStateChanged. Mute is applied to the shared
 * HkVideoManager instance, which VolumeReceiver also reads when it reports the volume.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TVVideoContainer$4 implements TVVideoControlView.ControlListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TVVideoContainer container;

    public TVVideoContainer$4(TVVideoContainer container) {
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

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoControlView.ControlListener
    public void onTvListClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.container.allChannelView.show();
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoControlView.ControlListener
    public void back() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Back clears fullscreen on both the video view and the control view.
            // onFullscreenChanged below forwards the new state only to the video view.
            this.container.setFullScreenStatus(false);
            this.container.controlView.setFullscreen(false);
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoControlView.ControlListener
    public void onFullscreenChanged(boolean isFull) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048578, this, isFull) == null) {
            this.container.setFullScreenStatus(isFull);
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoControlView.ControlListener
    public void mute(boolean isMute) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048579, this, isMute) == null) {
            // Once the player is muted, VolumeReceiver.getCurrentMusicVolume returns 0 on its next
            // sync, so the control view's mute state follows.
            HkVideoManager.getInstance().applyMute(isMute);
        }
    }
}
