/*
 * Base for player UI components; each is a FrameLayout that also listens for visibility. A
 * PlaybackControl attached with setLogicMediaControl supplies the duration and position, and both
 * read as 0 until it is set. Subclasses name their layout through getLayoutId.
 */
package com.baidu.haokan.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.haokan.player.inter.PlaybackControl;
import com.baidu.haokan.player.inter.VisibilityListener;

/**
 * 播放器组件基类，通过 PlaybackControl 获取时长和播放进度
 */
public abstract class AbstractComponent extends FrameLayout implements VisibilityListener {

    public PlaybackControl mediaControl;

    public AbstractComponent(Context context) {
        super(context);
    }

    public AbstractComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLogicMediaControl(final PlaybackControl playbackControl) {
        this.mediaControl = playbackControl;
    }

    public abstract int getLayoutId();

    public long getDuration() {
        // Returns 0 with no control attached. A progress ratio of position over this duration
        // therefore still needs a zero guard.
        return mediaControl != null? mediaControl.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaControl != null? mediaControl.getCurrentPosition() : 0;
    }
    /**
     * The component itself is the view to add to a parent.
     */
    public View getView() {
        return this;
    }
}
