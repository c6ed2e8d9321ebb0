package com.baidu.haokan.app.feature.search.discover;

import org.json.JSONObject;

/**
 * A hot author: name, picture, vip mark, rank (sort), a line under the name, and whether the
 * user follows the author (isFollow 1).
 */
public class HotCardItemAuthorEntity extends HotCardBaseItemEntity {
    public String appId;
    public String authorName;
    public String avatar;
    public int vip;
    public int sort;
    public String subTitle;
    public int isFollow;

    public boolean isFollowed() {
        return isFollow == 1;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data == null) {
            return;
        }
        appId = data.optString("app_id");
        authorName = data.optString("author_name");
        avatar = data.optString("avatar");
        vip = data.optInt("vip");
        sort = data.optInt("sort");
        subTitle = data.optString("sub_title");
        isFollow = data.optInt("is_follow");
    }
}
