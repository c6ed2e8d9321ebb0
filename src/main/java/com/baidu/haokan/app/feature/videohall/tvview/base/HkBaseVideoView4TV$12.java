/*
 * A task that applies a requested screen orientation to the activity hosting the enclosing view.
 * It first calls ScreenOrientationCompat.convertFromTranslucent on that activity. It then calls
 * setRequestedOrientation with the orientation captured when the task was built. Only failures of
 * the orientation call are caught.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.app.Activity;
import android.support.compat.ScreenOrientationCompat;

import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$12 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Passed unchanged to Activity.setRequestedOrientation, so it takes the ActivityInfo
     * screen-orientation constants.
     */
    public int val$orientation;
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$12(HkBaseVideoView4TV this$0, int orientation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            initContext.initArgs = objArr;
            objArr[0] = this$0;
            objArr[1] = Integer.valueOf(orientation);
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$orientation = orientation;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the task, and the activity is
        // not touched.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The view's context must be an Activity; this cast sits outside the try, so a failure
            // here reaches the caller.
            ScreenOrientationCompat.convertFromTranslucent((Activity) HkBaseVideoView4TV.getContextQ(this.this$0));
            // Any Throwable from the orientation request is caught and only logged as a warning,
            // so the task returns normally.
            try {
                ((Activity) HkBaseVideoView4TV.getContextR(this.this$0)).setRequestedOrientation(this.val$orientation);
            } catch (Throwable th) {
                LogUtils.warn("warn", " The current thread must have a looper!");
            }
        }
    }
}
