/*
 * Feed item of the SUBSCRIBE_REC_VIDEO style that pairs one author with a list of videos.
 * initFromData first lets FeedEntity read the shared fields. It then builds the author from
 * user_info and one VideoDBEntity for each object in video_info.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐订阅视频Bean
 */

public class SubscribeRecVideoEntity extends FeedEntity  implements Serializable {

    /**
     * 序列化ID
     */
    public static final long serialVersionUID = -2637790048336779286L;
    public AuthorInfoEntity authorInfoEntity;
    public ArrayList<VideoDBEntity> videoInfoList;

    public SubscribeRecVideoEntity() {
        super(Style.SUBSCRIBE_REC_VIDEO);
    }

    @Override
    public void initFromData(JSONObject obj) throws JSONException {
        super.initFromData(obj);

        JSONObject userInfo = obj.optJSONObject("user_info");
        if (userInfo != null) {
            // fromJson throws if a required author key is missing, which aborts the rest of the
            // parse, videos included.
            authorInfoEntity = AuthorInfoEntity.fromJson(userInfo);
        }

        // An absent or empty video_info array leaves videoInfoList null, and elements that are not
        // objects are skipped.
        JSONArray array = obj.optJSONArray("video_info");
        if (array != null && array.length() > 0) {
            videoInfoList = new ArrayList<>();
            for (int i = 0; i <  array.length(); i++) {
                JSONObject videoInfo = array.optJSONObject(i);
                if (videoInfo != null) {
                    VideoDBEntity entity = new VideoDBEntity();
                    // Each video receives this entity's inherited tag and timestamp, read after
                    // super.initFromData has run.
                    entity.initFromJson(tag, timestamp, videoInfo);
                    videoInfoList.add(entity);
                }
            }
        }
    }
}
