/*
 * Reads the personal-center style switch and an optional name-edit limit tip from JSON config. The
 * style flag goes to Preference and the tip to MMKV key name_edit_limt_tip. Empty data, malformed
 * JSON and reset each clear the new-style preference.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.mmkv.MMKVHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心新样式开关配置解析
 */
public class UserCenterStyleHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public UserCenterStyleHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                //新老样式开关
                int isNewStyle = jsonObject.optInt("is_new_style", 0);
                // A missing is_new_style field stores 0 instead of keeping the old value.
                Preference.setUserCenterStyle(isNewStyle);

                //名称修改限制提示文案
                if (jsonObject.has("name_edit_limit_tip")) {
                    String tip = jsonObject.optString("name_edit_limit_tip");
                    // An empty tip keeps the previously stored text, and this handler never
                    // removes the tip, not even on reset or bad JSON.
                    if (!TextUtils.isEmpty(tip)) {
                        MMKVHelper.getInstance().encode("name_edit_limt_tip", tip);
                    }
                }
            } catch (JSONException e) {
                Preference.clearUserCenterNewStyle();
                e.printStackTrace();
            }
        } else {
            Preference.clearUserCenterNewStyle();
        }
    }

    @Override
    public void reset() {
        Preference.clearUserCenterNewStyle();
    }
}
