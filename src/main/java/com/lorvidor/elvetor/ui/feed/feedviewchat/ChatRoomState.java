package com.lorvidor.elvetor.ui.feed.feedviewchat;

/**
 * Whether the feed's video chat room is open, active, in a call or in RTC mode; the feed screens
 * read it to hold back pops and playback. The chat's session (LoginStateManager) sets chatting and
 * inChatRoom while a chat is asked for or runs, opened and rtcMode once the call starts.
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
