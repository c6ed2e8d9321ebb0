/*
 * Describes one chat room entry with a group type, two image URLs and a description, each set
 * through chained setters.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;

public class ChatRoomItem implements Serializable {
    /**
     * group_type is kept as a raw int, and no check here limits its range.
     */
    private int group_type;
    private String background_image_url;
    private String title_image_url;
    private String description;

    public int getGroup_type() {
        return group_type;
    }

    /**
     * Every setter returns this, so an item can be built in one expression, e.g. new
     * ChatRoomItem().setGroup_type(1).setDescription(text).
     */
    public ChatRoomItem setGroup_type(int group_type) {
        this.group_type = group_type;
        return this;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public ChatRoomItem setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
        return this;
    }

    public String getTitle_image_url() {
        return title_image_url;
    }

    public ChatRoomItem setTitle_image_url(String title_image_url) {
        this.title_image_url = title_image_url;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ChatRoomItem setDescription(String description) {
        this.description = description;
        return this;
    }
}
