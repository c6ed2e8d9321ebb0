/*
 * Logs each share result under the sharetoqq label and reports it through
 * ShareManager.activityShareCallback, without forwarding it to any caller listener. The context
 * and entity passed to the constructor are kept in fields and read on every callback.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$11 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context val$context;
    public ShareEntity val$entity;

    public ShareManager$11(Context context, ShareEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, entity};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // If the hook sets bit 1 of the flag, it runs construction itself and the two
            // assignments below are skipped.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.val$context = context;
        this.val$entity = entity;
    }

    @Override
    public void onResult(int status, String text) {
        Interceptable interceptable = $ic;
        // The body runs only when no hook is set or invokeIL returns null.
        if (interceptable == null || interceptable.invokeIL(1048576, this, status, text) == null) {
            // The entity's tag and source go into the log unchanged, and a status such as -1 is
            // logged as the text "-1".
            KPILog.sendShareResultLog(this.val$context.getString(R.string.sharetoqq), null, this.val$entity.tag, String.valueOf(status), null, this.val$entity.source, null);
            ShareManager.activityShareCallback(this.val$entity, status);
        }
    }
}
