package com.lorvidor.elvetor.chatgroup.model;

/**
 * 该类用于存放 MQTT 相关的信息
 */
public class ChatMqttTag {

    /**
     * One shared value; changing it changes it for every user of this constant.
     */
    public static final String TAG = "chatroom";
}
