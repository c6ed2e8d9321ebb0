/*
 * Builds the card where users pick interest tags, and tracks which tags are picked. initFromData
 * first decides whether the card may show, then reads the tag list and the texts, and the
 * selection methods count the items' isSelected flags.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.app.feature.index.interest.InterestFrequency;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestEntity extends FeedEntity {

    public List<InterestItem> interestItems = new ArrayList<>();

    public int maxNum;
    public String successMessage;
    public String closeLabel;
    public String finishLabel;
    public String maxNotice;

    public InterestEntity() {
        super(Style.INTEREST);
    }

    @Override
    public void initFromData(JSONObject contentDataJson) throws JSONException {
        // The result of the frequency check decides whether the card starts out valid; the check
        // below can still mark it invalid.
        if (InterestFrequency.tryUpdateInFeedTime()) {
            setInvalidFromJson(false);
        } else {
            setInvalidFromJson(true);
        }

        // A missing "card" array, or an item missing any of its four string keys, throws
        // JSONException. An empty array marks the card invalid and skips the texts.
        JSONArray arr = contentDataJson.getJSONArray("card");
        if (arr.length() <= 0) {
            setInvalidFromJson(true);
            return;
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject object = arr.getJSONObject(i);
            InterestItem item = new InterestItem();
            item.number = object.getString("number");
            item.showName = object.getString("showname");
            item.interestValue = object.getString("interest");
            item.type = object.getString("type");
            interestItems.add(item);
        }

        // The "text" object is required. Each label falls back to a built-in default, and the
        // title read here replaces the title that parseJson set.
        JSONObject textObject = contentDataJson.getJSONObject("text");
        maxNum = textObject.optInt("max_num", 10); // 最多选多少个标签
        successMessage = textObject.optString("success_message", "设置成功！已为你刷新推荐新内容");
        closeLabel = textObject.optString("close", "关闭"); // 关闭
        title = textObject.optString("title", "选择您感兴趣的内容");
        finishLabel = textObject.optString("finish", "选好了");
        maxNotice = textObject.optString("max_notice", "感兴趣的内容最多可以选择10个");
        if (contentDataJson != null) {
            this.vid = contentDataJson.optString("vid");
        }
    }

    /**
     * 选中的标签是否达到最大个数
     * @return true 表示达到最大值
     */
    public boolean isMaxSelected() {
        int size = 0;
        for (InterestItem item : interestItems) {
            if (item.isSelected) {
                size++;
            }
        }

        // With maxNum 10, ten selected items return true; a maxNum of 0 or less makes this true
        // even with nothing selected.
        return size >= maxNum;
    }

    /**
     * 是否有选中的标签
     * @return true 表示有选中的标签
     */
    public boolean isSelected() {
        for (InterestItem item : interestItems) {
            if (item.isSelected) {
                return true;
            }
        }

        return false;
    }

    public static class InterestItem {
        public String type;
        public String interestValue;
        public String number;
        public String showName;
        public boolean isSelected = false;

        /**
         * Only the interest value and type go into the object. Errors from put are ignored, so the
         * result may lack those keys.
         */
        public JSONObject toJsonObject() {
            JSONObject o = new JSONObject();
            try {
                o.put("interest", interestValue);
                o.put("type", type);
            } catch (Exception e) {
            }

            return o;
        }
    }
}
