package com.baidu.haokan.app.feature.video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's "praise_hot_info": the avatars of the latest praisers and their count, the praise rank
 * page, the appreciate page, and the operation entries shown under the video's info.
 */
public class VideoPraiseHotInfoEntity {
    public ArrayList<String> praiseList = new ArrayList<>();
    public int praiseInfoNum;
    public String praiseInfoRankJumpUrl;
    public String praiseInfoPrefix;
    public List<VideoInfoOperationEntity> infoOperationEntityList = new ArrayList<>();

    /** Fills this entity from the JSON object and returns it; a null object leaves it empty. */
    public VideoPraiseHotInfoEntity parseEntity(JSONObject json) {
        if (json == null) {
            return this;
        }
        praiseInfoNum = json.optInt("praise_num");
        praiseInfoRankJumpUrl = json.optString("rank_url");
        praiseInfoPrefix = json.optString("appreciate_url");
        JSONArray avatars = json.optJSONArray("praise_list");
        if (avatars != null) {
            for (int i = 0; i < avatars.length(); i++) {
                String avatar = avatars.optString(i);
                if (avatar != null && avatar.length() > 0) {
                    praiseList.add(avatar);
                }
            }
        }
        JSONArray operations = json.optJSONArray("info_operation");
        if (operations != null) {
            for (int i = 0; i < operations.length(); i++) {
                JSONObject item = operations.optJSONObject(i);
                if (item != null) {
                    infoOperationEntityList.add(VideoInfoOperationEntity.parse(item));
                }
            }
        }
        return this;
    }
}
