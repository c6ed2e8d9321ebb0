/*
 * Shows the status panel for a voice recording, built from an inflated layout that holds two
 * panels: a recording panel with a hint, the elapsed time and a volume meter, and a short panel
 * with an icon and a message. Callers switch panels with the show methods. updateRecordInfo only
 * stores the latest volume, duration and remaining seconds and posts a message to the WeakHandler
 * 100 ms later, and handleWeakMessage then draws whatever values are stored at that moment.
 * resetState and showTooShort remove pending handler messages, so a queued refresh cannot rewrite
 * the time text after recording has stopped.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.comment.R;

public class MainFeedRecordStatusView extends LinearLayout implements WeakHandler.WeakHandlerCallback {

    private View rootView;

    private LinearLayout recordLayout;
    private LinearLayout shortLayout;
    private TextView statusInfoText;
    private View shortView;
    private TextView shortText;
    private TextView recordTimeText;
    private View audioVolumeView;

    /**
     * Created with this view as its callback, so messages posted by updateRecordInfo arrive in
     * handleWeakMessage.
     */
    private WeakHandler handler;

    /**
     * Latest values from updateRecordInfo, read only when the delayed message is handled.
     */
    private int volume;
    private double duration;
    private int remainingSeconds;

    public MainFeedRecordStatusView(Context context) {
        super(context);
        // The handler is created before initViews so it exists as soon as the view does.
        handler = new WeakHandler((this));
        initViews(context);
    }

    public MainFeedRecordStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = new WeakHandler((this));
        initViews(context);
    }

    public MainFeedRecordStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new WeakHandler((this));
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout to this LinearLayout and returns
        // that root, so rootView is this view.
        rootView =  LayoutInflater.from(context).inflate(R.layout.view_mainfeed_record, this);

        recordLayout = rootView.findViewById(R.id.ll_record_layout);
        shortLayout = rootView.findViewById(R.id.ll_record_short_layout);

        statusInfoText = rootView.findViewById(R.id.tv_status_info);
        shortView = rootView.findViewById(R.id.view_short);
        recordTimeText = rootView.findViewById(R.id.tv_record_time);
        audioVolumeView = rootView.findViewById(R.id.v_audio_volume);
        shortText = rootView.findViewById(R.id.tv_short_text);
    }

    public void setVolume(int volume) {
        Log.e("LM", "音量 " + volume);
        // Buckets of 10 from 40 to 90 pick images 2 to 6, for example 55 gives image 3; 0 to 39
        // gives image 1, and negative values or values of 90 and above fall to image 7.
        if (audioVolumeView != null) {
            if (volume >= 0 && volume < 40) {
                audioVolumeView.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_1);
            } else if (volume >= 40 && volume < 50) {
                audioVolumeView.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_2);
            } else if (volume >= 50 && volume < 60) {
                audioVolumeView.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_3);
            } else if (volume >= 60 && volume < 70) {
                audioVolumeView.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_4);
            } else if (volume >= 70 && volume < 80) {
                audioVolumeView.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_5);
            } else if (volume >= 80 && volume < 90) {
                audioVolumeView.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_6);
            } else {
                audioVolumeView.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_7);
            }
        }
    }

    public void showRecordingState() {
        shortLayout.setVisibility(GONE);
        recordLayout.setVisibility(VISIBLE);
        // Clears the time left over from an earlier recording before new updates arrive.
        recordTimeText.setText("");
        statusInfoText.setText("手指上划，取消发送");
    }

    public void updateRecordInfo(int volume, double duration, int remainingSeconds) {
        this.volume = volume;
        this.duration = duration;
        this.remainingSeconds = remainingSeconds;
        // Each call posts a separate message, but every message reads the fields when it is
        // handled, so two calls 50 ms apart both draw the second call's values.
        handler.sendMessageDelayed(handler.obtainMessage(), 100);
    }

    public void showTooShort() {
        shortLayout.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);

        shortView.setBackgroundResource(R.drawable.cvoice_icon_tips_short_exclamation);
        shortText.setText("录音时间太短");
        // Removes the red background that showReleaseToCancel may have set on the same text view.
        shortText.setBackgroundResource(0);

        recordTimeText.setText("");

        // Drops queued refreshes so a late message does not overwrite the cleared time.
        handler.removeCallbacksAndMessages(null);
    }

    public void showReleaseToCancel() {
        shortLayout.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);

        shortView.setBackgroundResource(R.drawable.cvoice_icon_tips_cancel);
        shortText.setText("松开手指，取消发送");
        shortText.setBackgroundResource(R.drawable.bg_audio_red_view);
    }

    public void showRecordLayout() {
        shortLayout.setVisibility(GONE);
        recordLayout.setVisibility(VISIBLE);
    }

    public void resetState() {
        // Hides both panels and restores the default hint so the next recording starts from a
        // clean view.
        shortLayout.setVisibility(GONE);
        recordLayout.setVisibility(GONE);

        recordTimeText.setText("");
        statusInfoText.setText("手指上划，取消发送");

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        setVolume(volume);

        // With time remaining, the hint counts down and the time is truncated, for example 7 and
        // 52.8 give "还可以录7秒" and 52". At 0 the hint keeps its previous text, and durations below 1
        // show 0".
        if (remainingSeconds != 0) {
            statusInfoText.setText("还可以录" + remainingSeconds + "秒");
            recordTimeText.setText((int)duration + "\"");
        } else {
            if (duration < 1) {
                recordTimeText.setText("0\"");
            } else {
                recordTimeText.setText((int)duration + "\"");
            }
        }
    }
}
