package com.baidu.haokan.app.feature.dislike;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One reason a user can give for not liking a video: its name, the group it is reported under
 * (type, such as "dislike_tag") and whether it is picked. Gson stores picked tags under the same
 * field names.
 */
public class DisLikeEntity {
    public String name;
    public String type;
    public boolean select;
    /** True for the reasons that the server's reason list names; false for ones built here. */
    public boolean isconfig;

    public DisLikeEntity() {
    }

    public DisLikeEntity(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The reasons of a video's JSON array, [{"name": ..., "type": ...}, ...], marked isconfig; entries
     * without a name are skipped. Empty or broken JSON gives an empty list.
     */
    public static List<DisLikeEntity> parseDisLikeArray(String json) {
        List<DisLikeEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || TextUtils.isEmpty(item.optString("name"))) {
                    continue;
                }
                DisLikeEntity entity = new DisLikeEntity(item.optString("name"), item.optString("type"));
                entity.isconfig = true;
                list.add(entity);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}
