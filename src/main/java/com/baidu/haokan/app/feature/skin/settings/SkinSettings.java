package com.baidu.haokan.app.feature.skin.settings;

import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain keys live in the "sp_skin" store through PrefsCache. Mode type and follow-system live in
 * MMKV under the same store name, so the two groups are read and written through different paths.
 */
public class SkinSettings {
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
     * The typed put/get helpers below all share the "sp_skin" store, so key names must not collide
     * across types.
     */
    public static void putString(String str, String str2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65557, null, str, str2) == null) {
            PrefsCache.putString2("sp_skin", str, str2);
        }
    }

    public static String getString(String str, String str2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(65552, null, str, str2);
            if (invokeLL != null) {
                return (String) invokeLL.objValue;
            }
        }
        return PrefsCache.getString2("sp_skin", str, str2);
    }

    public static void putBoolean(String str, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65555, null, str, z) == null) {
            PrefsCache.putBoolean3("sp_skin", str, z);
        }
    }

    public static boolean getBoolean(String str, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLZ = interceptable.invokeLZ(65550, null, str, z);
            if (invokeLZ != null) {
                return invokeLZ.booleanValue;
            }
        }
        return PrefsCache.getBoolean3("sp_skin", str, z);
    }

    public static void putInt(String str, int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65556, null, str, i2) == null) {
            PrefsCache.putInt3("sp_skin", str, i2);
        }
    }

    public static int getInt(String str, int i2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLI = interceptable.invokeLI(65551, null, str, i2);
            if (invokeLI != null) {
                return invokeLI.intValue;
            }
        }
        return PrefsCache.getInt3("sp_skin", str, i2);
    }

    public static void setModeType(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65553, null, str) == null) {
            MMKVHelper.getInstance().encode("sp_skin", MODE_TYPE_NEW, str);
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
        // A key already present in MMKV wins. Otherwise the value is imported from
        // SharedPreferences before reading. "normal" is returned when neither store has it.
        if (MMKVHelper.getInstance().hasKey("sp_skin", MODE_TYPE_NEW)) {
            return MMKVHelper.getInstance().decodeString("sp_skin", MODE_TYPE_NEW, "normal");
        }
        MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_skin", MODE_TYPE_NEW, "normal");
        return MMKVHelper.getInstance().decodeString("sp_skin", MODE_TYPE_NEW, "normal");
    }

    public static void setFollowSystem(boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65544, null, z) == null) {
            MMKVHelper.getInstance().encode("sp_skin", FOLLOW_SYSTEM_NEW, Boolean.valueOf(z));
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
        // Same lookup order as getModeType: MMKV first, then an import from SharedPreferences. The
        // value is false when neither store has it.
        if (MMKVHelper.getInstance().hasKey("sp_skin", FOLLOW_SYSTEM_NEW)) {
            return MMKVHelper.getInstance().decodeBoolean("sp_skin", FOLLOW_SYSTEM_NEW, false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_skin", FOLLOW_SYSTEM_NEW, false);
        return MMKVHelper.getInstance().decodeBoolean("sp_skin", FOLLOW_SYSTEM_NEW, false);
    }

    /**
     * Stores the sign wrapped as {"skin_sign": value}, not the raw string. On a JSONException
     * nothing is written, so the previous status stays.
     */
    public static void setSkinDownStatus(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65554, null, str) == null) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(SKIN_SIGN, str);
                putString(SKIN_DOWN_STATUS, jSONObject.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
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
        // Returns the JSON text written by setSkinDownStatus, so callers must parse it. The result
        // is "" when it was never set.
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
        return getBoolean(CLICK_OPEN_DIALOG, false);
    }

    public static void setClickOpenDialog(boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65545, null, z) == null) {
            putBoolean(CLICK_OPEN_DIALOG, z);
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
        return getBoolean(CLICK_CLOSE_DIALOG, false);
    }

    public static void setClickCloseDialog(boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65546, null, z) == null) {
            putBoolean(CLICK_CLOSE_DIALOG, z);
        }
    }

    public static void setDarkModeStatus(int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65548, null, i2) == null) {
            putInt(DARK_MODE_STATUS, i2);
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
        // 0 when never set.
        return getInt(DARK_MODE_STATUS, 0);
    }

    public static void setSettingSwitch(boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65547, null, z) == null) {
            putBoolean(SETTING_SWITCH_NEW, z);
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
        return getBoolean(SETTING_SWITCH_NEW, false);
    }

    /**
     * The literal equals DOWNLOAD_TYPE. The getter uses the same literal, so both must change
     * together.
     */
    public static void setDownloadType(int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65549, null, i2) == null) {
            putInt("download_type", i2);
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
        // Defaults to 1, so a setting that was never written resolves to the skin_1 file in
        // SkinPackage.
        return getInt("download_type", 1);
    }
}
