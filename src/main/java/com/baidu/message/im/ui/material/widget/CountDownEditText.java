package com.baidu.message.im.ui.material.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The name inputs of the group pages: an edit text whose pages count the words left
 * (AccountUtils.countWordsLength) and cut what goes past the limit.
 */
public class CountDownEditText extends AppCompatEditText {
    public CountDownEditText(Context context) {
        super(context);
    }

    public CountDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
