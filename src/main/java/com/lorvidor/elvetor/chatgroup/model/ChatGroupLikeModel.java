/*
 * Request body for liking or unliking a group message, with public fields set by the constructor
 * and two extra ints attached through chainable setters.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ChatGroupLikeModel {


    /**
     * msg_id : 1
     * group_id : 13213123
     * like_uid : abc123124
     */


    public String group_id;
    public String msg_id;
    public long msg_timestamp;

    public String like_uid;

    public int toggle_on = 1; // 表示点赞true: 1   表示取消点赞false 0

    /**
     * 话题消息   0   表示非话题消息    默认是非话题消息
     */
    public int is_topic_msg = 0;

    //构造函数赋值
    public ChatGroupLikeModel(String group_id, String msg_id, long msg_timestamp, String toUid, int toggleOn) {
        // The constructor always overwrites toggle_on, so its field default of 1 never survives
        // construction; is_topic_msg is not a parameter and stays 0 unless assigned directly.
        this.group_id = group_id;
        this.msg_id = msg_id;
        this.msg_timestamp = msg_timestamp;
        this.like_uid = toUid;
        this.toggle_on = toggleOn;
    }


    /**
     * Both stay 0 until their setters run; new ChatGroupLikeModel(...).setSession_id(5) still
     * leaves send_source at 0.
     */
    public int session_id;
    public int send_source;

    public int getSession_id() {
        return session_id;
    }

    public ChatGroupLikeModel setSession_id(int session_id) {
        this.session_id = session_id;
        return this;
    }

    public int getSend_source() {
        return send_source;
    }

    public ChatGroupLikeModel setSend_source(int send_source) {
        this.send_source = send_source;
        return this;
    }
}
