/*
 * Decides from the JSON "switch" field whether share actions show an animation, and saves that
 * choice through Preference.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAnimationConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public ShareAnimationConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // An absent key leaves the stored preference unchanged, and only a present key
                // writes: any value but 1, such as 0 or "yes", writes false.
                if (jsonObject.has("switch")) {
                    // 是否开启动画
                    boolean showAnim = jsonObject.optInt("switch") == 1;
                    Preference.setShareShowAnimation(showAnim);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
