package com.lorvidor.elvetor.chatgroup.model;

/**
 * The server's answer to a notice query or update.
 */
public class ChatRoomNoticeInfoRsp {

    private String notice_id;
    private String notice_content;
    /** 1 when the server took the update. */
    private int success;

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

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
