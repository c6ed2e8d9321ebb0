package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.lorvidor.elvetor.R;

/**
 * The play/pause button over an immersive mini video: shows the play icon while the video is
 * paused and, only when asked to, the pause icon while it plays. A click goes to the toggle
 * listener, or without one pauses or resumes the bound video.
 */
public class ImmersivePlayBtn extends AppCompatImageView implements View.OnClickListener {

    public interface PlayToggleListener {
        void onPlayBtnClick();
    }

    private static final long FADE_MS = 200;

    public ImmersiveVideoView mVideoView;
    public PlayToggleListener mToggleListener;
    public boolean mPlaying;

    public ImmersivePlayBtn(Context context) {
        this(context, null);
    }

    public ImmersivePlayBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersivePlayBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.b5_play_icon);
        setOnClickListener(this);
    }

    public void bindVideo(ImmersiveVideoView videoView) {
        mVideoView = videoView;
    }

    public void setPlayToggleListener(PlayToggleListener listener) {
        mToggleListener = listener;
    }

    /**
     * Shows the button for the state: the play icon while paused; while playing, the pause icon
     * when showPause, else nothing. animate fades the change.
     */
    public void updatePlayBtn(boolean playing, boolean animate, boolean showPause) {
        mPlaying = playing;
        boolean visible = !playing || showPause;
        setImageResource(playing ? R.drawable.icon_personal_pause : R.drawable.b5_play_icon);
        animate().cancel();
        if (!animate) {
            setAlpha(1f);
            setVisibility(visible ? VISIBLE : GONE);
            return;
        }
        if (visible) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(FADE_MS).start();
        } else {
            animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    setAlpha(1f);
                }
            }).start();
        }
    }

    public boolean isPlayButtonPlaying() {
        return mPlaying;
    }

    @Override
    public void onClick(View v) {
        if (mToggleListener != null) {
            mToggleListener.onPlayBtnClick();
            return;
        }
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            updatePlayBtn(false, true, false);
        } else {
            mVideoView.resume();
            updatePlayBtn(true, true, false);
        }
    }
}
