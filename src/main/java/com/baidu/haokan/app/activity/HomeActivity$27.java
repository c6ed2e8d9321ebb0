/*
 * Second full-screen listener, which keeps the gold controller's size matched to the video view.
 * On each switch, if the controller exists and is shown, it is resized to the height currently
 * held in the video view's layout params.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$27 implements FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$27(HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        Interceptable interceptable = $ic;
        // This is the same interceptor rule as elsewhere, written as an early return: a non-null
        // result means the call was handled and nothing below runs.
        if (interceptable != null && interceptable.invokeZ(1048576, this, isFullScreen) != null) {
            return;
        }
        // Resizing is skipped when the controller is absent or hidden; mVideoView is read only
        // inside this branch, so it must be set whenever the controller is shown.
        if (this.this$0.mGoldController != null && this.this$0.mGoldController.isShown()) {
            // The layout params height is used rather than the measured height, so a value such as
            // -1 for MATCH_PARENT is passed through as it is.
            this.this$0.mGoldController.resize(this.this$0.mVideoView.getLayoutParams().height);
        }
    }
}
