/*
 * Runnable that unlocks a FeedRecycleView. It keeps the ClickTouchListener and view it was built
 * with, and when run it calls setLock(false) on the view. Both the constructor and run first
 * consult the static Interceptable $ic, which can take over the call.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$ClickTouchListener$1 implements java.lang.Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoHolderAutoPlayTest.ClickTouchListener listener;
    public FeedRecycleView recycleView;

    public IndexMiniVideoHolderAutoPlayTest$ClickTouchListener$1(IndexMiniVideoHolderAutoPlayTest.ClickTouchListener clickTouchListener, FeedRecycleView feedRecycleView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {clickTouchListener, feedRecycleView};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the interceptor sets bit 1 of the flag, it has run the constructor body itself
            // and returns early, so these fields are not assigned by this code.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.listener = clickTouchListener;
        this.recycleView = feedRecycleView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // A null view is tolerated, and run then does nothing.
            if (this.recycleView != null) {
                this.recycleView.setLock(false);
            }
        }
    }
}
