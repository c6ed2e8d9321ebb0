/*
 * A status panel for recording that inflates two alternative layouts: a normal layout with volume,
 * status and time, and a short layout for the too-short and cancel messages. The show and hide
 * methods switch between them directly. updateStatus only stores volume, duration and remaining
 * seconds, then posts a message 100 ms later. handleWeakMessage renders whatever values are stored
 * when the message arrives. showShortError and hideAll clear pending messages so that a late
 * update cannot overwrite their text.
 */
package com.zalretor.record.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.record.R;

/**
 * 主feed大录制控制器
 */
public class MainFeedRecordStatusView extends LinearLayout implements WeakHandler.WeakHandlerCallback {

    private View contentView;
    private LinearLayout normalLayout;
    private LinearLayout shortLayout;
    private TextView statusText;
    private View volumeView;
    private TextView timeText;
    private View shortView;
    private TextView shortText;

    public MainFeedRecordStatusView(Context context) {
        super(context);
        initViews(context);
    }

    public MainFeedRecordStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainFeedRecordStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated into this view, so contentView is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.record_view_mainfeed_record, this);

        normalLayout = contentView.findViewById(R.id.ll_record_layout);
        shortLayout = contentView.findViewById(R.id.ll_record_short_layout);
        statusText = contentView.findViewById(R.id.tv_status_info);
        shortView = contentView.findViewById(R.id.view_short);
        timeText = contentView.findViewById(R.id.tv_record_time);
        volumeView = contentView.findViewById(R.id.v_audio_volume);
        shortText = contentView.findViewById(R.id.tv_short_text);

    }

    /**
     * 更改音量
     */
    public void setVolume(int value) {
        if (volumeView != null) {
            // Each 10-point band picks a drawable; for example 45 gives level 2, while 90 or more,
            // and any negative value, fall through to level 7.
            if (value >= 0 && value < 40) {
                volumeView.setBackgroundResource(R.drawable.record_icon_tips_recording_voice_horizontal_1);
            } else if (value >= 40 && value < 50) {
                volumeView.setBackgroundResource(R.drawable.record_icon_tips_recording_voice_horizontal_2);
            } else if (value >= 50 && value < 60) {
                volumeView.setBackgroundResource(R.drawable.record_icon_tips_recording_voice_horizontal_3);
            } else if (value >= 60 && value < 70) {
                volumeView.setBackgroundResource(R.drawable.record_icon_tips_recording_voice_horizontal_4);
            } else if (value >= 70 && value < 80) {
                volumeView.setBackgroundResource(R.drawable.record_icon_tips_recording_voice_horizontal_5);
            } else if (value >= 80 && value < 90) {
                volumeView.setBackgroundResource(R.drawable.record_icon_tips_recording_voice_horizontal_6);
            } else {
                volumeView.setBackgroundResource(R.drawable.record_icon_tips_recording_voice_horizontal_7);
            }

        }
    }


    /**
     * 显示初始化
     */
    public void showNormal() {
        shortLayout.setVisibility(GONE);
        normalLayout.setVisibility(VISIBLE);
        timeText.setText("");
        statusText.setText("");
    }


    /**
     * 显示状态
     */
    public void updateStatus(int volume, double time, int circle) {
        this.volume = volume;
        this.duration = time;
        remainSeconds = circle;
        // Every call queues its own message, but each one renders the latest stored fields, so
        // several calls within 100 ms all show the newest values.
        handler.sendMessageDelayed(handler.obtainMessage(), 100);
    }


    /**
     * 显示短录音
     */
    public void showShortError() {
        shortLayout.setVisibility(VISIBLE);
        normalLayout.setVisibility(GONE);
        shortView.setBackgroundResource(R.drawable.record_icon_tips_short_exclamation);
        shortText.setText("录音时间太短");
        shortText.setBackgroundResource(0);
        timeText.setText("");
        // Drops any queued update, which would otherwise overwrite the cleared time text.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示取消提示
     */
    public void showCancelHint() {
        // Pending updates are left queued here, so time and status text keep refreshing in the
        // hidden normal layout.
        shortLayout.setVisibility(VISIBLE);
        normalLayout.setVisibility(GONE);
        shortView.setBackgroundResource(R.drawable.record_icon_tips_cancel);
        shortText.setText("松开手指，取消发送");
        shortText.setBackgroundResource(R.drawable.record_bg_audio_red_view);
    }

    /**
     * 显示正常录音样式
     */
    public void showRecording() {
        shortLayout.setVisibility(GONE);
        normalLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏全部布局
     */
    public void hideAll() {
        shortLayout.setVisibility(GONE);
        normalLayout.setVisibility(GONE);
        timeText.setText("");
        statusText.setText("");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * These fields are written by updateStatus and read by handleWeakMessage on a later message.
     */
    private int remainSeconds;
    private int volume;
    private double duration;

    /**
     * Constructed with this view as its callback, so queued messages reach handleWeakMessage.
     */
    private WeakHandler handler = new WeakHandler(this);

    @Override
    public void handleWeakMessage(Message msg) {
        setVolume(volume);
        // With seconds remaining, the countdown is shown and the duration is truncated, so 12.7
        // becomes 12". At zero the status text is left as it was.
        if (remainSeconds != 0) {
            statusText.setText("还可以录" + remainSeconds + "秒");
            timeText.setText((int) duration + "\"");
        } else {
            if (duration < 1) {
                timeText.setText("0\"");
            } else {
                timeText.setText((int) duration + "\"");
            }
        }
    }

}
