/*
 * Opens the live guardian list page for the id carried in the scheme's "value" extra. It returns
 * false only when the context or the builder is null, and true once the page has been requested.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class GuardianListHandler extends BaseSchemeMatcher {
    /**
     * Patch hook. When it is non-null, handle and the constructor offer their calls to it first,
     * and a non-null hook result replaces the normal body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public GuardianListHandler() {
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
        // This call has no default argument, so what a missing "value" extra yields depends on
        // SchemeBuilder. The result is passed to the page as it is, without a check.
        String aid = builder.getExtraValue("value");
        // Uses the application instance rather than the passed context, with a null third
        // argument.
        LiveRouter.openGuardianListPage(Application.get(), aid, null);
        return true;
    }
}
