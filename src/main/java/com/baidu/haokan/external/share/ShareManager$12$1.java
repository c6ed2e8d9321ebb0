/*
 * Runs after the share sheet's exit animation ends. It releases the dialog held by the enclosing
 * ShareManager$12 and reports a result of -1 with empty text to that object's listener, if there
 * is one. All its state comes from the enclosing object, so it must be built with a non-null
 * ShareManager$12.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareManager$12$1 implements ShareMorePopupView.AnimationFinishListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$12 this$0;

    public ShareManager$12$1(ShareManager$12 this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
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
    public void onFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Release happens before the listener is told, so a listener sees the dialog already
            // released.
            this.this$0.val$dialog.release();
            if (this.this$0.val$listener != null) {
                this.this$0.val$listener.onResult(-1, "");
            }
        }
    }
}
