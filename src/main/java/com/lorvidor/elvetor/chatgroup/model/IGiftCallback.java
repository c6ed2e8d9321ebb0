/*
 * Three gift callbacks: select a user, open a box, send a flower.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

public interface IGiftCallback {

    void selectUser();

    void openBox();

    void sendFlower(ChatGroupMsg chatGroupMsg);
}
