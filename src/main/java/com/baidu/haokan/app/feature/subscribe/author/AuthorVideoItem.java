/*
 * Holds one card of an author's content feed, covering both video and live-room fields, and parses
 * a server response into a list of such cards. parseList reads the results array, takes tplName
 * and type from each entry, and copies the remaining fields from that entry's nested content
 * object. Entries without content keep only those two fields, their position index and the
 * initializer defaults.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorVideoItem {
    public String tplName;
    public String type;
    public String title;
    public String coverSrc;
    public String videoSrc;
    public String authorId;
    public String poster;
    public String thumbnails;
    public long dtime;
    public String author;
    public String authorIcon;
    public String authorDesc;
    public String authorPassportId;
    public String likeNum;
    public String readNum;
    public String recType;
    public String url;
    public String feedId;
    public String liveFrom; //直播来源
    public int isShowVinTro;
    public String liveId; //liveid 进入直播
    public boolean isSubscribe; //是否订阅
    public String liveScheme; //直播间的 scheme
    public int fansCnt; //粉丝数量

    public String roomId; //直播间 ID
    public String onlineNum; //直播间在线人数
    public String liveStatus; //直播状态
    public String liveTag; //直播标示本地文字
    public String location;//位置
    public String liveTagIcon; //直播间标签
    public String liveTagIconRight;
    /**
     * parseList never assigns this field, so parsed items keep the initializer value of -1.
     */
    public int sortIndex;

    public int mixLiveType;
    public int playCount;
    public String playCountText;
    public String duration;
    public String playCntText;
    public String pubDateText;
    /**
     * Taken from the sd entry of content.video_list, and left null when that object is missing.
     */
    public String videoPlayUrl;
    public String liveGameType;
    public String appId;

    public String pvid;
    public String ctk;
    public boolean isBaijia;//百家号视频
    public String haokanSourceFrom; //百家号为 baijiahao
    public String routerType;//路由类型

    public String videoType;//视频类型
    public String vid;
    /**
     * Filled from the loc_url key of the content object.
     */
    public String locId;

    public String videoShortUrl; //视频短链
    public int screenDirection;

    public boolean isShowFeature; //是否显示封面角标
    public String featureText;  //封面角标文案
    public String featureTextColor; //封面角标文字颜色

    /**
     * Position in the results array plus one, so the first card has index 1.
     */
    public int index;

    public int extraFlag;

    public String publishTime;

    public boolean logShowed;

    {
        // These defaults last only for items without content. When content is present, optString
        // replaces them and returns an empty string for any absent key.
        logShowed = false;
        locId = "";
        vid = "";
        videoType = "";
        sortIndex = -1;
    }

    /**
     * A null response gives an empty list. A response without a results array, or an array element
     * that is not an object, throws JSONException to the caller.
     */
    public static ArrayList<AuthorVideoItem> parseList(JSONObject resp) throws JSONException {
        ArrayList<AuthorVideoItem> data = new ArrayList<>();
        if (resp == null) {
            return data;
        }
        JSONArray dataJSONArray = resp.getJSONArray("results");
        for (int i = 0; i < dataJSONArray.length(); i++) {
            AuthorVideoItem card = new AuthorVideoItem();
            JSONObject dataJSONObject = dataJSONArray.getJSONObject(i);
            card.tplName = dataJSONObject.optString("tplName");
            card.type = dataJSONObject.optString("type");
            card.index = i + 1;

            JSONObject content = dataJSONObject.optJSONObject("content");
            if (content != null) {
                card.title = content.optString("title");
                card.coverSrc = content.optString("cover_src");
                card.videoSrc = content.optString("video_src");
                card.authorId = content.optString("authorid");
                card.poster = content.optString("poster");
                card.thumbnails = content.optString("thumbnails");
                card.author = content.optString("author");
                card.authorIcon = content.optString("author_icon");
                card.likeNum = content.optString("like_num");
                card.readNum = content.optString("read_num");
                card.recType = content.optString("rec_type");
                card.url = content.optString("url");
                card.feedId = content.optString("feed_id");

                // optInt turns a missing or non-numeric value into 0 unless a fallback is given,
                // as for is_show_vintro (-1), fansCnt (0) and mix_live_type (1).
                card.playCount = content.optInt("playcnt");
                card.playCountText = content.optString("playcntText");
                card.duration = content.optString("live_playback_duration_txt");
                card.playCntText = content.optString("live_playback_playcnt_txt");
                card.pubDateText = content.optString("live_playback_publishtime_txt");

                card.roomId = content.optString("room_id");
                card.liveTagIcon = content.optString("live_tag_icon");

                card.appId = content.optString("appid");
                card.author = content.optString("author");
                card.authorIcon = content.optString("author_icon");
                card.authorDesc = content.optString("author_desc");
                card.isShowVinTro = content.optInt("is_show_vintro", -1);
                card.liveId = content.optString("live_id");
                card.liveStatus = content.optString("live_status");
                card.onlineNum = content.optString("online_num");
                card.fansCnt = content.optInt("fansCnt", 0);

                card.vid = content.optString("vid");
                // Defaults to 0 when screen_direction is absent.
                card.screenDirection = content.optInt("screen_direction");


                card.isSubscribe = content.optBoolean("is_subscribe");
                card.liveTag = content.optString("live_tag");
                card.location = content.optString("live_location");
                card.liveTagIcon = content.optString("live_tag_icon");
                card.liveTagIconRight = content.optString("live_tag_icon_right");
                card.liveGameType = content.optString("live_game_type");
                card.routerType = content.optString("router_type");
                card.liveFrom = content.optString("live_from");

                card.mixLiveType = content.optInt("mix_live_type", 1);
                card.liveScheme = content.optString("live_scheme");

                card.haokanSourceFrom = content.optString("haokan_source_from");
                // Derived rather than read: true only when haokan_source_from is exactly
                // "baijiahao".
                card.isBaijia = "baijiahao".equals(card.haokanSourceFrom);
                card.ctk = content.optString("ctk");
                card.pvid = content.optString("pvid");

                card.videoShortUrl = content.optString("video_short_url");

                card.authorPassportId = content.optString("author_passport_id");
                // optLong gives 0 when dtime is absent.
                card.dtime = content.optLong("dtime");

                card.locId = content.optString("loc_url");
                card.vid = content.optString("vid");
                card.videoType = content.optString("videoType");

                card.publishTime = content.optString("publish_time");

                // optBoolean gives false for a missing key, so the cover badge stays hidden unless
                // the server enables it.
                card.isShowFeature = content.optBoolean("is_show_feature");
                card.featureText = content.optString("feature_text");
                card.featureTextColor = content.optString("feature_text_color");

                // The play URL comes from the nested video_list object, not from video_src.
                JSONObject videoListObject = content.optJSONObject("video_list");
                if (videoListObject != null) {
                    card.videoPlayUrl = videoListObject.optString("sd");
                }

            }
            // Each parsed card starts with logShowed false, even though the initializer already
            // sets that value.
            card.logShowed = false;
            data.add(card);
        }
        return data;
    }

}
