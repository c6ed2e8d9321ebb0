/*
 * Runnable, posted to the app bar, that sets the FlingStopBehavior's expanded height to the app
 * bar's height. It reaches the behavior and the activity through the UgcActivity$27 instance that
 * created it.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$27$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity$27 this$1;

    public UgcActivity$27$1(UgcActivity$27 ugcActivity$27) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = ugcActivity$27;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = ugcActivity$27;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The behavior can be null, in which case nothing happens. Because this runs from a
            // post, getHeight reflects the layout that follows the last resize.
            if (this.this$1.val$behavior != null) {
                this.this$1.val$behavior.setExpandedHeight(this.this$1.this$0.mAppBarLayout.getHeight());
            }
            return;
        }
    }
}
