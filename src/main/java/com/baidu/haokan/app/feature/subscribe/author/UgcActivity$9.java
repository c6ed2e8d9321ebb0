/*
 * Runnable that tells the outer activity's video detail fragment to redraw its comment area. The
 * static interceptor gets the first chance at both construction and run, and when it handles
 * either one, the normal body is skipped.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$9 implements Runnable {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;

    public UgcActivity$9(UgcActivity this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Runs only when the interceptor is absent or returns null, and mVideoDetailFragment
            // must already be non-null at that point.
            this.this$0.mVideoDetailFragment.updateCommentArea();
        }
    }
}
