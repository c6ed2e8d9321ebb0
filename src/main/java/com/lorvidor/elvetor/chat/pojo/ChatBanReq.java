/*
 * Request body holding only the target user id t_uid.
 */
package com.lorvidor.elvetor.chat.pojo;

public class ChatBanReq {
    long t_uid;
}
