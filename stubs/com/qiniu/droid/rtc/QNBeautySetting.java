// Stand-in for Qiniu's RTC SDK beauty setting (the RTC SDK is not served): the engine's built-in
// beauty levels and whether it is on. No filter runs here.
package com.qiniu.droid.rtc;

public class QNBeautySetting {
    private final float beautyLevel;
    private final float whiten;
    private final float redden;
    private boolean enable = true;

    public QNBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnabled() {
        return enable;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public float getWhiten() {
        return whiten;
    }

    public float getRedden() {
        return redden;
    }
}
