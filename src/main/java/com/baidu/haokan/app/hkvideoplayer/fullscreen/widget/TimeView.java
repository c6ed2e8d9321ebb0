/*
 * Text view for the clock at the top of the full-screen player. It holds a 24-hour HH:mm formatter
 * but never sets its own text, so callers must format the time and display it.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;

/**
 * 播放器顶部时间控件（全屏的时候展示）
 */
public class TimeView extends TextView {

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
