/*
 * Runnable that rebinds the enclosing holder through bindEntity. It passes the holder's current
 * videoEntity and a forceUpdate flag that was captured when the Runnable was built.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$5 implements Runnable {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;
    /**
     * Fixed at construction; run passes it unchanged as bindEntity's third argument.
     */
    public boolean val$forceUpdate;

    public VideoDetailShortVideoViewHolderV4$5(VideoDetailShortVideoViewHolderV4 var1, boolean var2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = var1;
            args[1] = var2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = var1;
        this.val$forceUpdate = var2;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // videoEntity is read when run executes, not when the Runnable is created, so any
            // entity the holder holds by then is the one that gets bound.
            VideoDetailShortVideoViewHolderV4.bindEntity(this.this$0, this.this$0.videoEntity, this.val$forceUpdate);
        }
    }
}
