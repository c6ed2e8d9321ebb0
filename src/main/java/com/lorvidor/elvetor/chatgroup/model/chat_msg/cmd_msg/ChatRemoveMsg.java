/*
 * Serializable command payload naming a recipient and the list of message ids to remove. Setters
 * return this for chaining. setMsg_id stores the given list reference, so later changes the caller
 * makes to that list are seen here.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import java.io.Serializable;
import java.util.List;

public class ChatRemoveMsg implements Serializable {
    private String to;
    private List<String> msg_id;

    public String getTo() {
        return to;
    }

    public ChatRemoveMsg setTo(String to) {
        this.to = to;
        return this;
    }

    public List<String> getMsg_id() {
        return msg_id;
    }

    public ChatRemoveMsg setMsg_id(List<String> msg_id) {
        this.msg_id = msg_id;
        return this;
    }
}
