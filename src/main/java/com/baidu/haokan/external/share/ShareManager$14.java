/*
 * Logs each share result under the sharetohi label, passes it on to an optional caller listener,
 * and then reports it through ShareManager.activityShareCallback. The fields set in the
 * constructor hold the context, entity and listener that every callback uses, unless the $ic hook
 * takes over.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$14 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context val$context;
    public ShareEntity val$entity;
    public ShareManager.OnShareResultListener val$listener;

    public ShareManager$14(Context context, ShareEntity entity, ShareManager.OnShareResultListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, entity, listener};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When the hook returns a flag with bit 1 set, invokeInitBody does the construction
            // and this method returns before assigning any fields.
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
        // With $ic null the body always runs; otherwise it runs only if invokeIL returns null.
        if (interceptable == null || interceptable.invokeIL(1048576, this, status, text) == null) {
            // Logging comes first, so the log is sent even if the forwarded listener then throws.
            KPILog.sendShareResultLog(this.val$context.getString(R.string.sharetohi), null, this.val$entity.tag, String.valueOf(status), null, this.val$entity.source, null);
            if (this.val$listener != null) {
                this.val$listener.onResult(status, text);
            }
            ShareManager.activityShareCallback(this.val$entity, status);
        }
    }
}
