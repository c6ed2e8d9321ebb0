/*
 * Runnable created by the double-tap touch listener that releases the lock on the feed recycler
 * view captured at construction. Running it with a null view does nothing.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$DoubleTapTouchListener$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ VideoDetailShortVideoViewHolderV4PlusWhite.DoubleTapTouchListener this$1;
    /**
     * The list to unlock. It may be null, and run checks for that before touching it.
     */
    public /* synthetic */ FeedRecycleView val$recyclerView;

    public VideoDetailShortVideoViewHolderV4PlusWhite$DoubleTapTouchListener$1(VideoDetailShortVideoViewHolderV4PlusWhite.DoubleTapTouchListener doubleTapTouchListener, FeedRecycleView feedRecycleView) {
        Interceptable interceptable = $ic;
        // If an installed interceptor sets bit 1 of the init flag, it handles construction and
        // neither field is assigned.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = doubleTapTouchListener;
            args[1] = feedRecycleView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = doubleTapTouchListener;
        this.val$recyclerView = feedRecycleView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.val$recyclerView != null) {
                // This runnable only releases the lock, so when the list becomes unlocked is
                // decided by whoever schedules this run.
                this.val$recyclerView.setLock(false);
            }
        }
    }
}
