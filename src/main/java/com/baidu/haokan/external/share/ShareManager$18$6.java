/*
 * Receives the result of a share sent through ShareManager.shareToBaiduHi from
 * ShareManager$18.onMoreShare and passes it to ShareManager.sendShareResultLog, using the outer
 * listener's video and context. A static Interceptable, when set, is offered construction and the
 * callback first.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class ShareManager$18$6 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$18 this$0;

    public ShareManager$18$6(ShareManager$18 this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = this$0;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // Reached only when no hook ran the init body; otherwise this$0 is set here only if that
        // body sets it.
        this.this$0 = this$0;
    }

    @Override
    public void onResult(int errCode, String errMsg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048576, this, errCode, errMsg) == null) {
            // errCode is forwarded but errMsg is not; the result is labelled with the sharetohi
            // string, the same label onMoreShare logs for the click.
            ShareManager.sendShareResultLog(this.this$0.videoEntity, errCode, this.this$0.context, "", false, null,
                    this.this$0.context.getString(R.string.sharetohi));
        }
    }
}
