/*
 * Runnable built by TouchPlayListener with a FeedRecycleView; when run, it unlocks that feed view
 * by calling setLock(false). The constructor stores both the listener (this$1) and the feed view.
 * If the Titan interceptor handles construction, both fields stay null.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolderAutoPlayTest$TouchPlayListener$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolderAutoPlayTest.TouchPlayListener this$1;
    public FeedRecycleView feedView;

    public IndexVideoViewHolderAutoPlayTest$TouchPlayListener$1(IndexVideoViewHolderAutoPlayTest.TouchPlayListener listener, FeedRecycleView feedView) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // The constructor arguments go into initArgs in declaration order, listener first and
            // feed view second, for the interceptor to read.
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = listener;
            args[1] = feedView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$1 = listener;
        this.feedView = feedView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            FeedRecycleView view = feedView;
            // A null feed view, including when the interceptor took over construction, makes the
            // run do nothing.
            if (view != null) {
                view.setLock(false);
            }
            return;
        }
    }
}
