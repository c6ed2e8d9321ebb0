/*
 * Keeps the top bar optimization switch as a cached boolean preference that defaults to false, and
 * sets it from a JSON config whose switch field must equal 1 to turn it on.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.rm.utils.PrefsCache;

import org.json.JSONException;
import org.json.JSONObject;

public class TopbarOptimizeConfig {
    private static final String KEY_TOPBAR_OPTIMIZE_SWITCH = "topbar_optimize_switch";

    /**
     * 读取配置
     */
    public static boolean isTopbarOptimizeEnabled() {
        return PrefsCache.getBoolean3("sp_topbar_optimize", KEY_TOPBAR_OPTIMIZE_SWITCH, false);
    }

    /**
     * 存储配置
     */
    public static void saveTopbarSwitch(boolean enabled) {
        PrefsCache.putBoolean3("sp_topbar_optimize", KEY_TOPBAR_OPTIMIZE_SWITCH, enabled);
    }

    /**
     * 从 JSON 字符串中解析 switch 字段并保存
     * @param config JSON 格式的配置字符串
     */
    public static void loadSwitchFromJson(String config) {
        // Unparseable JSON is ignored and the stored value stays unchanged. A missing switch
        // field, or any value other than 1, stores false.
        try {
            JSONObject json = new JSONObject(config);
            int switchValue = json.optInt("switch", 0); // 默认 0
            boolean enabled = switchValue == 1;
            saveTopbarSwitch(enabled);
        } catch (JSONException e) {
        }
    }
}
