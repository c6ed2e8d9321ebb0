/*
 * Shows the young-mode live notice toast when young mode is active and otherwise does nothing. The
 * scheme is reported as handled in both cases, and false is returned only when the context or the
 * builder is null.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class YoungModeLiveHandler extends BaseSchemeMatcher {
    /**
     * Patch hook. When it is non-null, handle and the constructor offer their calls to it first,
     * and a non-null hook result replaces the normal body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public YoungModeLiveHandler() {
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
        // Both branches return true, so the young-mode state only decides whether the toast
        // appears, never the handled result.
        if (YoungModeManager.getInstance().isYoungMode()) {
            MToast.showToastMessage(R.string.youngmode_live_notice);
            return true;
        }
        return true;
    }
}
