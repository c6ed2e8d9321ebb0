/*
 * A LinearLayout subclass with no behavior of its own: its three constructors only forward the
 * context, attributes and default style attribute to LinearLayout.
 */
package com.zalretor.voice.overlord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class AudioListView extends LinearLayout {

    public AudioListView(Context context) {
        super(context);
    }

    public AudioListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
