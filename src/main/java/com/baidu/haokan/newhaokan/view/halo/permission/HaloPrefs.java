/*
 * Stores halo-related settings through static helpers over one PrefsCache file named "sp_halo".
 * These are a page-guide flag, a first-guide URL, a postings switch, a capped list of recently
 * seen halo ids kept as a JSON array string, and publish-permission info serialized as a JSON
 * object. Getters return defaults when nothing is stored: false, "", "1" and "" respectively.
 */
package com.baidu.haokan.newhaokan.view.halo.permission;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishPermInfo;
import com.baidu.rm.utils.PrefsCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaloPrefs {

    static final String HALO_SHARE_PREFS = "sp_halo";

    static final String KEY_HALO_PERM_INFO = "halo_perm_info";
    static final String KEY_SWITCH_PAGE_GUIDE = "switch_page_guide";
    static final String KEY_FIRST_LOAD_GUIDE = "halo_frist_guide_url";
    static final String KEY_POSTING_SWITCH = "halo_postings_switch";
    static final String KEY_LATEST_HISTORY_HALOS = "latest_histroy_halo_id";

    public static void setPageGuideSwitch(boolean isShow) {
        PrefsCache.putBoolean3(HALO_SHARE_PREFS, KEY_SWITCH_PAGE_GUIDE, isShow);
    }

    public static boolean isPageGuideSwitch() {
        return PrefsCache.getBoolean3(HALO_SHARE_PREFS, KEY_SWITCH_PAGE_GUIDE, false);
    }

    /**
     * Writes only when the value differs from the stored one; TextUtils.equals also treats two
     * nulls as equal. setPostingsSwitch follows the same rule.
     */
    public static void setFirstGuideUrl(String url) {
        if (!TextUtils.equals(url, getFirstGuideUrl())) {
            PrefsCache.putString2(HALO_SHARE_PREFS, KEY_FIRST_LOAD_GUIDE, url);
        }
    }

    public static String getFirstGuideUrl() {
        return PrefsCache.getString2(HALO_SHARE_PREFS, KEY_FIRST_LOAD_GUIDE, "");
    }

    public static void setPostingsSwitch(String value) {
        if (!TextUtils.equals(value, getPostingsSwitch())) {
            PrefsCache.putString2(HALO_SHARE_PREFS, KEY_POSTING_SWITCH, value);
        }
    }

    public static String getPostingsSwitch() {
        return PrefsCache.getString2(HALO_SHARE_PREFS, KEY_POSTING_SWITCH, "1");
    }

    /**
     * Null or empty ids are ignored, and an empty stored string starts a fresh array.
     */
    public static void addHistoryHaloId(String haloID) {
        if (TextUtils.isEmpty(haloID)) {
            return;
        }
        String historyIDs = getHistoryHaloIds();
        try {
            JSONArray mJSONArray;
            if (TextUtils.isEmpty(historyIDs)) {
                mJSONArray = new JSONArray();
            } else {
                mJSONArray = new JSONArray(historyIDs);
                // Once the array holds 20 ids, the oldest at index 0 is dropped before appending.
                // For example, 20 stored ids plus a new one leaves ids 2 through 21. The removal
                // is saved only when the id is new, since a duplicate returns before the write.
                if (mJSONArray.length() >= 20) {
                    mJSONArray.remove(0);
                }
                for (int i = 0; i < mJSONArray.length(); i++) {
                    // A non-string element throws ClassCastException and malformed stored JSON
                    // throws JSONException. Both are caught below, so in either case the id is not
                    // recorded.
                    if (haloID.equals((String) mJSONArray.get(i))) {
                        return;
                    }
                }
            }

            mJSONArray.put(haloID);
            PrefsCache.putString2(HALO_SHARE_PREFS, KEY_LATEST_HISTORY_HALOS, mJSONArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getHistoryHaloIds() {
        return PrefsCache.getString2(HALO_SHARE_PREFS, KEY_LATEST_HISTORY_HALOS, "");
    }

    /**
     * Each getter result is put under a fixed key. If a put throws, the keys added before it are
     * still saved, because the write sits outside the try.
     */
    public static void savePermInfo(HaloPublishPermInfo permInfo) {
        JSONObject permJSONObj = new JSONObject();
        try {
            permJSONObj.put("publish", permInfo.getPublish());
            permJSONObj.put("vote", permInfo.getVote());
            permJSONObj.put("comment", permInfo.getComment());
            permJSONObj.put("pass_exam", permInfo.getPassExam());
            permJSONObj.put("exam_url", permInfo.getExamUrl());
            permJSONObj.put("rule_url", permInfo.getRuleUrl());
            permJSONObj.put("medal_name", permInfo.getMedalName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsCache.putString2(HALO_SHARE_PREFS, KEY_HALO_PERM_INFO, permJSONObj.toString());
    }

    /**
     * With nothing stored the string is "", so the JSONObject constructor throws and the freshly
     * constructed object is returned unfilled. For a stored object, missing keys read as 0 through
     * optInt and "" through optString.
     */
    public static HaloPublishPermInfo getPermInfo() {
        String permStr = PrefsCache.getString2(HALO_SHARE_PREFS, KEY_HALO_PERM_INFO, "");
        HaloPublishPermInfo permObj = new HaloPublishPermInfo();
        try {
            JSONObject permJSONObj = new JSONObject(permStr);
            permObj.setPublish(permJSONObj.optInt("publish"));
            permObj.setVote(permJSONObj.optInt("vote"));
            permObj.setComment(permJSONObj.optInt("comment"));
            permObj.setPassExam(permJSONObj.optInt("pass_exam"));
            permObj.setExamUrl(permJSONObj.optString("exam_url"));
            permObj.setRuleUrl(permJSONObj.optString("rule_url"));
            permObj.setMedalName(permJSONObj.optString("medal_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return permObj;
    }
}
