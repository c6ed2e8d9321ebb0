/*
 * Runnable that does no work itself and only posts a UgcActivity$29$1 to the owning UgcActivity's
 * myHandler.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$29 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;

    public UgcActivity$29(UgcActivity ugcActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = ugcActivity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = ugcActivity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Posting defers the data-prepared step to a later turn of myHandler's message queue,
            // on that handler's thread, instead of running it inside this run call.
            this.this$0.myHandler.post(new UgcActivity$29$1(this));
            return;
        }
    }
}
