package com.baidu.haokan.external.saveflow;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The carrier's free-data plan ("holy card"). The state that SaveFlowApi's checks store decides
 * whether this phone has it ("save_flow" is "2"); while it does, video hosts are swapped for the
 * plan's hosts from the stored CDN map ("save_flow_cdn_map").
 */
public class SaveFlowManager {
    public static final String STATE_FREE_FLOW = "2";
    /**
     * Where a swap failed: the phone has no plan, the map has no host for the url, or the url is
     * not one.
     */
    public static final int ERROR_NOT_HOLYCARD = 1;
    public static final int ERROR_NO_HOST = 2;
    public static final int ERROR_BAD_URL = 3;

    private static final SaveFlowManager INSTANCE = new SaveFlowManager();

    public String holycardCheckResponse;
    public String holycardCheckPrioResponse;

    public static SaveFlowManager getInstance() {
        return INSTANCE;
    }

    public boolean getSaveFlowStatus(Context context) {
        return STATE_FREE_FLOW.equals(BaseSharedPrefs.getString("save_flow", "0"));
    }

    /**
     * The url with its host swapped for the plan's host, or the url itself when the phone has no
     * plan or the map has no host for it.
     */
    public static String changeSaveFlowUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || !getInstance().getSaveFlowStatus(context)) {
            return url;
        }
        String freeHost = freeHostOf(url);
        if (TextUtils.isEmpty(freeHost)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getPort() > 0 ? freeHost + ":" + uri.getPort() : freeHost;
        return uri.buildUpon().encodedAuthority(authority).build().toString();
    }

    private static String freeHostOf(String url) {
        String host = Uri.parse(url).getHost();
        String map = BaseSharedPrefs.getString("save_flow_cdn_map", "");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(map)) {
            return null;
        }
        try {
            return new JSONObject(map).optString(host, null);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setHolycardCheckResponse(String response) {
        holycardCheckResponse = response;
    }

    public void setHolycardCheckPrioResponse(String response) {
        holycardCheckPrioResponse = response;
    }

    public String getHolycardCheckResponse() {
        return holycardCheckResponse;
    }

    public String getHolycardCheckPrioResponse() {
        return holycardCheckPrioResponse;
    }

    /**
     * Logs a host swap or a failed one, with the map and the plan and binding states.
     */
    public static void sendHolycardTransformLog(Context context, boolean isSuccess, String url, int errorLocation) {
        KPILog.sendHolycardTransformLog(isSuccess,
                BaseSharedPrefs.getString("save_flow_cdn_map", ""),
                0,
                url,
                errorLocation,
                getInstance().getSaveFlowStatus(context),
                BaseSharedPrefs.getString("save_flow_bind", ""),
                "",
                "");
    }
}
