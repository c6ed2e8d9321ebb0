/*
 * Wraps a share-result listener so that each result is logged under the sharetoweixinfriend string
 * with the entity's tag and source. The result is then passed to the wrapped listener, if any, and
 * finally to ShareManager.activityShareCallback. The constructor and onResult both defer to $ic
 * when it is installed.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$9 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context val$context;
    public ShareEntity val$shareEntity;
    public ShareManager.OnShareResultListener val$listener;

    public ShareManager$9(final Context context, final ShareEntity shareEntity, final ShareManager.OnShareResultListener listener) {
        // Titan hotfix hook: a patch may take over the constructor body
        final Interceptable interceptable = $ic;
        // If the interceptor sets bit 1 of the flag, it runs the body itself and the three fields
        // stay null.
        if (interceptable != null) {
            final InitContext initContext = TitanRuntime.newInitContext();
            final Object[] args = new Object[3];
            initContext.initArgs = args;
            args[0] = context;
            args[1] = shareEntity;
            args[2] = listener;
            interceptable.invokeUnInit(65536, initContext);
            final int flag = initContext.flag;
            if ((flag & 1) != 0) {
                final int initFlags = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$context = context;
        this.val$shareEntity = shareEntity;
        this.val$listener = listener;
    }

    @Override
    public void onResult(final int code, final String message) {
        final Interceptable interceptable = $ic;
        // A non-null interceptor result skips the logging and both callbacks.
        if (interceptable == null || interceptable.invokeIL(1048576, this, code, message) == null) {
            // The code is logged as its decimal string, so code 0 becomes "0". val$context and
            // val$shareEntity must be non-null because both are dereferenced unchecked.
            KPILog.sendShareResultLog(this.val$context.getString(R.string.sharetoweixinfriend), null, this.val$shareEntity.tag, String.valueOf(code), null, this.val$shareEntity.source, null);
            if (this.val$listener != null) {
                this.val$listener.onResult(code, message);
            }
            // The activity callback runs after the wrapped listener, even when no listener was
            // given.
            ShareManager.activityShareCallback(this.val$shareEntity, code);
        }
    }
}
