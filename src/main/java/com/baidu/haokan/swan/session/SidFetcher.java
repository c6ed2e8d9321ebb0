/*
 * Supplies the session id to the swan framework by asking SidProvider through DelegateUtils'
 * content-provider call and reading the "sid" string from the reply. The key read here must match
 * the one SidProvider writes.
 */
package com.baidu.haokan.swan.session;

import android.os.Bundle;

import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.swan.apps.settings.AppSettings;
import com.baidu.swan.facade.requred.webview.SwanHostAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SidFetcher extends SwanHostAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SidFetcher() {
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
    public String getSid() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (String) invokeV.objValue;
        }
        // An empty Bundle is sent because SidProvider ignores its input. A null result gives "",
        // while a result that lacks the key gives null from getString.
        Bundle mResult = DelegateUtils.callOnMainWithContentProvider(AppSettings.getAppContext(), SidProvider.class, new Bundle()).mResult;
        if (mResult != null) {
            LogUtils.d("SwanHostImpl", "sid: " + mResult.getString("sid"));
            return mResult.getString("sid");
        }
        return "";
    }
}
