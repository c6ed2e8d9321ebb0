/*
 * Wraps a caller's share result listener. Each result is logged, handed to that listener, then
 * reported through ShareManager.activityShareCallback, in that order. The constructor's arguments
 * are kept in fields that every callback reads.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$10 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context val$context;
    public ShareEntity val$entity;
    public ShareManager.OnShareResultListener val$listener;

    public ShareManager$10(Context context, ShareEntity entity, ShareManager.OnShareResultListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, entity, listener};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // With bit 1 set, the hook builds the object itself and the field assignments below
            // are skipped.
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
        // A non-null result from invokeIL means the hook handled the call, and none of the steps
        // below run.
        if (interceptable == null || interceptable.invokeIL(1048576, this, status, text) == null) {
            // Status is sent as text, so status 0 logs "0"; the sharetoweixincicle label is read
            // from the stored context.
            KPILog.sendShareResultLog(this.val$context.getString(R.string.sharetoweixincicle), null, this.val$entity.tag, String.valueOf(status), null, this.val$entity.source, null);
            // The forwarded listener may be null; the activity callback runs either way.
            if (this.val$listener != null) {
                this.val$listener.onResult(status, text);
            }
            ShareManager.activityShareCallback(this.val$entity, status);
        }
    }
}
