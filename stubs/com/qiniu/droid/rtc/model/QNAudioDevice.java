// Stand-in for Qiniu's RTC SDK audio routes (the RTC SDK is not served).
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
}
