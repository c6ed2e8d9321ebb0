/*
 * Handles the server reply to a gold-add request. It reads the status and the data object, shows a
 * tip when both the status and the istip flag allow it, logs the display, and reports the outcome
 * through the optional GoldAddCallback. SettingsManager.addGold creates it with the caller's
 * context, ext, type and tab. It calls back into that manager's showGoldAddToast or
 * buildAndShowToast to draw the tip.
 */
package com.baidu.haokan.app.feature.setting;

import android.app.Activity;
import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONObject;

public class CollectionPopupExitListener implements JsonListener {

    private final SettingsManager settingsManager;
    private final Context context;
    /**
     * Caller-supplied ext, kept apart from the local ext read from the response in onLoad; the tip
     * and the log receive both values.
     */
    private final String ext;
    private final String type;
    private final String tab;
    private final SettingsManager.GoldAddCallback callback;

    public CollectionPopupExitListener(SettingsManager settingsManager,
                                       Context context, String ext, String type,
                                       String tab, SettingsManager.GoldAddCallback callback) {
        this.settingsManager = settingsManager;
        this.context = context;
        this.ext = ext;
        this.type = type;
        this.tab = tab;
        this.callback = callback;
    }

    @Override
    public void onLoad(JSONObject response) {
        try {
            LogUtils.info("RedPacketManager", response.toString());
            JSONObject data = response.getJSONObject("data");
            boolean isSuccess = response.optInt("status") == 0;
            // getInt and getString throw when istip or tips is missing; the catch below then
            // routes to onFailed, so the callback gets false.
            boolean canShow = data.getInt("istip") > 0;
            String tips = data.getString("tips");

            String title = data.optString("title");
            String url = data.optString("url");
            // time_len is in seconds and defaults to 3, so an absent value gives 3000 ms.
            int timeLen = data.optInt("time_len", 3) * 1000;
            String ext = data.optString("ext");
            if (isSuccess && canShow) {
                // An Activity context allows the in-window tip view; any other context falls back
                // to a system Toast.
                if (context instanceof Activity) {
                    settingsManager.showGoldAddToast((Activity) context, tips, title, url,
                            timeLen, this.ext, ext, type, tab);
                } else {
                    settingsManager.buildAndShowToast(tips);
                }

                KPILog.sendGoldAddToast("detail", this.ext, "display", url, ext, type, title, tab);

                if (callback != null) {
                    callback.onGoldAddComplete(true);
                }

            } else if (callback != null) {
                callback.onGoldAddComplete(false);
            }

        } catch (Exception e) {
            onFailed(e.getMessage());
        }
    }

    @Override
    public void onFailed(String errorString) {
        if (callback != null) {
            callback.onGoldAddComplete(false);
        }
    }
}
