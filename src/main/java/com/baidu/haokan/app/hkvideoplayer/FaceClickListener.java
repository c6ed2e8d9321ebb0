/*
 * Forwards a click on the face-recognition AI view to the player: onClick walks from the owning
 * FaceProgressListener to its HkVideoView and calls faceRecognizeController2.onAiViewClick with
 * the vid of the entity the view currently holds.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FaceClickListener implements com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ClickListener {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public FaceProgressListener outer;

    public FaceClickListener(FaceProgressListener outer) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = outer;
            // If the interceptor sets bit 0x1 in context.flag, it runs the constructor body itself
            // and outer is not assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.outer = outer;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ClickListener
    public void onClick() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the interceptor handled the call, so the body is
        // skipped; the vid is read at click time, not when the listener was built.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.outer.videoView.faceRecognizeController2.onAiViewClick(this.outer.videoView.mVideoEntity.vid);
        }
    }
}
