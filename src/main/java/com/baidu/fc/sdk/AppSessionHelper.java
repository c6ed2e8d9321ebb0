/*
 * Runs the given value through the ad's ck encoder when the ad has one, and otherwise returns it
 * unchanged.
 */
package com.baidu.fc.sdk;

public class AppSessionHelper {
    public static String replaceAntiCkToken(AdBaseModel adInfo, String appSessionInitValue) {
        if (adInfo.mTrueView != null && adInfo.mTrueView.ckValue != null) {
            appSessionInitValue = adInfo.mTrueView.ckValue.encodeParams(appSessionInitValue);
        }
        return appSessionInitValue;
    }
}
