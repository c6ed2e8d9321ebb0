/*
 * Remembers, in a static field, the source that first woke the app during this process, readable
 * through getWakeFrom. A later call with a different source is ignored, except that "user"
 * replaces whatever was stored.
 */
package com.baidu.haokan.push.wake;

import android.text.TextUtils;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class WakeFromStore {
    public static Interceptable $ic;

    /**
     * Null until the first setWakeFrom; an empty string also counts as unset, since isEmpty
     * accepts both.
     */
    public static String wakeFrom = null;

    public transient FieldHolder $fh;

    public static void setWakeFrom(String from) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65536, null, from);
            // A non-null result means the interceptor handled the call, and the field is left
            // unchanged.
            if (invokeL != null) {
                return;
            }
        }
        if (PushController.isDebug()) {
            PushLogger.info("ActiveWakeFrom setWakeFrom mWakeFrom " + wakeFrom + ", from " + from);
        }
        // The first source is kept, except that a "user" wake always overrides it.
        if (TextUtils.isEmpty(wakeFrom) || TextUtils.equals(from, "user")) {
            wakeFrom = from;
        }
    }

    public static String getWakeFrom() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65537, null)) != null) {
            return (String) invokeV.objValue;
        }
        return wakeFrom;
    }
}
