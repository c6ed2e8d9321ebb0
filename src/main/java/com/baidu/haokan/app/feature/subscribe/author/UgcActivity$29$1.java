/*
 * Runnable that marks the owning UgcActivity's recommendation data as prepared, then calls
 * followAndRecommendAnimation with the flags true, false, true, true. It reaches the activity
 * through the UgcActivity$29 that posted it.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$29$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity$29 this$1;

    public UgcActivity$29$1(UgcActivity$29 ugcActivity$29) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = ugcActivity$29;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = ugcActivity$29;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The flag is set before the call, so any check of mRecommendDataPrepared made during
            // or after followAndRecommendAnimation, including UgcActivity$28.run, sees it as true.
            this.this$1.this$0.mRecommendDataPrepared = true;
            this.this$1.this$0.followAndRecommendAnimation(true, false, true, true);
            return;
        }
    }
}
