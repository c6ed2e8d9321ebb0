/*
 * Holds one video's comment state: the load state, the parsed comment list, and a vid field that
 * CommentRepository overwrites with the thread URL once comments load. Setters return this so
 * calls can be chained. parseComment turns one JSON comment object into a CommentItem. mTab and
 * mTag start as empty strings.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import java.util.List;

import org.json.JSONObject;

public class CommentPage {
    // 0: 未加载, 1: 加载中, 2: 已加载
    public int loadState;
    public String vid;
    public List<CommentItem> list;
    public String mTab;
    public String mTag;

    public CommentPage() {
        mTab = "";
        mTag = "";
    }

    public String getVid() {
        return vid;
    }

    public CommentPage setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public int getLoadState() {
        return loadState;
    }

    public CommentPage setLoadState(int loadState) {
        this.loadState = loadState;
        return this;
    }

    public List<CommentItem> getList() {
        return list;
    }

    public CommentPage setList(List<CommentItem> list) {
        this.list = list;
        return this;
    }

    /**
     * Never returns null; missing keys give empty strings and false through the opt getters.
     */
    public CommentItem parseComment(JSONObject jsonObject) {
        CommentItem commentItem = new CommentItem();
        commentItem.setCommentText(jsonObject.optString("content"));
        commentItem.setAvatar(jsonObject.optString("avatar"));
        commentItem.setIsMe(jsonObject.optBoolean("_bjh_is_author"));
        return commentItem;
    }
}
