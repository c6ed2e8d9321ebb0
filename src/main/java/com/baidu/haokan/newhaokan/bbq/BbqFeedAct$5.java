/*
 * Listener for the privacy tips in the pull-to-refresh loading view. A click ends the current
 * refresh by calling refreshComplete on the owning BbqFeedAct.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$5 implements PtrLoadingAbs.PrivacyTipsListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$5(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the flag is set, invokeInitBody handles construction and this$0 is not
            // assigned below.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = act;
    }

    @Override
    public void onClick() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV skips refreshComplete.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this$0.refreshComplete();
        }
    }
}
