/*
 * A validity check that accepts every builder, so any scheme reaching it passes. The exception is
 * when the static interceptor $ic returns a result from isValid, and then that result is used.
 */
package com.baidu.haokan.scheme.handler3;

import com.baidu.haokan.scheme.base.ExternalViewMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FallbackSchemeChecker extends ExternalViewMatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Construction does nothing beyond giving a set interceptor the chance to run an init body
     * with this instance as thisArg.
     */
    public FallbackSchemeChecker() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override
    public boolean isValid(SchemeBuilder builder) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, builder)) != null) {
            return invokeL.booleanValue;
        }
        // No field of the builder is read, so the answer does not depend on the scheme.
        return true;
    }
}
