package com.baidu.fc.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDownloadModel {
    public final String appDownloadUrl;
    public final String chargeUrl;
    public final String desc;
    public final String icon;
    public String key;
    public final String pkgName;
    public final String apkLabel;
    public final String apkIcon;
    public final String subTitle;
    public final String type;
    public final String url;
    public StyleConfig[] transitions;
    public AdTransitionView.TransitionState transitionState;

    /**
     * The JSON object must be non-null, because the constructor reads it directly.
     */
    public static AdDownloadModel fromJson(JSONObject jSONObject) {
        return new AdDownloadModel(jSONObject);
    }

    private AdDownloadModel(JSONObject jSONObject) {
        this.type = jSONObject.optString("type");
        this.desc = jSONObject.optString("desc");
        this.url = jSONObject.optString("url");
        this.icon = jSONObject.optString("icon");
        this.chargeUrl = jSONObject.optString("charge_url");
        this.pkgName = jSONObject.optString("package_name");
        this.apkLabel = jSONObject.optString("apk_label");
        this.apkIcon = jSONObject.optString("apk_icon");
        // key stays null when absent, unlike the other strings, which become "".
        if (jSONObject.has("key")) {
            this.key = jSONObject.optString("key");
        }
        this.subTitle = jSONObject.optString("subtitle");
        JSONArray optJSONArray = jSONObject.optJSONArray("transition");
        if (optJSONArray != null) {
            // Only indexes 0 to 2 of the parsed styles are read.
            this.transitions = StyleConfig.parseThreeStyles(optJSONArray);
            if (!applyTransitionState(this.transitions)) {
                this.transitions = null;
            }
        } else {
            this.transitions = null;
        }
        this.appDownloadUrl = jSONObject.optString("app_download_url");
    }

    // Without the last style the transition is unusable.
    private boolean applyTransitionState(StyleConfig[] styleConfigArr) {
        // [a, b, null] fails, so transitions becomes null. [null, b, c] gives MID_STATE, and [a,
        // null, c] gives FINAL_STATE.
        if (styleConfigArr[2] == null) {
            return false;
        }
        if (styleConfigArr[1] == null) {
            this.transitionState = AdTransitionView.TransitionState.FINAL_STATE;
            return true;
        } else if (styleConfigArr[0] == null) {
            this.transitionState = AdTransitionView.TransitionState.MID_STATE;
            return true;
        } else {
            this.transitionState = AdTransitionView.TransitionState.BEGIN_STATE;
            return true;
        }
    }
}
