/*
 * Runnable that unlocks a FeedRecycleView captured for a DoubleTapListener of the holder. When
 * run, it calls setLock(false) on that view, or does nothing if the view is null.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$DoubleTapListener$1 implements Runnable {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Outer listener passed in at construction; run does not read it.
     */
    public VideoDetailShortVideoViewHolderV4.DoubleTapListener this$1;
    /**
     * May be null; run then returns without doing anything.
     */
    public FeedRecycleView val$recycleView;

    /**
     * If the hook takes over construction (flag bit 1 set), neither field is assigned here.
     */
    public VideoDetailShortVideoViewHolderV4$DoubleTapListener$1(VideoDetailShortVideoViewHolderV4.DoubleTapListener var1, FeedRecycleView var2) {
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
        this.this$1 = var1;
        this.val$recycleView = var2;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.val$recycleView != null) {
                // Only the lock is released; nothing else about the list is changed here.
                this.val$recycleView.setLock(false);
            }
        }

    }
}
