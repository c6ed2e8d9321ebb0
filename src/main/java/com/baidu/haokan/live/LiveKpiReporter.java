/*
 * Builds JSON payloads for the live ranking-list and author-detail pages and hands them to the
 * stats pipeline. Entry events go to KPILog.sendAccessLogBase, and click and display events go to
 * KpiReporter.reportExpose. Caller-supplied type and action strings pass through the two whitelist
 * methods, so any unknown value is reported as an empty string. If a put throws JSONException, the
 * trace is printed and the partly filled object is still sent.
 */
package com.baidu.haokan.live;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.model.LiveEntryParams;
import com.baidu.haokan.stats.KpiReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveKpiReporter {

    /**
     * The entry value comes from otherParams as parsed by LiveStatLogger.parseOtherParams. It
     * falls back to "" when parsing yields null or the parsed tab is empty. For example, type
     * "week_list" becomes tag "week_list", while "month_list" becomes "".
     */
    public static void sendListEntry(Context context, String type, String otherParams) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "live");
            data.put("tab", "live_list_detail");
            data.put("tag", normalizeListType(type));
            LiveEntryParams params = LiveStatLogger.parseOtherParams(otherParams);
            if (params != null && !TextUtils.isEmpty(params.tab)) {
                data.put("entry", params.tab);
            } else {
                data.put("entry", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs outside the try, so a JSONException earlier still sends whatever keys were added
        // before it.
        KPILog.sendAccessLogBase(data);
    }

    /**
     * Same flow as sendListEntry; only the tab value "live_detail_author" differs.
     */
    public static void sendAuthorDetailEntry(Context context, String type, String otherParams) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "live");
            data.put("tab", "live_detail_author");
            data.put("tag", normalizeListType(type));
            LiveEntryParams params = LiveStatLogger.parseOtherParams(otherParams);
            if (params != null && !TextUtils.isEmpty(params.tab)) {
                data.put("entry", params.tab);
            } else {
                data.put("entry", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendAccessLogBase(data);
    }

    /**
     * The pos value is reported as given, with no filtering, unlike tag.
     */
    public static void sendListHeadClick(Context context, String type, String pos) {
        JSONObject data = new JSONObject();
        try {
            data.put("tab", "live_list_detail");
            data.put("k", "click");
            data.put("v", "list_head");
            data.put("videotype", "live");
            data.put("tag", normalizeListType(type));
            data.put("pos", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(data);
    }

    /**
     * Like the head click, but with a follow-specific k/v pair, a fixed display name and a fixed
     * loc of "list".
     */
    public static void sendFollowClick(Context context, String type, String pos) {
        JSONObject data = new JSONObject();
        try {
            data.put("tab", "live_list_detail");
            data.put("k", "follow_click");
            data.put("v", "follow");
            data.put("name", "关注");
            data.put("videotype", "live");
            data.put("tag", normalizeListType(type));
            data.put("pos", pos);
            data.put("loc", "list");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KpiReporter.reportExpose(data);
    }

    public static void sendListDisplay(Context context, String type, String v) {
        JSONObject data = new JSONObject();
        try {
            data.put("tab", "live_list_detail");
            data.put("k", "display");
            // The display target is whitelisted, so an unknown v such as "to_home" is sent as an
            // empty string.
            data.put("v", normalizeActionTag(v));
            data.put("videotype", "live");
            data.put("tag", normalizeListType(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(data);
    }

    public static void sendListClick(Context context, String type, String k) {
        JSONObject data = new JSONObject();
        try {
            data.put("tab", "live_list_detail");
            data.put("k", "click");
            // The k argument is what ends up in "v"; the "k" key itself is always "click" here.
            data.put("v", normalizeActionTag(k));
            data.put("videotype", "live");
            data.put("tag", normalizeListType(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(data);
    }

    // 只保留已知的榜单类型，其余返回空串
    public static String normalizeListType(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }

        // String switch uses equals, so matching is exact and case-sensitive: "Week_List" yields
        // "".
        switch (type) {
            case "all_list":
                return "all_list";
            case "week_list":
                return "week_list";
            case "day_list":
                return "day_list";
            default:
                return "";
        }
    }

    // 只保留已知的操作标签，其余返回空串
    public static String normalizeActionTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }

        // Exact, case-sensitive match again: "to_rank" passes, but "to_rank " with a trailing
        // space returns "".
        switch (tag) {
            case "no_list":
                return "no_list";
            case "no_list_hundred":
                return "no_list_hundred";
            case "to_list":
                return "to_list";
            case "to_list_hundred":
                return "to_list_hundred";
            case "to_login":
                return "to_login";
            case "login_see":
                return "login_see";
            case "to_rank":
                return "to_rank";
            case "my_ranking":
                return "my_ranking";
            case "to_transcend":
                return "to_transcend";
            default:
                return "";
        }
    }
}
