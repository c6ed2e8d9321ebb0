/*
 * Click listener that hides HomeActivity's home guide view on every click. The clicked View goes
 * only to the interceptor; the default body ignores it.
 */
package com.baidu.haokan.app.activity;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$4 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$4(HomeActivity this$0) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // onClick dereferences this$0 without a check, so the early return above, which skips this
        // assignment, leaves the default body to fail unless the patch also handles onClick.
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // The clicked view is passed to the interceptor along with this; a null result lets the
        // default body run.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            this.this$0.hinddenHomeGuideView();
            return;
        }
    }
}
