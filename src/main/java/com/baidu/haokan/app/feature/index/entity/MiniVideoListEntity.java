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

/**
 * Feed card of style MINIVIDEO. itemJsons and videoItems are filled in step, so index i in both
 * lists refers to the same entry.
 */
public class MiniVideoListEntity extends FeedEntity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public List<String> itemJsons;
    public List<MiniVideoEntity> videoItems;

    public MiniVideoListEntity() {
        super(Style.MINIVIDEO);
        this.videoItems = new ArrayList();
        this.itemJsons = new ArrayList();
    }

    @Override
    public void initFromData(JSONObject jsonObject) throws JSONException {
        MiniVideoEntity parseItem;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, jsonObject) == null) {
            // Without a "list" key both lists stay empty and the card is not marked invalid.
            if (jsonObject.has("list")) {
                JSONArray jSONArray = jsonObject.getJSONArray("list");
                // the card holds exactly two items
                if (jSONArray.length() != 2) {
                    setInvalidFromJson(true);
                    return;
                }
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // leaving the items parsed so far in both lists.
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        this.itemJsons.add(jSONObject.toString());
                        parseItem = parseItem(jSONObject);
                        this.videoItems.add(parseItem);
                        // The card's vid is the first item's vid.
                        if (i == 0) {
                            this.vid = parseItem.videoEntity.vid;
                        }
                    }
                }
            }
            // Applied whether or not a list was present, but skipped when the length check
            // returned early.
            if (this.mFte != null) {
                this.mFte.videoType = "mv";
            }
        }
    }

    /**
     * Builds one mini video of style VIDEO for the "index" tab. The authorInfo, videoInfo and
     * playcnt blocks are only created when present; otherwise the matching field keeps the value
     * the constructor gave it.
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
        miniVideoEntity.posterWh = jsonObject.optDouble("poster_hw");
        miniVideoEntity.target = jsonObject.optString("target");
        JSONObject optJSONObject4 = jsonObject.optJSONObject("authorInfo");
        if (optJSONObject4 != null) {
            BaseEntity.AuthorEntity authorEntity = new BaseEntity.AuthorEntity();
            authorEntity.id = optJSONObject4.optString("id");
            authorEntity.name = optJSONObject4.optString("name");
            authorEntity.icon = optJSONObject4.optString("icon");
            miniVideoEntity.authorEntity = authorEntity;
        }
        JSONObject optJSONObject5 = jsonObject.optJSONObject("videoInfo");
        if (optJSONObject5 != null) {
            BaseEntity.VideoEntity videoEntity = new BaseEntity.VideoEntity();
            videoEntity.vid = optJSONObject5.optString("vid");
            videoEntity.videoType = optJSONObject5.optString("video_type");
            videoEntity.videoWh = optJSONObject5.optDouble("video_wh");
            // A ratio of 0, or a missing one (NaN), falls back to 1.1778.
            if (videoEntity.videoWh == 0.0d || Double.isNaN(videoEntity.videoWh)) {
                videoEntity.videoWh = 1.1778d;
            }
            videoEntity.posterFirstFrame = optJSONObject5.optString("poster_firstframe");
            videoEntity.duration = optJSONObject5.optInt("duration");
            JSONArray optJSONArray2 = optJSONObject5.optJSONArray("multiClarity");
            if (optJSONArray2 != null) {
                int length = optJSONArray2.length();
                videoEntity.multiClarityEntities = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // Entries that are not objects are skipped, so the clarity list can be shorter
                    // than the JSON array.
                    JSONObject optJSONObject6 = optJSONArray2.optJSONObject(i);
                    if (optJSONObject6 != null) {
                        BaseEntity.MultiClarityEntity multiClarityEntity = new BaseEntity.MultiClarityEntity();
                        multiClarityEntity.videoPlayUrl = optJSONObject6.optString("videoPlayUrl");
                        multiClarityEntity.key = optJSONObject6.optString("key");
                        multiClarityEntity.rank = optJSONObject6.optInt("rank");
                        multiClarityEntity.title = optJSONObject6.optString("title");
                        multiClarityEntity.videoSize = optJSONObject6.optInt("videoSize");
                        multiClarityEntity.prefetchSize = optJSONObject6.optInt("prefetchSize");
                        videoEntity.multiClarityEntities.add(multiClarityEntity);
                    }
                }
            }
            miniVideoEntity.videoEntity = videoEntity;
        }
        JSONObject optJSONObject7 = jsonObject.optJSONObject("playcnt");
        if (optJSONObject7 != null) {
            BaseEntity.PlaycntEntity playcntEntity = new BaseEntity.PlaycntEntity();
            playcntEntity.text = optJSONObject7.optString("playcntText");
            miniVideoEntity.playcntEntity = playcntEntity;
        }
        return miniVideoEntity;
    }
}
