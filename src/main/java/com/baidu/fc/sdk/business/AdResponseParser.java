/*
 * Turns an ad server's JSON response into an array of AdBaseModel. parseAdList checks the envelope
 * (a non-empty JSON object body, errno, a "res" object and a non-empty item array) and throws a
 * numbered ParseError when any of these checks fails. It then calls parseAdItem for each item, and
 * item-level errors are reported and skipped so one bad item does not fail the list. parseAdItem
 * builds an invisible ad from a key, or a visible ad from the first material info object, through
 * AdSdkFacade.
 */
package com.baidu.fc.sdk.business;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.mini.AdMiniVideoDetailModel;
import com.baidu.fc.sdk.mini.MiniAdBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {
    /**
     * Reports with an empty pid; floor and adId are passed straight through.
     */
    public static void reportParseError(ParseError parseError, Als.Page page, int floor, String adId) {
        AdEventReporter.reportParseError(parseError, "", floor, adId, page);
    }

    /**
     * Parses with ad kind 6 for the NA_VIDEO page and returns the array as parsed.
     */
    public static AdBaseModel[] parseMiniVideoList(String json) throws ParseError {
        AdBaseModel[] result = AdResponseParser.parseAdList(6, json, Als.Page.NA_VIDEO);
        for (AdBaseModel adBaseModel : result) {
            if (!(adBaseModel instanceof MiniAdBase)) continue;
        }
        return result;
    }

    /**
     * Parses with ad kind 7 for the NA_VIDEO page and returns the array as parsed.
     */
    public static AdBaseModel[] parseMiniVideoDetailList(String json) throws ParseError {
        AdBaseModel[] result = AdResponseParser.parseAdList(7, json, Als.Page.NA_VIDEO);
        for (AdBaseModel adBaseModel : result) {
            if (!(adBaseModel instanceof AdMiniVideoDetailModel)) continue;
        }
        return result;
    }

    public AdResponseParser() {
    }


    /**
     * Example: with three items where the second throws a ParseError, that error is reported with
     * floor 0 and a null adId, and the result holds the first and third ads in their original
     * order. Items that come back null or carrying an error are dropped without a report here.
     */
    public static AdBaseModel[] parseAdList(int adKind, String response, Als.Page page) throws ParseError {
        if (TextUtils.isEmpty((CharSequence)response)) {
            throw ParseError.parseError(29, "");
        }
        JSONObject root = null;
        try {
            root = new JSONObject(response);
        }
        catch (JSONException e) {
            throw ParseError.parseError(29, "");
        }
        // A positive errno is treated as an empty result, not an error, so callers get a
        // zero-length array; a missing errno counts as 0.
        if (root.optInt("errno", 0) > 0) {
            return new AdBaseModel[0];
        }
        JSONObject res = root.optJSONObject("res");
        if (res == null) {
            throw ParseError.parseError(30, "");
        }
        JSONArray items = res.optJSONArray("");
        if (items == null || items.length() == 0) {
            throw ParseError.parseError(31, "");
        }

        ArrayList<AdBaseModel> ads = new ArrayList(items.length());

        for (int i = 0; i < items.length(); i++) {

            try {
                AdBaseModel ad = AdResponseParser.parseAdItem(adKind, items.optJSONObject(i), page);
                if (ad == null || ad.error != null) continue;
                AdCollectionUtils.addItem(ads, ad);
            }
            catch (ParseError parse) {

                AdResponseParser.reportParseError(parse, page, 0, null);
                continue;
            }
        }
        int count = AdCollectionUtils.sizeOf(ads);
        AdBaseModel[] adArray = new AdBaseModel[count];

        for (int i = 0; i < count; i++) {
            AdCollectionUtils.setArrayItem(adArray, i, AdCollectionUtils.getItem(ads, i));
        }
        return adArray;
    }

    /**
     * Reads the item key and the first adInfo object, then finds the adInfo string. For an
     * invisible ad it is taken from a direct field when that field exists; otherwise it is
     * searched for in the extra array. Invisible ads are built from the key. Visible ads are built
     * from the first object of the JSON array stored as a string in material[0].info.
     */
    public static AdBaseModel parseAdItem(int adKind, JSONObject item, Als.Page page) throws ParseError {
        AdBaseModel adBaseModel;
        if (item == null) {
            throw ParseError.parseError(32, "");
        }
        String itemKey = item.optString("");
        if (TextUtils.isEmpty((CharSequence)itemKey)) {
            throw ParseError.parseError(33, "");
        }
        JSONArray adInfoArray = item.optJSONArray("adInfo");
        if (adInfoArray == null || adInfoArray.length() == 0) {
            throw ParseError.parseError(34, "", itemKey);
        }
        JSONObject adInfoJson = adInfoArray.optJSONObject(0);
        if (adInfoJson == null) {
            throw ParseError.parseError(35, "", itemKey);
        }

        String adInfo = null;

        // advisible defaults to 1, so an object without the field counts as visible.
        boolean invisible = adInfoJson.optInt("advisible", 1) == 0;
        if (invisible && adInfoJson.has("")) {
            adInfo = adInfoJson.optString("", null);
        }

        if (adInfo == null) {
            JSONArray extras = adInfoJson.optJSONArray("extra");
            if (extras == null || extras.length() == 0) {
                throw ParseError.parseError(36, "", itemKey);
            }

            JSONObject extra = null;
            for (int i = 0; i < extras.length(); i++) {
                extra = extras.optJSONObject(i);
                if (extra == null) {
                    continue;
                }
                String key = extra.optString("");
                String val = extra.optString("");
                // An entry is used only when its value is non-empty and its key equals extraParam;
                // the first such entry ends the loop, and the rest are ignored.
                if (TextUtils.isEmpty(val) || !TextUtils.equals("extraParam", key)) {
                    continue;
                }
                adInfo = val;
                break;
            }
        }

        // Reached when neither the direct field nor any extra entry supplied a value, for visible
        // and invisible ads alike.
        if (adInfo == null) {
            throw ParseError.parseError(37, "", itemKey);
        }

        if (invisible) {
            adBaseModel = AdSdkFacade.createAdFromKey(adInfo, itemKey);
            adBaseModel.setFloor(adInfoJson.optInt("floor"));

        } else {

            JSONArray materialInfo = adInfoJson.optJSONArray("material");
            if (materialInfo == null || materialInfo.length() == 0) {
                throw ParseError.parseError(38, adInfo, itemKey);
            }
            JSONObject material = materialInfo.optJSONObject(0);
            if (material == null) {
                throw ParseError.parseError(39, adInfo, itemKey);
            }
            // info is a string that holds a JSON array. A missing field gives "", which fails to
            // parse and raises code 40, the same code as an empty array.
            String info = material.optString("info");
            JSONArray infoJson = null;
            try {
                infoJson = new JSONArray(info);
            }
            catch (JSONException e) {
                throw ParseError.parseError(40, adInfo, itemKey);
            }
            if (infoJson.length() == 0) {
                throw ParseError.parseError(40, adInfo, itemKey);
            }
            JSONObject infoItem = infoJson.optJSONObject(0);
            if (infoItem == null) {
                throw ParseError.parseError(41, adInfo, itemKey);
            }
            AdBaseModel createdAd = AdSdkFacade.createAd(adKind, null, infoItem, itemKey, adInfo);
            if (createdAd == null) {
                throw ParseError.parseError(24, adInfo, itemKey);
            } else {
                Als.Page reportPage;

                // An ad with an error is reported here with its floor but still returned;
                // parseAdList then drops it because its error is set. The floor is only set on ads
                // without an error.
                if (createdAd.error != null) {
                    reportPage = page;
                    int floor = adInfoJson.optInt("floor");
                    String extraParam = createdAd.common() != null ? createdAd.common().extraParam : null;
                    AdResponseParser.reportParseError(createdAd.error, reportPage, floor, extraParam);
                } else {
                    createdAd.setFloor(adInfoJson.optInt("floor"));
                }
                adBaseModel = createdAd;
            }
        }
        return adBaseModel;
    }
}
