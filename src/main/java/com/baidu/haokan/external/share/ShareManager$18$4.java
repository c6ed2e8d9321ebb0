/*
 * Logs share results for the sharetoqq target through ShareManager.sendShareResultLog, reading the
 * entity and context from the enclosing ShareManager$18. It ignores the text and notifies no other
 * listener.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class ShareManager$18$4 implements ShareManager.OnShareResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$18 this$0;

    public ShareManager$18$4(ShareManager$18 this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // A flag with bit 1 set hands construction to the hook, so this$0 is then not assigned
            // here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onResult(int status, String text) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048576, this, status, text) == null) {
            // A hook that returns non-null from invokeIL replaces this call. Otherwise the status
            // is logged with the fixed empty string, false and null arguments and the label from
            // the enclosing context.
            ShareManager.sendShareResultLog(this.this$0.val$entity, status, this.this$0.val$context, "", false, null, this.this$0.val$context.getString(R.string.sharetoqq));
        }
    }
}
