package com.lorvidor.elvetor.ui.feed.feedviewchat;

/**
 * Whether the feed's video chat room is open, active, in a call or in RTC mode; the feed screens
 * read it to hold back pops and playback. Nothing in the app opens a chat room from the feed, so
 * every flag stays false.
 */
public class ChatRoomState {
    public static boolean opened;

    public static boolean inCall;

    public static boolean hidden;

    public static boolean isOpen;

    public static boolean isActive;

    public static boolean chatShowing;

    public static boolean inChatRoom;

    public static boolean chatting;

    public static boolean rtcMode;
}
