/*
 * Task that refreshes the whole feed list by calling notifyDataSetChanged on the adapter of the
 * owning IndexActUtils.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexActUtils$6 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexActUtils this$0;

    public IndexActUtils$6(IndexActUtils indexActUtils) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = indexActUtils;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexActUtils;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Full rebind with no item-range information, so every bound holder is refreshed. The
            // adapter is looked up when the task runs, not when it is built.
            IndexActUtils.getAdapter(this.this$0).notifyDataSetChanged();
        }
    }
}
