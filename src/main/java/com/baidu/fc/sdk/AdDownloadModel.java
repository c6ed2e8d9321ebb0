/*
 * Parses one download ad entry from a JSON object into public fields, reading each string with
 * optString so that a missing key gives an empty string instead of an error. The optional
 * "transition" array becomes three style slots, and applyTransitionState picks the starting
 * transition state from which slots are filled. When the array is missing or its last slot is
 * empty, both transitions and transitionState stay null.
 */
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

    public static AdDownloadModel fromJson(JSONObject json) {
        return new AdDownloadModel(json);
    }

    private AdDownloadModel(JSONObject json) {
        this.type = json.optString("type");
        this.desc = json.optString("desc");
        this.url = json.optString("url");
        this.icon = json.optString("icon");
        this.chargeUrl = json.optString("charge_url");
        this.pkgName = json.optString("package_name");
        this.apkLabel = json.optString("apk_label");
        this.apkIcon = json.optString("apk_icon");
        // key is assigned only when the JSON has the field, so it stays null rather than empty
        // when absent; unlike the other strings it is not final.
        if (json.has("key")) {
            this.key = json.optString("key");
        }
        this.subTitle = json.optString("subtitle");
        JSONArray transitionArray = json.optJSONArray("transition");
        if (transitionArray != null) {
            this.transitions = StyleConfig.parseThreeStyles(transitionArray);
            if (!applyTransitionState(this.transitions)) {
                this.transitions = null;
            }
        } else {
            this.transitions = null;
        }
        this.appDownloadUrl = json.optString("app_download_url");
    }

    // Without the last style the transition is unusable.
    private boolean applyTransitionState(StyleConfig[] styles) {
        if (styles[2] == null) {
            return false;
        }
        if (styles[1] == null) {
            this.transitionState = AdTransitionView.TransitionState.FINAL_STATE;
            return true;
        } else if (styles[0] == null) {
            this.transitionState = AdTransitionView.TransitionState.MID_STATE;
            return true;
        } else {
            this.transitionState = AdTransitionView.TransitionState.BEGIN_STATE;
            return true;
        }
    }
}
