/*
 * Builds a feed activity card from JSON as a main entry plus sub-entries from "list". Each entry
 * is checked against a show count kept in prefs under "auto_play_feed" for its activity id. Except
 * on the first show, an entry is dropped when its max_frequency (not -1) is reached, or when the
 * retry count is not 1. While the card's activityId is still "0", each kept sub-entry copies its
 * fields into the main ones. The card is then marked invalid if its final activityId equals the id
 * stored as closed.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedActivityEntity extends FeedEntity {
    /**
     * 视频实体类
     */
    public VideoEntity videoEntity = new VideoEntity();
    /**
     * 跳转的scheme
     */
    public String schema = "";

    public String mName = "";

    public String contentTag;

    public String activityId = "0";

    /**
     * -1 turns off both frequency checks, so such an entry is never dropped.
     */
    public int maxFrequency = -1;
    /**
     * 宽、高
     */
    public int mWidth, mHeight;

    /**
     * ruleList中的show_count
     */
    public int showCount;

    /**
     * ruleList中的show_close
     */
    public int showClose;

    /**
     * Kept sub-entries in array order; dropped ones are left out.
     */
    public List<FeedActivityEntity> subActivities = new ArrayList<FeedActivityEntity>();

    public FeedActivityEntity() {
        super(Style.ACT);
    }

    @Override
    public void initFromData(JSONObject result) throws JSONException {
        // If the cover or the scheme is empty or the text "null", nothing is set, including the
        // invalid flag, so earlier state stays.
        if (TextUtils.isEmpty(result.optString("cover_src")) || result.optString("cover_src").equals("null")
                || TextUtils.isEmpty(result.optString("schema")) || result.optString("schema").equals("null")) {
            return;
        }

        String id = result.optString("activityId",activityId);
        int frequency = result.optInt("max_frequency",-1);
        // Count of past shows for this id, 0 if none is stored.
        int times = PrefsCache.getInt3("auto_play_feed",id,0);
        // Example with isFirstShow false: frequency 3 and times 3 drops the entry; frequency 5,
        // times 0 and retryCount 2 drops it too; frequency -1 is never dropped.
        boolean isSameFrequency = !IndexConfig.isFirstShow && ((frequency <= times && frequency != -1) || ((IndexConfig.retryCount != 1) && (frequency != -1)));
        // A dropped main entry leaves the fields as they were, so on a new card activityId stays
        // "0" and a sub-entry can fill them below.
        if (!isSameFrequency) {
            videoEntity.cover_src = result.optString("cover_src");
            schema = result.optString("schema");
            mName = result.optString("name");
            contentTag = result.optString("tag");
            activityId = id;
            mWidth = result.optInt("width", 0);
            mHeight = result.optInt("height", 0);

            maxFrequency = frequency;

            // Without ruleList the defaults are count 0 and close 1, but a ruleList that lacks
            // show_close gives 0.
            if (result.has("ruleList")) {
                showCount = result.getJSONObject("ruleList").optInt("show_count", 0);
                showClose = result.getJSONObject("ruleList").optInt("show_close", 0);
            } else {
                showCount = 0;
                showClose = 1;
            }
        }

        // The has check keeps a missing "list" from throwing; getJSONArray still throws if the
        // value is not an array.
        if (result.has("list") && result.getJSONArray("list") != null) {
            JSONArray set = result.getJSONArray("list");
            for (int i = 0; i < set.length(); i++) {
                JSONObject temper = set.optJSONObject(i);
                if (temper != null) {
                    FeedActivityEntity toSub =  new FeedActivityEntity();
                    toSub.schema = temper.optString("schema");
                    toSub.mName = temper.optString("name");
                    toSub.contentTag = temper.optString("tag");
                    toSub.videoEntity.cover_src = temper.optString("cover_src");
                    // A missing id takes the card's current activityId, which an earlier sub-entry
                    // may already have set.
                    toSub.activityId = temper.optString("activityId", activityId);
                    toSub.mWidth = temper.optInt("width");
                    toSub.mHeight = temper.optInt("height");
                    toSub.maxFrequency = temper.optInt("max_frequency",-1);

                    if (temper.has("ruleList")) {
                        toSub.showCount = temper.getJSONObject("ruleList").optInt("show_count", 0);
                        toSub.showClose = temper.getJSONObject("ruleList").optInt("show_close", 0);
                    } else {
                        toSub.showCount = 0;
                        toSub.showClose = 1;
                    }

                    // Same drop rule as the main entry, using this sub-entry's own stored count.
                    if (!IndexConfig.isFirstShow) {
                        int subTimes = PrefsCache.getInt3("auto_play_feed",toSub.activityId,0);
                        if ((toSub.maxFrequency <= subTimes && toSub.maxFrequency != -1)|| ((IndexConfig.retryCount != 1) && (toSub.maxFrequency != -1))) {
                            continue;
                        }
                    }

                    // A sub-entry that fills the main fields is still added below, and if it has
                    // no activityId of its own the next kept one overwrites the fields again.
                    if (activityId.equals("0")) {
                        videoEntity.cover_src = temper.optString("cover_src");
                        schema = temper.optString("schema");
                        mName = temper.optString("name");
                        contentTag = temper.optString("tag");
                        activityId = temper.optString("activityId", activityId);
                        mWidth = temper.optInt("width");
                        mHeight = temper.optInt("height");
                        maxFrequency = temper.optInt("max_frequency",-1);

                        if (temper.has("ruleList")) {
                            showCount = temper.getJSONObject("ruleList").optInt("show_count", 0);
                            showClose = temper.getJSONObject("ruleList").optInt("show_close", 0);
                        } else {
                            showCount = 0;
                            showClose = 1;
                        }
                    }
                    subActivities.add(toSub);
                }
            }
        }
        //先获取到activityId，再判断是否用户已经关闭了该浮层
        boolean invalidFromJson = false;
        // Runs after the list loop so the comparison uses the final activityId.
        String actId = PreferenceUtils2.getString("feed_act_closed", "");
        if (actId.equals(activityId)) {
            invalidFromJson = true;
        }
        setInvalidFromJson(invalidFromJson);
    }
}
