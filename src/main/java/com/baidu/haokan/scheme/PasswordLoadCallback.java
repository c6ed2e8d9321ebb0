/*
 * Handles the reply to the password meta request. On a status-0 reply that carries data.url, it
 * opens that URL as a scheme in the stored context and logs the pop event; any other reply, and
 * every failure, is ignored.
 */
package com.baidu.haokan.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

public class PasswordLoadCallback implements JsonListener {

    private final DecodeModeManager manager;
    private final Context context;

    public PasswordLoadCallback(DecodeModeManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
    @Override
    public void onLoad(JSONObject json) {
        // optInt reads a missing status as 0, so only an explicit nonzero status stops here.
        if (json == null || json.optInt("status") != 0) {
            return;
        }
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) return;
        String scheme = dataJson.optString("url");
        if (TextUtils.isEmpty(scheme) || context == null) {
            return;
        }
        SchemeBuilder schemeBuilder = new SchemeBuilder(scheme);
        schemeBuilder.handle(context);

        KPILog.sendOrderBackLog("", "hk_password_pop", scheme, "");
    }

    @Override
    public void onFailed(String message) {
    }
}
