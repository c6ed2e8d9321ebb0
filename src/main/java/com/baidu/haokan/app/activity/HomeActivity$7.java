/*
 * When run, detaches the activity's homeGuideView from mRootView and clears the field, so the
 * guide is removed from the screen and later checks on homeGuideView see null.
 */
package com.baidu.haokan.app.activity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$7 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$7(HomeActivity homeActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = homeActivity;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = homeActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The removal must read the field before it is cleared. Clearing it first would pass
            // null to removeView and leave the guide attached.
            this.this$0.mRootView.removeView(this.this$0.homeGuideView);
            this.this$0.homeGuideView = null;
        }
    }
}
