/*
 * Runnable that scrolls the view's mViewPager back to offset 0, through scrollToOffset(0.0f, 0),
 * as a task bound to the HkBaseVideoView it was built with.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$47 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$47(HkBaseVideoView videoView2) {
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
            // Both arguments are zero. mViewPager is dereferenced without a check, so it must be
            // non-null by the time this task runs.
            this.videoView.mViewPager.scrollToOffset(0.0f, 0);
        }
    }
}
