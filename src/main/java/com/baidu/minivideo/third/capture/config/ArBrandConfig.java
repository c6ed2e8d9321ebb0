package com.baidu.minivideo.third.capture.config;

import com.baidu.minivideo.third.capture.MiniCaptureManager;

/**
 * Which AR engine the capture plug-in uses and its debug switch. The host knows one brand,
 * MiniCaptureManager.AR_BRAND_BD; the switches live in ArSharedPreferences.
 */
public class ArBrandConfig {
    public static final String AR_BRAND_NAME_BD = "bd";

    public static boolean isArFaceParamDebugModel() {
        return ArSharedPreferences.isArFaceParamDebugModel();
    }

    public static int getArBrand() {
        return MiniCaptureManager.AR_BRAND_BD;
    }

    public static String getArBrandName() {
        return getArBrand() == MiniCaptureManager.AR_BRAND_BD ? AR_BRAND_NAME_BD : String.valueOf(getArBrand());
    }
}
