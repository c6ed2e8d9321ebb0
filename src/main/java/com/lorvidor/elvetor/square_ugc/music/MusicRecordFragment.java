/*
 * Runs the sing-along recording screen. It shows the lyrics of the Music passed in the "music"
 * argument, drives an AudioRecorder through its start, finish and cancel buttons, plays the
 * finished take back through the shared AudioPlayer, and hands the take to the parent presenter to
 * publish. recordState changes only in the recorder callbacks, the cancel button and pageObserver.
 * Each change is followed by refreshRecordState, which stops playback and sets which buttons are
 * visible. recordPath and recordDuration are set only by recordFinish and are what playback and
 * publishing read; clearRecording(false) wipes them.
 */
package com.lorvidor.elvetor.square_ugc.music;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.commonlib.PrefUtils;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.widget.ScrollView;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.tormelix.other.view.CircularProgressBar;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.android.lib.audio.record.AudioIndicator;
import com.zalretor.android.lib.audio.record.AudioPermissionUtil;
import com.zalretor.android.lib.audio.record.AudioRecorder;
import com.yanzhenjie.permission.AndPermission;

public class MusicRecordFragment extends BaseFragment<MusicPresenter> {

    /**
     * Display states read by refreshRecordState; any value other than STATE_INIT and
     * STATE_RECORDED gets the recording layout.
     */
    private static final int STATE_INIT = 100;
    private static final int STATE_RECORDED = 101;
    private static final int STATE_RECORDING = 1002;

    private AudioRecorder recorder;
    private TextView durationText;
    private View submitButton;
    private View cancelButton;
    private View finishButton;
    private int recordState = STATE_INIT;
    private TextView hintText;
    private View startButton;
    /**
     * Length of the finished take as reported by recordFinish. It stays zero until a take
     * finishes, and playback is refused while it is zero.
     */
    private int recordDuration;
    /**
     * Only ever reset to zero and shown as the starting label; the live count while recording
     * comes from refreshCountTime instead.
     */
    private int recordSeconds;
    private TextView singTipView;
    private String recordPath;
    private ScrollView lyricsScrollView;
    private ImageView scrollHintView;
    private VoiceStatusView voiceStatusView;
    private View pulseView;
    private CircularProgressBar progressRing;
    private ScaleAnimation pulseAnimation;
    /**
     * Duration currently shown during playback: set from onDuration while playing and reset to
     * recordDuration by showDuration.
     */
    private int playbackDuration;

    @Override
    protected int getContentViewId() {
        return R.layout.music_record_fragment;
    }

    @Override
    public void initData() {
        super.initData();

        progressRing = rootView.findViewById(R.id.crv_count_time);
        finishButton = rootView.findViewById(R.id.ll_finish);
        pulseView = rootView.findViewById(R.id.v_pulse_public_music_diary);
        voiceStatusView = rootView.findViewById(R.id.voice_view);
        cancelButton = rootView.findViewById(R.id.ll_delete);
        submitButton = rootView.findViewById(R.id.ll_public);
        startButton = rootView.findViewById(R.id.ll_recording);
        scrollHintView = rootView.findViewById(R.id.iv_double_arrow);
        singTipView = rootView.findViewById(R.id.tv_sing_tip);
        lyricsScrollView = rootView.findViewById(R.id.sv_lyrics_content);
        // The arguments must carry a Music under "music"; its name, lyrics and creator are read
        // below without a null check.
        Music music = (Music) getArguments().getSerializable("music");

        rootView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            getParentPresenter().closePage();
        });

        // A tap while the shared player is playing stops it and restores the take length.
        // Otherwise the take plays only when both recordPath and recordDuration are set, with the
        // playing animation swapped in; if either is missing, a failure toast is shown.
        voiceStatusView.setOnClickListener(view -> {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stop();
                showDuration();
            } else {
                if (!TextUtils.isEmpty(recordPath) && recordDuration != 0) {
                    voiceStatusView.setAnimLeft(R.drawable.voice_anim_playing);
                    voiceStatusView.setAnimRight(R.drawable.voice_anim_playing);
                    voiceStatusView.setLeftIdle(R.drawable.icon_personal_play);
                    voiceStatusView.startVoiceAnim(false);
                    // onError and onComplete both fall back to showDuration so the label returns
                    // to the take length, while onDuration overwrites it with the player's
                    // reported length during playback.
                    AudioPlayer.getInstance().play(recordPath, recordDuration, new PlayerListener() {
                        @Override
                        public void onBuffer() {

                        }

                        @Override
                        public void onSeekComplete(long msec) {

                        }

                        @Override
                        public void onVideoSizeChanged(int width, int height) {

                        }

                        @Override
                        public void onPlay() {

                        }

                        @Override
                        public boolean onError() {
                            showDuration();
                            return false;
                        }

                        @Override
                        public void onComplete() {
                            showDuration();
                        }

                        @Override
                        public void onRelease() {

                        }

                        @Override
                        public void onDuration(int duration) {
                            playbackDuration = duration;
                            durationText.setText(duration + "\"");
                        }
                    });
                } else {
                    ToastUtil.show(getActivity(), "播放失败");
                }
            }
        });
        // Only asks the recorder to start; the UI switches to the recording layout later, in the
        // recordStart callback.
        startButton.setOnClickListener(view -> {
                recorder.pressLongStart();
        });

        TextView musicNameText = rootView.findViewById(R.id.tv_music_name);
        musicNameText.setText(music.getName() + "");
        // 把歌词中的 [..] 时间标签替换为换行
        String lyrics = music.getLyrics().replaceAll("\\s*\\[.*?]\\s*", "\n");
        TextView lyricsText = rootView.findViewById(R.id.tv_music_lyrics);
        // Each [..] tag has already been replaced, together with its surrounding whitespace, by a
        // newline, so "[00:01]Hi [00:02]Yo" becomes "\nHi\nYo"; one more newline is appended here.
        lyricsText.setText(lyrics + "\n");
        TextView lyricsOwnerText = rootView.findViewById(R.id.tv_lyrics_from_user);
        lyricsOwnerText.setText(
                String.format("歌词由网友%s上传", music.getCreator().getNick_name()));
        durationText = rootView.findViewById(R.id.tv_duration_time);
        rootView.findViewById(R.id.iv_change_other_music).setOnClickListener(view -> {
            // Clears the parent's recording flag before asking it for another song.
            getParentPresenter().setRecording(false);
            getParentPresenter().changeMusic();
        });

        hintText = rootView.findViewById(R.id.tv_click_hint);

        rootView.findViewById(R.id.ll_finish).setOnClickListener(view -> {
            // clearRecording(true) only zeroes the progress ring and keeps any path and duration;
            // the recorder then finishes the take, and its recordFinish or recordShortCancel
            // callback decides the next state.
            clearRecording(true);
            recorder.pressLongFinish();
        });

        // Discards the take by wiping the path and duration, and sets the initial state here
        // directly rather than relying only on the recordCancel callback.
        cancelButton.setOnClickListener(view -> {
            clearRecording(false);
            recordState = STATE_INIT;
            recorder.pressCancel();
            refreshRecordState();
        });

        submitButton.setOnClickListener(view -> {
            // Publishes using the current take fields, then closes the page. This button is made
            // visible only in the recorded layout.
            getParentPresenter().publishRecord(recordDuration, recordPath, music);
            getParentPresenter().closePage();

        });

        rootView.findViewById(R.id.ll_music_info).setOnClickListener(view -> {

        });

        // Of the indicator callbacks, only refreshCountTime does anything: it updates the live
        // duration label and the progress ring.
        recorder = new AudioRecorder(
                new AudioIndicator(null) {
                    @Override
                    protected void initIndicator() {

                    }

                    @Override
                    public void showIndicatorView(boolean down) {

                    }

                    @Override
                    public void refreshCountTime(int duration) {
                        // Treats duration as milliseconds, and integer division drops the fraction
                        // before scaling. So 2999 shows 2 and sets the ring to about 3.33, while
                        // 60000 shows 60 and fills the ring to 100.
                        durationText.setText(duration / 1000 + "\"");
                        // 60 秒对应进度 100
                        progressRing.setValueWithNoAnimation(duration / 1000 * 1.6666666f);
                    }

                    @Override
                    public void refreshFinalCountTime(int duration) {

                    }

                    @Override
                    public void showShortNotice() {

                    }
                }) {

            @Override
            public boolean checkPermission() {
                // Returns false when RECORD_AUDIO is already granted. Otherwise it requests the
                // permission, reports failure to the recorder and returns true.
                boolean isPermission = AndPermission.hasPermissions(
                        AppManger.getInstance().getApp(), Manifest.permission.RECORD_AUDIO);
                if (isPermission) {
                    return false;
                } else {
                    AudioPermissionUtil mAudioPermission = new AudioPermissionUtil();
                    mAudioPermission.requestAudioPermission(MusicRecordFragment.this.getContext());
                    recorder.notifyFailed();
                    return true;
                }
            }


            @Override
            public void checkCoolDownTime(int duration) {

            }
        };
        recorder.setMinRecordTime(3 * 1000);
        // Each outcome updates the parent's recording flag, moves recordState and redraws through
        // refreshRecordState. Only recordFinish stores the path and duration that playback and
        // publishing use.
        recorder.setRecord(new AudioContract.Record() {

            @Override
            public void recordStart() {
                getParentPresenter().setRecording(true);
                recordState = STATE_RECORDING;
                refreshRecordState();
            }

            @Override
            public void maybeCancel() {

            }

            @Override
            public void maybeRecover() {

            }

            @Override
            public void recordError(int recordTime) {
                getParentPresenter().setRecording(false);
                recordState = STATE_INIT;
                refreshRecordState();
            }

            @Override
            public void recordCancel(boolean isLongPressCancel) {
                getParentPresenter().setRecording(false);
                recordState = STATE_INIT;
                refreshRecordState();
            }

            @Override
            public void recordFinish(int recordTime, String filePath) {
                getParentPresenter().setRecording(false);
                recordState = STATE_RECORDED;
                recordDuration = recordTime;
                recordPath = filePath;
                refreshRecordState();
            }

            @Override
            public void recordShortCancel() {
                // Returns early when the fragment has no activity, skipping the toast and leaving
                // recordState and the parent's flag unchanged.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getActivity(), "录音时间太短");
                getParentPresenter().setRecording(false);
                recordState = STATE_INIT;
                refreshRecordState();
            }
        });

        // Any scroll of the lyrics hides the double-arrow hint, and nothing in this class shows it
        // again after initData.
        lyricsScrollView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            hideScrollHint();
        });

        showScrollHint();
        updateSingTip();

        // Scales the view between 100% and 110% around its centre, 300 ms each way, repeating
        // forever. Attaching it here is what lets refreshRecordState cancel it through
        // getAnimation; it starts only in the recording layout.
        pulseAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setDuration(300);
        pulseView.setAnimation(pulseAnimation);
    }

    /**
     * Called when playback ends, fails or is stopped. It stops the playing animation and puts the
     * take length back in the label.
     */
    private void showDuration() {
        voiceStatusView.stopVoiceAnim(true);
        playbackDuration = recordDuration;
        durationText.setText(playbackDuration + "\"");
    }

    /**
     * Stops playback and restores the idle icons first, so a state change never leaves the old
     * take playing. Both this step and the layout step below catch and print exceptions instead of
     * throwing.
     */
    public void refreshRecordState() {
        try {
            AudioPlayer.getInstance().stop();
            voiceStatusView.setAnimLeft(R.drawable.voice_anim);
            voiceStatusView.setAnimRight(R.drawable.voice_anim);
            voiceStatusView.setLeftIdle(R.drawable.icon_personal_pause);
            voiceStatusView.setRightIdle(R.drawable.icon_personal_pause);
            voiceStatusView.stopVoiceAnim(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Initial state: only the start button and the hint show, and the pulse is cancelled.
            if (recordState == STATE_INIT) {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText("点击唱歌");
                startButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                voiceStatusView.setVisibility(View.GONE);
                pulseView.getAnimation().cancel();
                durationText.setVisibility(View.INVISIBLE);
            } else if (recordState == STATE_RECORDED) {
                hintText.setVisibility(View.INVISIBLE);

                startButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                voiceStatusView.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
                pulseView.getAnimation().cancel();
                durationText.setVisibility(View.VISIBLE);
                dismissSingTip();
            } else {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText("点击完成录制");
                startButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
                pulseView.startAnimation(pulseAnimation);
                submitButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                voiceStatusView.setVisibility(View.GONE);
                durationText.setVisibility(View.VISIBLE);
                recordSeconds = 0;
                durationText.setText(recordSeconds + "\"");
                dismissSingTip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With keepAll true, the take is left untouched and only the progress ring is zeroed. With
     * false, the path and duration are also forgotten, so playback is refused and the label reads
     * 0.
     */
    private void clearRecording(boolean keepAll) {
        if (!keepAll) {
            recordPath = null;
            recordDuration = 0;
            recordSeconds = 0;
            durationText.setText(String.valueOf(recordSeconds) + "\"");
        }
        progressRing.setValueWithNoAnimation(0);
    }

    @Override
    protected void pageObserver(boolean visibleToUser) {
        super.pageObserver(visibleToUser);
        if (!visibleToUser) {
            AudioPlayer.getInstance().stop();
        }
        if (!visibleToUser && isAdded()) {
            getParentPresenter().setRecording(false);
            if (recorder != null) {
                recorder.pressLongFinish();
            }
        }
        if (visibleToUser) {
            if (!TextUtils.isEmpty(recordPath)) {
                recordState = STATE_RECORDED;
                refreshRecordState();
            } else {
                recordState = STATE_INIT;
                refreshRecordState();
            }
        }
    }

    private void showScrollHint() {
        scrollHintView.setVisibility(View.VISIBLE);
    }

    private void hideScrollHint() {
        scrollHintView.setVisibility(View.GONE);
    }

    /**
     * The tip shows only while the stored flag is exactly "0". Any other value dismisses it, which
     * writes "1", so once hidden it stays hidden.
     */
    private void updateSingTip() {
        String tip = PrefUtils.getString(getContext(), "show_sing_tip");
        if ("0".equals(tip)) {
            singTipView.setVisibility(View.VISIBLE);
        } else {
            dismissSingTip();
        }
    }

    /**
     * Writes the flag before hiding, so the tip stays hidden on later visits too.
     */
    private void dismissSingTip() {
        PrefUtils.putString(getContext(), "show_sing_tip", "1");
        singTipView.setVisibility(View.GONE);
    }
}
