/*
 * Connects a DlnaController to a HkBaseVideoView. Through these callbacks the controller asks for
 * the entity and the playback position, and for replay, progress saving, back and pause on the
 * view. Both entity lookups prefer the view's videoEntityProvider, but they differ when it is
 * absent: getCurrentEntity returns null, while getVideoEntity falls back to mVideoEntity. The
 * position comes from the HkVideoManager singleton, and replay is requested by posting an EventBus
 * event instead of calling the view.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView$49 implements DlnaController.ControllerCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$49(HkBaseVideoView videoView2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView2;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoView = videoView2;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.ControllerCallback
    public VideoEntity getCurrentEntity() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null result from $ic replaces the whole method, and its objValue is returned as
        // the VideoEntity.
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (VideoEntity) invokeV.objValue;
        }
        if (this.videoView.videoEntityProvider != null) {
            return this.videoView.videoEntityProvider.getCurrentVideoEntity();
        }
        // With no provider there is no current entity here, so callers of getCurrentEntity must
        // accept null.
        return null;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.ControllerCallback
    public long getPositionMs() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048577, this)) != null) {
            return invokeV.longValue;
        }
        // The position is read synchronously from the shared HkVideoManager instance, not from
        // this view.
        return HkVideoManager.getInstance().getCurrentPositionSync();
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.ControllerCallback
    public void replayCurrent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            // The event of type 10023 carries the entity's itemPosition as obj, the view's
            // isFullscreen field as obj1 and mType as the first extra; this method does not touch
            // the player directly.
            EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(Integer.valueOf(this.videoView.mVideoEntity.itemPosition)).setObj1(Boolean.valueOf(this.videoView.isFullscreen)).setExtraFirst(this.videoView.mType));
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.ControllerCallback
    public void saveProgress(int type, long positionMS) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048579, this, new Object[]{Integer.valueOf(type), Long.valueOf(positionMS)}) == null) {
            // Both values are stored on the view as given, without checks; for example,
            // saveProgress(t, 42000) sets playModeType to t and pausedPosition to 42000.
            this.videoView.playModeType = type;
            this.videoView.pausedPosition = positionMS;
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.ControllerCallback
    public VideoEntity getVideoEntity() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return (VideoEntity) invokeV.objValue;
        }
        if (this.videoView.videoEntityProvider != null) {
            return this.videoView.videoEntityProvider.getCurrentVideoEntity();
        }
        // Unlike getCurrentEntity, this falls back to the view's own mVideoEntity, which may
        // itself be null.
        return this.videoView.mVideoEntity;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.ControllerCallback
    public void onBackClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            // Back from the cast controls takes the same route as the view's own onBackPressed.
            this.videoView.onBackPressed();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.ControllerCallback
    public void pause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
            this.videoView.pause(false);
        }
    }
}
