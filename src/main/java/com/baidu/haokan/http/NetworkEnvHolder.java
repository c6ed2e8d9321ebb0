/*
 * Holds one lazily created NetworkEnvImpl for the process, unless the static hook returns a
 * different object.
 */
package com.baidu.haokan.http;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class NetworkEnvHolder {
    public static Interceptable $ic;
    public static volatile NetworkEnvImpl instance;
    public transient FieldHolder $fh;

    public static NetworkEnvImpl getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65536, null)) != null) {
            return (NetworkEnvImpl) invokeV.objValue;
        }
        // The lock is taken on every call, not only the first, so the instance is created once and
        // the volatile field is read after it is set.
        synchronized (NetworkEnvHolder.class) {
            if (instance == null) {
                instance = new NetworkEnvImpl();
            }
        }
        return instance;
    }
}
