/*
 * Request body with a timestamp, the target t_uid and a room_id.
 */
package com.lorvidor.elvetor.chat.pojo;

public class ChatListReq {
    long timestamp;
    long t_uid;
    long room_id;
}
