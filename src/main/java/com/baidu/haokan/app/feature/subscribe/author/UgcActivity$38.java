/*
 * Controls whether the page's AppBarLayout can be dragged directly by touch. Unless a Titan
 * interceptor supplies a result, canDrag() returns false, so the bar cannot be dragged on its own.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.google.android.material.appbar.AppBarLayout;

public class UgcActivity$38 extends AppBarLayout.Behavior.DragCallback {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    /**
     * super() runs before the interceptor check. An interceptor that sets bit 1 of context.flag
     * runs the rest of the body.
     */
    public UgcActivity$38(UgcActivity activity) {
        super();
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

    @Override // com.google.android.material.appbar.AppBarLayout.Behavior.DragCallback
    public boolean canDrag(AppBarLayout layout) {
        Interceptable interceptable = $ic;
        // Only a non-null InterceptResult replaces the answer, and its booleanValue is returned as
        // is.
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, layout);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // With no interceptor, or a null result, dragging the app bar itself is refused.
        return false;
    }
}
