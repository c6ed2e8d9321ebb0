/*
 * Reacts to playback events from the video view and keeps the container's overlays in step with
 * them. When playback starts, the background turns black and the error view and cover are removed.
 * Fullscreen changes sync the control view, close the channel list, reparent the container and
 * notify the TV listener. Progress updates compare the wall clock with the end of the current EPG
 * entry; once it has passed, they rerun the forbid check without loading and report onEpgEnded. A
 * player change on a metered connection with save-flow on hides the video behind error 201.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.view.View;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TVVideoContainer$7 implements TVVideoView.VideoListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TVVideoContainer container;

    public TVVideoContainer$7(TVVideoContainer container) {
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

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoView.VideoListener
    public void onVideoStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // -16777216 is 0xFF000000, opaque black. It replaces the transparent background that
            // setChannel applied.
            this.container.setBackgroundColor(-16777216);
            this.container.errorView.hide();
            this.container.coverView.setVisibility(View.GONE);
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoView.VideoListener
    public void onProgressChanged(long progress) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048578, this, progress) == null) {
            // progress is divided by 1000, and only whole seconds that are multiples of ten run
            // the check. For example, 20400 gives second 20 and checks, while 21000 gives 21 and
            // skips. Every callback that falls within such a second runs the check again.
            long second = progress / 1000;
            if (second % 10 == 0) {
                // The current time is taken in seconds so it can be compared directly with the end
                // value of the live EPG entry.
                long curTime = System.currentTimeMillis() / 1000;
                VideoHallChannelEntity entity = VideoHallManager.getInstance().getCurrentChannel();
                // A null or empty EPG list skips the check. liveEpgIndex is used as it is and must
                // be a valid index into mEpg.
                if (entity.mEpg != null && entity.mEpg.size() != 0) {
                    long endTime = entity.mEpg.get(entity.liveEpgIndex).end;
                    if (curTime > endTime) {
                        // Because shouldLoad is false, an allowed response leaves the running
                        // playback alone and only a forbidden one interrupts it.
                        TVVideoContainer.accessRequestForbidCheck(this.container, this.container.channel, false, false);
                        if (this.container.tvListener != null) {
                            this.container.tvListener.onEpgEnded();
                        }
                    }
                }
            }
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoView.VideoListener
    public void onVideoComplete() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // Flips control visibility based on the control view's current isShow state.
            this.container.controlView.setControlsVisible(!this.container.controlView.isShow());
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoView.VideoListener
    public void onFullScreenStateChanged(boolean isFull) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048579, this, isFull) == null) {
            LogUtils.error("tv_container", "onFullScreenStateChanged:" + isFull);
            this.container.controlView.setFullscreen(isFull);
            this.container.allChannelView.hide();
            this.container.controlView.setControlsVisible(true);
            // Reparenting happens after the control view and channel list are updated and before
            // the TV listener is told. The listener therefore sees the container already in its
            // new parent.
            TVVideoContainer.accessUpdateFullScreenParent(this.container, isFull);
            if (this.container.tvListener != null) {
                this.container.tvListener.onFullScreenChanged(isFull);
            }
            this.container.errorView.setBackButtonVisible(isFull);
        }
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoView.VideoListener
    public void onPlayerChange() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            boolean saveFlow = SaveFlowManager.getInstance().getSaveFlowStatus(Application.get());
            // All four conditions must hold: a network is available, it is not Wi-Fi, save-flow is
            // enabled, and the error view exists.
            if (NetworkMonitor.getInstance().isNetworkAvailable() && !NetworkMonitor.getInstance().isWifi(Application.get()) && saveFlow && this.container.errorView != null) {
                this.container.videoView.hide();
                this.container.errorView.show(201, this.container.controlView.isFullscreen());
            }
        }
    }
}
