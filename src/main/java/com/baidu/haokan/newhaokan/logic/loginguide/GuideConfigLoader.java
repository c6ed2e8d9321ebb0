/*
 * Takes a login-guide config JSON string and saves it into the "sp_login_guide" preferences. When
 * the guide type changes, the stored show count and last show time are cleared first. After saving
 * the config and type, it schedules a ConfigRefreshTask so LoginGuideManager reparses the stored
 * object. The image URL and command are saved last as separate keys.
 */
package com.baidu.haokan.newhaokan.logic.loginguide;

import android.text.TextUtils;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.rm.utils.PrefsCache;

import org.json.JSONObject;

/**
 * 引导配置加载器
 */
public class GuideConfigLoader {

    /**
     * 加载并更新引导配置
     */
    public static void loadDataConfig(String data) {
        // Null or empty input leaves every stored value as it was.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);

            // 解析引导类型
            int newType = jsonObject.optInt("guide_type");
            // With the -1 default, the first load counts as a type change, since a missing
            // guide_type reads as 0, so counters start clean.
            int oldType = PrefsCache.getInt3("sp_login_guide", "key_feed_guide_login_type", -1);

            // 类型变化时重置计数
            if (newType != oldType) {
                // Zero count and zero last time give the new type its full show quota and an
                // interval that has already passed.
                PrefsCache.putInt3("sp_login_guide", "key_feed_guide_total_show_count", 0);
                PrefsCache.putLong5("sp_login_guide", "key_feed_guide_last_show_time", 0L);
            }

            // 保存配置
            PrefsCache.putString2("sp_login_guide", "key_feed_guide_login_object", jsonObject.toString());
            PrefsCache.putInt3("sp_login_guide", "key_feed_guide_login_type", newType);

            // 刷新管理器状态
            ThreadManager.getInstance().run(new ConfigRefreshTask());

            // 保存显示图片和动作指令
            String imgUrl = jsonObject.optString("img_url", "");
            // Both keys default to an empty string. They are written after the refresh is queued,
            // which is harmless because the refresh only reads the config object.
            String action = jsonObject.optString("cmd", "");
            PrefsCache.putString2("sp_login_guide", "key_feed_guide_show_image", imgUrl);
            PrefsCache.putString2("sp_login_guide", "key_feed_guide_action", action);

        } catch (Exception e) {
            // A parse failure in the JSONObject constructor happens before any write, so nothing
            // is saved.
            e.printStackTrace();
        }
    }
}
