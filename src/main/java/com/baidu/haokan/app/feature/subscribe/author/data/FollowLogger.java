/*
 * Sends statistics for the follow button: an exposure log through `KpiReporter` and follow or
 * unfollow click logs through `KPILog`. Both carry the tab and tag that `setTabTag` stored
 * beforehand. Every string field starts empty, so logs sent before `setTabTag` carry empty
 * strings, not null.
 */
package com.baidu.haokan.app.feature.subscribe.author.data;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.stats.KpiReporter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowLogger {
    public String mTab = "";
    public String mTag = "";

    public String getTab() {
        return mTab;
    }

    public String getTag() {
        return mTag;
    }

    public void setTabTag(String tab, String tag) {
        mTab = tab;
        mTag = tag;
    }

    /** Where a recommendation of authors was asked from (the video detail page sends "1"). */
    public String mSource = "";

    /** The push that opened the page, empty when none. */
    public String mFromPush = "";

    public String getFromPush() {
        return mFromPush;
    }
    /** The passport id of the author the recommendation was asked for. */
    public String mAuthorPassportId = "";

    public void setSource(String source) {
        mSource = source;
    }

    public void setAuthorPassportId(String authorPassportId) {
        mAuthorPassportId = authorPassportId;
    }

    /**
     * The key `status` is added only when non-empty. Any `JSONException` is swallowed, so the
     * exposure log is dropped silently. With `org.json`, putting a null value removes the key
     * instead of storing null.
     */
    public void sendDisplayLog(String authorId, String ext, String loc, String status) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "display");
            json.put("v", "follow");
            json.put("tab", mTab);
            json.put("tag", mTag);
            json.put("author_id", authorId);
            json.put("name", "关注");
            json.put("loc", loc);
            json.put("ext", ext);

            if (!TextUtils.isEmpty(status)) {
                json.put("status", status);
            }

            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public void follow(String id, String ext, String loc) {
        sendFollowLog(id, ext, loc, true);
    }

    public void unfollow(String id, String ext, String loc) {
        sendFollowLog(id, ext, loc, false);
    }

    /**
     * Adds `videotype`, `author_id`, `loc` and `ext` in that order, then `name`. `follow` picks
     * the action `follow` with the follow label, and `false` picks `cancel_follow` with the cancel
     * label.
     */
    private void sendFollowLog(String id, String ext, String loc, boolean follow) {
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry("videotype", "video"));
        params.add(new AbstractMap.SimpleEntry("author_id", id));
        params.add(new AbstractMap.SimpleEntry("loc", loc));
        params.add(new AbstractMap.SimpleEntry("ext", ext));

        String action;
        String name;

        if (follow) {
            action = "follow";
            name = "关注";
        } else {
            action = "cancel_follow";
            name = "取消关注";
        }

        params.add(new AbstractMap.SimpleEntry("name", name));

        KPILog.sendRealClickLog("follow_click", action, mTab, mTag, params);
    }
}
