/*
 * Listener that applies long-press gestures from LongPressController to the video view: a playback
 * speed change or a seek. Each method first sets the view's gesture state to -1 and hides widgets
 * through hideAllWidgets2. It then changes the player and keeps the barrage controller in step
 * when one exists. The static $ic hook can take either call first.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$4 implements LongPressController.LongPressListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$4(HkBaseVideoView hkBaseVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.controller.LongPressController.LongPressListener
    public void setPlaySpeed(float speed) {
        Interceptable interceptable = $ic;
        // The speed goes to the hook as a float; a non-null result skips the whole body.
        if (interceptable == null || interceptable.invokeF(1048576, this, speed) == null) {
            // Both callbacks write -1 here, before any widget or player change.
            HkBaseVideoView.setGestureState(this.this$0, -1);
            this.this$0.hideAllWidgets2();
            // Speed goes to the shared HkVideoManager instance and to the barrage, so barrage
            // items keep pace with playback. A null barrage controller is skipped.
            HkVideoManager.getInstance().setSpeed(speed);
            if (this.this$0.barrageController != null) {
                this.this$0.barrageController.setSpeed(speed);
            }
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.controller.LongPressController.LongPressListener
    public void seekTo(long time) {
        Interceptable interceptable = $ic;
        // The seek time goes to the hook as a long; a non-null result skips the seek.
        if (interceptable == null || interceptable.invokeJ(1048577, this, time) == null) {
            HkBaseVideoView.setGestureState(this.this$0, -1);
            this.this$0.hideAllWidgets2();
            // The view seeks first and the same time value is then passed unchanged to the
            // barrage, so both use one position; a null barrage controller is skipped.
            this.this$0.seekTo(time);
            if (this.this$0.barrageController != null) {
                this.this$0.barrageController.onSeek(time);
            }
        }
    }
}
