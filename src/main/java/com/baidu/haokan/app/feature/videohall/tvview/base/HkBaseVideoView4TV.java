package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;

/**
 * The base of the video hall's TV player view: the program's base video view, whose controls,
 * listeners and playback state the TV view uses as they are.
 */
public class HkBaseVideoView4TV extends HkBaseVideoView {

    /** Told when the small window of this view is closed (setSmallWinowClosedListener). */
    public HkBaseVideoView.ActionListener closeListener;

    public HkBaseVideoView4TV(Context context) {
        super(context);
    }

    public HkBaseVideoView4TV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkBaseVideoView4TV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The next button (next_btn) takes clicks only while enabled; a TV channel has no next video. */
    public void setNextEnabled(boolean enabled) {
        coverImage2.setEnabled(enabled);
    }

    /** The previous button (prev_btn) takes clicks only while enabled. */
    public void setPrevEnabled(boolean enabled) {
        leftIcon.setEnabled(enabled);
    }

    /** Seek, pinch and swipe gestures over the picture (a live TV channel cannot seek). */
    public void setGestureEnabled(boolean enabled) {
        gestureSeekEnabled = enabled;
        gestureVolumeEnabled = enabled;
        gestureBrightnessEnabled = enabled;
        seekEnabled = enabled;
        canTouchSwipe = enabled;
    }

    @Override
    public void closeSmallWindow(boolean isClick) {
        super.closeSmallWindow(isClick);
        if (closeListener != null) {
            closeListener.onAction();
        }
    }
}
