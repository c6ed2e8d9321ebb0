/*
 * Runnable that unlocks a FeedRecycleView captured at construction by calling setLock(false) when
 * it runs. If the view is null, running it does nothing. The constructor and run both hand control
 * to the static $ic interceptor first whenever one is installed.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ClearLockTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus.LockCallback this$1;
    public FeedRecycleView val$recycleView;

    public ClearLockTask(IndexShortVideoViewHolderV4Plus.LockCallback this$1, FeedRecycleView recycleView) {
        // With an interceptor present, the two arguments are packed in order into an InitContext.
        // If the interceptor sets bit 1 of the returned flag, it runs the constructor body itself
        // and the fields below stay unassigned.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = this$1;
            initArgs[1] = recycleView;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = this$1;
        this.val$recycleView = recycleView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The real body runs only when there is no interceptor or invokeV returns null; a non-null
        // result means the call was already handled.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            FeedRecycleView recycleView = this.val$recycleView;
            // The captured view may be null, and then the task ends without touching anything.
            if (recycleView != null) {
                recycleView.setLock(false);
            }
        }
    }
}
