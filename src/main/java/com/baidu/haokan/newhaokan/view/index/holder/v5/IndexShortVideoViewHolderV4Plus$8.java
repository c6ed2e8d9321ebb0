/*
 * Runnable that asks the captured holder to load the next cover, passing the holder's feedData and
 * the loadCover flag fixed at construction. feedData is read when run executes, not when the task
 * is built, so it reflects the holder's entry at that moment. The constructor and run defer to the
 * static $ic interceptor when one is installed.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$8 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus this$0;
    public boolean val$loadCover;

    public IndexShortVideoViewHolderV4Plus$8(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = indexShortVideoViewHolderV4Plus;
            initArgs[1] = Boolean.valueOf(z);
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexShortVideoViewHolderV4Plus;
        // The flag is stored here so the deferred run uses the caller's choice instead of reading
        // it later.
        this.val$loadCover = z;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the interceptor handled the call and no cover is
        // loaded here.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            IndexShortVideoViewHolderV4Plus.loadNextCover(this.this$0, this.this$0.feedData, this.val$loadCover);
        }
    }
}
