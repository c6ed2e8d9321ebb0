/*
 * Hands a dispatched scheme over to SchemeRouter, passing the builder's URI, extra data and
 * keep-open setting through unchanged. As in the other matchers, the static interceptor $ic may
 * supply the result of handle before the body runs.
 */
package com.baidu.haokan.scheme.handler3;

import android.content.Context;

import com.baidu.haokan.scheme.SchemeRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommonSchemeHandler extends BaseSchemeMatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public CommonSchemeHandler() {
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
    public boolean handle(Context context, SchemeBuilder builder) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, context, builder)) != null) {
            return invokeLL.booleanValue;
        }
        // A null context or builder yields false without routing, so the caller gets a plain
        // no-match instead of an exception.
        if (context == null || builder == null) {
            return false;
        }
        // The result is whatever SchemeRouter.route reports, and this class adds no checks of its
        // own on the URI.
        return SchemeRouter.route(context, builder.getUri(), builder.getExtra(), builder.isKeepOpen());
    }
}
