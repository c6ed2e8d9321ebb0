/*
 * Lazily creates one shared SwanPayImpl and returns it on every call.
 */
package com.baidu.haokan.swan.pay2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SwanPayProvider {
    public static /* synthetic */ Interceptable $ic;
    public static volatile SwanPayImpl instance;
    public transient /* synthetic */ FieldHolder $fh;

    public static SwanPayImpl getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65536, null)) != null) {
            return (SwanPayImpl) invokeV.objValue;
        }
        // Double-checked locking: the unlocked check skips synchronization once the instance is
        // set, the locked check stops two racing threads from each creating one, and volatile
        // makes the constructed object visible to other threads.
        if (instance == null) {
            synchronized (SwanPayProvider.class) {
                if (instance == null) {
                    instance = new SwanPayImpl();
                }
            }
        }
        return instance;
    }
}
