/*
 * Reads the ad list string from the response's nested object and parses it through
 * AdResponseParser.parseMiniVideoDetailList. It returns null when the nested object is missing or
 * parsing fails; a failure is first reported for the NA_VIDEO page.
 */
package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;

import org.json.JSONObject;

public class AdResponseHelper {
    public static AdBaseModel[] parseAds(JSONObject response) {
        JSONObject adData = response.optJSONObject("");
        if (adData == null) {
            return null;
        }
        String listJson = adData.optString("");
        try {
            return AdResponseParser.parseMiniVideoDetailList(listJson);
        } catch (ParseError e) {
            AdEventReporter.reportParseError(e, null, 0, e.mExtraParam, Als.Page.NA_VIDEO);
            return null;
        }
    }
}
