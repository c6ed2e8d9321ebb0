/*
 * Passes a click on the privacy tips of a PtrLoadingAbs to the owning SubscribeChannelImmersiveAct
 * through its static accessPrivacyTipsClick method. The owner reference is stored in this$0 at
 * construction, unless the static $ic interceptor takes over construction and returns before that
 * assignment.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$18 implements PtrLoadingAbs.PrivacyTipsListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * This owner receives every click and is read again on each onClick.
     */
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$18(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // com.baidu.haokan.widget.ptr.PtrLoadingAbs.PrivacyTipsListener
    public void onClick() {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the click, and the owner is not
        // told.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            SubscribeChannelImmersiveAct.accessPrivacyTipsClick(this.this$0);
        }
    }
}
