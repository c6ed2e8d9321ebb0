package com.lorvidor.elvetor.messages.entity;

/**
 * The payload of an unread-tips message ("feed_unread_tips", its plain_data): the notice type and
 * what the pop over the bottom tab shows.
 */
public class NoticePush {
    private int type;
    private String head_img;
    private String title;
    private String type_text;
    private String new_msg_num;

    public int getType() {
        return type;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getTitle() {
        return title;
    }

    public String getType_text() {
        return type_text;
    }

    public String getNew_msg_num() {
        return new_msg_num;
    }
}
