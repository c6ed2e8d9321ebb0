/*
 * Handles the reply to the report request sent by SaveFlowApi.postSaveFlowData. The raw JSON goes
 * to SaveFlowManager. A non-empty state in the data object is saved under save_flow together with
 * save_saveflow_time, which closes the 12-hour gate in shouldRefreshSaveFlowTime. A nested object,
 * when present, is saved as save_flow_cdn_map. On CTNet the state and time are left to
 * SaveFlowStatusCallback, and a failure is only logged, so the gate stays open.
 */
package com.baidu.haokan.external.saveflow;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public final class SaveFlowStateLoadCallback implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SaveFlowStateLoadCallback() {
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
    public void onLoad(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, json) != null) {
            return;
        }
        if (json != null) {
            SaveFlowManager.getInstance().setHolycardCheckPrioResponse(json.toString());
            JSONObject dataObj = json.optJSONObject("data");
            if (dataObj != null) {
                String state = dataObj.optString("state");
                // The network type is read when the reply arrives, not when the request was sent,
                // so a network switch in between changes which branch runs.
                if (!TextUtils.isEmpty(state) && NetworkMonitor.getInstance().getNetType()!=NetType.CTNet) {
                    BaseSharedPrefs.putString("save_flow", state);
                    MMKVHelper.getInstance().encode("save_saveflow_time", Long.valueOf(System.currentTimeMillis()));
                }
                JSONObject cdnMap = dataObj.optJSONObject("");
                if (cdnMap != null) {
                    BaseSharedPrefs.putString("save_flow_cdn_map", cdnMap.toString());
                }
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, msg) != null) {
            return;
        }
        // Logged under the tag SaveFlowApi; no time is stored, so the next checkAndReportSaveFlow
        // call is not throttled.
        Log.e(SaveFlowApi.class.getSimpleName(), msg);
    }
}
