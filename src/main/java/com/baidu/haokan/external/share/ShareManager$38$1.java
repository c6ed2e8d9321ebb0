/*
 * Completes the closing of a share dialog once a ShareMorePopupView exit animation ends, by
 * calling realDismiss on the dialog held by the enclosing ShareManager$38. That instance passes
 * itself in when it starts the animation, and onFinish reaches the dialog through
 * this$0.val$dialog, so the dialog is released only when the popup reports the animation finished.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareManager$38$1 implements ShareMorePopupView.AnimationFinishListener {
    // Titan hotfix hook; when set it may take over the calls below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$38 this$0;

    public ShareManager$38$1(ShareManager$38 this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlags = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Assigned only on the normal path; if the hook took over construction this$0 stays null.
        this.this$0 = this$0;
    }

    @Override
    public void onFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The body runs only when there is no hook or invokeV returns null.
            this.this$0.val$dialog.realDismiss();
            return;
        }
    }
}
