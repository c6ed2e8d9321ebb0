/*
 * Groups two enums: the role a side takes (poster, receiver or none) and the four connection
 * states.
 */
package com.zalretor.voice.overlord.sdk;

public class OverlordState {

    public enum ROLE {
        POSTER,
        RECEIVER,
        NONE
    }

    public enum STATE {
        DISCONNECTED,
        DISCONNECTING,
        CONNECTING,
        CONNECTED
    }

}
