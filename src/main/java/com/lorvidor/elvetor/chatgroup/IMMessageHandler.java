/*
 * Receives chat group traffic: a gift to show, message batches flagged for history, prepend,
 * real-time and sticking, and recalls by id list or by single id.
 */
package com.lorvidor.elvetor.chatgroup;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GiftMsg;

import java.util.List;

public interface IMMessageHandler {

    void showGift(GiftMsg give);

    void handleMessage(boolean loadHistory, List<ChatGroupMsg> text, boolean prepend, boolean isRealTime, boolean needStick);

    void recallMsg(List<String> ids);

    void recall(long id);
}
