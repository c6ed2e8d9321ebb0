/*
 * Models one live-stream card in the index feed. initFromData copies a server JSON object into
 * public fields, into a nested VideoEntity and into a ShareEntity, and the getters read those
 * fields back. Every getter, and initFromData, first asks the static Titan interceptor $ic. When
 * $ic is set and returns a non-null result, that result replaces the field value or the parsing
 * body. Parsing has an order dependence: appid and vid must be read before the share info and
 * vEntity are filled, because both copy them.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.json.JSONObject;

public class LiveFeedEntity extends FeedEntity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String appid;
    public String author;
    public String authorDesc;
    public String authorIcon;
    public String coverSrc;
    public String duration;
    public int fansCnt;
    public String liveCategory;
    public String liveCover169;
    public String liveFrom;
    public String liveGameType;
    /**
     * liveId, liveStatus, onlineNum and roomId are kept as the strings the JSON gives, with no
     * numeric parsing.
     */
    public String liveId;
    public String liveScheme;
    public String liveStatus;
    public String liveTag;
    public String liveTagIcon;
    public String liveTagIconRight;
    public String location;
    public String onlineNum;
    public String playcntText;
    public String pubDateText;
    public String publishTime;
    public String roomId;
    public String routerType;
    public int screenDirection;
    public String tagText;
    public String tagTextColour;
    public String videoType;
    /**
     * Defaults to -1, the same fallback initFromData uses when "is_show_vintro" is absent, so an
     * unparsed card and a card without the key look alike.
     */
    public int isShowVinTro = -1;
    /**
     * The four tag background channels stay 0 unless "live_tag_bottom.background_colour" is
     * present, so a card without that object keeps all four at zero.
     */
    public int tagBgRed = 0;
    public int tagBgGreen = 0;
    public int tagBgBlue = 0;
    public int tagBgAlpha = 0;
    /**
     * Created eagerly so initFromData can fill it without a null check; at the end of parsing it
     * receives appid, vid and fixed "live" type values.
     */
    public VideoEntity vEntity = new VideoEntity();
    /**
     * Filled by ShareEntity.parseShareInfo only when "yummy_share" is a JSON object; otherwise it
     * stays a fresh, unfilled ShareEntity.
     */
    public ShareEntity shareInfo = new ShareEntity();
    /**
     * Stays 0 until parsing, and initFromData sets it to 1 when "mix_live_type" is missing, so the
     * parsed default differs from the field default.
     */
    public int mixLiveType;

    public LiveFeedEntity() {
        super(Style.LIVE);
    }

    /**
     * Each getter follows one pattern. When there is no interceptor, or the interceptor returns
     * null for this getter's own key, it returns the field. Otherwise it returns the interceptor's
     * value, cast to the field's type.
     */
    public String getAppid() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048589, this)) == null) ? this.appid : (String) invokeV.objValue;
    }

    public String getRoomId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048595, this)) == null) ? this.roomId : (String) invokeV.objValue;
    }

    public String getAuthor() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048590, this)) == null) ? this.author : (String) invokeV.objValue;
    }

    public String getAuthorIcon() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048592, this)) == null) ? this.authorIcon : (String) invokeV.objValue;
    }

    public String getAuthorDesc() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048591, this)) == null) ? this.authorDesc : (String) invokeV.objValue;
    }

    /**
     * Reads intValue rather than objValue from the interceptor result because the field is a
     * primitive int; getMixLiveType does the same.
     */
    public int getIsShowVinTro() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? this.isShowVinTro : invokeV.intValue;
    }

    public String getCoverSrc() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? this.coverSrc : (String) invokeV.objValue;
    }

    /**
     * Reads the title inherited from FeedEntity, which initFromData fills from "title".
     */
    public String getTitle() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048596, this)) == null) ? this.title : (String) invokeV.objValue;
    }

    /**
     * Unlike the other string getters, the field path never returns null here: before initFromData
     * runs, onlineNum is null, and it is reported as "".
     */
    public String getOnlineNum() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) {
            String value = this.onlineNum;
            return value == null ? "" : value;
        }
        return (String) invokeV.objValue;
    }

    public String getLiveStatus() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null) ? this.liveStatus : (String) invokeV.objValue;
    }

    public String getLiveTag() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048580, this)) == null) ? this.liveTag : (String) invokeV.objValue;
    }

    public String getLocation() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048594, this)) == null) ? this.location : (String) invokeV.objValue;
    }

    public String getLiveTagIcon() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048581, this)) == null) ? this.liveTagIcon : (String) invokeV.objValue;
    }

    public String getLiveTagIconRight() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048582, this)) == null) ? this.liveTagIconRight : (String) invokeV.objValue;
    }

    public String getLiveCategory() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048583, this)) == null) ? this.liveCategory : (String) invokeV.objValue;
    }

    public String getLiveCover169() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048584, this)) == null) ? this.liveCover169 : (String) invokeV.objValue;
    }

    public int getMixLiveType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048585, this)) == null) ? this.mixLiveType : invokeV.intValue;
    }

    public String getLiveScheme() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048586, this)) == null) ? this.liveScheme : (String) invokeV.objValue;
    }

    /**
     * duration, playcntText and pubDateText are filled from the "live_playback_*_txt" keys as
     * plain strings; no number or date parsing is done.
     */
    public String getDuration() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048593, this)) == null) ? this.duration : (String) invokeV.objValue;
    }

    public String getPlaycntText() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048587, this)) == null) ? this.playcntText : (String) invokeV.objValue;
    }

    public String getPubDateText() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048588, this)) == null) ? this.pubDateText : (String) invokeV.objValue;
    }

    @Override
    public void initFromData(JSONObject jsonObject) {
        JSONObject tagBottom;
        JSONObject backgroundColour;
        Interceptable interceptable = $ic;
        // Parsing runs only when no interceptor replaces it. Missing string keys yield "" through
        // optString, so after parsing these fields are empty rather than null. The exception is
        // the two fields under "live_tag_bottom", which stay null when that object is absent.
        if (interceptable == null || interceptable.invokeL(1048597, this, jsonObject) == null) {
            this.appid = jsonObject.optString("appid");
            this.roomId = jsonObject.optString("room_id");
            this.author = jsonObject.optString("author");
            this.authorIcon = jsonObject.optString("author_icon");
            this.authorDesc = jsonObject.optString("author_desc");
            // "is_show_vintro" falls back to -1, and "fansCnt" falls back to 0, when the key is
            // absent or not numeric.
            this.isShowVinTro = jsonObject.optInt("is_show_vintro", -1);
            this.coverSrc = jsonObject.optString("cover_src");
            this.publishTime = jsonObject.optString("publishTime");
            this.title = jsonObject.optString("title");
            this.liveId = jsonObject.optString("live_id");
            this.liveStatus = jsonObject.optString("live_status");
            this.onlineNum = jsonObject.optString("online_num");
            this.videoType = jsonObject.optString("videoType");
            this.fansCnt = jsonObject.optInt("fansCnt", 0);
            // vid is inherited from FeedEntity and must be set here, before the share info and
            // vEntity below copy it.
            this.vid = jsonObject.optString("vid");
            // "screen_direction" falls back to 0 when absent.
            this.screenDirection = jsonObject.optInt("screen_direction");
            // Kept only in a local variable; it ends up on vEntity.isSubcribe and is not stored on
            // this entity.
            boolean subscribed = jsonObject.optBoolean("is_subscribe");
            this.liveTag = jsonObject.optString("live_tag");
            this.location = jsonObject.optString("live_location");
            this.liveTagIcon = jsonObject.optString("live_tag_icon");
            this.liveTagIconRight = jsonObject.optString("live_tag_icon_right");
            this.liveGameType = jsonObject.optString("live_game_type");
            this.routerType = jsonObject.optString("router_type");
            this.liveFrom = jsonObject.optString("live_from");
            this.mixLiveType = jsonObject.optInt("mix_live_type", 1);
            this.liveScheme = jsonObject.optString("live_scheme");
            this.duration = jsonObject.optString("live_playback_duration_txt");
            this.playcntText = jsonObject.optString("live_playback_playcnt_txt");
            this.pubDateText = jsonObject.optString("live_playback_publishtime_txt");
            tagBottom = jsonObject.optJSONObject("live_tag_bottom");
            if (tagBottom != null) {
                backgroundColour = tagBottom.optJSONObject("background_colour");
                if (backgroundColour != null) {
                    // A missing R, G or B channel reads as 0.
                    this.tagBgRed = backgroundColour.optInt("R");
                    this.tagBgGreen = backgroundColour.optInt("G");
                    this.tagBgBlue = backgroundColour.optInt("B");
                    // alpha is given as a fraction and scaled to 0..255
                    this.tagBgAlpha = (int) (backgroundColour.optDouble("A") * 255.0d);
                }
                // The text and text colour are read whenever "live_tag_bottom" exists, even if
                // "background_colour" is missing.
                this.tagTextColour = tagBottom.optString("text_colour");
                this.tagText = tagBottom.optString("text");
            }
            this.liveCategory = jsonObject.optString("live_category");
            this.liveCover169 = jsonObject.optString("live_cover_169");
            // Because of the has() check plus the null check, a "yummy_share" value that is not an
            // object is skipped and shareInfo stays unfilled.
            if (jsonObject.has("yummy_share")) {
                JSONObject yummyShare = jsonObject.optJSONObject("yummy_share");
                if (yummyShare != null) {
                    ShareEntity.parseShareInfo(this.shareInfo, yummyShare);
                    // Set after parseShareInfo, so the card's vid wins over any vid the share
                    // parsing produced.
                    this.shareInfo.vid = this.vid;
                }
            }
            VideoEntity videoEntity = this.vEntity;
            videoEntity.appid = this.appid;
            videoEntity.vid = this.vid;
            // The type fields on vEntity and on its mFte are fixed to "live" whatever the JSON
            // "videoType" says; that value is kept separately in this.videoType. The statistics
            // tab is fixed to "index".
            videoEntity.videoType = "live";
            videoEntity.mFte.videoType = "live";
            videoEntity.videoStatisticsEntity.tab = "index";
            videoEntity.isSubcribe = subscribed;
            videoEntity.type = "live";
            // mFte is inherited from FeedEntity; it gets the author plus "logid" and "live_ext"
            // from the top-level JSON.
            this.mFte.author = this.author;
            this.mFte.logid = jsonObject.optString("logid");
            this.mFte.logExt = jsonObject.optString("live_ext");
        }
    }
}
