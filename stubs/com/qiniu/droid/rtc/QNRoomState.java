// Stand-in for Qiniu's RTC SDK room connection states (the RTC SDK is not served).
package com.qiniu.droid.rtc;

public enum QNRoomState {
    IDLE, CONNECTING, CONNECTED, RECONNECTING, RECONNECTED
}
