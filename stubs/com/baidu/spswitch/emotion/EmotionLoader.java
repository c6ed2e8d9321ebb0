// Stand-in for the emotion panel SDK's EmotionLoader (com.baidu.spswitch), which is not served.
// This build ships no emotion images, so the text comes back as it is, as a SpannableString.
package com.baidu.spswitch.emotion;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

public class EmotionLoader {
    private static final EmotionLoader INSTANCE = new EmotionLoader();

    public static EmotionLoader getInstance() {
        return INSTANCE;
    }

    public SpannableString parseEmotion(EmotionType type, Context context, CharSequence text, TextView textView) {
        return new SpannableString(text == null ? "" : text);
    }
}
