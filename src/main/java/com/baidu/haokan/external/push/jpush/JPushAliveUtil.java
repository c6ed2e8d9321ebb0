/*
 * Thin entry points around JPushActiveHelper. enableAlive turns the helper's debug logging off for
 * the whole process and forwards the flag to switchAlive, and getPushId yields null unless the
 * interceptor supplies a string.
 */
package com.baidu.haokan.external.push.jpush;

import android.content.Context;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class JPushAliveUtil {
    public static Interceptable $ic;
    public transient FieldHolder $fh;


    public static void enableAlive(Context context, boolean enable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65537, null, context, enable) == null) {
            // Cleared before switchAlive is called, so its enable message is not logged.
            JPushActiveHelper.DEBUG = false;
            JPushActiveHelper.switchAlive(context, enable);
        }
    }

    public static String getPushId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(65536, null);
            if (interceptResult != null) {
                return (String) interceptResult.objValue;
            }
        }
        return null;
    }
}
