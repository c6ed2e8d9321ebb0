package com.baidu.haokan.app.feature.autoplay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.lorvidor.elvetor.R;

/**
 * The "next video in N seconds" panel laid over a finished video. It counts down once a second;
 * at zero, or on "play now", the listener is told and reads the next video from getEntity().
 * "Cancel" and reset() stop the count (STOP) with the panel still shown.
 */
public class AutoPlayCountDownViewManager {
    public static final int COUNT_DOWN_SECONDS = 5;

    public enum State {
        IDLE,
        LOADING,
        COUNTING,
        STOP,
        COMPLETE_AUTO,
        COMPLETE_CLICKED,
        CANCEL_CLICKED,
        ABANDON_CLICKED,
        CLOSED,
        DISMISSED
    }

    /**
     * Told each time the panel's state changes.
     */
    public interface AutoPlayListener {
        void onAutoPlayCountDown(AutoPlayCountDownViewManager manager);
    }

    /**
     * What the video view does for the panel: the next video starts preparing, or a video in the
     * panel was tapped.
     */
    public interface AutoPlayCallback {
        void onPrepareStart();

        void onVideoClick(VideoEntity videoEntity);
    }

    private static AutoPlayCountDownViewManager sCurrent;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private VideoEntity entity;
    private int type;
    private int secondsLeft;
    private AutoPlayListener listener;
    private ViewGroup container;
    private View panel;
    private TextView countText;
    private TextView titleText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != State.COUNTING) {
                return;
            }
            secondsLeft--;
            if (secondsLeft <= 0) {
                setState(State.COMPLETE_AUTO);
                dismiss();
                return;
            }
            updateText();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The panel that was shown last, or an idle one.
     */
    public static AutoPlayCountDownViewManager getInstance() {
        if (sCurrent == null) {
            sCurrent = new AutoPlayCountDownViewManager();
        }
        return sCurrent;
    }

    /**
     * Shows the panel for the next video over the given video view and starts counting.
     */
    public void show(HkBaseVideoView videoView, VideoEntity nextEntity, int type, AutoPlayListener listener) {
        sCurrent = this;
        this.entity = nextEntity;
        this.type = type;
        this.listener = listener;
        View host = videoView;
        if (panel == null && host instanceof ViewGroup) {
            container = (ViewGroup) host;
            panel = createPanel(host.getContext());
            container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        startCounting();
    }

    private void startCounting() {
        handler.removeCallbacks(tick);
        secondsLeft = COUNT_DOWN_SECONDS;
        updateText();
        setState(State.COUNTING);
        handler.postDelayed(tick, 1000);
    }

    private View createPanel(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xCC000000);
        root.setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setMaxLines(2);
        TextView playNow = new TextView(context);
        playNow.setTextColor(Color.WHITE);
        playNow.setText(R.string.autoplay_play_now);
        playNow.setPadding(24, 16, 24, 16);
        playNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(tick);
                setState(State.COMPLETE_CLICKED);
                dismiss();
            }
        });
        TextView cancel = new TextView(context);
        cancel.setTextColor(Color.LTGRAY);
        cancel.setText(R.string.autoplay_cancel);
        cancel.setPadding(24, 16, 24, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(tick);
                setState(State.CANCEL_CLICKED);
                setState(State.STOP);
            }
        });
        column.addView(countText);
        column.addView(titleText);
        column.addView(playNow);
        column.addView(cancel);
        root.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    private void updateText() {
        if (countText != null) {
            countText.setText(countText.getContext().getString(R.string.autoplay_count_down, secondsLeft));
        }
        if (titleText != null) {
            titleText.setText(entity != null ? entity.title : "");
        }
    }

    private void setState(State newState) {
        state = newState;
        if (listener != null) {
            listener.onAutoPlayCountDown(this);
        }
    }

    /**
     * Stops the count; the panel stays until dismissed.
     */
    public void reset() {
        handler.removeCallbacks(tick);
        if (isShowing() && state == State.COUNTING) {
            setState(State.STOP);
        }
    }

    /**
     * Counts again from the start when a stopped panel is still shown, once a list has stopped
     * scrolling.
     */
    public void resumeAutoPlayWhenListScroll() {
        if (isShowing() && state == State.STOP) {
            startCounting();
        }
    }

    /**
     * Removes the panel.
     */
    public void dismiss() {
        handler.removeCallbacks(tick);
        if (panel != null && container != null) {
            container.removeView(panel);
        }
        panel = null;
        container = null;
        boolean changed = state != State.DISMISSED;
        state = State.DISMISSED;
        if (changed && listener != null) {
            listener.onAutoPlayCountDown(this);
        }
    }

    public boolean isShowing() {
        return panel != null && panel.getParent() != null;
    }

    /**
     * True while the panel counts for this video.
     */
    public boolean isAvailable(VideoEntity videoEntity) {
        return isShowing() && entity != null && videoEntity != null && entity.vid.equals(videoEntity.vid);
    }

    /**
     * Size for the screen mode: 1 portrait, 2 landscape (larger text).
     */
    public void resize(int mode) {
        float size = mode == 2 ? 18 : 14;
        if (countText != null) {
            countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public State getState() {
        return state;
    }

    /**
     * The video that plays next.
     */
    public VideoEntity getEntity() {
        return entity;
    }

    /**
     * The view type the panel was shown for.
     */
    public int getType() {
        return type;
    }
}
