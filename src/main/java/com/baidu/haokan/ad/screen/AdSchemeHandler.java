/*
 * Scheme matcher whose handle returns false unless the static $ic interceptor returns a result, in
 * which case that result's boolean is used. The constructor does no setup of its own beyond
 * offering construction to the interceptor.
 */
package com.baidu.haokan.ad.screen;

import android.content.Context;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdSchemeHandler extends BaseSchemeMatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public AdSchemeHandler() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048576, this, context, builder);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // A false result means this matcher does not handle the scheme.
        return false;
    }
}
