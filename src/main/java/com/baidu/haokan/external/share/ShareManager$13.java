/*
 * Wraps a caller's share result listener for the sharetoqqzone target. Each result is logged under
 * that label, forwarded to the caller's listener when one is given, then reported through
 * ShareManager.activityShareCallback. Construction stores the context, entity and listener for
 * later callbacks.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$13 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context val$context;
    public ShareEntity val$entity;
    public ShareManager.OnShareResultListener val$listener;

    public ShareManager$13(Context context, ShareEntity entity, ShareManager.OnShareResultListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, entity, listener};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // Bit 1 in the hook's flag means the hook builds the object, so these fields are not
            // assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.val$context = context;
        this.val$entity = entity;
        this.val$listener = listener;
    }

    @Override
    public void onResult(int status, String text) {
        Interceptable interceptable = $ic;
        // Skipped entirely when a set hook returns a non-null result from invokeIL.
        if (interceptable == null || interceptable.invokeIL(1048576, this, status, text) == null) {
            // The entity's tag and source pass through as given; status 1 would be logged as "1".
            KPILog.sendShareResultLog(this.val$context.getString(R.string.sharetoqqzone), null, this.val$entity.tag, String.valueOf(status), null, this.val$entity.source, null);
            if (this.val$listener != null) {
                this.val$listener.onResult(status, text);
            }
            // Runs even when no listener was given, after any forwarding.
            ShareManager.activityShareCallback(this.val$entity, status);
        }
    }
}
