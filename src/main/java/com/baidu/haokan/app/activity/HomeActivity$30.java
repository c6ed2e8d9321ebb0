/*
 * Location callback that requests the realtime config once the location attempt finishes, whatever
 * its outcome.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.feature.basefunctions.commonconfig.RealtimeConfigManager;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.lbs.LocationEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$30 implements LocationCacheManager.LocationCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Kept only from construction; neither callback reads it.
     */
    public HomeActivity this$0;

    public HomeActivity$30(HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void onFail(String message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, message) == null) {
            // The failure message is not used; the config is requested anyway, so a failed
            // location lookup does not hold it back.
            RealtimeConfigManager.getInstance().requestRealtimeConfig();
        }
    }

    @Override
    public void onSuccess(LocationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, entity) == null) {
            // The entity is not read here either, so success and failure make the identical call.
            RealtimeConfigManager.getInstance().requestRealtimeConfig();
        }
    }
}
