/*
 * Runnable that initializes the TrackerPanel instance with the home activity's application
 * context.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.debugtools.tracker.TrackerPanel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$32 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set only when the interceptor does not take over construction; run() needs it.
     */
    public HomeActivity this$0;

    public HomeActivity$32(HomeActivity activity) {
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
            // The application context is passed rather than the activity itself, so the panel gets
            // a context that lives as long as the application rather than this activity.
            TrackerPanel.getInstance().init(this.this$0.getApplicationContext());
        }
    }
}
