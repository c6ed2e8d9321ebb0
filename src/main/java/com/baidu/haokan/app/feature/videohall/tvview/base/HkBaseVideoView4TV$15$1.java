/*
 * A delayed task that hides the bottom bar of the video view reached through the
 * HkBaseVideoView4TV$15 task that scheduled it.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$15$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The task that scheduled this one; its this$0 is the video view whose bottom bar gets hidden.
     */
    public HkBaseVideoView4TV$15 this$1;

    public HkBaseVideoView4TV$15$1(HkBaseVideoView4TV$15 parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[1];
            initContext.initArgs = objArr;
            objArr[0] = parent;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the task, and the bottom bar
        // stays as it is.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // HkBaseVideoView4TV$15 posts this task 4000 ms after showing its popup, so the bar
            // hides that long after the popup appears.
            HkBaseVideoView4TV.hideBottomBar(this.this$1.this$0);
        }
    }
}
