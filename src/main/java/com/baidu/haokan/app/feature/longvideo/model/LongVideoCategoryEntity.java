/*
 * A LONG_VIDEO_CHANNEL feed entry that carries a category header and its long videos. parseJson
 * reads the header fields after the superclass parse, then builds one ChannelLongVideoEntity per
 * element of "list". Each item is stamped with this entry's mTab and tag before initStaticData
 * runs.
 */
package com.baidu.haokan.app.feature.longvideo.model;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongVideoCategoryEntity extends FeedEntity {
    /**
     * LongVideoDataModel.parseList compares each block's tplName with this value to recognise
     * category blocks.
     */
    public static String  categoryTplName = "long_video_category";
    public String longVideoType;
    public String leftTitle;
    public String rightTitle;
    public String moreScheme;
    public String icon;
    public String typeName;

    public List<ChannelLongVideoEntity> mList;

    public boolean showDivider = false;

    public LongVideoCategoryEntity() {
        mStyle = Style.LONG_VIDEO_CHANNEL;
    }

    @Override
    public void parseJson(JSONObject data, boolean broadcast) throws JSONException {
        super.parseJson(data, broadcast);

        longVideoType = data.optString("tab");
        leftTitle = data.optString("left_title");
        rightTitle = data.optString("right_title");
        moreScheme = data.optString("moreScheme");
        icon = data.optString("icon");
        typeName = data.optString("tag");

        // Replaced on every parse, so after parseJson the list is never null and is empty when
        // "list" is absent.
        mList = new ArrayList<>();
        JSONArray array;
        if (data != null && data.has("list")) {
            // getJSONArray throws JSONException if "list" is not an array, and the exception
            // leaves parseJson.
            array = data.getJSONArray("list");

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (array.getJSONObject(i) != null) {

                        ChannelLongVideoEntity longVideoEntity = ChannelLongVideoEntity.parseJson(array.getJSONObject(i));
                        longVideoEntity.tab = mTab;
                        longVideoEntity.tag = tag;
                        // The statistics tplName here comes from the JSON "tag" field, not from
                        // "tplName".
                        longVideoEntity.tplName = typeName;
                        // mDataPosition becomes the one-based postindex and i becomes the
                        // one-based index.
                        longVideoEntity.initStaticData(mDataPosition, i);
                        mList.add(longVideoEntity);
                    }
                }
            }
        }

    }

    public void setList(List<ChannelLongVideoEntity> list) {
        mList = list;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

}
