/*
 * Runnable that brings HomeActivity back to the front by starting it again with an explicit intent
 * built on the owning activity.
 */
package com.baidu.haokan.app.activity;

import android.content.Intent;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$35 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$35(HomeActivity this$0) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 is set the patch owns construction and this$0 is never assigned, so run()
            // relies on the patch in that case.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The owning activity serves as the Context, so the start stays in its task and needs
            // no FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(this.this$0, HomeActivity.class);
            // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, which moves an existing
            // HomeActivity in the task to the top instead of creating a new one.
            intent.setFlags(131072);
            this.this$0.startActivity(intent);
            return;
        }
    }
}
