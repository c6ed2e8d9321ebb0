package com.lorvidor.elvetor.chatgroup.model;

import java.io.Serializable;

/**
 * A group's notice: its id (group id + "_" + notice number) and its text.
 */
public class ChatRoomNoticeInfo implements Serializable {

    private String notice_id;
    private String notice_content;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }
}
