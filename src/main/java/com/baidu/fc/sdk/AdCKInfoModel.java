/*
 * Collects load, render, show and interaction counts and durations for one ad, plus screen size,
 * density and a CRC error code, and flattens them into a dot-separated key string. CRCErrorCode
 * names the two negative codes that can be passed to the constructor.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

public class AdCKInfoModel {
    public long startTime;

    public int networkType;

    public int adType;

    public int loadCount;

    public int errorCount;

    public long loadDuration;

    public long renderDuration;

    public long showDuration;

    public int playCount;

    public int clickCount;

    public int skipCount;

    public int downloadCount;

    public int installCount;

    public int sdkVersion;

    public boolean isSuccess;

    public int mWidth;

    public int mHeight;

    public int mDensity;

    // 和im crc校验相关
    public int crcErrorCode; // -1 代表没有im时间标志位 -2 代表无法校验

    public AdCKInfoModel(int code) {
        // Only the CRC code is set here; every other field starts at 0 or false and is filled in
        // by the caller.
        this.crcErrorCode = code;
    }

    public String toKeyString() {
        // Seventeen values in a fixed order, beginning with sdkVersion and then startTime;
        // isSuccess and crcErrorCode are left out. With every field at 0, the result is seventeen
        // zeros joined by dots.
        String[] strings = new String[]{
                String.valueOf(sdkVersion),
                String.valueOf(startTime),
                String.valueOf(networkType),
                String.valueOf(adType),
                String.valueOf(loadCount),
                String.valueOf(errorCount),
                String.valueOf(loadDuration),
                String.valueOf(renderDuration),
                String.valueOf(showDuration),
                String.valueOf(playCount),
                String.valueOf(clickCount),
                String.valueOf(skipCount),
                String.valueOf(downloadCount),
                String.valueOf(installCount),
                String.valueOf(mWidth),
                String.valueOf(mHeight),
                String.valueOf(mDensity),
        };
        return TextUtils.join(".", strings);
    }

    public enum  CRCErrorCode {
        NO_IM_TIME_SIGN(-1),
        NO_OUT_PATTERN_MATCHER(-2);

        public int errorType;

        CRCErrorCode(int code) {
            this.errorType = code;
        }

        public int getErrorType() {
            return errorType;
        }
    }
}
