package com.lorvidor.elvetor.chatgroup.model;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * One tag group offered when a member edits their profile: a title, the choices, the ones picked, and whether the group is about the member (0) or whom they like (1).
 */
public class EditUserInfoTag implements Serializable {

    private String title;
    private List<String> tags;
    private Set<String> selectTags;
    private int loverTag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Set<String> getSelectTags() {
        return selectTags;
    }

    public void setSelectTags(Set<String> selectTags) {
        this.selectTags = selectTags;
    }

    public int getLoverTag() {
        return loverTag;
    }

    public void setLoverTag(int loverTag) {
        this.loverTag = loverTag;
    }
}
