/*
 * Runnable that asks the activity's current video detail fragment to refresh its comment area.
 */
package com.baidu.haokan.app.activity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$24 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The activity whose mVideoDetailFragment is read when run() executes, not when this object is
     * built.
     */
    public HomeActivity this$0;

    /**
     * The activity is stored only when the interceptor does not take over construction.
     */
    public HomeActivity$24(HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // This relies on mVideoDetailFragment having been assigned before the runnable
            // executes; whichever fragment is held at that moment gets updated.
            this.this$0.mVideoDetailFragment.updateCommentArea();
        }
    }
}
