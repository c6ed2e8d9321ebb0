/*
 * Handles the reply to the bind request sent by SaveFlowApi.postBindWithCallback. A loaded JSON is
 * handed as raw text to SaveFlowManager. If it has a bind object with a non-empty state, that
 * state is stored under save_flow_bind and save_saveflow_bind_time is set, which closes the
 * 12-hour gate in shouldRefreshSaveFlowBindTime. Both onLoad and onFailed end by calling the
 * optional FinishCallback, so a waiting caller is released either way unless the interceptor
 * handles the call.
 */
package com.baidu.haokan.external.saveflow;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public final class SaveFlowBindLoadCallback implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * May be null, as when checkSaveFlowBind starts the check.
     */
    public SaveFlowApi.FinishCallback finishCallback;

    public SaveFlowBindLoadCallback(SaveFlowApi.FinishCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = callback;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.finishCallback = callback;
    }

    @Override
    public void onLoad(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, json) != null) {
            return;
        }
        if (json != null) {
            SaveFlowManager.getInstance().setHolycardCheckResponse(json.toString());
            JSONObject bindObj = json.optJSONObject("bind");
            if (bindObj != null) {
                String state = bindObj.optString("state");
                String url = bindObj.optString("url");
                // optString returns an empty string for a missing key, so a missing or empty state
                // leaves both stored values untouched and the next checkBindState call sends
                // again.
                if (!TextUtils.isEmpty(state)) {
                    BaseSharedPrefs.putString("save_flow_bind", state);
                    PreferenceUtils2.putLong("save_saveflow_bind_time", System.currentTimeMillis());
                }
            }
        }
        // Reached even when json is null or has no bind object.
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }

    @Override
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, msg) != null) {
            return;
        }

        if (finishCallback != null) {
            finishCallback.onFinish();
        }

    }
}
