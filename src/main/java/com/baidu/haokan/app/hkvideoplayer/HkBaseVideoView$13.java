package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.comment.feature.fullscreen.VisibilityListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$13 implements VisibilityListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$13(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
    }

    @Override
    public void onVisibilityChanged(boolean invisible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, invisible) == null) {
            // Pauses only when becoming invisible while playing, and records that the comment
            // layer caused the pause.
            if (invisible && this$0.isPlaying()) {
                HkBaseVideoView.setPausedByComment(this$0, true);
                this$0.pause(false);
                return;
            }
            // Reached when visible, or invisible but not playing. Playback resumes only when
            // visible and only if this listener paused it. The flag is cleared first, so a
            // repeated call does not resume twice.
            this$0.notifyControllerVisibility(false);
            if (!invisible && HkBaseVideoView.isPausedByComment(this$0)) {
                HkBaseVideoView.setPausedByComment(this$0, false);
                this$0.resume();
            }
            return;
        }
    }
}
