/*
 * The report-path counterpart of PcidBindCallback. SaveFlowApi.checkAndReportSaveFlow creates it
 * with the device query string on CMNet or CMWap networks. When the pcid arrives, it appends
 * "&pcid=" plus the pcid and passes the map through reportSaveFlowData to postSaveFlowData, whose
 * reply SaveFlowStateLoadCallback handles. No finish callback is kept, so the caller learns
 * nothing about the outcome.
 */
package com.baidu.haokan.external.saveflow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;

public final class PcidUploadCallback implements PcidCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String baseData;

    public PcidUploadCallback(String data) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = data;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.baseData = data;
    }

    @Override
    public void onPcidReceived(String pcid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, pcid) != null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        String deviceInfo = baseData + "&pcid=" + pcid;
        // The whole combined string travels under the single parameter data, as in every other
        // save-flow request in this package.
        map.put("data", deviceInfo);
        SaveFlowApi.reportSaveFlowData(map);
    }
}
