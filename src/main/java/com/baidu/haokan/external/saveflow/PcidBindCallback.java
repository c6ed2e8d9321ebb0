/*
 * Finishes the bind request on CMNet or CMWap networks once a pcid is known.
 * SaveFlowApi.checkBindState builds the device query string and passes it here with its
 * FinishCallback. When the pcid arrives, this class appends it and sends the result through
 * SaveFlowApi.postDataWithCallback. That ends in SaveFlowBindLoadCallback calling onFinish.
 */
package com.baidu.haokan.external.saveflow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;

public final class PcidBindCallback implements PcidCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String baseData;
    public SaveFlowApi.FinishCallback finishCallback;

    public PcidBindCallback(String data, SaveFlowApi.FinishCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = data;
            args[1] = callback;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Reached only when no interceptor takes over construction; the interceptor's init body
        // replaces these assignments.
        this.baseData = data;
        this.finishCallback = callback;
    }

    @Override
    public void onPcidReceived(String pcid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, pcid) != null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        String deviceInfo = baseData + "&pcid=" + pcid;
        map.put("data", deviceInfo);
        SaveFlowApi.postDataWithCallback(map, finishCallback);
    }
}
