/*
 * Marquee of plain strings: for each item the TextMarqueeView base requests, this subclass
 * inflates a single TextView layout and sets the string as its text.
 */
package com.zalretor.voice.overlord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalretor.voice.overlord.R;

public class CallTextMarqueeView extends TextMarqueeView<String> {


    public CallTextMarqueeView(Context context) {
        this(context, null);
    }


    public CallTextMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createItemView(String text) {
        // The marquee is passed only to supply layout params; attachToRoot is false, so adding the
        // view is left to the marquee.
        TextView tv = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.text_marquee_call, this, false);
        tv.setText(text);
        return tv;
    }

}
