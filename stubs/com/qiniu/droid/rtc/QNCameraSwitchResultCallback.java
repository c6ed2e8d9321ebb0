// Stand-in for Qiniu's RTC SDK camera-switch callback (the RTC SDK is not served).
package com.qiniu.droid.rtc;

public interface QNCameraSwitchResultCallback {
    void onCameraSwitchDone(boolean isFrontCamera);

    void onCameraSwitchError(String error);
}
