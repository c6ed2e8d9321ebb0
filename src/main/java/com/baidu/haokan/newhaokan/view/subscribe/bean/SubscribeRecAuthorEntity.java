/*
 * Feed item for a recommended-author list. It tags itself with the SUBSCRIBE_REC_AUTHOR style,
 * lets FeedEntity read the shared fields, then reads a title and an author array. parseJson wraps
 * initFromData and returns null only for null input. On a parse error it prints the trace and
 * still returns the partly filled entity.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐订阅列表Bean
 */

public class SubscribeRecAuthorEntity extends FeedEntity implements Serializable {

    /**
     * 序列化ID
     */
    public static final long serialVersionUID = 5597211277460151616L;
    public String mTitle;
    public List<AuthorInfoEntity> mAuthorList;

    public SubscribeRecAuthorEntity() {
        super(Style.SUBSCRIBE_REC_AUTHOR);
    }

    @Override
    public void initFromData(JSONObject data) throws JSONException {
        super.initFromData(data);
        mTitle = data.optString("title");

        // Without a list array, mAuthorList stays null rather than empty, and elements that are
        // not objects are skipped.
        JSONArray jsonArray = data.optJSONArray("list");
        if (jsonArray != null) {
            mAuthorList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObj = jsonArray.optJSONObject(i);
                if (itemObj != null) {
                    // fromJson throws on an author missing a required key, which stops the loop
                    // and leaves the earlier authors in the list.
                    AuthorInfoEntity info = AuthorInfoEntity.fromJson(itemObj);
                    mAuthorList.add(info);
                }
            }
        }
    }

    public static SubscribeRecAuthorEntity parseJson(JSONObject obj) {
        if (obj == null) {
            return null;
        } else {
            SubscribeRecAuthorEntity entity = new SubscribeRecAuthorEntity();
            try {
                entity.initFromData(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return entity;
        }
    }
}
