/*
 * Runnable that applies a stored screen orientation by casting the owner's context to Activity and
 * calling setRequestedOrientation on it. Any Throwable from the cast or the call is caught and
 * logged as a warning, so running the task never throws.
 */
package com.baidu.haokan.ad.video;

import android.app.Activity;

import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class OrientationTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Fixed at construction and passed to setRequestedOrientation unchanged.
     */
    public int orientation;
    public AdVideoCallbacks owner;

    public OrientationTask(AdVideoCallbacks adVideoCallbacks, int i) {
        Interceptable interceptable = $ic;
        // A hotfix patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{adVideoCallbacks, i};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoCallbacks;
        this.orientation = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The cast needs the owner's context to be an Activity; a ClassCastException from any
            // other context lands in the catch below.
            try {
                ((Activity) AdVideoCallbacks.contextOf(this.owner)).setRequestedOrientation(this.orientation);
            } catch (Throwable throwable) {
                // The logged text is fixed and does not include the caught exception.
                LogUtils.warn("warn", " The current thread must have a looper!");
            }
        }
    }
}
