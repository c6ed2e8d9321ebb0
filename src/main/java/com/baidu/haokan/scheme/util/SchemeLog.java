/*
 * Logging for the scheme code that is gated on DEBUG. info and error write to Android's log at
 * info and error level only when DEBUG is true, and only after the patch hook has declined the
 * call.
 */
package com.baidu.haokan.scheme.util;

import android.util.Log;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SchemeLog {
    /**
     * A static boolean that is false unless something sets it. SchemeUtils2 also checks it before
     * building its message, so the string concatenation is skipped when logging is off.
     */
    public static boolean DEBUG;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    // Titan hotfix hook: lets a patch take over this class.
    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1513042875, "Lcom/baidu/haokan/scheme/o/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1513042875, "Lcom/baidu/haokan/scheme/o/a;");
                }
            }
        }
    }

    public static void info(String tag, String msg) {
        Interceptable interceptable = $ic;
        // A non-null hook result means the hook has handled the call. With no hook, or a null
        // result, the DEBUG-gated log call runs.
        if (interceptable == null || interceptable.invokeLL(65538, null, tag, msg) == null) {
            if (DEBUG) {
                Log.i(tag, msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        Interceptable interceptable = $ic;
        // Same hook rule as info. Here a non-null hook result suppresses the error log call.
        if (interceptable == null || interceptable.invokeLL(65537, null, tag, msg) == null) {
            if (DEBUG) {
                Log.e(tag, msg);
            }
        }
    }
}
