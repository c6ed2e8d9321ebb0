// Stand-in for Qiniu's RTC SDK track sources (the RTC SDK is not served).
package com.qiniu.droid.rtc;

public enum QNSourceType {
    VIDEO_CAMERA, VIDEO_SCREEN, VIDEO_EXTERNAL, AUDIO
}
