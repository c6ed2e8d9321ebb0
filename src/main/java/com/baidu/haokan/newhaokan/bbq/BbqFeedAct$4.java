/*
 * Runnable that asks the owner's networkReceiver to show its traffic toast, with no other checks.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$4 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$4(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the flag from invokeUnInit is set, invokeInitBody runs instead and
            // this$0 stays unassigned.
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
    public void run() {
        Interceptable interceptable = $ic;
        // When $ic is set and invokeV returns non-null, this body does not show the toast.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // networkReceiver must be non-null by the time this runs, or the call throws
            // NullPointerException.
            this$0.networkReceiver.showTrafficToast();
        }
    }
}
