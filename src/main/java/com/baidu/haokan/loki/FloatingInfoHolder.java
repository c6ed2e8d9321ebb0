/*
 * Lazily creates one shared LokiAppIdentity and returns it; the volatile field and class-level
 * lock let every caller see the same instance.
 */
package com.baidu.haokan.loki;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class FloatingInfoHolder {
    public static Interceptable $ic;
    public static volatile LokiAppIdentity instance;
    public transient FieldHolder $fh;

    public static LokiAppIdentity getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65536, null)) != null) {
            return (LokiAppIdentity) invokeV.objValue;
        }
        LokiAppIdentity current;
        // The lock is taken on every call, not only the first, so two threads racing on a null
        // field still create just one instance.
        synchronized (FloatingInfoHolder.class) {
            if (instance == null) {
                instance = new LokiAppIdentity();
            }
            current = instance;
        }
        return current;
    }
}
