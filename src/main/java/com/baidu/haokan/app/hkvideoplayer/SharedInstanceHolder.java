/*
 * Holds one VideoHistory, created when the class is initialised, and returns it from getInstance.
 * Class initialisation is first offered to the Titan class-init interceptor, which can install an
 * interceptor into $ic. If it sets bit 1 in its result flags, the default creation is skipped and
 * instance stays null. getInstance likewise returns the interceptor's object whenever its call
 * yields a result.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SharedInstanceHolder {
    public static VideoHistory instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1720412765,
                        "Lcom/baidu/haokan/app/hkvideoplayer/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1720412765, "Lcom/baidu/haokan/app/hkvideoplayer/a;");
                        // Leaving the labelled block here skips the VideoHistory creation below.
                        break init;
                    }
                }
            }
            instance = new VideoHistory();
        }
    }

    public static VideoHistory getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (VideoHistory) result.objValue;
            }
        }
        // Without interception, this is the object created at class initialisation, and every call
        // returns that same object.
        return instance;
    }
}
