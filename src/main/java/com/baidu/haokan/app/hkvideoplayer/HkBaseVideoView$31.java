/*
 * Runnable whose run hands the outer HkBaseVideoView to HkBaseVideoView.runDelayedTask, unless the
 * static $ic hook is set and returns non-null for the call.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$31 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$31(HkBaseVideoView hkBaseVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the hook sets flag bit 1 it runs the construction body itself and the
            // constructor returns with this$0 unassigned.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A null hook or a null hook result lets the delayed task run.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            HkBaseVideoView.runDelayedTask(this.this$0);
        }
    }
}
