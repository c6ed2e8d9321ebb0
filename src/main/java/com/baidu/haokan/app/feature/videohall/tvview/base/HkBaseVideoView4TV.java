package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;

/**
 * The base of the video hall's TV player view: the program's base video view, whose controls,
 * listeners and playback state the TV view uses as they are.
 */
public class HkBaseVideoView4TV extends HkBaseVideoView {

    public HkBaseVideoView4TV(Context context) {
        super(context);
    }

    public HkBaseVideoView4TV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkBaseVideoView4TV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
