package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

/**
 * The data of a sing arena command: the group and the arena's message.
 */
public class SingArenaUpdateCmd {

    private String group_id;
    private String message_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
