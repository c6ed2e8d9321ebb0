/*
 * Launches an external VIEW intent for a link stored in the builder's scheme extra, and can apply
 * the builder's enter and exit animations. The launch goes through startIntent from
 * BaseSchemeMatcher, and its result becomes the return value. The static interceptor $ic can
 * supply the result of handle instead.
 */
package com.baidu.haokan.scheme.handler3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ViewSchemeHandler extends BaseSchemeMatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ViewSchemeHandler() {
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
        Activity originalActivity;
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, context, builder)) != null) {
            return invokeLL.booleanValue;
        }
        if (context == null || builder == null) {
            return false;
        }
        String scheme = builder.getExtraValue("scheme");
        // An absent or empty scheme extra yields false before any intent is built.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
        // An Activity context is kept for the transition call, and any other context gets the
        // new-task flag, which Android requires to start an activity from outside an Activity.
        if (context instanceof Activity) {
            originalActivity = (Activity) context;
        } else {
            originalActivity = null;
            intent.addFlags(268435456);
        }
        if (startIntent(context, intent)) {
            // Animations apply only after a successful start, only with an Activity, and only when
            // neither id is -1. For example, enter 5 with exit -1 skips the override.
            if (originalActivity != null && builder.getEnterAnim() != -1 && builder.getExitAnim() != -1) {
                originalActivity.overridePendingTransition(builder.getEnterAnim(), builder.getExitAnim());
            }
            return true;
        }
        return false;
    }
}
