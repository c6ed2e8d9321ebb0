/*
 * Timeout runnable for the top-view ad load. When it runs it marks the activity as timed out,
 * flags the feed ad cache as timed out, and reports failure through topViewLoadCallback.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$39 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$39(HomeActivity this$0) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Both flags are set before onFailed is called, so anything the callback triggers
            // already sees the timed-out state.
            this.this$0.showTopOutTime = true;
            TabAdCache.getFeedInstance().setTimedOut(true);
            // The callback is used without a null check, so topViewLoadCallback must be set before
            // this runnable can run.
            this.this$0.topViewLoadCallback.onFailed("time out ~");
            return;
        }
    }
}
