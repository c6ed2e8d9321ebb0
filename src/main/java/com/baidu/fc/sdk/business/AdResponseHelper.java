package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;

import org.json.JSONObject;

public class AdResponseHelper {
    public static AdBaseModel[] parseAds(JSONObject jSONObject) {
        JSONObject optJSONObject = jSONObject.optJSONObject("");
        if (optJSONObject == null) {
            return null;
        }
        String optString = optJSONObject.optString("");
        try {
            return AdResponseParser.parseMiniVideoDetailList(optString);
        } catch (ParseError e) {
            AdEventReporter.reportParseError(e, null, 0, e.mExtraParam, Als.Page.NA_VIDEO);
            return null;
        }
    }
}
