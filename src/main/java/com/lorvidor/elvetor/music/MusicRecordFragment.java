/*
 * Drives a sing-along recording screen for one song: it shows the song name and lyrics, records
 * the user's voice through an AudioRecorder, plays the take back through the shared AudioPlayer,
 * and hands the finished file to the parent presenter to send. A single state field moves between
 * prepare, recording and pause (take ready); recorder callbacks and button clicks set it, and
 * togglePlay then redraws which controls are visible. initData must run before the other methods,
 * since it binds the views and creates the recorder that the click handlers and pageObserver use.
 * Analytics events are sent only when the host activity is a ChatGroupActivity with a non-empty
 * group id.
 */
package com.lorvidor.elvetor.music;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.Manifest;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.commonlib.PreferenceUtils;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.lorvidor.elvetor.widget.ScrollView;
import com.tormelix.other.view.CircularProgressBar;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.android.lib.audio.record.AudioIndicator;
import com.zalretor.android.lib.audio.record.AudioPermissionUtil;
import com.zalretor.android.lib.audio.record.AudioRecorder;
import com.yanzhenjie.permission.b_2;

import java.util.HashMap;

public class MusicRecordFragment extends BaseFragment<MusicCenter> {

    /**
     * Circular progress ring filled from the recorder's time callback and set back to 0 by
     * cancelRecord.
     */
    private CircularProgressBar shutter;
    private View countDownContainer;
    private View viewRecordAnim;
    private VoiceStatusView btnRecord;
    private View btnCancel;
    private View btnSend;
    private View btnMic;
    private ImageView ivSlideGuide;
    private TextView tvSingTip;
    private ScrollView svLyric;

    /**
     * Screen states read by togglePlay: PREPARE shows only the mic button, PAUSE shows the play,
     * send and re-record buttons for a finished take, and any other value, including RECORDING, is
     * drawn as recording with the countdown area and pulse animation.
     */
    private static final int STATE_PREPARE = 100;
    private static final int STATE_PAUSE = 101;
    private static final int STATE_RECORDING = 1002;
    /**
     * Starts in PREPARE so that the first togglePlay shows only the mic button.
     */
    private int state = STATE_PREPARE;
    /**
     * Only ever set to 0 and shown as the starting label; live recording seconds are written
     * straight to tvCountDown by refreshCountTime.
     */
    private int countDown;
    /**
     * Playback position reported by the player's onDuration; reset to the full take length when
     * playback stops, fails or completes.
     */
    private int curDuration;
    /**
     * duration and filePath describe the finished take: recordFinish sets both,
     * cancelRecord(false) clears both, playback refuses to start while either is empty or zero,
     * and pageObserver restores the PAUSE screen whenever filePath is non-empty.
     */
    private int duration;
    private String filePath;
    private TextView tvCountDown;
    private ScaleAnimation anim;
    private AudioRecorder audioRecorder;
    private TextView tvRecordHint;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_record;
    }

    @Override
    public void initData() {
        super.initData();
        shutter = rootView.findViewById(R.id.pbCircleProgress);
        countDownContainer = rootView.findViewById(R.id.countdown_container);
        viewRecordAnim = rootView.findViewById(R.id.view_record_anim);
        btnRecord = rootView.findViewById(R.id.btn_record);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnSend = rootView.findViewById(R.id.btn_send);
        btnMic = rootView.findViewById(R.id.btn_mic);
        ivSlideGuide = rootView.findViewById(R.id.iv_slide);
        tvSingTip = rootView.findViewById(R.id.tv_sing_tip);
        svLyric = rootView.findViewById(R.id.sv_container);
        // The song passed in the arguments under "music"; the click handlers and recorder
        // callbacks below all read its id, so it must be present before any of them fire.
        Music music = (Music) getArguments().getSerializable("music");
        rootView.findViewById(R.id.iv_close).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getParentPresenter().quit();
                }
            }
        );
        btnRecord.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record button toggles playback of the take: a tap while the player is
                    // playing stops it and restores the label instead of starting again.
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().stop();
                        restoreButtonState();
                        return;
                    }
                    if (TextUtils.isEmpty(filePath) || duration == 0) {
                        ToastUtil.show(getActivity(), "播放失败");
                        return;
                    }
                    // Switches the button to its playing drawables and turns off its recording
                    // mode; togglePlay later puts the idle play icons back.
                    btnRecord.setAnimLeft(R.drawable.anim_song_playing);
                    btnRecord.setAnimRight(R.drawable.anim_song_playing);
                    btnRecord.setLeftIdle(R.drawable.voice_pauseicon);
                    btnRecord.setRecordingEnabled(false);
                    // Tracking sits in its own try so a failure there never blocks playback; the
                    // inner try still sends the event with only group_id if reading the song id
                    // throws.
                    try {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ChatGroupActivity) {
                            String mGroupId = ((ChatGroupActivity) activity).getmGroupId();
                            if (!TextUtils.isEmpty(mGroupId)) {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("group_id", mGroupId);
                                try {
                                    hashMap.put("item_id", music.getId() + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventTracker.getInstance().trackEvent("group_song_play", "", hashMap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Plays the saved take; onError and onComplete both restore the button and
                    // full-length label, onComplete also logs the play-over event, and onDuration
                    // keeps the label current.
                    AudioPlayer.getInstance().play(
                        filePath, duration, new PlayerListener() {

                            @Override
                            public boolean onError() {
                                restoreButtonState();
                                return false;
                            }

                            @Override
                            public void onSeekComplete(long p) {

                            }

                            @Override
                            public void onComplete() {
                                restoreButtonState();
                                try {
                                    FragmentActivity activity = getActivity();
                                    if (activity instanceof ChatGroupActivity) {
                                        String mGroupId = ((ChatGroupActivity) activity).getmGroupId();
                                        if (!TextUtils.isEmpty(mGroupId)) {
                                            HashMap<String, Object> hashMap = new HashMap<>();
                                            hashMap.put("group_id", mGroupId);
                                            hashMap.put("item_id", music.getId() + "");
                                            EventTracker.getInstance().trackEvent("group_song_play_over", "",
                                                hashMap);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRelease() {

                            }

                            @Override
                            public void onBuffer() {

                            }

                            @Override
                            public void onDuration(int d) {
                                MusicRecordFragment.this.curDuration = d;
                                // The label is the number followed by a double-quote mark, e.g. d
                                // = 7 shows 7".
                                tvCountDown.setText(d + "\"");
                            }

                            @Override
                            public void onVideoSizeChanged(int videoWidth, int videoHeight) {

                            }

                            @Override
                            public void onPlay() {

                            }
                        }
                    );
                }
            }
        );
        btnMic.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts a take; the recorder reports back through the AudioContract.Record
                    // set further down, whose callbacks update state and redraw the screen.
                    audioRecorder.pressLongStart();
                }
            }
        );
        TextView tv = rootView.findViewById(R.id.tv_song);
        tv.setText("" + music.getName());
        String lyric = music.getLyrics();
        // Each bracketed tag, together with the whitespace around it, becomes one newline, e.g.
        // "[00:01] Hello [00:05] World" turns into "\nHello\nWorld".
        lyric = lyric.replaceAll("\\s*\\[.*?]\\s*", "\n");
        tv = rootView.findViewById(R.id.tv_lyric);
        tv.setText(lyric + "\n");

        TextView txtUploader = rootView.findViewById(R.id.txt_lyric_uploader);
        txtUploader.setText(String.format("歌词由网友%s上传", music.getCreator().getNick_name()));
        tvCountDown = rootView.findViewById(R.id.tv_count_down);
        rootView.findViewById(R.id.fl_find_lyric).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ChatGroupActivity) {
                            String groupId = ((ChatGroupActivity) activity).getmGroupId();
                            if (!TextUtils.isEmpty(groupId)) {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("group_id", groupId);
                                EventTracker.getInstance().trackEvent("group_find_lyric_clk", "lyric", hashMap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The recording flag is cleared before leaving for another panel, so the
                    // presenter is not left thinking a take is in progress.
                    getParentPresenter().setRecording(false);
                    getParentPresenter().navigatePanel();
                }
            }
        );
        tvRecordHint = rootView.findViewById(R.id.tv_record_hint);
        rootView.findViewById(R.id.countdown_container).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends the take from the countdown area: cancelRecord(true) only zeroes the
                    // progress ring, leaving filePath and duration alone, then pressLongFinish
                    // asks the recorder to finish.
                    cancelRecord(true);
                    audioRecorder.pressLongFinish();
                }
            }
        );
        btnCancel.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ChatGroupActivity) {
                            String mGroupId = ((ChatGroupActivity) activity).getmGroupId();
                            if (!TextUtils.isEmpty(mGroupId)) {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("group_id", mGroupId);
                                hashMap.put("item_id", music.getId() + "");
                                EventTracker.getInstance().trackEvent("group_song_record_again_clk", "",
                                    hashMap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Re-record: the take is discarded first, then the state goes back to PREPARE,
                    // the recorder is cancelled, and togglePlay redraws the mic-only screen.
                    cancelRecord(false);
                    state = STATE_PREPARE;
                    audioRecorder.pressCancel();
                    togglePlay();
                }
            }
        );
        btnSend.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends whatever take is stored; the button is visible only in PAUSE, which
                    // recordFinish sets after filling duration and filePath.
                    getParentPresenter().sendMessage(duration, filePath, music);
                    getParentPresenter().quit();
                }
            }
        );
        // Swallows clicks so they don't reach the views underneath
        rootView.findViewById(R.id.tv_record_hint_cancel).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }
        );
        // Only refreshCountTime does work in this indicator: time is divided by 1000 with integer
        // division for both label and ring, e.g. 4500 gives 4" and a ring value of 4 × 1.6666666 ≈
        // 6.67.
        audioRecorder = new AudioRecorder(
            new AudioIndicator(null) {
                @Override
                public void showIndicatorView(boolean showOnlyText) {

                }

                @Override
                protected void initIndicator() {

                }

                @Override
                public void refreshCountTime(int time) {
                    tvCountDown.setText((time / 1000) + "\"");
                    shutter.setValueWithNoAnimation((time / 1000) * 1.6666666f);
                }

                @Override
                public void refreshFinalCountTime(int time) {

                }

                @Override
                public void showShortNotice() {

                }
            }
        ) {
            @Override
            public boolean checkPermission() {
                // If b_2.b returns true for the record-audio permission, returns false at once;
                // otherwise it requests the permission, tells the recorder it failed and returns
                // true.
                if (b_2.b(
                    MainApplication.getAppContext(),
                    Manifest.permission.RECORD_AUDIO
                )) {
                    return false;
                }
                AudioPermissionUtil audioPermissionUtil = new AudioPermissionUtil();
                audioPermissionUtil.requestAudioPermission(MusicRecordFragment.this.getContext());
                audioRecorder.notifyFailed();
                return true;
            }

            @Override
            public void checkCoolDownTime(int time) {

            }
        };
        // Takes shorter than 3000 end in recordShortCancel below, which shows a toast and returns
        // to PREPARE.
        audioRecorder.setMinRecordTime(3000);
        audioRecorder.setRecord(
            new AudioContract.Record() {

                @Override
                public void maybeCancel() {

                }


                @Override
                public void maybeRecover() {

                }

                // Each ending callback clears the presenter's recording flag, sets the state and
                // calls togglePlay so the visible controls match it.
                @Override
                public void recordError(int errorCode) {
                    getParentPresenter().setRecording(false);
                    state = STATE_PREPARE;
                    togglePlay();
                }

                @Override
                public void recordCancel(boolean isLimit) {
                    getParentPresenter().setRecording(false);
                    state = STATE_PREPARE;

                    togglePlay();
                }

                // Logs the start event, marks the presenter as recording and switches to the
                // recording screen, which resets the label to 0".
                @Override
                public void recordStart() {
                    try {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ChatGroupActivity) {
                            String mGroupId = ((ChatGroupActivity) activity).getmGroupId();
                            if (!TextUtils.isEmpty(mGroupId)) {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("group_id", mGroupId);
                                hashMap.put("item_id", music.getId() + "");
                                EventTracker.getInstance().trackEvent("group_song_icon_clk", "", hashMap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getParentPresenter().setRecording(true);
                    state = STATE_RECORDING;
                    togglePlay();
                }

                // Stores the take's length and file, then moves to PAUSE so play, send and
                // re-record become available.
                @Override
                public void recordFinish(int countTime, String file) {
                    try {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ChatGroupActivity) {
                            String mGroupId = ((ChatGroupActivity) activity).getmGroupId();
                            if (!TextUtils.isEmpty(mGroupId)) {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("group_id", mGroupId);
                                hashMap.put("item_id", music.getId() + "");
                                EventTracker.getInstance().trackEvent("group_song_record_succ", "", hashMap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getParentPresenter().setRecording(false);
                    state = STATE_PAUSE;
                    duration = countTime;
                    filePath = file;
                    togglePlay();
                }

                @Override
                public void recordShortCancel() {
                    ToastUtil.show(getActivity(), "录音时间太短");
                    getParentPresenter().setRecording(false);
                    state = STATE_PREPARE;
                    togglePlay();
                }

            }
        );
        // Any scroll of the lyrics hides the slide guide; showSlideGuide is only called once from
        // initData, so it stays hidden afterwards.
        svLyric.setOnScrollChangeListener(new ScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldX, int oldY) {
                hideSlideGuide();
            }
        });
        showSlideGuide();
        showSingTip();
        // Pulse animation for the recording indicator: scales from 1 to 1.1 around the view's
        // centre and back every 300 ms, repeating without end; togglePlay starts it only while
        // recording and cancels it in the other states.
        anim = new ScaleAnimation(
            1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF,
            .5f, Animation.RELATIVE_TO_SELF, .5f
        );
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(300);
        viewRecordAnim.setAnimation(anim);
    }

    /**
     * Puts the record button back to its idle state and shows the full take length again, e.g.
     * duration 12 shows 12".
     */
    private void restoreButtonState() {
        btnRecord.resetState(true);
        curDuration = duration;
        tvCountDown.setText(curDuration + "\"");
    }
    /**
     * Redraws the controls for the current state; callers always set state first and then call
     * this.
     */
    public void togglePlay() {
        try {
            // Stopping playback first means any state change also ends a running preview; it has
            // its own try so the visibility updates below still run if this part throws.
            AudioPlayer.getInstance().stop();
            btnRecord.setAnimLeft(R.drawable.audio_wave_right_w);
            btnRecord.setAnimRight(R.drawable.audio_wave_right_w);
            btnRecord.setLeftIdle(R.drawable.voice_play_w);
            btnRecord.setRightIdle(R.drawable.voice_play_w);
            btnRecord.resetState(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (state == STATE_PREPARE) {
                tvRecordHint.setVisibility(View.VISIBLE);
                tvRecordHint.setText("点击唱歌");
                btnMic.setVisibility(View.VISIBLE);
                countDownContainer.setVisibility(View.GONE);
                btnSend.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.GONE);
                viewRecordAnim.getAnimation().cancel();
                tvCountDown.setVisibility(View.INVISIBLE);
            } else if (state == STATE_PAUSE) {
                tvRecordHint.setVisibility(View.INVISIBLE);
                btnMic.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                countDownContainer.setVisibility(View.GONE);
                viewRecordAnim.getAnimation().cancel();
                tvCountDown.setVisibility(View.VISIBLE);
                hideSingTip();
            } else {
                tvRecordHint.setVisibility(View.VISIBLE);
                tvRecordHint.setText("点击完成录制");
                btnMic.setVisibility(View.GONE);
                countDownContainer.setVisibility(View.VISIBLE);
                viewRecordAnim.startAnimation(anim);
                btnSend.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.VISIBLE);
                // A new recording shows 0" until the recorder's first time update arrives.
                countDown = 0;
                tvCountDown.setText(countDown + "\"");
                hideSingTip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With true, only the progress ring is reset and the stored take is kept; with false, the file
     * path, duration and label are also cleared, e.g. the label reads 0".
     */
    private void cancelRecord(boolean isLimitTime) {
        if (!isLimitTime) {
            filePath = null;
            duration = 0;
            countDown = 0;
            tvCountDown.setText(String.valueOf(countDown) + "\"");
        }
        shutter.setValueWithNoAnimation(0);
    }

    @Override
    protected void pageObserver(boolean visible) {
        super.pageObserver(visible);
        if (!visible) {
            AudioPlayer.getInstance().stop();
        }
        if (!visible && isAdded()) {
            getParentPresenter().setRecording(false);
            if (audioRecorder != null) {
                audioRecorder.pressLongFinish();
                return;
            }
        }
        if (visible) {
            if (!TextUtils.isEmpty(filePath)) {
                state = STATE_PAUSE;
                togglePlay();
            } else {
                state = STATE_PREPARE;
                togglePlay();
            }
        }
    }

    private void showSlideGuide() {
        ivSlideGuide.setVisibility(View.VISIBLE);
    }

    private void hideSlideGuide() {
        ivSlideGuide.setVisibility(View.GONE);
    }

    /**
     * The tip is shown only when the stored flag equals "0"; any other stored value hides it
     * through hideSingTip.
     */
    private void showSingTip() {
        String value = PreferenceUtils.getValue(getContext(), "show_sing_tip");
        if ("0".equals(value)) {
            tvSingTip.setVisibility(View.VISIBLE);
        } else {
            hideSingTip();
        }
    }

    private void hideSingTip() {
        // Saving "1" makes hiding permanent, so later showSingTip calls keep the tip hidden.
        PreferenceUtils.setValue(getContext(), "show_sing_tip", "1");
        tvSingTip.setVisibility(View.GONE);
    }
}
