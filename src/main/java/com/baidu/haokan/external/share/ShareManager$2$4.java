/*
 * Waits for a login attempt. On success it opens PaymentCustomWebViewActivity in the outer
 * ShareManager$2's context with the text of the captured StringBuilder; a cancelled login opens
 * nothing. A static Interceptable can take over construction or either callback.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareManager$2$4 implements ILoginListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$2 this$0;

    public ShareManager$2$4(ShareManager$2 this$0, StringBuilder val$builder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = this$0;
            initArgs[1] = val$builder;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
        // The builder itself is kept, not its text, so anything appended before onSuccess runs is
        // part of the string the activity receives.
        this.builder = val$builder;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Both this$0.context and builder must be non-null here, and toString() is read at
            // login time.
            PaymentCustomWebViewActivity.start(this.this$0.context, builder.toString());
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
        }
    }

    public StringBuilder builder;
}
