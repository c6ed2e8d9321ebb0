/*
 * Stores the business-log multi-database switch from JSON config as an int under MMKV key
 * log_use_multi_db.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.utils.mmkv.MMKVHelper;

import org.json.JSONObject;

/**
 * 业务日志多数据库使用配置
 *
 */
public class LogMultiDbConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public LogMultiDbConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // 业务日志多数据库使用配置
                JSONObject jsonObject = new JSONObject(data);
                // A missing switch field stores 0. Empty data, or any exception including bad
                // JSON, leaves the stored value unchanged.
                int logMultiDbSwitch = jsonObject.optInt("switch", 0);
                MMKVHelper.getInstance().encode("log_use_multi_db", logMultiDbSwitch);
            } catch (Exception e) {
            }
        }
    }
}
