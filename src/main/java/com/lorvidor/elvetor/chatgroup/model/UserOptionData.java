package com.lorvidor.elvetor.chatgroup.model;

import java.util.List;

/**
 * The tags a member picked about themselves and the ones they like in others.
 */
public class UserOptionData {

    private List<String> tags;
    private List<String> lover_tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getLover_tags() {
        return lover_tags;
    }

    public void setLover_tags(List<String> lover_tags) {
        this.lover_tags = lover_tags;
    }
}
