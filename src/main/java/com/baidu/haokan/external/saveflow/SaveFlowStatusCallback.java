/*
 * Turns the open-id reply into the stored save_flow state; SaveFlowApi.checkAndReportSaveFlow
 * requests that reply on CTNet. It then refreshes save_saveflow_time, the value
 * shouldRefreshSaveFlowTime throttles on. onFinish does nothing unless the interceptor handles it.
 */
package com.baidu.haokan.external.saveflow;

import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class SaveFlowStatusCallback implements ResponseCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SaveFlowStatusCallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void onResponse(SaveFlowResponse response) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, response) != null) {
            return;
        }

        // A null response stores nothing and leaves the time unchanged, so the report can run
        // again on the next check.
        if (response == null) {
            return;
        }

        // Comparing the decimal text is the same as comparing the int. Example: code 1 stores "2",
        // code 0 stores "0", and code 5 or -1 stores "1".
        String codeStr = "" + response.getCode();

        if ("1".equals(codeStr)) {
            BaseSharedPrefs.putString("save_flow", "2");
        } else if ("0".equals(codeStr)) {
            BaseSharedPrefs.putString("save_flow", "0");
        } else {
            BaseSharedPrefs.putString("save_flow", "1");
        }

        // 记录轮询时间，避免短时间内重复上报
        MMKVHelper.getInstance().encode("save_saveflow_time", Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onFinish() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048577, this);
        }
    }
}
