/*
 * SimpleEventBus subscriber created for the adapter. Its handler has no effect of its own: an
 * event reaches the installed Titan Interceptable in $ic if there is one and is otherwise ignored.
 * The adapter is kept in a field, but the shown handler never reads it.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailAdapter$2 extends SimpleEventBus {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    /**
     * If the interceptor's init flag has bit 1 set, the intercepted body runs and the adapter
     * field stays null.
     */
    public DetailAdapter$2(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{detailAdapter};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.adapter = detailAdapter;
    }

    /**
     * Any result from invokeL is discarded, so even an intercepted call returns nothing to the
     * bus.
     */
    @Override // com.baidu.haokan.app.feature.land.SimpleEventBus
    public void onEvent(SimpleEventBus.SimpleEvent simpleEvent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, simpleEvent);
        }
    }
}
