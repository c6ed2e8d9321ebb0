package com.lorvidor.elvetor.ui.feed.feedviewchat;

public class ChatRoomState {
    public static Object opened; // GEN

    public static Object inCall; // GEN

    public static Object hidden; // GEN

    public static Object isOpen; // GEN

    public static Object isActive; // GEN

    public static Object chatShowing; // GEN

    public static Object inChatRoom; // GEN

    public static Object chatting; // GEN

    public static Object rtcMode; // GEN
}
