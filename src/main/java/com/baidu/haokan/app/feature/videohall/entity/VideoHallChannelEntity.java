/*
 * Parses one video-hall channel from JSON into plain fields. It reads the play id from the nested
 * "play_urls" object, builds the programme-guide list through EpgEntity, and builds the list of
 * no-ad periods through TvNoAdTimeEntity. A null input gives null.
 */
package com.baidu.haokan.app.feature.videohall.entity;

import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.framework.data.BaseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoHallChannelEntity extends BaseData {

    public int id;
    public String title;
    public long playId;
    public ArrayList<EpgEntity> mEpg;
    public String livingShow;//当前直播的节目
    public int liveEpgIndex;//当前播放的节目
    public String icon;
    public String thumb;
    public String category;
    //统计项
    public StatisticsEntity mFte = new StatisticsEntity();
    public int itemPosition;//列表中位置

    public ArrayList<TvNoAdTimeEntity> mTvNoAdTimeEntities;

    public int index; // 排序值

    public static VideoHallChannelEntity parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        VideoHallChannelEntity entity = new VideoHallChannelEntity();

        entity.id = object.optInt("id");
        entity.title = object.optString("title");
        entity.icon = object.optString("icon");
        entity.thumb = object.optString("thumb");
        entity.index = object.optInt("index");

        JSONObject play = object.optJSONObject("play_urls");
        if (play != null) {
            entity.playId = play.optLong("id");
        }

        entity.livingShow = object.optString("living_epg");
        JSONArray junArray = object.optJSONArray("epg");
        // mEpg is never null after parsing. It is an empty list when "epg" is missing or empty.
        entity.mEpg = new ArrayList<>();
        if (junArray != null && junArray.length() > 0) {
            for (int i = 0; i < junArray.length(); i++) {
                JSONObject epgObject = junArray.optJSONObject(i);
                // Non-object elements are skipped, so indexes in mEpg can differ from indexes in
                // the JSON array.
                if (epgObject == null) {
                    continue;
                }
                EpgEntity epgEntity = EpgEntity.parseEpg(epgObject);
                if (epgEntity.living) {
                    // The index is counted in mEpg, after skips. If several entries are living,
                    // the last one wins, and with none the index stays 0.
                    entity.liveEpgIndex = entity.mEpg.size();
                }
                entity.mEpg.add(epgEntity);
            }
        }

        JSONArray noAdTimesArray = object.optJSONArray("no_ad_times");
        // When "no_ad_times" is missing, mTvNoAdTimeEntities stays null, while an empty array
        // gives an empty list.
        if (noAdTimesArray != null) {
            ArrayList<TvNoAdTimeEntity> noAdTimesEntities = new ArrayList<>();

            for (int i = 0; i < noAdTimesArray.length(); i++) {

                try {
                    // getJSONObject throws for an element that is not an object. That element is
                    // logged and skipped, and the loop goes on.
                    TvNoAdTimeEntity entityTemp = TvNoAdTimeEntity.parseNoAdTime(noAdTimesArray.getJSONObject(i));
                    if (entityTemp != null)
                        noAdTimesEntities.add(entityTemp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            entity.mTvNoAdTimeEntities = noAdTimesEntities;
        }

        return entity;
    }
}
