/*
 * Turns an ad-server JSON response into AdBaseModel objects. parseAds unwraps an outer envelope
 * and re-parses the string under ad.data.ad through parseFloorAds, which delegates to
 * parseResponse and then zeroes every model's floor. parseResponse walks the res.ad locations, and
 * for each one parseAdList matches its locCode against the caller's prefixes and hands each adInfo
 * entry to parseAd. A broken response throws ParseError. A failing location or ad entry is
 * reported through reportError and skipped, so the other entries are still returned.
 */
package com.baidu.haokan.ad.videofall;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdPackageIdResolver;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.ParseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {

    /**
     * Each missing envelope level throws its own error code, and a non-zero ad.status throws code
     * 42. The nested "ad" value is read as a string, not as an object, because parseFloorAds
     * parses it as a complete response.
     */
    public static AdBaseModel[] parseAds(String jsonStr, String[] prefixes, Als.Page page) throws ParseError {
        if (TextUtils.isEmpty(jsonStr)) {
            throw ParseError.parseError(29, "");
        }

        JSONObject responseObject;
        try {
            responseObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            throw ParseError.parseError(29, "");
        }

        JSONObject adObject = responseObject.optJSONObject("ad");
        if (adObject == null) {
            throw ParseError.parseError(31, "");
        }
        int status = adObject.optInt("status", 0);
        if (status != 0) {
            throw ParseError.parseError(42, "");
        }

        JSONObject dataObject = adObject.optJSONObject("data");
        if (dataObject == null) {
            throw ParseError.parseError(43, "");
        }

        // The null fallback tells a missing key apart from an empty string. An empty string passes
        // this check and then fails in parseResponse with code 29.
        String floorAds = dataObject.optString("ad", null);
        if (floorAds == null) {
            throw ParseError.parseError(44, "");
        }

        return parseFloorAds(floorAds, prefixes, page);
    }

    /**
     * Floors are reset to 0 after parsing, which overwrites any floor that parseAd copied from an
     * adInfo entry.
     */
    public static AdBaseModel[] parseFloorAds(String content, String[] prefixes, Als.Page page) throws ParseError {
        AdBaseModel[] aes = parseResponse(content, prefixes, page);
        for (AdBaseModel ae : aes) {
            ae.setFloor(0);
        }
        return aes;
    }

    /**
     * The input must be a JSON object with res.ad as a non-empty array of location objects. The
     * result holds the models from all locations in array order.
     */
    public static AdBaseModel[] parseResponse(String json, String[] prefixes, Als.Page page) throws ParseError {
        if (TextUtils.isEmpty(json)) {
            throw ParseError.parseError(29, "");
        }

        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            throw ParseError.parseError(29, "");
        }

        // A positive errno gives an empty array rather than an error, while zero or a negative
        // value goes on to parse res.
        int errno = root.optInt("errno", 0);
        if (errno > 0) {
            return new AdBaseModel[0];
        }

        JSONObject res = root.optJSONObject("res");
        if (res == null) {
            throw ParseError.parseError(30, "");
        }

        JSONArray ads = res.optJSONArray("ad");
        if (ads == null || ads.length() == 0) {
            throw ParseError.parseError(31, "");
        }

        List<AdBaseModel> aes = new ArrayList<>();
        // A ParseError from one location is reported with floor 0 and no extParam, and the loop
        // moves on. A model with a set error is dropped by parseAdList, so it never arrives here.
        for (int i = 0, n = ads.length(); i < n; i++) {
            try {
                List<AdBaseModel> current = parseAdList(ads.optJSONObject(i), prefixes, page);
                aes.addAll(current);
            } catch (ParseError error) {
                reportError(error, page, 0, null);
            }
        }

        // Copies the list into an array of exactly the collected size. With no successful
        // locations this is an empty array.
        AdBaseModel[] adItems = new AdBaseModel[aes.size()];
        for (int i = 0, n = adItems.length; i < n; i++) adItems[i] = aes.get(i);

        return adItems;
    }

    /**
     * Returns the error-free models of one location. A null object, a missing locCode, no matching
     * prefix, or an empty adInfo each throw instead.
     */
    public static List<AdBaseModel> parseAdList(JSONObject object, String[] prefixes, Als.Page page) throws ParseError {
        if (object == null) {
            throw ParseError.parseError(32, "");
        }
        String locCode = object.optString("locCode");
        if (TextUtils.isEmpty(locCode)) {
            throw ParseError.parseError(33, "");
        }

        // The first non-empty prefix that locCode starts with wins. For locCode "feed_1" and
        // prefixes {"", "feed", "fe"}, the empty one is skipped and "feed" is chosen. From then on
        // the chosen prefix, not the full locCode, is what parseAd receives as locCode.
        String acceptPrefix = "";
        for (String prefix : prefixes) {
            if (TextUtils.isEmpty(prefix)) continue;

            if (locCode.startsWith(prefix)) {
                acceptPrefix = prefix;
                break;
            }
        }
        if (TextUtils.isEmpty(acceptPrefix)) {
            // Builds the error detail from the locCode and every prefix. For example, "feed_1"
            // with {"a","b"} gives "feed_1#a#b".
            String locPrefixes = locCode + "#" + TextUtils.join("#", prefixes);
            throw ParseError.parseError(46, "", locPrefixes);
        }

        // 遍历广告，添加广告
        JSONArray adinfoArray = object.optJSONArray("adInfo");
        if (adinfoArray == null || adinfoArray.length() == 0) {
            throw ParseError.parseError(34, "", acceptPrefix);
        }

        List<AdBaseModel> adModels = new ArrayList<>();

        for (int i = 0; i < adinfoArray.length(); i++) {
            JSONObject adinfo = adinfoArray.optJSONObject(i);
            try {
                AdBaseModel adModel = parseAd(page, acceptPrefix, adinfo);
                // Models whose error field is set are left out. Those built through createAd in
                // parseAd have already had their error reported.
                if (adModel != null && adModel.error == null) {
                    adModels.add(adModel);
                }
            } catch (ParseError error) {
                reportError(error, page, 0, null);
            }
        }

        return adModels;
    }

    public static AdBaseModel parseAd(Als.Page page, String locCode, JSONObject adinfo) throws ParseError {
        if (adinfo == null) {
            throw ParseError.parseError(35, "", locCode);
        }

        // advisible is true only when the entry's advisible value is 0. A missing key defaults to
        // 1 and so gives false.
        boolean advisible = adinfo.optInt("advisible", 1) == 0;
        String extParam = null;
        if (advisible && adinfo.has("ext_info")) {
            extParam = adinfo.optString("ext_info", null);
        }
        // Used when advisible is false, or when ext_info is absent. It scans extra for the first
        // object whose k is "extraParam" with a non-empty v.
        if (extParam == null) {
            JSONArray extra = adinfo.optJSONArray("extra");
            if (extra == null || extra.length() == 0) {
                throw ParseError.parseError(36, "", locCode);
            }
            for (int i = 0, n = extra.length(); i < n; ++i) {
                JSONObject kv = extra.optJSONObject(i);
                if (kv == null) {
                    continue;
                }
                String k = kv.optString("k");
                String v = kv.optString("v");
                if (TextUtils.isEmpty(v)) {
                    continue;
                }
                if (TextUtils.equals("extraParam", k)) {
                    extParam = v;
                    break;
                }
            }
        }

        if (extParam == null) {
            throw ParseError.parseError(37, "", locCode);
        }

        // In the advisible case the model comes from AdSdkFacade.createAdFromKey, including when
        // extParam was taken from extra rather than ext_info. The material section is then not
        // read.
        if (advisible) {
            AdBaseModel ad = AdSdkFacade.createAdFromKey(extParam, locCode);
            ad.setFloor(adinfo.optInt("floor"));
            return ad;
        }

        JSONArray materialArray = adinfo.optJSONArray("material");
        if (materialArray == null || materialArray.length() == 0) {
            throw ParseError.parseError(38, extParam, locCode);
        }
        JSONObject materialObj = materialArray.optJSONObject(0);
        if (materialObj == null) {
            throw ParseError.parseError(39, extParam, locCode);
        }
        // info holds a JSON array encoded as a string. Only the first material and its first info
        // object are used, and both an unparsable and an empty array give code 40.
        String infoStr = materialObj.optString("info");
        JSONArray infoArray = null;
        try {
            infoArray = new JSONArray(infoStr);
        } catch (JSONException e) {
            throw ParseError.parseError(40, extParam, locCode);
        }
        if (infoArray.length() == 0) {
            throw ParseError.parseError(40, extParam, locCode);
        }

        JSONObject infoObj = infoArray.optJSONObject(0);

        if (infoObj == null) {
            throw ParseError.parseError(41, extParam, locCode);
        }

        int typeId = AdPackageIdResolver.resolveTypeId(locCode);
        AdBaseModel ad = createAd(typeId, null, infoObj, locCode, extParam);
        if (ad == null) {
            throw ParseError.parseError(24, extParam, locCode);
        }
        // A model with an error is still returned after its error is reported with the entry's
        // floor. Its floor is set only when there is no error.
        if (ad.error != null) {
            reportError(ad.error, page, adinfo.optInt("floor"), ad.common() == null ? null : ad.common().extraParam);
        } else {
            ad.setFloor(adinfo.optInt("floor"));
        }
        return ad;
    }

    /**
     * typeId and field are not used here. The result is a VideoFallAd built from extInfo, or null
     * when extInfo is null.
     */
    public static AdBaseModel createAd(int typeId, String field, JSONObject extInfo, String locCode, String extParam) {
        if (extInfo == null) return null;
        return new VideoFallAd(0, extInfo, locCode, extParam);
    }

    /**
     * Forwards to AdEventReporter with an empty second argument; the floor and extParam describe
     * the failing entry.
     */
    public static void reportError(ParseError error, Als.Page page, int floor, String extParam) {
        AdEventReporter.reportParseError(error, "", floor, extParam, page);
    }
}
