/*
 * Starts the live profit screen from this scheme. It returns false only when the context or the
 * builder is null, and true otherwise; no extras are read.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.app.feature.mylive.LiveProfitActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LiveProfitHandler extends BaseSchemeMatcher {
    /**
     * Patch hook. When it is non-null, handle and the constructor offer their calls to it first,
     * and a non-null hook result replaces the normal body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LiveProfitHandler() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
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
        if (context == null || builder == null) {
            return false;
        }
        // Unlike the live list handlers, which use the application instance, this uses the passed
        // context to start the screen.
        LiveProfitActivity.start(context);
        return true;
    }
}
