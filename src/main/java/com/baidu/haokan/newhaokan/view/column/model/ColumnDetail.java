/*
 * Holds the detail of a paid or free column: author info, pricing and discount state, and its
 * episodes, all read from one JSON object. fromJson reads each field with org.json opt getters, so
 * a missing key leaves an empty string, 0 or false instead of throwing. The nested author,
 * auth_info and displaytype_exinfo objects are read only when they are present. Each object in the
 * "items" array becomes a ColumnEpisode, appended to list in array order.
 */
package com.baidu.haokan.newhaokan.view.column.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnDetail {

    // 主播信息
    public String avatar;
    public String authorTitle;
    public boolean attention;
    public String fansCntText;
    public String appId;

    public int authType;
    public String describe;

    public String displayTypeDesc;

    // 视频的简介
    public int payColumn;
    public int chapterNum;
    public int chapterNumTotal;
    public String payMoney;
    public String nid;
    public String title;
    public String poster;
    public String mthId;
    public String abstractText;
    public String explain;

    public String originalPrice;
    /**
     * Copied unchanged from "discount_endtime_remain" as a long; no unit conversion is applied
     * here.
     */
    public long discountRemainTime;
    public int discountStatus;
    public int status;
    public int hasMore;

    public List<ColumnEpisode> list;

    /**
     * list starts out empty, so callers can iterate it even when "items" is missing or holds no
     * objects.
     */
    public ColumnDetail() {
        list = new ArrayList<>();
    }

    public static ColumnDetail fromJson(JSONObject jo) {
        // Null input yields null, but any non-null object yields a detail, even when none of its
        // keys match.
        if (jo == null) {
            return null;
        }
        ColumnDetail detail = new ColumnDetail();
        // Any exception is printed and the partly filled detail is still returned, so fields set
        // before the failure keep their values.
        try {
            JSONObject displayJo = jo.optJSONObject("displaytype_exinfo");
            if(displayJo != null){
                detail.displayTypeDesc = displayJo.optString("set_desc");
            }
            JSONObject authorJo = jo.optJSONObject("author");
            if (authorJo != null) {
                detail.avatar = authorJo.optString("avatar");
                detail.authorTitle = authorJo.optString("title");
                detail.attention = authorJo.optBoolean("attention");
                detail.fansCntText = authorJo.optString("fansCntText");
                detail.appId = authorJo.optString("appid");
                // auth_info is nested inside author, so authType and describe stay at their
                // defaults whenever author is missing.
                JSONObject authInfoJo = authorJo.optJSONObject("auth_info");
                if (authInfoJo != null) {
                    detail.authType = authInfoJo.optInt("vType");
                    detail.describe = authInfoJo.optString("describe");
                }
            }
            detail.poster = jo.optString("poster");
            detail.payColumn = jo.optInt("is_pay_column");
            detail.chapterNum = jo.optInt("chapter_num");
            detail.chapterNumTotal = jo.optInt("chapter_num_total");
            detail.payMoney = jo.optString("pay_money");
            detail.title = jo.optString("title");
            detail.mthId = jo.optString("mthid");
            detail.abstractText = jo.optString("abs");
            detail.explain = jo.optString("explain");
            detail.status = jo.optInt("status");
            detail.nid = jo.optString("nid");
            detail.hasMore = jo.optInt("has_more");

            detail.discountStatus = jo.optInt("discount_status");
            // A missing original price gives an empty string rather than null.
            detail.originalPrice = jo.optString("original_price", "");
            detail.discountRemainTime = jo.optLong("discount_endtime_remain");

            JSONArray items = jo.optJSONArray("items");
            // When "items" is missing or empty, the loop is skipped and list stays empty.
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    // An entry that is not a JSON object returns null and is skipped, so list can
                    // be shorter than the array.
                    JSONObject itemJo = items.optJSONObject(i);
                    if (itemJo != null) {
                        ColumnEpisode episode = new ColumnEpisode();
                        episode.duration = itemJo.optInt("duration");
                        episode.freeLong = itemJo.optInt("free_long");
                        episode.freeUrl = itemJo.optString("free_url");
                        episode.playUrl = itemJo.optString("play_url");
                        episode.poster = itemJo.optString("poster");
                        episode.status = itemJo.optInt("status");
                        episode.title = itemJo.optString("title");
                        episode.vid = itemJo.optString("vid");

                        episode.playcntText = itemJo.optString("playcntText");
                        // Only the value 1 counts as liked; any other value, or a missing key read
                        // as 0, gives false.
                        episode.isLike = itemJo.optInt("is_like") == 1;
                        episode.likeNum = itemJo.optInt("like_num");
                        episode.commentCnt = itemJo.optInt("comment_cnt");

                        detail.list.add(episode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }
}
