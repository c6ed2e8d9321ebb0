/*
 * Receives the result of a share started from a ShareManager$6 instance. The callback keeps the
 * outer instance and the shared entity. On onResult, it passes the result code with the outer
 * instance's video entity, context, share source and tab flag to ShareManager.sendShareResultLog.
 * The label passed is the sharetoweibo string; the message argument is not used.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class ShareManager$6$3 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareEntity val$shareEntity;
    public ShareManager$6 this$0;

    public ShareManager$6$3(ShareManager$6 outer, ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        // Titan hotfix runtime may take over construction
        if (interceptable != null) {
            // If the interceptor sets bit 1 of the flag, it runs the initializer itself, and
            // this$0 and val$shareEntity stay unassigned.
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{outer, shareEntity};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int secondFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = outer;
        this.val$shareEntity = shareEntity;
    }

    @Override
    public void onResult(int code, String message) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(0x100000, this, code, message) != null) {
            return;
        }
        // The outer fields are read when the result arrives, so they reflect the outer instance's
        // values at that moment.
        ShareManager.sendShareResultLog(this.this$0.val$videoEntity, code, this.this$0.val$context, this.this$0.val$shareSource, this.this$0.val$withTab, this.val$shareEntity, this.this$0.val$context.getString(R.string.sharetoweibo));
    }
}
