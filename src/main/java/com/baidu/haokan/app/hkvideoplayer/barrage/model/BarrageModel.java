/*
 * Holds one barrage as read from the server: its text, author flags, play time, style and up
 * state. fromJson fills a model from one JSON entry. The getters turn raw fields into the flags
 * used for drawing, such as the upped state from the string "1".
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.model;

import org.json.JSONObject;

public class BarrageModel {
    public String replyId;

    public String avatar,content;

    public boolean isSelf;
    /**
     * Play time in milliseconds, offset by the list index in fromJson.
     */
    public long playAt;
    public int directionType;
    public boolean isHot, isGuide;
    public String color,defaultColor;
    public int size;
    public long createTime;
    /**
     * Raw "is_uped" string; only "1" counts as upped.
     */
    public String upedState;
    public long upCount;
    public String showUp;
    public int guideType;
    public int pos;

    public String threadId;

    /**
     * Defaults used when a field is absent: direction 1, and no style, up or guide data.
     */
    public BarrageModel(){
        replyId = null;
        content = null;
        isSelf = false;
        playAt = 0;
        directionType = 1;
        color = null;
        defaultColor = null;
        size = 0;
        showUp = null;
        upedState = null;
        upCount = 0;
        guideType = 0;
        createTime = 0;
    }

    public String getAvatar(){
        return avatar;
    }

    public String getContent(){
        return content;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public long getPlayAt() {
        return playAt;
    }

    public boolean isGuide() {
        return isGuide;
    }

    public boolean isHot() {
        return isHot;
    }

    public String getIsUped() {
        return upedState;
    }

    public boolean isUped() {
        // Comparing from the literal keeps a null state false.
        return "1".equals(getIsUped());
    }

    public long getUpCount() {
        return upCount;
    }

    public void setUpCount(long count) {
        this.upCount = count;
    }

    public void setIsUped(String value) {
        upedState = value;
    }

    public int getGuideType() {
        return guideType;
    }

    /** The count shown beside the like icon. */
    public long getLikeCount() {
        return upCount;
    }

    /** A barrage the user has upped is drawn highlighted. */
    public boolean isHighlighted() {
        return isUped();
    }

    /** Avatars show on the user's own barrages. */
    public boolean isShowAvatar() {
        return isSelf;
    }

    /** The server asks for the up state to show ("show_up" 1); state 3 is upped. */
    public boolean hasLikeState() {
        return "1".equals(showUp);
    }

    public int getLikeState() {
        // Returns 3 for upped and 0 otherwise.
        return isUped() ? 3 : 0;
    }

    public static BarrageModel fromJson(JSONObject json , int pos) {
        BarrageModel model = new BarrageModel();
        // A null entry yields null, which the parser skips.
        if (json == null) {
            return null;
        }
        double playAt = json.optDouble("playat",0);
        // optString gives an empty string for a missing key, so parsed models hold empty strings
        // rather than the constructor's nulls.
        model.replyId = json.optString("reply_id");
        model.content = json.optString("content");
        model.directionType = json.optInt("direction_type", 1);
        model.isSelf = json.optBoolean("is_self", false);
        model.isHot = json.optBoolean("is_hot");
        model.isGuide = json.optBoolean("is_guide");
        model.pos = pos;
        // Example: playat 2.5 at index 3 gives 2500 + 3 = 2503 ms, and the cast truncates any
        // fraction.
        model.playAt = (long)(pos + playAt * 1000);

        JSONObject styleJson = json.optJSONObject("style");
        if (styleJson != null) {
            model.color = styleJson.optString("color");
            model.defaultColor = styleJson.optString("default_color");
            model.size = styleJson.optInt("font_sie",0);
        }

        JSONObject upInfoJson = json.optJSONObject("up_info");
        if (upInfoJson != null) {
            model.showUp = upInfoJson.optString("show_up");
            model.upedState = upInfoJson.optString("is_uped");
            try {
                // A missing or non-numeric up_count throws and is ignored, leaving the count at 0.
                model.upCount = Long.parseLong(upInfoJson.optString("up_count"));
            } catch (Exception e) {
            }
        }
        model.guideType = json.optInt("guide_type",0);
        model.createTime = json.optLong("create_time",0);
        model.threadId = json.optString("thread_id");
        model.avatar = json.optString("avatar");
        return model;
    }


}
