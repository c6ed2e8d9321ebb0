/*
 * Opens VoiceAnswerActivity with a fixed title extra and reports the scheme as handled.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.dialog.voice.VoiceAnswerActivity;

/***打开语音答题页面的协议**/
public class VoiceAnswerStartScheme extends BaseSchemeMatcher {
    public VoiceAnswerStartScheme() {

    }

    @Override
    public boolean handle(Context context, SchemeBuilder scheme) {
        // The title extra is a fixed string, so scheme parameters never change it. The context is
        // used directly, with no null check before startActivity.
        Intent intent = new Intent(context,VoiceAnswerActivity.class);
        intent.putExtra("title","了不起的中国答题挑战");
        context.startActivity(intent);
        return true;
    }
}
