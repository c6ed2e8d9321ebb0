/*
 * Passes the callback extra to the voice answer page through setCallback.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.dialog.voice.VoiceAnswerActivity;

/**
 * 设置语音答题页面的回调
 */
public class VoiceAnswerCallbackScheme extends BaseSchemeMatcher {
    public VoiceAnswerCallbackScheme() {
    }

    @Override
    public boolean handle(Context context, SchemeBuilder scheme) {
        String callback = scheme.getExtraValue("callback", "");

        // An empty or missing callback is ignored, as is any context other than
        // VoiceAnswerActivity. The scheme is reported as handled either way.
        if (!TextUtils.isEmpty(callback)) {

            if (context instanceof  VoiceAnswerActivity){
                ((VoiceAnswerActivity) context).setCallback(callback);
            }
        }

        return true;
    }

}
