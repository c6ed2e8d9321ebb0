/*
 * Bridges a collection popup's follow callbacks to the adapter's event bus. A follow error is
 * reposted as a SimpleEvent that carries the error string. A follow success does nothing unless a
 * Titan Interceptable is installed in $ic, in which case the call is passed to it.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailAdapter$16 implements CollectionWhitePopup.Callback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    public DetailAdapter$16(DetailAdapter adapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{adapter};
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
        this.adapter = adapter;
    }

    /**
     * The string argument is wrapped as-is, so a null message is posted as a SimpleEvent holding
     * null.
     */
    @Override // com.baidu.haokan.app.feature.land.CollectionWhitePopup.Callback
    public void onFollowError(Object obj, String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048577, this, obj, str) == null) {
            DetailAdapter.getEventBus(this.adapter).post(new SimpleEventBus.SimpleEvent(str));
        }
    }

    /**
     * With no interceptable this override has no effect, and the extra string arguments are
     * ignored.
     */
    @Override // com.baidu.haokan.app.feature.land.CollectionWhitePopup.Callback
    public void onFollowSuccess(Object obj, String str, String str2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLLL(1048576, this, obj, str, str2);
        }
    }
}
