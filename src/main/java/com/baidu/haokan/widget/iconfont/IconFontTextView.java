/*
 * A text view that applies the shared icon font when it is constructed, so the characters it
 * displays are drawn as icon glyphs.
 */
package com.baidu.haokan.widget.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
        init();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Typeface typeface = ActivityCollector.getInstance().loadTypeface(getContext());
        // If the font could not be loaded, the view keeps its default typeface instead of being
        // given null.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
