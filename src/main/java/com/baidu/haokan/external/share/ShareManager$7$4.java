/*
 * Waits for a login to finish and then opens the payment web page. On success it starts
 * PaymentCustomWebViewActivity with the owner's context and the builder's current text; on cancel
 * it does nothing. Its code behaves the same as ShareManager$7$3.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareManager$7$4 implements ILoginListener {
    // Titan hotfix interceptor; when set, a patch may take over the bodies below
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$7 owner;
    /**
     * Read only when onSuccess runs, so later appends to the same builder change the URL that is
     * opened.
     */
    public StringBuilder urlBuilder;

    /**
     * If the interceptor sets bit 1 of the flag, the patched body runs and owner and urlBuilder
     * remain null.
     */
    public ShareManager$7$4(ShareManager$7 owner, StringBuilder urlBuilder2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = owner;
            args[1] = urlBuilder2;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = owner;
        this.urlBuilder = urlBuilder2;
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Without an interceptor, or with a null return, a cancelled login leaves no trace.
            return;
        }
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Needs both owner.context and urlBuilder to be non-null when the login succeeds,
            // since neither is checked.
            PaymentCustomWebViewActivity.start(this.owner.context, this.urlBuilder.toString());
        }
    }
}
