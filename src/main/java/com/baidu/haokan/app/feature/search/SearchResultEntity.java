/*
 * Video search result card data: it adds search-specific fields to the video entity that the base
 * class parses. The fields keep the constructor defaults (result type VIDEOLIST, empty tag texts)
 * until initFromData reads a card. initFromData copies the video id and url into mFte and reads
 * optional source and lead text, a column tag for special-column cards, the show type, extra video
 * fields and a result label. It also copies that label into mFte and the video statistics entity.
 */
package com.baidu.haokan.app.feature.search;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.search.base.ItemType;
import com.baidu.rm.utils.AwarenessManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultEntity extends VideoDBEntity {
    public static final int MINI_VIDEO_TYPE = 2;
    public static Interceptable $ic = null;
    public static final int SHORT_VIDEO_TYPE = 1;
    public static final String TYPE_RELATION_LIST = "relationList";
    public static final String TYPE_SPECIAL_COLUMN_VIDEO = "special_column_video";
    public static final String TYPE_VIDEO_LIST = "videoList";
    public transient FieldHolder $fh;
    public String columnTagBG;
    public String columnTagText;
    @ItemType
    public TypeResult mResultType;
    public String leadText;
    public String logid;
    public String source;
    public String tagText;
    public String tagTextColor;
    /**
     * Defaults to 1, equal to SHORT_VIDEO_TYPE, when the card omits video_show_type; 2 matches
     * MINI_VIDEO_TYPE.
     */
    public int videoShowType;
    public String videoShowTypeText;

    public TypeResult getResultType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (TypeResult) invokeV.objValue;
        }
        return this.mResultType;
    }

    public SearchResultEntity() {
        this.mResultType = TypeResult.VIDEOLIST;
        this.columnTagText = "";
        this.columnTagBG = "";
        this.tagText = "";
    }

    @Override
    public void initFromData(JSONObject cardJson) throws JSONException {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, cardJson) == null) {
            // The lines below dereference mFte and vEntity, so the base parse must have filled
            // both.
            super.initFromData(cardJson);
            this.mFte.vid = this.vEntity.getVid();
            this.mFte.url = this.vEntity.url;
            // The has() guards keep source and leadText null, rather than empty, when the keys are
            // absent.
            if (cardJson.has("source")) {
                this.source = cardJson.optString("source");
            }
            if (cardJson.has("lead_text")) {
                this.leadText = cardJson.optString("lead_text");
            }
            // The column tag is read only for special_column_video cards whose tag is a JSON
            // object; its colour goes through AwarenessManager.formatColor before being stored.
            if (TYPE_SPECIAL_COLUMN_VIDEO.equals(cardJson.optString("tplName")) && cardJson.has("tag") && cardJson.optJSONObject("tag") != null) {
                JSONObject tag = cardJson.optJSONObject("tag");
                this.columnTagText = tag.optString("text");
                this.columnTagBG = AwarenessManager.formatColor(tag.optString("color"));
            }
            this.videoShowType = cardJson.optInt("video_show_type", 1);
            this.videoShowTypeText = cardJson.optString("video_show_type_text", "");
            // Missing keys fall back to defaults: dtime 0, is_baijia false, and empty strings for
            // the optString fields.
            this.vEntity.dtime = cardJson.optLong("dtime", 0L);
            this.vEntity.authorPassportId = cardJson.optString("author_passport_id");
            this.vEntity.videoShortUrl = cardJson.optString("video_short_url");
            this.vEntity.ctk = cardJson.optString("ctk");
            this.vEntity.pvid = cardJson.optString("pvid");
            this.vEntity.isBaijia = cardJson.optBoolean("is_baijia", false);
            if (cardJson.has("tag_list")) {
                // If tag_list is absent or not an object, tagTextColor stays null and tagText
                // keeps its empty default.
                JSONObject tagjson = cardJson.optJSONObject("tag_list");
                if (tagjson != null) {
                    this.tagText = tagjson.optString("text", "");
                    this.tagTextColor = tagjson.optString("color");
                }
            }
            // The label is copied to both holders even when it is empty.
            this.mFte.resultsLabel = this.tagText;
            this.vEntity.videoStatisticsEntity.resultsLabel = this.tagText;
        }
    }
}
