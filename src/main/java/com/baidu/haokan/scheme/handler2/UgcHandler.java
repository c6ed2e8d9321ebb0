/*
 * Starts the UGC author screen with every extra from the scheme, plus its "url_key" value under
 * the name "appid". The handled result is whatever the inherited startIntent reports, or false
 * when the context or the builder is null.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcHandler extends BaseSchemeMatcher {
    /**
     * Patch hook. When it is non-null, handle and the constructor offer their calls to it first,
     * and a non-null hook result replaces the normal body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public UgcHandler() {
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
        String appid = builder.getExtraValue("url_key");
        Intent intent = new Intent(context, UgcActivity.class);
        // All builder extras are copied before "appid" is put, so "appid" overrides any copied
        // extra that has the same name.
        intent.putExtras(builder.getExtra());
        intent.putExtra("appid", appid);
        // startIntent comes from BaseSchemeMatcher, and its boolean becomes this handler's result.
        return startIntent(context, intent);
    }
}
