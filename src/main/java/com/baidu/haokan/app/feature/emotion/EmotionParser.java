package com.baidu.haokan.app.feature.emotion;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.baidu.spswitch.emotion.EmotionLoader;
import com.baidu.spswitch.emotion.EmotionType;

/**
 * Turns the emotion codes of a comment or title into the classic emotion set's images, through the
 * emotion panel's loader.
 */
public class EmotionParser {
    private static final EmotionParser INSTANCE = new EmotionParser();

    public static EmotionParser getInstance() {
        return INSTANCE;
    }

    public SpannableString parseEmotion(Context context, CharSequence text, TextView textView) {
        return EmotionLoader.getInstance().parseEmotion(EmotionType.EMOTION_CLASSIC_TYPE, context, text, textView);
    }
}
