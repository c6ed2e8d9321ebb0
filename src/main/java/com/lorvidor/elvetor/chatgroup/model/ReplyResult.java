/*
 * Pairs two strings, reply_message_from and reply_message_to; RecentReply keeps a list of these,
 * and the field names would serve as the JSON keys under Gson.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ReplyResult {

    private String reply_message_from;
    private String reply_message_to;

    public String getReply_message_from() {
        return reply_message_from;
    }

    public void setReply_message_from(String reply_message_from) {
        this.reply_message_from = reply_message_from;
    }

    public String getReply_message_to() {
        return reply_message_to;
    }

    public void setReply_message_to(String reply_message_to) {
        this.reply_message_to = reply_message_to;
    }
}
