/*
 * Listener for DetailLogReporter that holds its DetailAdapter and has no callbacks of its own. The
 * constructor either hands initialization to the Titan interceptor in $ic or stores the adapter in
 * this$0.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/** Inner class of {@link DetailAdapter} */
public class DetailAdapter$11 implements DetailLogReporter.Listener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter this$0;

    public DetailAdapter$11(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{detailAdapter};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the interceptor sets bit 1, it runs the init body itself and this$0 stays null.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = detailAdapter;
    }
}
