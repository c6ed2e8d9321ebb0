/*
 * Unlocks a feed recycler view. When run, it calls setLock(false) on the FeedRecycleView captured
 * at construction, and does nothing if that view was null. It is tied to an enclosing
 * DoubleTapListener but uses only the captured view.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$DoubleTapListener$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public FeedRecycleView val$recycleView;
    public VideoDetailShortVideoViewHolderV4Plus.DoubleTapListener this$1;

    public VideoDetailShortVideoViewHolderV4Plus$DoubleTapListener$1(VideoDetailShortVideoViewHolderV4Plus.DoubleTapListener this$1, FeedRecycleView feedRecycleView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$1, feedRecycleView};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitFlag = newInitContext.flag;
            if ((newInitFlag & 1) != 0) {
                int superFlag = newInitFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = this$1;
        // The recycler view is captured once, and run always acts on this same instance.
        this.val$recycleView = feedRecycleView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The null check turns a Runnable built without a recycler view into a no-op instead
            // of a NullPointerException.
            if (this.val$recycleView != null) {
                this.val$recycleView.setLock(false);
            }
        }
    }
}
