package com.lorvidor.elvetor.chatgroup.model;

/**
 * 退出聊吧事件
 */
public class QuitChatGroupEvent {

}
