package com.baidu.haokan.app.feature.search;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "bigVideo" result card: one video with a large cover, an optional label before its title and
 * an optional author command that the bottom area opens.
 */
public class SearchBigVideoEntity extends SearchResultEntity {
    /** The label's colour; -1 when the card has no label colour. */
    public int bigVideoTagColor = -1;
    public String bigVideoTag;
    public String authorCmd;

    public SearchBigVideoEntity() {
        mResultType = TypeResult.BIGVIDEOTYPE;
    }

    @Override
    public void initFromData(JSONObject json) throws JSONException {
        super.initFromData(json);
        authorCmd = json.optString("author_cmd");
        JSONObject tag = json.optJSONObject("big_video_tag");
        bigVideoTag = tag != null ? tag.optString("text") : "";
        bigVideoTagColor = -1;
        String color = tag != null ? tag.optString("color") : "";
        if (!TextUtils.isEmpty(color)) {
            try {
                bigVideoTagColor = Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException e) {
                bigVideoTagColor = -1;
            }
        }
    }
}
