/*
 * Drives the recording overlay as the Touch side of the gesture detector. It switches seven views
 * between a recording layout, a cancel prompt and a too-short notice, and updates elapsed time,
 * countdown and volume level. initIndicator finds the views lazily: without a rootView they are
 * looked up at once in indicatorView, and with one, indicatorView must be a ViewStub that is
 * inflated on first use. Most updates call initIndicator first. showShortNotice needs a recorder
 * set through attachRecorder.
 */
package com.zalretor.android.lib.audio.record;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.android.lib.audio.AudioInterface;
import com.zalretor.android.lib.audio.R;

import java.util.Locale;

public class AudioIndicator implements AudioContract.Touch {

    /**
     * Holds the seven looked-up views, filled once by initIndicator and never cleared.
     */
    private final IndicatorHolder indicatorHolder;
    private View indicatorView;
    /**
     * Set before inflating, so a second initIndicator call never inflates the stub twice.
     */
    private boolean hasInflated;
    private Vibrator vibrator;
    /**
     * Lets the countdown vibration fire only once per long press, and pressLongStart resets it.
     */
    private boolean isShock = false;

    private View mRootView;

    private AudioRecordViewGestureDetector recordViewGestureDetector;
    private AudioRecorder audioRecorder;
    private AudioContract.Record record;

    private String singleTapText;

    public AudioIndicator(View indicatorView) {
        this(indicatorView, null);
    }

    /**
     * With a rootView the lookup waits, because the stub is not yet inflated. The vibrator is
     * fetched in both cases.
     */
    public AudioIndicator(View indicatorView, View rootView) {
        this.indicatorView = indicatorView;
        this.mRootView = rootView;
        indicatorHolder = new IndicatorHolder();
        hasInflated = false;
        if (null == mRootView) {
            initIndicator();
        }
        vibrator = (Vibrator) ServiceFetcher.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void attachRecorder(AudioRecorder recorder) {
        this.audioRecorder = recorder;
    }

    /**
     * Registers this object as the detector's Touch target, passing canRecord through unchanged,
     * and it may be null.
     */
    public void attachRecordView(AudioRecordViewGestureDetector viewGestureDetector, Audio.ICheckCanRecord canRecord) {
        this.recordViewGestureDetector = viewGestureDetector;
        this.recordViewGestureDetector.setIndicatorTouch(this, canRecord);
    }

    void setSingleTapText(String singleTapText) {
        this.singleTapText = singleTapText;
    }

    protected void initIndicator() {
        if (hasInflated) {
            return;
        }
        hasInflated = true;
        if (null != mRootView) {
            ((ViewStub) indicatorView).inflate();
        }
        // After inflation, indicatorView still refers to the stub, which forwards later
        // setVisibility calls to the inflated layout, and the child views are looked up under
        // rootView.
        View rootView = null == mRootView ? indicatorView : mRootView;

        indicatorHolder.record_bg = rootView.findViewById(R.id.feed_audio_record_bg);
        indicatorHolder.record_mic = (ImageView) rootView.findViewById(R.id.feed_audio_record_mic);
        indicatorHolder.record_volume = (ImageView) rootView.findViewById(R.id.feed_audio_record_volume);
        indicatorHolder.record_notice = (ImageView) rootView.findViewById(R.id.feed_audio_record_notice);
        indicatorHolder.record_count_time = (TextView) rootView.findViewById(R.id.feed_audio_record_count_time);
        indicatorHolder.record_cancel_tip = (TextView) rootView.findViewById(R.id.feed_audio_record_cancel_tip);
        indicatorHolder.record_count_down_tip = (TextView) rootView.findViewById(R.id.feed_audio_record_count_down_tip);

        checkResId();
    }

    /**
     * Fails fast if the layout lacks any of the seven ids, so later updates can use the holder
     * fields without null checks.
     */
    private void checkResId() {
        if (null == indicatorHolder.record_bg || null == indicatorHolder.record_mic ||
                null == indicatorHolder.record_volume || null == indicatorHolder.record_notice ||
                null == indicatorHolder.record_count_time || null == indicatorHolder.record_cancel_tip ||
                null == indicatorHolder.record_count_down_tip) {
            throw new IllegalArgumentException("Indicator View must include index id !");
        }
    }

    /**
     * Resets the overlay to the recording layout with 0" elapsed and the default tip every time,
     * whether it is being shown or hidden.
     */
    public void showIndicatorView(boolean show) {
        initIndicator();
        indicatorView.setVisibility(show ? View.VISIBLE : View.GONE);
        showRecordIndicator();
        indicatorHolder.record_count_down_tip.setText(R.string.base_audio_record_cancel_tip);
        indicatorHolder.record_count_time.setText(String.format(Locale.ENGLISH, "%d\"", 0));
        indicatorHolder.record_notice.setImageResource(R.drawable.cvoice_icon_tips_cancel);
    }

    private void showCancelIndicator() {
        initIndicator();
        indicatorHolder.record_count_time.setVisibility(View.INVISIBLE);
        indicatorHolder.record_count_down_tip.setVisibility(View.INVISIBLE);
        indicatorHolder.record_volume.setVisibility(View.INVISIBLE);
        indicatorHolder.record_mic.setVisibility(View.INVISIBLE);


        indicatorHolder.record_notice.setVisibility(View.VISIBLE);
        indicatorHolder.record_cancel_tip.setVisibility(View.VISIBLE);
        indicatorHolder.record_cancel_tip.setText(R.string.base_audio_record_cancel_tip1);
    }

    private void showRecordIndicator() {
        initIndicator();
        indicatorHolder.record_count_time.setVisibility(View.VISIBLE);
        indicatorHolder.record_volume.setVisibility(View.VISIBLE);
        indicatorHolder.record_mic.setVisibility(View.VISIBLE);
        indicatorHolder.record_count_down_tip.setVisibility(View.VISIBLE);


        indicatorHolder.record_notice.setVisibility(View.INVISIBLE);
        indicatorHolder.record_cancel_tip.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts milliseconds to whole seconds by truncation, so 2999 displays as 2".
     */
    public void refreshCountTime(int time) {
        initIndicator();
        int count = time / 1000;
        indicatorHolder.record_count_time.setText(String.format(Locale.ENGLISH, "%d\"", count));
    }

    public void refreshFinalCountTime(int time) {
        initIndicator();
        // Counts seconds left against a fixed 60-second limit rather than the maximum passed to
        // Audio: a time of 52300 gives 60 - 52 = 8.
        int count = 60 - time / 1000;
        indicatorHolder.record_count_down_tip.setText(indicatorView.getContext()
                .getString(R.string.base_audio_record_count_down_time_tip, "" + count));
        // Keeps the countdown tip hidden while the cancel notice is showing.
        indicatorHolder.record_count_down_tip.setVisibility(indicatorHolder.record_notice.getVisibility() == View.VISIBLE
                ? View.INVISIBLE : View.VISIBLE);
        if (!isShock) {
            isShock = true;
            doShock(100);
        }
    }

    /**
     * Shows the overlay, then switches it to the too-short layout. audioRecorder must have been
     * attached first, or the final call throws.
     */
    public void showShortNotice() {
        initIndicator();
        this.showIndicatorView(true);
        indicatorHolder.record_count_time.setVisibility(View.INVISIBLE);
        indicatorHolder.record_cancel_tip.setVisibility(View.INVISIBLE);
        indicatorHolder.record_volume.setVisibility(View.INVISIBLE);
        indicatorHolder.record_mic.setVisibility(View.INVISIBLE);
        indicatorHolder.record_notice.setVisibility(View.VISIBLE);


        indicatorHolder.record_notice.setImageResource(R.drawable.cvoice_icon_tips_short_exclamation);
        indicatorHolder.record_count_down_tip.setVisibility(View.VISIBLE);
        indicatorHolder.record_count_down_tip.setText(R.string.base_audio_record_too_short_tip);

        audioRecorder.callNoticeEnd();
    }

    /**
     * Does not call initIndicator, so it only works once the views have already been found.
     */
    public void setShowIndicatorText(String text) {
        indicatorHolder.record_count_down_tip.setText(text);
    }

    /**
     * Duration in milliseconds, as Vibrator.vibrate(long) expects.
     */
    private void doShock(int time) {
        vibrator.vibrate(time);
    }

    /**
     * Maps a level to one of seven images in 10-wide bands from 40 to 90. For example, 35 gives
     * image 1, 55 gives image 3 and 85 gives image 6, while 90 and above and any negative value
     * fall through to image 7.
     */
    public void refreshAudioVolumeWave(int dbValue) {
        initIndicator();
        if (null != indicatorHolder.record_volume) {
            if (dbValue >= 0 && dbValue < 40) {
                indicatorHolder.record_volume.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_1);
            } else if (dbValue >= 40 && dbValue < 50) {
                indicatorHolder.record_volume.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_2);
            } else if (dbValue >= 50 && dbValue < 60) {
                indicatorHolder.record_volume.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_3);
            } else if (dbValue >= 60 && dbValue < 70) {
                indicatorHolder.record_volume.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_4);
            } else if (dbValue >= 70 && dbValue < 80) {
                indicatorHolder.record_volume.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_5);
            } else if (dbValue >= 80 && dbValue < 90) {
                indicatorHolder.record_volume.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_6);
            } else {
                indicatorHolder.record_volume.setBackgroundResource(R.drawable.cvoice_icon_tips_recording_voice_horizontal_7);
            }
        }
    }

    @Override
    public void pressStart() {

    }

    /**
     * Vibrates even without record permission but shows the overlay only when permission is
     * present. Clearing isShock lets the countdown vibrate again during this press.
     */
    @Override
    public void pressLongStart() {
        isShock = false;
        doShock(100);
        if (AudioPermissionUtil.noAudioPermission(indicatorView.getContext())) {
            return;
        }
        showIndicatorView(true);
    }

    @Override
    public void pressLongStart(Context context) {

    }

    @Override
    public void pressLongFinish() {
        showIndicatorView(false);
    }

    @Override
    public void pressLongOverTimeFinish() {
        showIndicatorView(false);
    }

    @Override
    public void pressSingleTapFinish() {
        String toastText;
        // A host context that implements AudioInterface supplies the text; otherwise a built-in
        // default is shown.
        if (indicatorView.getContext() instanceof AudioInterface) {
            AudioInterface audioInterface = (AudioInterface) indicatorView.getContext();
            toastText = audioInterface.getSingleTabToast();
        } else {
            toastText = "长按发评论";
        }
        ToastUtil.show(indicatorView.getContext(), toastText);
    }

    @Override
    public void pressCancel() {
        showIndicatorView(false);
    }

    /**
     * Swaps to the cancel prompt, and maybeRecover swaps back to the recording layout without
     * resetting any text.
     */
    @Override
    public void maybeCancel() {
        showCancelIndicator();
    }

    @Override
    public void maybeRecover() {
        showRecordIndicator();
    }

    /**
     * Plain holder whose package-private fields are set only in initIndicator.
     */
    static class IndicatorHolder {
        View record_bg;
        ImageView record_volume;
        ImageView record_mic;
        ImageView record_notice;
        TextView record_cancel_tip;
        TextView record_count_time;
        TextView record_count_down_tip;
    }

}
