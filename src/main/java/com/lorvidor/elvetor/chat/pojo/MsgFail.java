/*
 * Holds a message type, duration, content and timestamp string, set only through the four-argument
 * constructor.
 */
package com.lorvidor.elvetor.chat.pojo;

public class MsgFail {


    public MsgFail() {
    }

    public MsgFail(int msg_type, int duration, String content, String timestamp) {
        this.msg_type = msg_type;
        this.duration = duration;
        this.content = content;
        this.timestamp = timestamp;
    }

    int msg_type;
    int duration;
    String content;
    String timestamp;


}
