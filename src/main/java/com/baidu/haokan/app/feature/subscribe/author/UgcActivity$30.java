/*
 * Defers the recommendation-ready step. When run, it wraps itself in a UgcActivity$30$1 and posts
 * that to the activity's myHandler, so the flag update and the animation happen later on the
 * handler's queue rather than inline.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$30 implements Runnable {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    /**
     * Stores the activity unless an interceptor sets bit 1 of context.flag and runs the body
     * itself.
     */
    public UgcActivity$30(UgcActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // post() queues the runnable behind any messages already waiting, to run on the thread
            // that myHandler's looper serves.
            this.activity.myHandler.post(new UgcActivity$30$1(this));
        }
    }
}
