/*
 * Parses a JSON configuration string into public fields that describe a push guide popup. The
 * top-level keys give the texts, popup style, button color and image URLs, and the object under
 * the given scene key gives the on/off switch, step, message, jump URL and minimum time. After
 * parseConfig runs, the getters expose the result. An empty or unparsable string leaves switchOn
 * false, so callers can treat the guide as off.
 */
package com.baidu.haokan.external.push.guide;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 引导配置类
 */

public class GuideConfig {

    public String mTitle;
    public String mContent;
    public String mScheme;
    public int mMaxCount;
    public long step;
    public String successText;
    public String failText;
    public boolean switchOn;
    /**
     * Holds milliseconds: parseConfig multiplies the configured min_time by 1000, so 5 becomes
     * 5000.
     */
    public long minTime;
    // 0: default dialog, 1: image only, 2: new-style dialog
    public int popupType;
    public int resultType;
    public int remindType;
    /**
     * Stays 0 unless button_color parses; PushGuideDialog treats 0 as "no custom color".
     */
    public int buttonColor = 0;
    public String popupButtonText;
    public String successButtonText;
    public String failButtonText;
    public String sysImageUrl;
    public String sysDarkImageUrl;
    public String operImageUrl;

    public GuideConfig() {
    }

    public void parseConfig(String scene, String config) {

        // Returns before touching any other field, so values from an earlier parse stay in place.
        if (TextUtils.isEmpty(config)) {
            switchOn = false;
            return;
        }

        try {
            JSONObject json = new JSONObject(config);

            successText = json.optString("success_text", "");
            failText = json.optString("fail_text", "");
            // Set to 1 on every successful start of a parse, whatever the JSON contains.
            mMaxCount = 1;
            mTitle = json.optString("title_text", "");
            popupType = json.optInt("popup_type", 0);
            resultType = json.optInt("result_type", 0);
            remindType = json.optInt("remind_type", 0);
            // A separate try so that a color string Color.parseColor rejects leaves buttonColor
            // unchanged instead of aborting the whole parse.
            try {
                String color = json.optString("button_color", "");
                if (!TextUtils.isEmpty(color)) {
                    buttonColor = Color.parseColor(color);
                }
            } catch (Exception e) {
            }
            popupButtonText = json.optString("popup_button_text", "");
            successButtonText = json.optString("success_button_text", "");
            failButtonText = json.optString("fail_button_text", "");

            sysImageUrl = json.optString("sys_image_url", "");
            sysDarkImageUrl = json.optString("sys_dark_image_url", "");
            operImageUrl = json.optString("oper_image_url", "");

            // If the scene key is absent, optJSONObject returns null, the next line throws, and
            // the outer catch sets switchOn to false.
            JSONObject object = json.optJSONObject(scene);
            // Only the value 1 turns the guide on; 0, 2 or a missing key all mean off.
            switchOn = object.optInt("switch", 0) == 1;
            step = object.optLong("step", 0);
            mContent = object.optString("text", "");
            mScheme = object.optString("jump_url", "");
            minTime = object.optLong("min_time", 0) * 1000L;

            // Without a jump URL, remindType is reset to 0.
            if (TextUtils.isEmpty(mScheme)) {
                remindType = 0;
            }

            // image-only popup needs an operation image, otherwise fall back to the default dialog
            if (popupType == 1
                    && TextUtils.isEmpty(operImageUrl)) {
                popupType = 0;
            }
        } catch (Exception e) {
            switchOn = false;
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getScheme() {
        return mScheme;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public long getStep() {
        return step;
    }

    public String getSuccessText() {
        return successText;
    }

    public String getFailText() {
        return failText;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public long getMinTime() {
        return minTime;
    }

    public int getPopupType() {
        return popupType;
    }

    public int getRemindType() {
        return remindType;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public String getPopupButtonText() {
        return popupButtonText;
    }

    public String getSuccessButtonText() {
        return successButtonText;
    }

    public String getFailButtonText() {
        return failButtonText;
    }

    public String getSysImageUrl() {
        return sysImageUrl;
    }

    public String getSysDarkImageUrl() {
        return sysDarkImageUrl;
    }

    public String getOperImageUrl() {
        return operImageUrl;
    }

}
