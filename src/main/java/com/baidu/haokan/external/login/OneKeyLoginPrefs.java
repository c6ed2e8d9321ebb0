/*
 * Persists one-key login state (enable flag, number, sign, operator, config, privacy flag, switch
 * and error log) in the "sp_login" MMKV namespace through MMKVHelper. Each getter first asks
 * hasKey. Only when the key is absent does it call the helper's SharedPreferences import for that
 * key, passing the same default, and then it decodes. setOneKeyLoginConfig also derives the switch
 * value from the config it stores, and clearData resets only part of the state.
 */
package com.baidu.haokan.external.login;

import android.os.Build;

import com.baidu.haokan.utils.mmkv.MMKVHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginPrefs {
    /**
     * Key names inside the "sp_login" namespace; the setter and getter of one value must use the
     * same constant.
     */
    private static final String OPERATOR = "param_one_key_login_operator";
    private static final String ENABLE = "param_one_key_login_enable";
    private static final String NUMBER = "param_one_key_login_num";
    private static final String SIGN = "param_one_key_login_sign";
    private static final String CONFIG = "param_one_key_login_config";
    private static final String PRIVACY = "param_one_key_login_privacy";
    private static final String SWITCH = "param_one_key_switch";
    private static final String ERROR_LOG = "param_one_key_error_log";

    public static void setOneKeyLoginEnable(boolean enable) {
        MMKVHelper.getInstance().encode("sp_login", ENABLE, Boolean.valueOf(enable));
    }

    /**
     * Returns false on API level 19 (KITKAT) and below, whatever is stored; otherwise returns the
     * stored flag, or false if there is none.
     */
    public static boolean getOneKeyLoginEnable() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }
        if (MMKVHelper.getInstance().hasKey("sp_login", ENABLE)) {
            return MMKVHelper.getInstance().decodeBoolean("sp_login", ENABLE, false);
        }
        // The import step runs only while the key is missing from MMKV, and the decode that
        // follows uses the same false default.
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_login", ENABLE, false);
        return MMKVHelper.getInstance().decodeBoolean("sp_login", ENABLE, false);
    }

    public static void setOneKeyLoginNum(String num) {
        MMKVHelper.getInstance().encode("sp_login", NUMBER, num);
    }

    /**
     * Returns an empty string when nothing was stored or imported.
     */
    public static String getOneKeyLoginNum() {
        if (MMKVHelper.getInstance().hasKey("sp_login", NUMBER)) {
            return MMKVHelper.getInstance().decodeString("sp_login", NUMBER, "");
        }
        MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_login", NUMBER, "");
        return MMKVHelper.getInstance().decodeString("sp_login", NUMBER, "");
    }

    public static void setOneKeyLoginSign(String sign) {
        MMKVHelper.getInstance().encode("sp_login", SIGN, sign);
    }

    public static String getOneKeyLoginSign() {
        if (MMKVHelper.getInstance().hasKey("sp_login", SIGN)) {
            return MMKVHelper.getInstance().decodeString("sp_login", SIGN, "");
        }
        MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_login", SIGN, "");
        return MMKVHelper.getInstance().decodeString("sp_login", SIGN, "");
    }

    public static void setOneKeyLoginOperator(String operator) {
        MMKVHelper.getInstance().encode("sp_login", OPERATOR, operator);
    }

    public static String getOneKeyLoginOperator() {
        if (MMKVHelper.getInstance().hasKey("sp_login", OPERATOR)) {
            return MMKVHelper.getInstance().decodeString("sp_login", OPERATOR, "");
        }
        MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_login", OPERATOR, "");
        return MMKVHelper.getInstance().decodeString("sp_login", OPERATOR, "");
    }

    /**
     * The raw string is saved before parsing, so it is kept even when it is not valid JSON. In
     * that case the JSONException is printed and the switch keeps its previous value. Example:
     * {"switch":"1"} sets the switch true, while {"switch":"0"} or {} sets it false.
     */
    public static void setOneKeyLoginConfig(String config) {
        MMKVHelper.getInstance().encode("sp_login", CONFIG, config);
        try {
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has("switch")) {
                if ("1".equals(jsonObject.optString("switch", ""))) {
                    setOneKeySwitch(true);
                } else {
                    setOneKeySwitch(false);
                }
            } else {
                setOneKeySwitch(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw string saved by setOneKeyLoginConfig, or an empty string.
     */
    public static String getOneKeyLoginConfig() {
        if (MMKVHelper.getInstance().hasKey("sp_login", CONFIG)) {
            return MMKVHelper.getInstance().decodeString("sp_login", CONFIG, "");
        }
        MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_login", CONFIG, "");
        return MMKVHelper.getInstance().decodeString("sp_login", CONFIG, "");
    }

    public static void setOneKeyLoginPrivacy(boolean prive) {
        MMKVHelper.getInstance().encode("sp_login", PRIVACY, Boolean.valueOf(prive));
    }

    /**
     * Defaults to false when no value has been stored.
     */
    public static boolean getOneKeyLoginPrivacy() {
        if (MMKVHelper.getInstance().hasKey("sp_login", PRIVACY)) {
            return MMKVHelper.getInstance().decodeBoolean("sp_login", PRIVACY, false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_login", PRIVACY, false);
        return MMKVHelper.getInstance().decodeBoolean("sp_login", PRIVACY, false);
    }

    public static void setOneKeySwitch(boolean b) {
        MMKVHelper.getInstance().encode("sp_login", SWITCH, Boolean.valueOf(b));
    }

    /**
     * Unlike the other flags this defaults to true, so the switch reads as on until a config or an
     * explicit call turns it off.
     */
    public static boolean getOneKeySwitch() {
        if (MMKVHelper.getInstance().hasKey("sp_login", SWITCH)) {
            return MMKVHelper.getInstance().decodeBoolean("sp_login", SWITCH, true);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_login", SWITCH, true);
        return MMKVHelper.getInstance().decodeBoolean("sp_login", SWITCH, true);
    }

    public static void setOneKeyErrorLog(String log) {
        MMKVHelper.getInstance().encode("sp_login", ERROR_LOG, log);
    }

    /**
     * Returns an empty string when no log was saved.
     */
    public static String getOneKeyErrorLog() {
        if (MMKVHelper.getInstance().hasKey("sp_login", ERROR_LOG)) {
            return MMKVHelper.getInstance().decodeString("sp_login", ERROR_LOG, "");
        }
        MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_login", ERROR_LOG, "");
        return MMKVHelper.getInstance().decodeString("sp_login", ERROR_LOG, "");
    }

    /**
     * Resets only the enable flag, number, sign and operator; config, privacy, switch and error
     * log keep their values.
     */
    public static void clearData() {
        setOneKeyLoginEnable(false);
        setOneKeyLoginNum("");
        setOneKeyLoginSign("");
        setOneKeyLoginOperator("");
    }
}
