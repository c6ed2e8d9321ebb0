/*
 * Click listener that closes the TraceDetailActivity it holds. onCreate attaches it to the title
 * bar.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TraceDetailActivity$1 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TraceDetailActivity this$0;

    /**
     * Keeps the activity so onClick can finish it later.
     */
    public TraceDetailActivity$1(TraceDetailActivity traceDetailActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = traceDetailActivity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = traceDetailActivity;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // Finishing ends the detail screen, returning to whatever screen launched it.
            this.this$0.finish();
        }
    }
}
