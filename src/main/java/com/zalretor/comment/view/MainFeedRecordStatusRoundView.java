/*
 * Recording-status overlay that switches between a recording panel and a short-message panel as a
 * voice recording goes on. Callers report each sample through recording, which only stores voice
 * level, duration and remaining seconds and posts a delayed message. The handler callback later
 * reads those shared fields to set the volume image and time texts. The other public methods
 * choose which panel is visible, and tooShort and cancel also drop pending messages so no queued
 * update runs after them.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.comment.R;

public class MainFeedRecordStatusRoundView extends LinearLayout implements WeakHandler.WeakMessageCallback {

    private LinearLayout recordLayout;

    private LinearLayout recordShort;

    private TextView recordInfo;

    private View viewStatus;

    private TextView recordTime;

    private View recordVolume;

    private TextView shortText;

    /**
     * Original background of shortText, captured in init so tooShort can put it back after
     * pullToCancel swaps in the cancel shape.
     */
    private Drawable shortTextBackground;

    /**
     * Constructed with this view as its WeakMessageCallback.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    private View root;

    /**
     * Latest values from recording; they are read when the posted message is handled, not carried
     * in the message.
     */
    private int voice;

    private double duration;

    private int time;

    public MainFeedRecordStatusRoundView(Context context) {
        super(context);
        init(context);
    }

    public MainFeedRecordStatusRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainFeedRecordStatusRoundView(Context context, @Nullable AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflates the layout into this LinearLayout and caches its children; the other methods
        // use these references directly, except setVolume, which null-checks recordVolume.
        root = LayoutInflater.from(context).inflate(R.layout.main_feed_record_status_round, this);
        recordLayout = root.findViewById(R.id.record_layout);
        recordShort = root.findViewById(R.id.record_short);
        recordInfo = root.findViewById(R.id.record_info);
        viewStatus = root.findViewById(R.id.iv_status);
        recordTime = root.findViewById(R.id.tv_record_time);
        recordVolume = root.findViewById(R.id.v_record_volume);
        shortText = root.findViewById(R.id.tv_short_text);
        shortTextBackground = shortText.getBackground();
    }


    /**
     * Picks one of seven meter images in buckets 10 wide from 40 to 90, with 0 to 39 sharing the
     * lowest image; negative levels and levels of 90 or more fall to the else branch. Example: 55
     * selects voice_db_50_60, and 95 or -5 selects voice_db_100.
     */
    public void setVolume(int voice) {
        if (recordVolume != null) {
            if (voice >= 0 && voice < 40) {
                recordVolume.setBackgroundResource(R.drawable.voice_db_0_40);
            } else if (voice >= 40 && voice < 50) {
                recordVolume.setBackgroundResource(R.drawable.voice_db_40_50);
            } else if (voice >= 50 && voice < 60) {
                recordVolume.setBackgroundResource(R.drawable.voice_db_50_60);
            } else if (voice >= 60 && voice < 70) {
                recordVolume.setBackgroundResource(R.drawable.voice_db_60_70);
            } else if (voice >= 70 && voice < 80) {
                recordVolume.setBackgroundResource(R.drawable.voice_db_70_80);
            } else if (voice >= 80 && voice < 90) {
                recordVolume.setBackgroundResource(R.drawable.voice_db_80_90);
            } else {
                recordVolume.setBackgroundResource(R.drawable.voice_db_100);
            }
        }
    }

    public void startRecord() {
        recordShort.setVisibility(GONE);
        recordLayout.setVisibility(VISIBLE);
        // Clears any time left from a previous recording before the first update arrives.
        recordTime.setText("");
        recordInfo.setText("手指上划，取消发送");
    }

    public void recording(int voice, double duration, int time) {
        this.voice = voice;
        this.duration = duration;
        this.time = time;


        // Each call queues another update 100 ms later; because the handler reads the fields at
        // delivery, every queued update shows the newest values.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(), 100);
    }

    public void tooShort() {
        recordShort.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        viewStatus.setBackgroundResource(R.drawable.voice_too_short);
        shortText.setText("录音时间请至少4秒");
        shortText.setBackground(shortTextBackground);
        recordTime.setText("");
        // Discards updates queued by recording so they cannot repaint the texts after this message
        // is shown.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void pullToCancel() {
        recordShort.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        viewStatus.setBackgroundResource(R.drawable.voice_cancel);
        shortText.setText("松开手指，取消发送");
        shortText.setBackgroundResource(R.drawable.shape_recourd_cancel);
    }

    public void pullToRestore() {
        // Shows the recording panel again without resetting its texts, so the last update stays
        // visible.
        recordShort.setVisibility(GONE);
        recordLayout.setVisibility(VISIBLE);
    }

    public void cancel() {
        recordShort.setVisibility(GONE);
        recordLayout.setVisibility(GONE);
        recordTime.setText("");
        // Resets the hint to the same text startRecord sets, ready for the next recording.
        recordInfo.setText("手指上划，取消发送");
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        setVolume(voice);

        // A nonzero time shows the seconds left in the hint and the duration truncated to whole
        // seconds; e.g. time 5 and duration 3.7 give a hint containing 5 and a time of 3 followed
        // by a double quote.
        if (time != 0) {
            recordInfo.setText("还可以录" + time + "秒");
            recordTime.setText((int) duration + "\"");
        } else {
            // With time 0, any duration below 1, negatives included, shows 0 followed by a double
            // quote.
            if (duration < 1) {
                recordTime.setText("0\"");
            } else {
                recordTime.setText((int) duration + "\"");
            }
        }
    }
}
