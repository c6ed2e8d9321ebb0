// Stand-in for Qiniu's RTC SDK merge stretch modes (the RTC SDK is not served).
package com.qiniu.droid.rtc.model;

public enum QNStretchMode {
    ASPECT_FILL, ASPECT_FIT, SCALE_TO_FIT
}
