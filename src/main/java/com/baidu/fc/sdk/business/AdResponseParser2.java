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
    public static AdBaseModel parseFirstAdWithConfig(String json, AdRequest.Stats stats) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(json, new String[]{""}, Als.Page.VIDEO_LIST);
        AdBaseModel adBaseModel = parseAdList.length > 0 ? parseAdList[0] : null;
        if (adBaseModel instanceof AbstractAdModel3) {
            adBaseModel.setFloor(stats.getWidth());
            ((AbstractAdModel3) adBaseModel).adConfigContext = stats;
        }
        return adBaseModel;
    }

    public static AdBaseModel[] parseAdsWithConfig(String json, AdRequest.Stats stats) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(json, new String[]{""}, Als.Page.VIDEO_LIST);
        for (AdBaseModel adBaseModel : parseAdList) {
            if (adBaseModel instanceof AbstractAdModel3) {
                ((AbstractAdModel3) adBaseModel).adConfigContext = stats;
            }
        }
        return parseAdList;
    }

    public static AdBaseModel[] parseAds(JSONObject jSONObject) throws ParseError {
        JSONObject optJSONObject = jSONObject.optJSONObject("");
        if (optJSONObject == null) {
            throw ParseError.parseError(28, "");
        }
        String optString = optJSONObject.optString("");
        if (!TextUtils.isEmpty(optString)) {
            return parseAdList(optString, new String[]{""}, Als.Page.VIDEO_LIST);
        }
        throw ParseError.parseError(29, "");
    }

    public static AdBaseModel[] parseAddPFeedWithSwitch(String json, String[] locCodes, Als.Page page, boolean isDetail) throws ParseError {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject optJSONObject = new JSONObject(json).optJSONObject("addpfeed");
                if (optJSONObject == null) {
                    throw ParseError.parseError(31, "");
                }
                if (optJSONObject.optInt("status", 0) != 0) {
                    throw ParseError.parseError(42, "");
                }
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("data");
                if (optJSONObject2 == null) {
                    throw ParseError.parseError(43, "");
                }
                String optString = optJSONObject2.optString("exp_ad_switch");
                try {
                    ExpSwitch.apply(new JSONObject(optString), isDetail);
                } catch (JSONException unused) {
                }
                String optString2 = optJSONObject2.optString("");
                if (optString2 != null) {
                    return parseAdList(optString2, locCodes, page);
                }
                throw ParseError.parseError(44, "");
            } catch (JSONException unused2) {
                throw ParseError.parseError(29, "");
            }
        }
        throw ParseError.parseError(29, "");
    }

    public static AdBaseModel[] parseAddPFeedAds(String json, String[] locCodes, Als.Page page) throws ParseError {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject optJSONObject = new JSONObject(json).optJSONObject("");
                if (optJSONObject == null) {
                    throw ParseError.parseError(31, "");
                }
                if (optJSONObject.optInt("status", 0) != 0) {
                    throw ParseError.parseError(42, "");
                }
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("data");
                if (optJSONObject2 == null) {
                    throw ParseError.parseError(43, "");
                }
                String optString = optJSONObject2.optString("exp_ad_switch");
                try {
                    DevKitUtils.applyExpSwitch(new JSONObject(optString));
                } catch (JSONException unused) {
                }
                String optString2 = optJSONObject2.optString("");
                if (optString2 != null) {
                    return parseAdsFloorZero(optString2, locCodes, page);
                }
                throw ParseError.parseError(44, "");
            } catch (JSONException unused2) {
                throw ParseError.parseError(29, "");
            }
        }
        throw ParseError.parseError(29, "");
    }

    public static AdBaseModel[] parseAdsFloorZero(String json, String[] locCodes, Als.Page page) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(json, locCodes, page);
        for (AdBaseModel adBaseModel : parseAdList) {
            adBaseModel.setFloor(0);
        }
        return parseAdList;
    }

    public static AdBaseModel[] parseAdList(String json, String[] locCodes, Als.Page page) throws ParseError {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.optInt("errno", 0) > 0) {
                    return new AdBaseModel[0];
                }
                JSONObject optJSONObject = root.optJSONObject("res");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        ArrayList list = new ArrayList();
                        int length = optJSONArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                AdCollectionUtils.addAllItems(list, parseAdInfoList(optJSONArray.optJSONObject(i), locCodes, page));
                            } catch (ParseError e) {
                                reportError(e, page, 0, null);
                            }
                        }
                        int sizeOf = AdCollectionUtils.sizeOf(list);
                        AdBaseModel[] adBaseModelArr = new AdBaseModel[sizeOf];
                        for (int i2 = 0; i2 < sizeOf; i2++) {
                            AdCollectionUtils.setArrayItem(adBaseModelArr, i2, AdCollectionUtils.getItem(list, i2));
                        }
                        return adBaseModelArr;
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

    public static List<AdBaseModel> parseAdInfoList(JSONObject adGroup, String[] locCodes, Als.Page page) throws ParseError {
        if (adGroup != null) {
            String optString = adGroup.optString("");
            if (!TextUtils.isEmpty(optString)) {
                String locCode = "";
                for (String candidate : locCodes) {
                    if (!TextUtils.isEmpty(candidate) && optString.startsWith(candidate)) {
                        locCode = candidate;
                        break;
                    }
                }
                if (TextUtils.isEmpty(locCode)) {
                    throw ParseError.parseError(46, "", optString + "#" + TextUtils.join("#", locCodes));
                }
                JSONArray optJSONArray = adGroup.optJSONArray("adInfo");
                if (optJSONArray != null && optJSONArray.length() != 0) {
                    ArrayList ads = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        try {
                            AdBaseModel parseAdItem = parseAdItem(page, locCode, optJSONObject);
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

    public static AdBaseModel parseAdItem(Als.Page page, String locCode, JSONObject item) throws ParseError {
        if (item == null) {
            throw ParseError.parseError(35, "", locCode);
        }
        int optInt = item.optInt("advisible", 1);
        // true when "advisible" is 0
        boolean invisible = optInt == 0;
        String extraParam = null;
        String optString = (!invisible || !item.has("")) ? null : item.optString("", null);
        if (optString == null) {
            JSONArray optJSONArray = item.optJSONArray("extra");
            if (optJSONArray != null && optJSONArray.length() != 0) {
                int length = optJSONArray.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                    if (optJSONObject != null) {
                        String optString2 = optJSONObject.optString("");
                        String optString3 = optJSONObject.optString("");
                        if (!TextUtils.isEmpty(optString3) && TextUtils.equals("extraParam", optString2)) {
                            optString = optString3;
                            break;
                        }
                    }
                }
            } else {
                throw ParseError.parseError(36, "", locCode);
            }
        }
        if (optString != null) {
            if (!invisible) {
                JSONArray optJSONArray2 = item.optJSONArray("material");
                if (optJSONArray2 != null && optJSONArray2.length() != 0) {
                    JSONObject optJSONObject2 = optJSONArray2.optJSONObject(0);
                    if (optJSONObject2 != null) {
                        String optString4 = optJSONObject2.optString("info");
                        try {
                            JSONArray jSONArray = new JSONArray(optString4);
                            if (jSONArray.length() != 0) {
                                JSONObject optJSONObject3 = jSONArray.optJSONObject(0);
                                if (optJSONObject3 != null) {
                                    AdBaseModel createAd = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(locCode), null, optJSONObject3, locCode, optString);
                                    if (createAd != null) {
                                        createAd.imTimeSign = optJSONObject2.optInt("imTimeSign", -1);
                                    }
                                    if ("".equals(locCode)) {
                                        JSONArray optJSONArray3 = item.optJSONArray("vids");
                                        if (createAd != null) {
                                            createAd.saleType = item.optInt("sale_type");
                                            if (optJSONArray3 != null && optJSONArray3.length() > 0) {
                                                createAd.vids = new ArrayList<>();
                                                for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                                                    AdCollectionUtils.addItem(createAd.vids, optJSONArray3.optString(i3));
                                                }
                                            }
                                        }
                                    }
                                    if (createAd != null) {
                                        if (createAd.error != null) {
                                            if (createAd.common() != null) {
                                                extraParam = createAd.common().extraParam;
                                            }
                                            reportError(createAd.error, page, item.optInt("floor"), extraParam);
                                        } else {
                                            createAd.setFloor(item.optInt("floor"));
                                        }
                                        return createAd;
                                    }
                                    throw ParseError.parseError(24, optString, locCode);
                                }
                                throw ParseError.parseError(41, optString, locCode);
                            }
                            throw ParseError.parseError(40, optString, locCode);
                        } catch (JSONException unused) {
                            throw ParseError.parseError(40, optString, locCode);
                        }
                    }
                    throw ParseError.parseError(39, optString, locCode);
                }
                throw ParseError.parseError(38, optString, locCode);
            }
            AdConfig instance = AdConfig.getInstance();
            if ((instance.isFeedEmptyOrderFollowUpOn() && (TextUtils.equals("", locCode) || TextUtils.equals("", locCode))) || (DevKitUtils.isFeedSwitchOn() && (TextUtils.equals("", locCode) || TextUtils.equals("", locCode)))) {
                String slot = "feed";
                if (!TextUtils.equals("", locCode) && !TextUtils.equals("", locCode)) {
                    slot = "attach";
                }
                DownloadItem findShowableItem = AdDownloadCache2.findShowableItem(slot);
                if (findShowableItem != null && !TextUtils.isEmpty(findShowableItem.data)) {
                    try {
                        AdBaseModel createAd2 = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(locCode), null, new JSONObject(findShowableItem.data), locCode, "");
                        createAd2.setFloor(item.optInt("floor"));
                        return createAd2;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AdBaseModel createAdFromKey = AdSdkFacade.createAdFromKey(optString, locCode);
                createAdFromKey.setFloor(item.optInt("floor"));
                return createAdFromKey;
            } else if (instance.isFeedEmptyOrderFollowUpOn() && (TextUtils.equals("", locCode) || TextUtils.equals("", locCode))) {
                DownloadItem findLatestByFeedPid = AdDownloadCache2.findLatestByFeedPid(locCode);
                if (findLatestByFeedPid != null && !TextUtils.isEmpty(findLatestByFeedPid.data)) {
                    try {
                        AdBaseModel createAd3 = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(locCode), null, new JSONObject(findLatestByFeedPid.data), locCode, "");
                        createAd3.setFloor(item.optInt("floor"));
                        return createAd3;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                return createSimpleAd(optString, locCode, item);
            } else {
                return createSimpleAd(optString, locCode, item);
            }
        }
        throw ParseError.parseError(37, "", locCode);
    }

    public static AdBaseModel createSimpleAd(String extraParam, String locCode, JSONObject item) {
        AdBaseModel createAdFromKey = AdSdkFacade.createAdFromKey(extraParam, locCode);
        createAdFromKey.setFloor(item.optInt("floor"));
        return createAdFromKey;
    }

    public static void reportError(ParseError parseError, Als.Page page, int floor, String extraParam) {
        AdEventReporter.reportParseError(parseError, "", floor, extraParam, page);
    }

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
