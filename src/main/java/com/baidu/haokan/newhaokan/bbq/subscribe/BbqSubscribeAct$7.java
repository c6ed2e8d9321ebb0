/*
 * Handles a click on the privacy tips in the pull-to-refresh loading header by ending the owner's
 * current refresh.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$7 implements PtrLoadingAbs.PrivacyTipsListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct this$0;

    public BbqSubscribeAct$7(BbqSubscribeAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            // If the interceptor sets bit 1 after the uninitialised call, it runs the constructor
            // body itself and this$0 is not assigned on this path.
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.widget.ptr.PtrLoadingAbs.PrivacyTipsListener
    public void onClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // refreshComplete is called on the owner directly, not through a static accessor like
            // the other callbacks use.
            this.this$0.refreshComplete();
        }
    }
}
