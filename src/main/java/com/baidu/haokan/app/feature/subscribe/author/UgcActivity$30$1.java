/*
 * Marks the activity's recommendation data as ready and then runs followAndRecommendAnimation with
 * the arguments true, false, true, true. UgcActivity$30 posts instances of this class onto the
 * activity's handler.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$30$1 implements Runnable {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity$30 parent;

    /**
     * Keeps the enclosing runnable so that run() can reach the activity through parent.activity.
     */
    public UgcActivity$30$1(UgcActivity$30 parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{parent};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The flag is set before the animation call, so any read of mRecommendDataPrepared
            // during that call sees true.
            this.parent.activity.mRecommendDataPrepared = true;
            this.parent.activity.followAndRecommendAnimation(true, false, true, true);
        }
    }
}
