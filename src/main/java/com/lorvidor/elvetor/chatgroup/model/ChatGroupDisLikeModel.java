/*
 * Request body for disliking a message: the constructor fixes the group, message and disliking
 * user, and session_id is added later through a chainable setter, staying 0 if never set.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ChatGroupDisLikeModel {


    /**
     * msg_id : 1
     * group_id : 13213123
     * dislike_uid : 123124
     */

    public String group_id;
    /**
     * A long here, whereas ChatGroupLikeModel keeps msg_id as a String.
     */
    public long msg_id;
    public long dislike_uid;


    public ChatGroupDisLikeModel(String groupId, long msgId, long disLikeUid) {
        this.group_id = groupId;
        this.msg_id = msgId;
        this.dislike_uid = disLikeUid;
    }

    public int session_id;
    public int getSession_id() {
        return session_id;
    }
    public ChatGroupDisLikeModel setSession_id(int session_id) {
        this.session_id = session_id;
        return this;
    }
}
