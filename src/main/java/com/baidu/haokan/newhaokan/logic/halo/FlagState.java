/*
 * Holds one public mutable enabled flag, which is false after construction unless an Interceptable
 * installed in $ic takes over the constructor through the Titan runtime's init hooks.
 */
package com.baidu.haokan.newhaokan.logic.halo;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FlagState {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean enabled;

    public FlagState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When bit 1 of the returned flag is set, the interceptor also runs the constructor
            // body, with this object passed as thisArg.
            if ((flag & 1) != 0) {
                int maskedFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }
}
