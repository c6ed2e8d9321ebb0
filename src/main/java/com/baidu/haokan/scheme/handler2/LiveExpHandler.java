/*
 * Opens the live experience page with the experience and level numbers carried in the scheme. It
 * returns false for a null context or builder, or when either number cannot be parsed, and true
 * once the page has been requested.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LiveExpHandler extends BaseSchemeMatcher {
    /**
     * Patch hook. When it is non-null, handle and the constructor offer their calls to it first,
     * and a non-null hook result replaces the normal body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LiveExpHandler() {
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
        try {
            // Both "exp" and "level" must be decimal integers. For example, exp=120 and level=3
            // open the page with 120 and 3. A missing or non-numeric value makes parseInt throw,
            // and the catch below turns that into false instead of opening the page.
            LiveRouter.openLiveExpPage(context, Integer.parseInt(builder.getExtraValue("exp")), Integer.parseInt(builder.getExtraValue("level")));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
