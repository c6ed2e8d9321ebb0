/*
 * Holds the outcome of sending a chat message: an error code and text, the resulting ChatGroupMsg,
 * a greet flag and a room id. Setters return this for chaining. toString prints all five fields
 * for logging and quotes the two strings, so an unset one shows as 'null'.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

public class ChatMsgResult {
    private int error_code;
    private String error_msg;
    private ChatGroupMsg msg;
    /**
     * Flag kept as an int rather than a boolean; it stays 0 until setIs_greet is called.
     */
    private int is_greet;
    private String roomId;

    public int getIs_greet() {
        return is_greet;
    }

    public ChatMsgResult setIs_greet(int is_greet) {
        this.is_greet = is_greet;
        return this;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatMsgResult setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public int getError_code() {
        return error_code;
    }

    public ChatMsgResult setError_code(int error_code) {
        this.error_code = error_code;
        return this;
    }

    public String getError_msg() {
        return error_msg;
    }

    public ChatMsgResult setError_msg(String error_msg) {
        this.error_msg = error_msg;
        return this;
    }

    public ChatGroupMsg getMsg() {
        return msg;
    }

    public ChatMsgResult setMsg(ChatGroupMsg msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "ChatMsgResult{" +
                "error_code=" + error_code +
                ", error_msg='" + error_msg + '\'' +
                ", msg=" + msg +
                ", is_greet=" + is_greet +
                ", roomId='" + roomId + '\'' +
                '}';
    }
}
