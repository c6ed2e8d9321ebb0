/*
 * Parses one action button's settings from a JSON object and turns placeholder URL tokens into
 * real URLs taken from the ad's common info and download model. fromJson fills the fields first
 * and then calls resolveUrls, which needs the raw token values already in place. checkDataValid is
 * called separately afterward and clears visible when a required text is missing.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdActionInfo {
                                                   
    public String url;
    public String buttonText;
    public String buttonUrl;
    public String title;
    public String chargeUrl;
    /**
     * Defaults to 3000 so a null JSON gives the same value as a missing "startTime" key; the JSON
     * key names differ from the field names.
     */
    public int showTime = 3000;
    public int durationTime = 3000;
    public boolean isExpand;
    public boolean hasShown;
    public boolean expandable;
    public boolean visible;
    public boolean enabled = true;

    public static AdActionInfo fromJson(JSONObject json, AdCommonInfo common, AdDownloadModel adDownload) {
        AdActionInfo actionInfo = new AdActionInfo();

        if (json == null) {
            return actionInfo;
        }
        // optInt gives 0 for a missing key, so visible is false unless the JSON holds a nonzero
        // value.
        actionInfo.visible = json.optInt("visible") != 0;
        actionInfo.url = json.optString("url");
        actionInfo.buttonText = json.optString("buttonText");
        actionInfo.buttonUrl = json.optString("buttonUrl");
        actionInfo.title = json.optString("title");
        actionInfo.chargeUrl = json.optString("chargeUrl");
        actionInfo.showTime = json.optInt("startTime", 3000);
        actionInfo.durationTime = json.optInt("duration", 3000);
        // optString returns "" for missing keys, so the url fields are non-null when resolveUrls
        // runs.
        actionInfo.resolveUrls(common, adDownload);

        return actionInfo;
    }

    private void resolveUrls(AdCommonInfo common, AdDownloadModel adDownload) {
        // Example: url "JUMP_URL" becomes common.jumpUrl and "OPERATE_URL" becomes adDownload.url;
        // any other value, including "", is kept unchanged.
        if ("JUMP_URL".equals(this.url)) {
            this.url = common.jumpUrl;
        } else if ("OPERATE_URL".equals(this.url)) {
            this.url = adDownload.url;
        } else if ("LANDING_URL".equals(this.url)) {
            this.url = common.landingUrl;
        } else if (!this.url.startsWith("http")) {
        }
        if ("JUMP_URL".equals(this.buttonUrl)) {
            this.buttonUrl = common.jumpUrl;
        } else if ("OPERATE_URL".equals(this.buttonUrl)) {
            this.buttonUrl = adDownload.url;
        } else if ("LANDING_URL".equals(this.buttonUrl)) {
            this.buttonUrl = common.landingUrl;
        } else if (!this.buttonUrl.startsWith("http")) {
        }

        // The charge URL accepts its own tokens, COMMON_CHARGE_URL and OPERATE_CHARGE_URL, not the
        // jump or landing tokens.
        if ("COMMON_CHARGE_URL".equals(this.chargeUrl)) {
            this.chargeUrl = common.chargeUrl;
        } else if ("OPERATE_CHARGE_URL".equals(this.chargeUrl)) {
            this.chargeUrl = adDownload.chargeUrl;
        } else if (!this.chargeUrl.startsWith("http")) {
        }
    }

    /**
     * url、buttonText、buttonUrl 任一为空时，将visible设置为false
     */
    public void checkDataValid() {
        if(TextUtils.isEmpty(this.url)
                || TextUtils.isEmpty(this.buttonText)
                || TextUtils.isEmpty(this.buttonUrl)) {
            this.visible = false;
        }
    }

}
