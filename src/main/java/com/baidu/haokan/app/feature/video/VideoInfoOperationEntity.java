package com.baidu.haokan.app.feature.video;

import org.json.JSONObject;

/**
 * One operation entry under a video's info (its id picks the action and icon, title is its label).
 */
public class VideoInfoOperationEntity {
    private int id;
    private String title;

    public static VideoInfoOperationEntity parse(JSONObject json) {
        VideoInfoOperationEntity entity = new VideoInfoOperationEntity();
        entity.id = json.optInt("id");
        entity.title = json.optString("title");
        return entity;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
