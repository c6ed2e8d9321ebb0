/*
 * Runnable that calls HkBaseVideoView.handlePendingTask on the view it was built with, so that
 * call can be scheduled as a task. The body runs only when $ic is null or returns null from
 * invokeV.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$46 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * View handed to handlePendingTask; this runnable holds a reference to it for as long as the
     * runnable itself is kept.
     */
    public HkBaseVideoView videoView;

    public HkBaseVideoView$46(HkBaseVideoView videoView2) {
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

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Nothing else is done here, so any state the pending task needs must already be on
            // the view when this runs.
            HkBaseVideoView.handlePendingTask(this.videoView);
        }
    }
}
