/*
 * Restarts answering on the voice answer page when the scheme arrives there. In any other context
 * it does nothing, but it still reports the scheme as handled.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.dialog.voice.VoiceAnswerActivity;

/**
 * 重新回答协议
 */
public class ReAnswerVoiceScheme extends BaseSchemeMatcher {
    public ReAnswerVoiceScheme() {
    }

    @Override
    public boolean handle(Context context, SchemeBuilder scheme) {
        if (context instanceof VoiceAnswerActivity) {
            ((VoiceAnswerActivity) context).reAnswer();
        }
        return true;
    }
}
