/*
 * Turns ad-server JSON into AdBaseModel arrays. parseAdList checks the envelope (errno, "res",
 * group array) and hands each group to parseAdInfoList. That method matches the group's code
 * against the allowed location codes by prefix and builds each "adInfo" entry with parseAdItem.
 * Broken envelopes throw ParseError with a numeric code. A single bad group or item is reported
 * through reportError and skipped. The public wrappers then attach stats, override floors, mark
 * recommendations or pick ads by pid, and several of them swallow ParseError and return null.
 */
package com.baidu.fc.sdk.business;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownloadCache2;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdPackageIdResolver;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AbstractAdModel3;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.DownloadItem;
import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.devkit.ExpSwitch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser2 {
    /**
     * Only the first parsed ad is used, and null is returned when none parsed. For an
     * AbstractAdModel3 the floor is replaced by stats.getWidth() and stats is stored as its config
     * context, so stats must be non-null then. Other model types are returned as parsed.
     */
    public static AdBaseModel parseFirstAdWithConfig(String json, AdRequest.Stats stats) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(json, new String[]{""}, Als.Page.VIDEO_LIST);
        AdBaseModel adBaseModel = parseAdList.length > 0 ? parseAdList[0] : null;
        if (adBaseModel instanceof AbstractAdModel3) {
            adBaseModel.setFloor(stats.getWidth());
            ((AbstractAdModel3) adBaseModel).adConfigContext = stats;
        }
        return adBaseModel;
    }

    /**
     * Unlike parseFirstAdWithConfig, floors keep the values read from each item's "floor" field;
     * only the config context is attached.
     */
    public static AdBaseModel[] parseAdsWithConfig(String json, AdRequest.Stats stats) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(json, new String[]{""}, Als.Page.VIDEO_LIST);
        for (AdBaseModel adBaseModel : parseAdList) {
            if (adBaseModel instanceof AbstractAdModel3) {
                ((AbstractAdModel3) adBaseModel).adConfigContext = stats;
            }
        }
        return parseAdList;
    }

    /**
     * Throws code 28 when the nested object is missing and 29 when its string is empty. Errors
     * from parseAdList propagate unchanged.
     */
    public static AdBaseModel[] parseAds(JSONObject response) throws ParseError {
        JSONObject optJSONObject = response.optJSONObject("");
        if (optJSONObject == null) {
            throw ParseError.parseError(28, "");
        }
        String optString = optJSONObject.optString("");
        if (!TextUtils.isEmpty(optString)) {
            return parseAdList(optString, new String[]{""}, Als.Page.VIDEO_LIST);
        }
        throw ParseError.parseError(29, "");
    }

    /**
     * Expects an "addpfeed" object whose "status" is 0 (an absent status counts as 0) and which
     * holds "data". Otherwise it throws 31, 42 or 43 in that order.
     */
    public static AdBaseModel[] parseAddPFeedWithSwitch(String json, String[] locCodes, Als.Page page, boolean isDetail) throws ParseError {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject addpfeed = new JSONObject(json).optJSONObject("addpfeed");
                if (addpfeed == null) {
                    throw ParseError.parseError(31, "");
                }
                if (addpfeed.optInt("status", 0) != 0) {
                    throw ParseError.parseError(42, "");
                }
                JSONObject adData = addpfeed.optJSONObject("data");
                if (adData == null) {
                    throw ParseError.parseError(43, "");
                }
                String expSwitch = adData.optString("exp_ad_switch");
                // A missing or malformed "exp_ad_switch" is ignored here, so ads are still parsed
                // without the switch being applied.
                try {
                    ExpSwitch.apply(new JSONObject(expSwitch), isDetail);
                } catch (JSONException unused) {
                }
                // An empty ad string is passed on and fails inside parseAdList with code 29.
                String adsJson = adData.optString("");
                if (adsJson != null) {
                    return parseAdList(adsJson, locCodes, page);
                }
                throw ParseError.parseError(44, "");
            } catch (JSONException unused2) {
                throw ParseError.parseError(29, "");
            }
        }
        throw ParseError.parseError(29, "");
    }

    /**
     * Same envelope checks as parseAddPFeedWithSwitch, but the switch is applied through
     * DevKitUtils without a detail flag, and every resulting floor is forced to 0.
     */
    public static AdBaseModel[] parseAddPFeedAds(String json, String[] locCodes, Als.Page page) throws ParseError {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject addpfeed = new JSONObject(json).optJSONObject("");
                if (addpfeed == null) {
                    throw ParseError.parseError(31, "");
                }
                if (addpfeed.optInt("status", 0) != 0) {
                    throw ParseError.parseError(42, "");
                }
                JSONObject adData = addpfeed.optJSONObject("data");
                if (adData == null) {
                    throw ParseError.parseError(43, "");
                }
                String expSwitch = adData.optString("exp_ad_switch");
                try {
                    DevKitUtils.applyExpSwitch(new JSONObject(expSwitch));
                } catch (JSONException unused) {
                }
                String adsJson = adData.optString("");
                if (adsJson != null) {
                    return parseAdsFloorZero(adsJson, locCodes, page);
                }
                throw ParseError.parseError(44, "");
            } catch (JSONException unused2) {
                throw ParseError.parseError(29, "");
            }
        }
        throw ParseError.parseError(29, "");
    }

    /**
     * Overwrites every floor with 0, including values already set from the item's "floor" field.
     */
    public static AdBaseModel[] parseAdsFloorZero(String json, String[] locCodes, Als.Page page) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(json, locCodes, page);
        for (AdBaseModel adBaseModel : parseAdList) {
            adBaseModel.setFloor(0);
        }
        return parseAdList;
    }

    /**
     * Null or empty text and unparsable JSON both throw 29. A positive "errno" returns an empty
     * array instead of throwing. A missing "res" throws 30, and a missing or empty group array
     * throws 31.
     */
    public static AdBaseModel[] parseAdList(String json, String[] locCodes, Als.Page page) throws ParseError {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.optInt("errno", 0) > 0) {
                    return new AdBaseModel[0];
                }
                JSONObject res = root.optJSONObject("res");
                if (res != null) {
                    JSONArray adGroups = res.optJSONArray("");
                    if (adGroups != null && adGroups.length() != 0) {
                        ArrayList list = new ArrayList();
                        int length = adGroups.length();
                        // A group that throws is reported with floor 0 and skipped. The result can
                        // therefore be empty even when groups exist.
                        for (int i = 0; i < length; i++) {
                            try {
                                AdCollectionUtils.addAllItems(list, parseAdInfoList(adGroups.optJSONObject(i), locCodes, page));
                            } catch (ParseError e) {
                                reportError(e, page, 0, null);
                            }
                        }
                        int sizeOf = AdCollectionUtils.sizeOf(list);
                        AdBaseModel[] ads = new AdBaseModel[sizeOf];
                        // Copies the collected ads into an array in group order, then item order.
                        for (int i2 = 0; i2 < sizeOf; i2++) {
                            AdCollectionUtils.setArrayItem(ads, i2, AdCollectionUtils.getItem(list, i2));
                        }
                        return ads;
                    }
                    throw ParseError.parseError(31, "");
                }
                throw ParseError.parseError(30, "");
            } catch (JSONException unused) {
                throw ParseError.parseError(29, "");
            }
        }
        throw ParseError.parseError(29, "");
    }

    /**
     * Builds the ads of one group. Code 32 means a null group, 33 an empty code string, 46 no
     * allowed prefix (the message carries the code and all candidates joined by "#"), and 34 a
     * missing or empty "adInfo".
     */
    public static List<AdBaseModel> parseAdInfoList(JSONObject adGroup, String[] locCodes, Als.Page page) throws ParseError {
        if (adGroup != null) {
            String optString = adGroup.optString("");
            if (!TextUtils.isEmpty(optString)) {
                String locCode = "";
                // The first non-empty candidate that prefixes the group code wins, so candidate
                // order matters when one candidate is a prefix of another.
                for (String candidate : locCodes) {
                    if (!TextUtils.isEmpty(candidate) && optString.startsWith(candidate)) {
                        locCode = candidate;
                        break;
                    }
                }
                if (TextUtils.isEmpty(locCode)) {
                    throw ParseError.parseError(46, "", optString + "#" + TextUtils.join("#", locCodes));
                }
                JSONArray adInfos = adGroup.optJSONArray("adInfo");
                if (adInfos != null && adInfos.length() != 0) {
                    ArrayList ads = new ArrayList();
                    for (int i = 0; i < adInfos.length(); i++) {
                        JSONObject adInfo = adInfos.optJSONObject(i);
                        try {
                            AdBaseModel parseAdItem = parseAdItem(page, locCode, adInfo);
                            // Items that come back null or carry an error are dropped silently,
                            // since parseAdItem has already reported the error. Items that throw
                            // are reported here with floor 0.
                            if (parseAdItem != null && parseAdItem.error == null) {
                                AdCollectionUtils.addItem(ads, parseAdItem);
                            }
                        } catch (ParseError e) {
                            reportError(e, page, 0, null);
                        }
                    }
                    return ads;
                }
                throw ParseError.parseError(34, "", locCode);
            }
            throw ParseError.parseError(33, "");
        }
        throw ParseError.parseError(32, "");
    }

    /**
     * Builds one ad. Visible items are created from their first material, while items with
     * "advisible" 0 are created from their extra parameter, a cached download item, or a key.
     * "advisible" defaults to 1, so a missing field means visible.
     */
    public static AdBaseModel parseAdItem(Als.Page page, String locCode, JSONObject item) throws ParseError {
        if (item == null) {
            throw ParseError.parseError(35, "", locCode);
        }
        int adVisible = item.optInt("advisible", 1);
        // true when "advisible" is 0
        boolean invisible = adVisible == 0;
        String commonExtraParam = null;
        // Only an invisible item that has the key takes its extra parameter directly. All other
        // items search the "extra" array.
        String extParam = (!invisible || !item.has("")) ? null : item.optString("", null);
        if (extParam == null) {
            // A missing or empty "extra" array throws 36 before the search starts. The search
            // takes the first entry whose key is "extraParam" and whose value is non-empty.
            JSONArray extras = item.optJSONArray("extra");
            if (extras != null && extras.length() != 0) {
                int length = extras.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject extra = extras.optJSONObject(i2);
                    if (extra != null) {
                        String extraKey = extra.optString("");
                        String extraValue = extra.optString("");
                        if (!TextUtils.isEmpty(extraValue) && TextUtils.equals("extraParam", extraKey)) {
                            extParam = extraValue;
                            break;
                        }
                    }
                }
            } else {
                throw ParseError.parseError(36, "", locCode);
            }
        }
        // No extra parameter found means code 37 at the end.
        if (extParam != null) {
            if (!invisible) {
                // Error codes for the visible path: 38 means no materials, 39 a null first
                // material, 40 an empty or unparsable "info" array, 41 a first info entry that is
                // not an object, and 24 a createAd call that returned null.
                JSONArray materials = item.optJSONArray("material");
                if (materials != null && materials.length() != 0) {
                    JSONObject material = materials.optJSONObject(0);
                    if (material != null) {
                        String info = material.optString("info");
                        try {
                            JSONArray infoArray = new JSONArray(info);
                            if (infoArray.length() != 0) {
                                JSONObject infoObj = infoArray.optJSONObject(0);
                                if (infoObj != null) {
                                    AdBaseModel createAd = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(locCode), null, infoObj, locCode, extParam);
                                    if (createAd != null) {
                                        // -1 marks an absent "imTimeSign".
                                        createAd.imTimeSign = material.optInt("imTimeSign", -1);
                                    }
                                    // "sale_type" and "vids" are read only for this location code;
                                    // vids are copied as strings in array order.
                                    if ("".equals(locCode)) {
                                        JSONArray vids = item.optJSONArray("vids");
                                        if (createAd != null) {
                                            createAd.saleType = item.optInt("sale_type");
                                            if (vids != null && vids.length() > 0) {
                                                createAd.vids = new ArrayList<>();
                                                for (int i3 = 0; i3 < vids.length(); i3++) {
                                                    AdCollectionUtils.addItem(createAd.vids, vids.optString(i3));
                                                }
                                            }
                                        }
                                    }
                                    if (createAd != null) {
                                        // A model with an error is still returned, with its floor
                                        // left unset and the error reported with the item's floor.
                                        // parseAdInfoList then drops it because error is non-null.
                                        if (createAd.error != null) {
                                            if (createAd.common() != null) {
                                                commonExtraParam = createAd.common().extraParam;
                                            }
                                            reportError(createAd.error, page, item.optInt("floor"), commonExtraParam);
                                        } else {
                                            createAd.setFloor(item.optInt("floor"));
                                        }
                                        return createAd;
                                    }
                                    throw ParseError.parseError(24, extParam, locCode);
                                }
                                throw ParseError.parseError(41, extParam, locCode);
                            }
                            throw ParseError.parseError(40, extParam, locCode);
                        } catch (JSONException unused) {
                            throw ParseError.parseError(40, extParam, locCode);
                        }
                    }
                    throw ParseError.parseError(39, extParam, locCode);
                }
                throw ParseError.parseError(38, extParam, locCode);
            }
            AdConfig instance = AdConfig.getInstance();
            // Cache lookup runs when either feature switch is on and locCode equals one of the
            // codes tested with it. If the cache has nothing usable, the ad is built from the key.
            if ((instance.isFeedEmptyOrderFollowUpOn() && (TextUtils.equals("", locCode) || TextUtils.equals("", locCode))) || (DevKitUtils.isFeedSwitchOn() && (TextUtils.equals("", locCode) || TextUtils.equals("", locCode)))) {
                String slot = "feed";
                // The slot is "feed" when locCode equals one of the two compared codes and
                // "attach" otherwise.
                if (!TextUtils.equals("", locCode) && !TextUtils.equals("", locCode)) {
                    slot = "attach";
                }
                DownloadItem findShowableItem = AdDownloadCache2.findShowableItem(slot);
                if (findShowableItem != null && !TextUtils.isEmpty(findShowableItem.data)) {
                    try {
                        // A cached ad gets an empty extra parameter and the item's floor. Cache
                        // data that is not valid JSON is logged, and the key-based ad is used
                        // instead.
                        AdBaseModel cachedAd = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(locCode), null, new JSONObject(findShowableItem.data), locCode, "");
                        cachedAd.setFloor(item.optInt("floor"));
                        return cachedAd;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AdBaseModel createAdFromKey = AdSdkFacade.createAdFromKey(extParam, locCode);
                createAdFromKey.setFloor(item.optInt("floor"));
                return createAdFromKey;
            } else if (instance.isFeedEmptyOrderFollowUpOn() && (TextUtils.equals("", locCode) || TextUtils.equals("", locCode))) {
                DownloadItem findLatestByFeedPid = AdDownloadCache2.findLatestByFeedPid(locCode);
                if (findLatestByFeedPid != null && !TextUtils.isEmpty(findLatestByFeedPid.data)) {
                    try {
                        AdBaseModel cachedAd = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(locCode), null, new JSONObject(findLatestByFeedPid.data), locCode, "");
                        cachedAd.setFloor(item.optInt("floor"));
                        return cachedAd;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                return createSimpleAd(extParam, locCode, item);
            } else {
                return createSimpleAd(extParam, locCode, item);
            }
        }
        throw ParseError.parseError(37, "", locCode);
    }

    /**
     * Builds the ad from the extra parameter key and copies the item's "floor", which is 0 when
     * absent.
     */
    public static AdBaseModel createSimpleAd(String extraParam, String locCode, JSONObject item) {
        AdBaseModel createAdFromKey = AdSdkFacade.createAdFromKey(extraParam, locCode);
        createAdFromKey.setFloor(item.optInt("floor"));
        return createAdFromKey;
    }

    /**
     * List-level callers pass floor 0 and a null extra parameter. parseAdItem passes the item's
     * floor and the model's common extra parameter.
     */
    public static void reportError(ParseError parseError, Als.Page page, int floor, String extraParam) {
        AdEventReporter.reportParseError(parseError, "", floor, extraParam, page);
    }

    /**
     * Always returns a two-slot array, never null. Each slot is filled by the last ad whose pid
     * matches that slot's code, and slots stay null when nothing matches, the response is null, or
     * parsing throws.
     */
    public static AdBaseModel[] parseNaVideos(JSONObject response) {
        AdBaseModel[] adBaseModelArr = new AdBaseModel[2];
        String[] locCodes = {"", "", ""};
        Als.Page page = Als.Page.NA_VIDEO;
        if (response != null) {
            try {
                for (AdBaseModel adBaseModel : parseAdList(response.optString(""), locCodes, page)) {
                    if (TextUtils.equals("", adBaseModel.common().pid)) {
                        AdCollectionUtils.setArrayItem(adBaseModelArr, 0, adBaseModel);
                    }
                    if (TextUtils.equals("", adBaseModel.common().pid)) {
                        AdCollectionUtils.setArrayItem(adBaseModelArr, 1, adBaseModel);
                    }
                }
            } catch (ParseError e) {
                e.printStackTrace();
            }
        }
        return adBaseModelArr;
    }

    /**
     * The page is INVALID for an empty name, NA_VIDEO when the name equals that page's value, and
     * VIDEO_LIST otherwise. Null is returned for a null response, a parse error or an empty
     * result, never an empty array.
     */
    public static AdBaseModel[] parseAdsByPage(JSONObject response, String pageName) {
        String[] locCodes = {""};
        Als.Page page = Als.Page.INVALID;
        if (!TextUtils.isEmpty(pageName)) {
            if (pageName.equals(Als.Page.NA_VIDEO.value)) {
                page = Als.Page.NA_VIDEO;
            } else {
                page = Als.Page.VIDEO_LIST;
            }
        }
        if (response != null) {
            try {
                AdBaseModel[] parseAdList = parseAdList(response.optString(""), locCodes, page);
                if (parseAdList != null && parseAdList.length > 0) {
                    return parseAdList;
                }
            } catch (ParseError e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same null-instead-of-empty contract as parseAdsByPage, with three location codes on the
     * VIDEO_LIST page.
     */
    public static AdBaseModel[] parseVideoListAds(JSONObject response) {
        String[] locCodes = {"", "", ""};
        if (response != null) {
            try {
                AdBaseModel[] parseAdList = parseAdList(response.optString(""), locCodes, Als.Page.VIDEO_LIST);
                if (parseAdList != null && parseAdList.length > 0) {
                    return parseAdList;
                }
            } catch (ParseError e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Every returned ad is flagged as a recommendation and has its da page set to
     * VIDEO_LIST_RECOMMEND's value. An empty or failed parse gives null.
     */
    public static AdBaseModel[] parseRecommendAds(JSONObject response) {
        String[] locCodes = {""};
        if (response != null) {
            try {
                AdBaseModel[] parseAdList = parseAdList(response.optString(""), locCodes, Als.Page.VIDEO_LIST_RECOMMEND);
                if (parseAdList != null && parseAdList.length > 0) {
                    for (AdBaseModel adBaseModel : parseAdList) {
                        adBaseModel.recommend = true;
                        adBaseModel.setDaPage(Als.Page.VIDEO_LIST_RECOMMEND.value);
                    }
                    return parseAdList;
                }
            } catch (ParseError e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
