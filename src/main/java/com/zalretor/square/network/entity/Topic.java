/*
 * Holds one topic with its id, title, image URL, description, owner and participant count. Each
 * setter returns this, so fields can be set in a chain.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;

public class Topic implements Serializable {

    /**
     * topic_id : 12345
     * topic_title : 社论题目
     * description : 社论内容简介
     * participate_num : 100
     */

    private long topic_id;
    /**
     * image_url is not in the sample above; it stays null when the source omits it.
     */
    private String topic_title;
    private String image_url;
    private String description;
    /**
     * owner is a UserBean reference stored as given; the getter returns the same object, so
     * changes made through it affect this topic.
     */
    private UserBean owner;
    /**
     * participate_num is a long and defaults to 0 when unset.
     */
    private long participate_num;

    public long getTopic_id() {
        return topic_id;
    }

    public Topic setTopic_id(long topic_id) {
        this.topic_id = topic_id;
        return this;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public Topic setTopic_title(String topic_title) {
        this.topic_title = topic_title;
        return this;
    }

    public String getImage_url() {
        return image_url;
    }

    public Topic setImage_url(String image_url) {
        this.image_url = image_url;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Topic setDescription(String description) {
        this.description = description;
        return this;
    }

    public UserBean getOwner() {
        return owner;
    }

    public Topic setOwner(UserBean owner) {
        this.owner = owner;
        return this;
    }

    public long getParticipate_num() {
        return participate_num;
    }

    public Topic setParticipate_num(long participate_num) {
        this.participate_num = participate_num;
        return this;
    }

}
