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
    public static AdBaseModel parseFirstAdWithConfig(String str, AdRequest.Stats stats) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(str, new String[]{""}, Als.Page.VIDEO_LIST);
        AdBaseModel adBaseModel = parseAdList.length > 0 ? parseAdList[0] : null;
        if (adBaseModel instanceof AbstractAdModel3) {
            adBaseModel.setFloor(stats.getWidth());
            ((AbstractAdModel3) adBaseModel).adConfigContext = stats;
        }
        return adBaseModel;
    }

    public static AdBaseModel[] parseAdsWithConfig(String str, AdRequest.Stats stats) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(str, new String[]{""}, Als.Page.VIDEO_LIST);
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

    public static AdBaseModel[] parseAddPFeedWithSwitch(String str, String[] strArr, Als.Page page, boolean z) throws ParseError {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject optJSONObject = new JSONObject(str).optJSONObject("addpfeed");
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
                    ExpSwitch.apply(new JSONObject(optString), z);
                } catch (JSONException unused) {
                }
                String optString2 = optJSONObject2.optString("");
                if (optString2 != null) {
                    return parseAdList(optString2, strArr, page);
                }
                throw ParseError.parseError(44, "");
            } catch (JSONException unused2) {
                throw ParseError.parseError(29, "");
            }
        }
        throw ParseError.parseError(29, "");
    }

    public static AdBaseModel[] parseAddPFeedAds(String str, String[] strArr, Als.Page page) throws ParseError {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject optJSONObject = new JSONObject(str).optJSONObject("");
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
                    return parseAdsFloorZero(optString2, strArr, page);
                }
                throw ParseError.parseError(44, "");
            } catch (JSONException unused2) {
                throw ParseError.parseError(29, "");
            }
        }
        throw ParseError.parseError(29, "");
    }

    public static AdBaseModel[] parseAdsFloorZero(String str, String[] strArr, Als.Page page) throws ParseError {
        AdBaseModel[] parseAdList = parseAdList(str, strArr, page);
        for (AdBaseModel adBaseModel : parseAdList) {
            adBaseModel.setFloor(0);
        }
        return parseAdList;
    }

    public static AdBaseModel[] parseAdList(String str, String[] strArr, Als.Page page) throws ParseError {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.optInt("errno", 0) > 0) {
                    return new AdBaseModel[0];
                }
                JSONObject optJSONObject = jSONObject.optJSONObject("res");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        ArrayList list = new ArrayList();
                        int length = optJSONArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                AdCollectionUtils.addAllItems(list, parseAdInfoList(optJSONArray.optJSONObject(i), strArr, page));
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

    public static List<AdBaseModel> parseAdInfoList(JSONObject jSONObject, String[] strArr, Als.Page page) throws ParseError {
        if (jSONObject != null) {
            String optString = jSONObject.optString("");
            if (!TextUtils.isEmpty(optString)) {
                String str = "";
                for (String str2 : strArr) {
                    if (!TextUtils.isEmpty(str2) && optString.startsWith(str2)) {
                        str = str2;
                        break;
                    }
                }
                if (TextUtils.isEmpty(str)) {
                    throw ParseError.parseError(46, "", optString + "#" + TextUtils.join("#", strArr));
                }
                JSONArray optJSONArray = jSONObject.optJSONArray("adInfo");
                if (optJSONArray != null && optJSONArray.length() != 0) {
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        try {
                            AdBaseModel parseAdItem = parseAdItem(page, str, optJSONObject);
                            if (parseAdItem != null && parseAdItem.error == null) {
                                AdCollectionUtils.addItem(arrayList, parseAdItem);
                            }
                        } catch (ParseError e) {
                            reportError(e, page, 0, null);
                        }
                    }
                    return arrayList;
                }
                throw ParseError.parseError(34, "", str);
            }
            throw ParseError.parseError(33, "");
        }
        throw ParseError.parseError(32, "");
    }

    public static AdBaseModel parseAdItem(Als.Page page, String str, JSONObject jSONObject) throws ParseError {
        if (jSONObject == null) {
            throw ParseError.parseError(35, "", str);
        }
        int optInt = jSONObject.optInt("advisible", 1);
        // true when "advisible" is 0
        boolean z = optInt == 0;
        String str2 = null;
        String optString = (!z || !jSONObject.has("")) ? null : jSONObject.optString("", null);
        if (optString == null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("extra");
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
                throw ParseError.parseError(36, "", str);
            }
        }
        if (optString != null) {
            if (!z) {
                JSONArray optJSONArray2 = jSONObject.optJSONArray("material");
                if (optJSONArray2 != null && optJSONArray2.length() != 0) {
                    JSONObject optJSONObject2 = optJSONArray2.optJSONObject(0);
                    if (optJSONObject2 != null) {
                        String optString4 = optJSONObject2.optString("info");
                        try {
                            JSONArray jSONArray = new JSONArray(optString4);
                            if (jSONArray.length() != 0) {
                                JSONObject optJSONObject3 = jSONArray.optJSONObject(0);
                                if (optJSONObject3 != null) {
                                    AdBaseModel createAd = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(str), null, optJSONObject3, str, optString);
                                    if (createAd != null) {
                                        createAd.imTimeSign = optJSONObject2.optInt("imTimeSign", -1);
                                    }
                                    if ("".equals(str)) {
                                        JSONArray optJSONArray3 = jSONObject.optJSONArray("vids");
                                        if (createAd != null) {
                                            createAd.saleType = jSONObject.optInt("sale_type");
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
                                                str2 = createAd.common().extraParam;
                                            }
                                            reportError(createAd.error, page, jSONObject.optInt("floor"), str2);
                                        } else {
                                            createAd.setFloor(jSONObject.optInt("floor"));
                                        }
                                        return createAd;
                                    }
                                    throw ParseError.parseError(24, optString, str);
                                }
                                throw ParseError.parseError(41, optString, str);
                            }
                            throw ParseError.parseError(40, optString, str);
                        } catch (JSONException unused) {
                            throw ParseError.parseError(40, optString, str);
                        }
                    }
                    throw ParseError.parseError(39, optString, str);
                }
                throw ParseError.parseError(38, optString, str);
            }
            AdConfig instance = AdConfig.getInstance();
            if ((instance.isFeedEmptyOrderFollowUpOn() && (TextUtils.equals("", str) || TextUtils.equals("", str))) || (DevKitUtils.isFeedSwitchOn() && (TextUtils.equals("", str) || TextUtils.equals("", str)))) {
                String str3 = "feed";
                if (!TextUtils.equals("", str) && !TextUtils.equals("", str)) {
                    str3 = "attach";
                }
                DownloadItem findShowableItem = AdDownloadCache2.findShowableItem(str3);
                if (findShowableItem != null && !TextUtils.isEmpty(findShowableItem.data)) {
                    try {
                        AdBaseModel createAd2 = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(str), null, new JSONObject(findShowableItem.data), str, "");
                        createAd2.setFloor(jSONObject.optInt("floor"));
                        return createAd2;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AdBaseModel createAdFromKey = AdSdkFacade.createAdFromKey(optString, str);
                createAdFromKey.setFloor(jSONObject.optInt("floor"));
                return createAdFromKey;
            } else if (instance.isFeedEmptyOrderFollowUpOn() && (TextUtils.equals("", str) || TextUtils.equals("", str))) {
                DownloadItem findLatestByFeedPid = AdDownloadCache2.findLatestByFeedPid(str);
                if (findLatestByFeedPid != null && !TextUtils.isEmpty(findLatestByFeedPid.data)) {
                    try {
                        AdBaseModel createAd3 = AdSdkFacade.createAd(AdPackageIdResolver.resolveTypeId(str), null, new JSONObject(findLatestByFeedPid.data), str, "");
                        createAd3.setFloor(jSONObject.optInt("floor"));
                        return createAd3;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                return createSimpleAd(optString, str, jSONObject);
            } else {
                return createSimpleAd(optString, str, jSONObject);
            }
        }
        throw ParseError.parseError(37, "", str);
    }

    public static AdBaseModel createSimpleAd(String str, String str2, JSONObject jSONObject) {
        AdBaseModel createAdFromKey = AdSdkFacade.createAdFromKey(str, str2);
        createAdFromKey.setFloor(jSONObject.optInt("floor"));
        return createAdFromKey;
    }

    public static void reportError(ParseError parseError, Als.Page page, int i, String str) {
        AdEventReporter.reportParseError(parseError, "", i, str, page);
    }

    public static AdBaseModel[] parseNaVideos(JSONObject jSONObject) {
        AdBaseModel[] adBaseModelArr = new AdBaseModel[2];
        String[] strArr = {"", "", ""};
        Als.Page page = Als.Page.NA_VIDEO;
        if (jSONObject != null) {
            try {
                for (AdBaseModel adBaseModel : parseAdList(jSONObject.optString(""), strArr, page)) {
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

    public static AdBaseModel[] parseAdsByPage(JSONObject jSONObject, String str) {
        String[] strArr = {""};
        Als.Page page = Als.Page.INVALID;
        if (!TextUtils.isEmpty(str)) {
            if (str.equals(Als.Page.NA_VIDEO.value)) {
                page = Als.Page.NA_VIDEO;
            } else {
                page = Als.Page.VIDEO_LIST;
            }
        }
        if (jSONObject != null) {
            try {
                AdBaseModel[] parseAdList = parseAdList(jSONObject.optString(""), strArr, page);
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

    public static AdBaseModel[] parseVideoListAds(JSONObject jSONObject) {
        String[] strArr = {"", "", ""};
        if (jSONObject != null) {
            try {
                AdBaseModel[] parseAdList = parseAdList(jSONObject.optString(""), strArr, Als.Page.VIDEO_LIST);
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

    public static AdBaseModel[] parseRecommendAds(JSONObject jSONObject) {
        String[] strArr = {""};
        if (jSONObject != null) {
            try {
                AdBaseModel[] parseAdList = parseAdList(jSONObject.optString(""), strArr, Als.Page.VIDEO_LIST_RECOMMEND);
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
