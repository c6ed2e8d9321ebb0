/*
 * A click listener whose only effect comes from an installed Titan interceptor. With no
 * interceptor, or when the interceptor returns null, the click does nothing.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$37 implements View.OnClickListener {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    /**
     * Stores the activity unless bit 1 of context.flag tells this constructor to let the
     * interceptor run the body.
     */
    public UgcActivity$37(UgcActivity activity) {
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

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The interceptor gets this object and the clicked view under id 1048576. Both outcomes of
        // the check then lead to an empty return.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            return;
        }
    }
}
