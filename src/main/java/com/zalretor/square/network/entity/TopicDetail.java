/*
 * Holds one topic's details as SquareApi.getTopicDetail returns them; the field names are the
 * answer's JSON keys, and the setters let callers replace each value.
 */
package com.zalretor.square.network.entity;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;

import java.util.List;

/**
 * A topic's title, description and pictures.
 */
public class TopicDetail {

    private String title;
    private String description;
    /**
     * Null when the answer has no images, so callers check before using it.
     */
    private List<MessageResourceInfo> image_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MessageResourceInfo> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<MessageResourceInfo> image_list) {
        this.image_list = image_list;
    }
}
