/*
 * Parses a mini-video card that carries a pair of short videos. initFromData walks the "list"
 * array and, for each item, keeps its raw JSON text in itemJsons and a MiniVideoEntity built by
 * parseItem in videoItems, so the two lists stay index-aligned. The card's own vid is taken from
 * the first item. parseItem is a static helper that builds a MiniVideoEntity with author, video,
 * clarity and play-count parts, each created only when its JSON object is present. Both methods
 * defer to the Titan interceptor $ic when it returns a non-null result.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniVideoListEntity extends FeedEntity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Raw JSON text of each item, in the same order as videoItems.
     */
    public List<String> itemJsons;
    public List<MiniVideoEntity> videoItems;

    public MiniVideoListEntity() {
        super(Style.MINIVIDEO);
        // Both lists start empty and initFromData only appends to them; it never clears them.
        this.videoItems = new ArrayList();
        this.itemJsons = new ArrayList();
    }

    @Override
    public void initFromData(JSONObject jsonObject) throws JSONException {
        MiniVideoEntity videoItem;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, jsonObject) == null) {
            // Without a "list" key nothing is parsed and the card is not marked invalid; only the
            // mFte video type is set.
            if (jsonObject.has("list")) {
                // getJSONArray throws JSONException when "list" is not an array, and getJSONObject
                // below throws when an item is not an object; both exceptions propagate to the
                // caller.
                JSONArray items = jsonObject.getJSONArray("list");
                // the card holds exactly two items
                if (items.length() != 2) {
                    // Returning here also skips setting mFte.videoType below, so an invalid card
                    // keeps whatever type mFte already had.
                    setInvalidFromJson(true);
                    return;
                }
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // The raw text is stored just before parsing, so itemJsons[i] and
                        // videoItems[i] describe the same item.
                        this.itemJsons.add(item.toString());
                        videoItem = parseItem(item);
                        this.videoItems.add(videoItem);
                        if (i == 0) {
                            // The card's vid is the first item's; it reads videoEntity directly,
                            // and parseItem sets that field only when "videoInfo" is present.
                            this.vid = videoItem.videoEntity.vid;
                        }
                    }
                }
            }
            // mFte is checked for null before it is tagged as "mv".
            if (this.mFte != null) {
                this.mFte.videoType = "mv";
            }
        }
    }

    /**
     * Missing keys fall back to optString's "", optInt's 0 and optDouble's NaN. Absent sub-objects
     * leave authorEntity, videoEntity and playcntEntity unset on the result.
     */
    public static MiniVideoEntity parseItem(JSONObject jsonObject) throws JSONException {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, null, jsonObject)) != null) {
            return (MiniVideoEntity) invokeL.objValue;
        }
        MiniVideoEntity miniVideoEntity = new MiniVideoEntity(com.baidu.haokan.app.feature.minivideo.index.entity.Style.VIDEO, "index");
        miniVideoEntity.id = jsonObject.optString("id");
        miniVideoEntity.title = jsonObject.optString("title");
        miniVideoEntity.posterExquisite = jsonObject.optString("poster_exquisite");
        // "poster_hw" is stored without the fallback applied to video_wh below, so a missing value
        // leaves NaN in posterWh.
        miniVideoEntity.posterWh = jsonObject.optDouble("poster_hw");
        miniVideoEntity.target = jsonObject.optString("target");
        JSONObject authorJson = jsonObject.optJSONObject("authorInfo");
        if (authorJson != null) {
            BaseEntity.AuthorEntity authorEntity = new BaseEntity.AuthorEntity();
            authorEntity.id = authorJson.optString("id");
            authorEntity.name = authorJson.optString("name");
            authorEntity.icon = authorJson.optString("icon");
            miniVideoEntity.authorEntity = authorEntity;
        }
        JSONObject videoJson = jsonObject.optJSONObject("videoInfo");
        if (videoJson != null) {
            BaseEntity.VideoEntity videoEntity = new BaseEntity.VideoEntity();
            videoEntity.vid = videoJson.optString("vid");
            videoEntity.videoType = videoJson.optString("video_type");
            videoEntity.videoWh = videoJson.optDouble("video_wh");
            // A ratio of 0, or a missing one (NaN), falls back to 1.1778.
            if (videoEntity.videoWh == 0.0d || Double.isNaN(videoEntity.videoWh)) {
                videoEntity.videoWh = 1.1778d;
            }
            videoEntity.posterFirstFrame = videoJson.optString("poster_firstframe");
            videoEntity.duration = videoJson.optInt("duration");
            // multiClarityEntities is created only when "multiClarity" is an array. Entries that
            // are not objects are skipped, so the list can be shorter than the array.
            JSONArray clarityArray = videoJson.optJSONArray("multiClarity");
            if (clarityArray != null) {
                int length = clarityArray.length();
                videoEntity.multiClarityEntities = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject clarityJson = clarityArray.optJSONObject(i);
                    if (clarityJson != null) {
                        BaseEntity.MultiClarityEntity multiClarityEntity = new BaseEntity.MultiClarityEntity();
                        multiClarityEntity.videoPlayUrl = clarityJson.optString("videoPlayUrl");
                        multiClarityEntity.key = clarityJson.optString("key");
                        multiClarityEntity.rank = clarityJson.optInt("rank");
                        multiClarityEntity.title = clarityJson.optString("title");
                        multiClarityEntity.videoSize = clarityJson.optInt("videoSize");
                        multiClarityEntity.prefetchSize = clarityJson.optInt("prefetchSize");
                        videoEntity.multiClarityEntities.add(multiClarityEntity);
                    }
                }
            }
            miniVideoEntity.videoEntity = videoEntity;
        }
        JSONObject playcntJson = jsonObject.optJSONObject("playcnt");
        if (playcntJson != null) {
            BaseEntity.PlaycntEntity playcntEntity = new BaseEntity.PlaycntEntity();
            // Only the "playcntText" string is kept from the play-count object.
            playcntEntity.text = playcntJson.optString("playcntText");
            miniVideoEntity.playcntEntity = playcntEntity;
        }
        return miniVideoEntity;
    }
}
