/*
 * Stores skin and dark-mode settings under the store name "sp_skin". Generic put and get helpers
 * write through PrefsCache, and most typed accessors wrap them with a fixed key and default. Mode
 * type and follow-system are instead kept in MMKV under the same store name and are imported from
 * SharedPreferences on a read that finds no MMKV key. SkinPackage reads getDownloadType to choose
 * its skin slot. Every method first offers the call to the $ic hook and uses its non-null result
 * in place of its own work.
 */
package com.baidu.haokan.app.feature.skin.settings;

import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinSettings {
    /**
     * Keys within the "sp_skin" store. MODE_TYPE_NEW and FOLLOW_SYSTEM_NEW are read through MMKV,
     * while the others go through the PrefsCache helpers below.
     */
    public static final String CLICK_CLOSE_DIALOG = "click_close_dialog";
    public static final String CLICK_OPEN_DIALOG = "click_open_dialog";
    public static final String DARK_MODE_STATUS = "dark_mode_status";
    public static final String DOWNLOAD_TYPE = "download_type";
    public static final String FOLLOW_SYSTEM_NEW = "follow_system_new";
    public static final String MODE_TYPE_NEW = "mode_type_new";
    public static final String SETTING_SWITCH_NEW = "setting_switch_new";
    public static final String SKIN_DOWN_STATUS = "skin_down_status";
    public static final String SKIN_SIGN = "skin_sign";
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * All the generic helpers share the "sp_skin" namespace, so one key used with two value types
     * would collide.
     */
    public static void putString(String key, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65557, null, key, value) == null) {
            PrefsCache.putString2("sp_skin", key, value);
        }
    }

    public static String getString(String key, String defaultValue) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(65552, null, key, defaultValue);
            if (invokeLL != null) {
                return (String) invokeLL.objValue;
            }
        }
        return PrefsCache.getString2("sp_skin", key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65555, null, key, value) == null) {
            PrefsCache.putBoolean3("sp_skin", key, value);
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLZ = interceptable.invokeLZ(65550, null, key, defaultValue);
            if (invokeLZ != null) {
                return invokeLZ.booleanValue;
            }
        }
        return PrefsCache.getBoolean3("sp_skin", key, defaultValue);
    }

    public static void putInt(String key, int value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65556, null, key, value) == null) {
            PrefsCache.putInt3("sp_skin", key, value);
        }
    }

    public static int getInt(String key, int defaultValue) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLI = interceptable.invokeLI(65551, null, key, defaultValue);
            if (invokeLI != null) {
                return invokeLI.intValue;
            }
        }
        return PrefsCache.getInt3("sp_skin", key, defaultValue);
    }

    /**
     * Writes to MMKV only, and getModeType reads MMKV first, so the PrefsCache helpers never see
     * this value.
     */
    public static void setModeType(String modeType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65553, null, modeType) == null) {
            MMKVHelper.getInstance().encode("sp_skin", MODE_TYPE_NEW, modeType);
        }
    }

    public static String getModeType() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65536, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // When MMKV already has the key, it is read directly. Otherwise the value is imported from
        // SharedPreferences with default "normal" and then read back, so "normal" is returned when
        // neither store holds it.
        if (MMKVHelper.getInstance().hasKey("sp_skin", MODE_TYPE_NEW)) {
            return MMKVHelper.getInstance().decodeString("sp_skin", MODE_TYPE_NEW, "normal");
        }
        MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_skin", MODE_TYPE_NEW, "normal");
        return MMKVHelper.getInstance().decodeString("sp_skin", MODE_TYPE_NEW, "normal");
    }

    public static void setFollowSystem(boolean followSystem) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65544, null, followSystem) == null) {
            MMKVHelper.getInstance().encode("sp_skin", FOLLOW_SYSTEM_NEW, Boolean.valueOf(followSystem));
        }
    }

    public static boolean isFollowSystem() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65537, null);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Same migration as getModeType, with false as the default when neither store holds a
        // value.
        if (MMKVHelper.getInstance().hasKey("sp_skin", FOLLOW_SYSTEM_NEW)) {
            return MMKVHelper.getInstance().decodeBoolean("sp_skin", FOLLOW_SYSTEM_NEW, false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_skin", FOLLOW_SYSTEM_NEW, false);
        return MMKVHelper.getInstance().decodeBoolean("sp_skin", FOLLOW_SYSTEM_NEW, false);
    }

    /**
     * Stores a JSON string such as {"skin_sign":"abc"} under skin_down_status. A null sign leaves
     * no mapping, so "{}" is stored. On JSONException the error is only printed and nothing is
     * saved.
     */
    public static void setSkinDownStatus(String skinSign) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65554, null, skinSign) == null) {
            try {
                JSONObject statusJson = new JSONObject();
                statusJson.put(SKIN_SIGN, skinSign);
                putString(SKIN_DOWN_STATUS, statusJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getSkinDownStatus() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65538, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // Returns the raw JSON text, not the sign; callers must parse it, and "" means nothing was
        // ever stored.
        return getString(SKIN_DOWN_STATUS, "");
    }

    public static boolean isClickOpenDialog() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65539, null);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Defaults to false when the flag was never written.
        return getBoolean(CLICK_OPEN_DIALOG, false);
    }

    public static void setClickOpenDialog(boolean clickOpenDialog) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65545, null, clickOpenDialog) == null) {
            putBoolean(CLICK_OPEN_DIALOG, clickOpenDialog);
        }
    }

    public static boolean isClickCloseDialog() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65540, null);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Defaults to false when the flag was never written.
        return getBoolean(CLICK_CLOSE_DIALOG, false);
    }

    public static void setClickCloseDialog(boolean clickCloseDialog) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65546, null, clickCloseDialog) == null) {
            putBoolean(CLICK_CLOSE_DIALOG, clickCloseDialog);
        }
    }

    public static void setDarkModeStatus(int darkModeStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65548, null, darkModeStatus) == null) {
            putInt(DARK_MODE_STATUS, darkModeStatus);
        }
    }

    public static int getDarkModeStatus() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65541, null);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        // Returns 0 when no status was ever stored.
        return getInt(DARK_MODE_STATUS, 0);
    }

    public static void setSettingSwitch(boolean settingSwitch) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65547, null, settingSwitch) == null) {
            putBoolean(SETTING_SWITCH_NEW, settingSwitch);
        }
    }

    public static boolean isSettingSwitch() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65542, null);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Defaults to false when never written.
        return getBoolean(SETTING_SWITCH_NEW, false);
    }

    public static void setDownloadType(int downloadType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65549, null, downloadType) == null) {
            // The literal equals DOWNLOAD_TYPE, so both names address the same stored value.
            putInt("download_type", downloadType);
        }
    }

    public static int getDownloadType() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65543, null);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        // Defaults to 1, so a fresh install uses slot one; SkinPackage also treats any value other
        // than 2 as slot one.
        return getInt("download_type", 1);
    }
}
