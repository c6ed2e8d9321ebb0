/*
 * Runnable that hides the HkVideoView's full-screen guide view by setting it to View.GONE, undoing
 * the display done by FullScreenGuideShower.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FullScreenGuideHider implements Runnable {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoView videoView;

    public FullScreenGuideHider(HkVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoView;
            // If the interceptor sets bit 0x1 of context.flag, it runs this body itself and
            // videoView stays unassigned.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.videoView = videoView;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null invokeV result means the interceptor handled run(); otherwise the guide is
        // hidden if it exists, and a null guide view makes this a no-op.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.videoView.fullScreenGuideView != null) {
                this.videoView.fullScreenGuideView.setVisibility(View.GONE);
            }
        }
    }
}
