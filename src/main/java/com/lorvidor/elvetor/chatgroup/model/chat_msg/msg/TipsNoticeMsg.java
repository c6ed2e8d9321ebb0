/*
 * Tips message of sub type -2, behaving exactly as TipsMsg.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 4, subType = -2)
public class TipsNoticeMsg extends TipsMsg {
}
