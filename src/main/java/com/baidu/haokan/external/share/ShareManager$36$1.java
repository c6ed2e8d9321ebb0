/*
 * Login callback that delays opening the pay-promotion web page until sign-in succeeds.
 * ShareManager$36 builds the URL in a StringBuilder and passes it in together with itself;
 * onSuccess then opens the page with the outer instance's context and the builder's current text.
 * A cancelled login opens nothing.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareManager$36$1 implements ILoginListener
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public StringBuilder builder;
    public ShareManager$36 outer;

    public ShareManager$36$1(ShareManager$36 shareManager$36, StringBuilder sb) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{shareManager$36, sb};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.outer = shareManager$36;
        // The builder itself is stored, not its text, so the URL is read only when login succeeds.
        this.builder = sb;
    }

    @Override // com.baidu.haokan.external.login.ILoginListener
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            PaymentCustomWebViewActivity.start(this.outer.context, this.builder.toString());
        }
    }

    @Override // com.baidu.haokan.external.login.ILoginListener
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Only the hook is consulted and its result is ignored; no default work follows, so a
            // cancelled login simply ends the flow.
            interceptable.invokeV(1048576, this);
        }
    }
}
