/*
 * Names the separate stores passed as the mmapId argument to MMKVAdapter's overloads, which
 * key-only calls omit.
 */
package com.baidu.haokan.utils.mmkv;

/**
 * mmapIds
 *
 */
public class MMKVMmapId {

    /**
     * Values mix upper and lower case. The literal is the id, so use it exactly as written.
     */
    public static final String AD_TIME = "AD_TIME";
    public static final String SPLASH = "splash";
    public static final String SP_SKIN = "sp_skin";
    public static final String SP_UPDATE = "sp_update";
    public static final String MMKV_IMMERSIVE = "sp_immersive";
    public static final String SP_LAUNCH = "launch";
    public static final String DEVICE = "device";
    public static final String HK_SCHEME = "hk_scheme";
    public static final String SP_NAD = "nad";
    public static final String SP_FREQUENT = "sp_frequent";
    public static final String SP_CPC_CONFIG = "sp_cpc_config";
    /**
     * PREFS_FILE and PREF_NAME store under "hk_newuser" and "hk_debug_prefs", not their constant
     * names.
     */
    public static final String PREFS_FILE = "hk_newuser";
    public static final String PREF_NAME = "hk_debug_prefs";
    public static final String PRIVACY_FILE_NAME = "privacy_file";
    public static final String LOGIN_FILE_NAME = "sp_login";
}
