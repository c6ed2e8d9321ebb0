/*
 * Opens the first working link from a JSON array of candidate links carried in the builder's
 * params extra. handle reads that extra, and handleParams parses it and walks the entries in
 * order. tryOpenUrl tries one entry, first through the in-app SchemeBuilder and then as an
 * external VIEW intent. Only the outcome for the first entry is reported through KPILog, and each
 * method can be replaced by the static interceptor $ic returning a result.
 */
package com.baidu.haokan.scheme.handler3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONArray;

public class MultiUrlSchemeHandler extends BaseSchemeMatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public MultiUrlSchemeHandler() {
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
        if (context == null || builder == null) {
            return false;
        }
        String extraValue = builder.getExtraValue("params");
        return handleParams(context, extraValue);
    }

    private boolean handleParams(Context context, String params) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65537, this, context, params)) != null) {
            return invokeLL.booleanValue;
        }
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(params);
            if (array.length() <= 0) {
                return false;
            }
            for (int i = 0; i < array.length(); i++) {
                String closeScheme = array.optString(i);
                if (tryOpenUrl(context, i, closeScheme)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean tryOpenUrl(Context context, int index, String schemeStr) {
        InterceptResult invokeLIL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLIL = interceptable.invokeLIL(65538, this, context, index, schemeStr)) != null) {
            return invokeLIL.booleanValue;
        }
        // 0: not opened, 1: activity found but launch failed, 2: opened
        int flag = 0;
        try {
            // The in-app route is tried first, and the external intent is only built when
            // SchemeBuilder.handle reports false.
            if (new SchemeBuilder(schemeStr).handle(context)) {
                flag = 2;
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemeStr));
                intent.setFlags(268435456);
                // Querying resolvers first means startActivity is not called when no installed
                // activity can take the link, and flag then stays at 0.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    // Flag is set to 1 before the launch, so if startActivity throws, the empty
                    // catch leaves it at 1 rather than 0.
                    flag = 1;
                    context.startActivity(intent);
                    flag = 2;
                }
            }
        } catch (Exception e) {
        }
        // Only index 0 is logged, with its flag value of 0, 1 or 2, and later entries are tried
        // without logging.
        if (index == 0) {
            KPILog.sendPrioritySchemeUpLog(schemeStr, flag);
        }
        if (flag == 2) {
            return true;
        }
        return false;
    }
}
