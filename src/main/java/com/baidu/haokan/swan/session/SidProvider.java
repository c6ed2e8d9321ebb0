/*
 * Answers the call that SidFetcher makes. It ignores the incoming bundle, takes the ids from
 * SidManager and returns them under "sid" in the inherited mResult bundle.
 */
package com.baidu.haokan.swan.session;

import android.os.Bundle;

import com.baidu.haokan.app.context.SidManager;
import com.baidu.searchbox.process.ipc.delegate.provider.ProviderDelegation;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SidProvider extends ProviderDelegation {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SidProvider() {
        // Titan hotfix hook: the runtime may take over construction.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            if ((flags & 1) != 0) {
                int i = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public Bundle execCall(Bundle bundle) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, bundle)) != null) {
            return (Bundle) invokeL.objValue;
        }
        // Whatever SidManager returns, null included, is stored unchanged under "sid".
        String sids = SidManager.getInstance().getSids();
        mResult.putString("sid", sids);
        return mResult;
    }
}
