/*
 * Builds the extra-field payloads for author-related analytics events and passes them to KPILog as
 * click, access or display logs. Each method fills a JSONObject or a key-value list from its
 * arguments, mostly skipping empty values, and sends it in one call. Nothing is kept between
 * calls. JSON errors are caught inside each method, and the log is still sent with whatever fields
 * were set before the error.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorLogHelper {
    /**
     * Sends a click log for the "authordetail" page with author_id as the only entry in its
     * key-value list.
     */
    public static void sendAuthorClickLog(String from, String authorId) {
        List<AbstractMap.SimpleEntry<String, String>> kv = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        kv.add(new AbstractMap.SimpleEntry<String, String>("author_id", authorId));
        KPILog.sendClickLog(from, null, "authordetail", null, null, null, null, kv);
    }

    public static void sendAccessLog(String from, String tag, String entry, String authorId) {
        // An empty source tab suppresses the access log entirely.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put("tab", from);
            ext.put("author_id", authorId);
            ext.put("pos", "0");
            ext.put("flow", "1");
            ext.put("st", "video");
            ext.put("author_id",authorId);
            // tag and entry are added only when they are non-empty, through setKeyValue.
            setKeyValue(ext,"tag",tag);
            setKeyValue(ext,"entry",entry);
        } catch (JSONException e) {
            //do nothing
        }
        KPILog.sendAccessLogBase(ext);
    }

    /**
     * Puts the value only when it is non-null and non-empty, so absent values leave the key absent
     * instead of storing "".
     */
    public static void setKeyValue(JSONObject json, String key, String val) throws JSONException {
        if (!TextUtils.isEmpty(val)) {
            json.put(key, val);
        }
    }

    public static void sendMedalDisplayLog(String tag, String from, String authorId, String medalId) {
        JSONObject ext = new JSONObject();
        try {
            // Both fields are optional; if neither is set, the display log still goes out with an
            // empty ext.
            if (!TextUtils.isEmpty(medalId)) {
                ext.put("medal_id", medalId);
            }
            if (!TextUtils.isEmpty(authorId)) {
                ext.put("author_id", authorId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("", tag, from, "", ext);
    }

    public static void sendLocDisplayLog(String tag, String from, String authorId, String loc) {
        JSONObject ext = new JSONObject();
        try {
            if (!TextUtils.isEmpty(loc)) {
                ext.put("loc", loc);
            }
            if (!TextUtils.isEmpty(authorId)) {
                ext.put("author_id", authorId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("", tag, from, "", ext);
    }

    public static void sendMedalClickLog(String entry, String authorId, String id) {
        JSONObject ext = new JSONObject();
        try {
            if (!TextUtils.isEmpty(id)) {
                ext.put("medal_id", id);
            }
            // The medal id goes in only when it is non-empty, while the key-value list sent below
            // carries both ids as given, even when they are empty.
            ext.put("author_id", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<AbstractMap.SimpleEntry<String, String>> kv = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        kv.add(new AbstractMap.SimpleEntry<String, String>("medal_id", id));
        kv.add(new AbstractMap.SimpleEntry<String, String>("author_id", authorId));
        KPILog.sendClickLog(entry, "", "authordetail", "", "", "", "", kv);
    }
}
