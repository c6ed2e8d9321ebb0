package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

public class CustomSeekbar extends AppCompatSeekBar {

    public CustomSeekbar(Context context) {
        super(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // isTrackingSeekBar stays true while a finger is down or moving on the bar. It goes back to false once
        // the gesture ends by lifting or being cancelled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                HkVideoView.isTrackingSeekBar = true;
                break;
            case MotionEvent.ACTION_UP:
                HkVideoView.isTrackingSeekBar = false;
                break;
            case MotionEvent.ACTION_MOVE:
                HkVideoView.isTrackingSeekBar = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                HkVideoView.isTrackingSeekBar = false;
                break;
        }
        // 执行父类的方法保持UI变化
        return super.onTouchEvent(event);
    }
}
