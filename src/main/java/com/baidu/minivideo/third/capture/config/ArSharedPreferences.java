/*
 * Keeps AR capture settings in the "sp_mini_vlog" preference store through PrefsCache. The
 * brand-auto, 1080p and local-resolution settings are cached in static fields that are read from
 * the store on first use and written back only when a setter changes them. The generic getters and
 * setters go straight to the store on every call. is1080pSupport combines two of these, letting a
 * locally chosen resolution override the cloud 1080p flag.
 */
package com.baidu.minivideo.third.capture.config;

import com.baidu.rm.utils.PrefsCache;

public class ArSharedPreferences {
    public static final String PREF = "minivideo_capture_plugin";
    public static final String K_UGC_VERSION = "ugc_version";
    public static final String TAG = "UgcSharedPreferencesTAG";
    public static final String REC_1080P_SUPPORT = "ar_1080p";
    /**
     * Null until first read or set.
     */
    public static Boolean sAr1080PSupport;
    public static final String REC_RESOLUTION_LOCAL = "ar_1080p_debug";
    /**
     * 0 means not yet loaded; when nothing is stored, the default read is RESLTION_DEF.
     */
    public static int sRecResolutionLocalType = 0;
    public static final int RESLTION_DEF = -1;
    public static final int RESLTION_720 = 720;
    public static final int RESLTION_1080 = 1080;
    public static final int RESLTION_UNINIT = 0;

    public static final String AR_FACE_PARAM_ABLE = "ar_face_param_enable";
    public static final String AR_BRAND_TYPE_AUTO = "ar_face_type_auto";
    /**
     * Null until first read or set; when nothing is stored, the default read is true.
     */
    public static Boolean sArBrandTypeAuto;

    public static boolean isArBrandTypeAuto() {
        if (sArBrandTypeAuto == null) {
            sArBrandTypeAuto = PrefsCache.getBoolean3("sp_mini_vlog", AR_BRAND_TYPE_AUTO, true);
        }
        return sArBrandTypeAuto;
    }

    public static void setArBrandTypeAuto(boolean is) {
        // With nothing cached, the value is written even if the store already holds it.
        if (sArBrandTypeAuto == null || sArBrandTypeAuto != is) {
            sArBrandTypeAuto = is;
            PrefsCache.putBoolean3("sp_mini_vlog", AR_BRAND_TYPE_AUTO, is);
        }
    }

    public static boolean isArFaceParamDebugModel() {
        return PrefsCache.getBoolean3("sp_mini_vlog", AR_FACE_PARAM_ABLE, false);
    }

    public static void setArFaceParamDebugModel(boolean enable) {
        PrefsCache.putBoolean3("sp_mini_vlog", AR_FACE_PARAM_ABLE, enable);
    }

    /**
     * 本地选择的录制分辨率优先，未选择时使用云控的1080p开关
     */
    public static boolean is1080pSupport() {
        int type = getRecResolutionLocalType();
        // Any local choice other than RESLTION_DEF wins: 720 returns false and 1080 returns true,
        // whatever the cloud flag says. Only -1 falls through to the cloud flag, which defaults to
        // false.
        if (type != RESLTION_DEF) {
            return sRecResolutionLocalType == RESLTION_1080;
        }
        if (sAr1080PSupport == null) {
            sAr1080PSupport = PrefsCache.getBoolean3("sp_mini_vlog", REC_1080P_SUPPORT, false);
        }
        return sAr1080PSupport;
    }

    public static void set1080pSupport(boolean supported) {
        if (sAr1080PSupport != null && sAr1080PSupport == supported) {
            return;
        }
        sAr1080PSupport = supported;
        PrefsCache.putBoolean3("sp_mini_vlog", REC_1080P_SUPPORT, supported);
    }

    public static final int getRecResolutionLocalType() {
        // If 0 itself is stored, the cache stays 0 and the store is read again on every call.
        if (sRecResolutionLocalType == 0) {
            sRecResolutionLocalType = PrefsCache.getInt3("sp_mini_vlog", REC_RESOLUTION_LOCAL, RESLTION_DEF);
        }
        return sRecResolutionLocalType;
    }

    public static void setRecResolutionLocalType(int resloutionType) {
        if (sRecResolutionLocalType == resloutionType) {
            return;
        }
        sRecResolutionLocalType = resloutionType;
        PrefsCache.putInt3("sp_mini_vlog", REC_RESOLUTION_LOCAL, resloutionType);
    }

    /**
     * Uncached access: writing one of the cached keys, such as REC_1080P_SUPPORT, through these
     * methods leaves the static copy unchanged, so the cached getters keep returning the old
     * value.
     */
    public static void putString(String key, String value) {
        PrefsCache.putString2("sp_mini_vlog", key, value);
    }

    public static String getString(String key, String defaultValue) {
        return PrefsCache.getString2("sp_mini_vlog", key, defaultValue);
    }

    public static String getString(String key) {
        return PrefsCache.getString2("sp_mini_vlog", key, null);
    }

    public static void setValue(String key, long value) {
        PrefsCache.putLong5("sp_mini_vlog", key, value);
    }

    public static void setValue(String key, String value) {
        PrefsCache.putString2("sp_mini_vlog", key, value);
    }

    public static void setValue(String key, int value) {
        PrefsCache.putInt3("sp_mini_vlog", key, value);
    }

    public static void setValue(String key, boolean value) {
        PrefsCache.putBoolean3("sp_mini_vlog", key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return PrefsCache.getLong4("sp_mini_vlog", key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PrefsCache.getInt3("sp_mini_vlog", key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefsCache.getBoolean3("sp_mini_vlog", key, defaultValue);
    }
}
