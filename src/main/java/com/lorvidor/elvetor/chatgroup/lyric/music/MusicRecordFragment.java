/*
 * Shows a song's lyrics and lets the user record themselves singing, replay the take, discard it
 * or send it through the parent presenter. The recorder callbacks set `state` to one of three
 * values and then call togglePlay, which stops playback, resets the play button and shows the
 * controls for that state. recordFinish stores filePath and duration, which playback and sending
 * read and cancelRecord(false) clears. pageObserver with false stops playback and finishes any
 * recording, and with true rebuilds the controls from whether a take is held.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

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
import com.lorvidor.elvetor.commonlib.ActivityHelper;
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
import com.zalretor.cloud.Cloud;
import com.yanzhenjie.permission.AndPermission;

public class MusicRecordFragment extends BaseFragment<MusicCenter> {

    private ScrollView svLyric;
    private TextView tvCountDown;
    private TextView tvRecordHint;
    private ImageView ivSlideGuide;
    private TextView tvSingTip;
    /**
     * The three UI states: PREPARE means no take is held, RECORDING means recording is in
     * progress, and PAUSE means a finished take is held; togglePlay treats any value other than
     * PREPARE and PAUSE as recording.
     */
    private static final int STATE_PREPARE = 100;
    private static final int STATE_PAUSE = 101;
    private static final int STATE_RECORDING = 1002;
    private int state = STATE_PREPARE;

    // 11: sing arena join message, which has a cloud-configured minimum duration
    private int msgType;

    @Override
    public void initData() {
        super.initData();
        shutter = rootView.findViewById(R.id.pb_ugc_progress);
        countDownContainer = rootView.findViewById(R.id.rl_music_countdown);
        viewRecordAnim = rootView.findViewById(R.id.view_record_anim);
        btnRecord = rootView.findViewById(R.id.btn_record);
        btnCancel = rootView.findViewById(R.id.btn_music_cancel);
        btnSend = rootView.findViewById(R.id.btn_record_send);
        btnMic = rootView.findViewById(R.id.btn_mic);
        ivSlideGuide = rootView.findViewById(R.id.iv_slide_guide);
        tvSingTip = rootView.findViewById(R.id.tv_sing_tip);

        svLyric = rootView.findViewById(R.id.sv_lyric);
        // The arguments must carry a serializable "music"; a missing "msg_type" reads as 0 and so
        // takes the non-11 branches.
        final Music music = (Music) getArguments().getSerializable("music");
        msgType = getArguments().getInt("msg_type");
        rootView.findViewById(R.id.iv_tips_close).setOnClickListener(view -> {
            getParentPresenter().quit();
        });

        // After a take exists, the record button toggles playback: a tap while playing stops it,
        // otherwise the take plays with the horn animation.
        btnRecord.setOnClickListener(view -> {
            if (AudioPlayer.getInstance().isPlaying()) {
                // 正在播放
                AudioPlayer.getInstance().stop();
                restoreButtonState();
            } else {
                // Blocks playback before any take is finished or after cancel has cleared filePath
                // and duration.
                if (TextUtils.isEmpty(filePath) || duration == 0) {
                    ToastUtil.show(getActivity(), "播放失败");
                    return;
                }
                btnRecord.setAnimLeft(R.drawable.anim_primary_horn);
                btnRecord.setAnimRight(R.drawable.anim_primary_horn);
                btnRecord.setLeftIdle(R.drawable.primary_horn_left);
                btnRecord.startAnim(false);
                AudioPlayer.getInstance().play(filePath, duration, new PlayerListener() {
                    @Override
                    public void onPlay() {

                    }

                    @Override
                    public void onDuration(int duration) {
                        // During playback the countdown shows the value the player reports, and
                        // restoreButtonState later puts back the full take duration.
                        curDuration = duration;
                        tvCountDown.setText(duration + "\"");
                    }

                    @Override
                    public void onBuffer() {

                    }

                    @Override
                    public void onComplete() {
                        restoreButtonState();
                    }

                    @Override
                    public boolean onError() {
                        restoreButtonState();
                        return false;
                    }

                    @Override
                    public void onRelease() {

                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {

                    }

                    @Override
                    public void onSeekComplete(long l) {

                    }
                });
            }
        });


        // Only starts the recorder; the UI changes when the recorder calls recordStart.
        btnMic.setOnClickListener(v -> audioRecorder.pressLongStart());


        ((TextView) rootView.findViewById(R.id.tv_music_name)).setText("" + music.getName());
        // Replaces each bracketed tag, together with the whitespace around it, by a newline; for
        // example "[00:01.00]Hello [00:03.00]World" becomes "\nHello\nWorld".
        String lyric = music.getLyrics().replaceAll("\\s*\\[.*?]\\s*", "\n");
        ((TextView) rootView.findViewById(R.id.tv_music_content)).setText(lyric + "\n");
        ((TextView) rootView.findViewById(R.id.tv_music_author)).setText(String.format("歌词由网友%s上传", music.getCreator().getNick_name()));
        tvCountDown = rootView.findViewById(R.id.tv_music_countdown);
        // Clears the presenter's recording flag before switching back to the panel.
        rootView.findViewById(R.id.btn_music_back_panel).setOnClickListener(view -> {
            getParentPresenter().setRecording(false);
            getParentPresenter().navigatePanel();
        });
        tvRecordHint = rootView.findViewById(R.id.tv_record_hint);
        // Tapping the countdown area finishes recording; cancelRecord(true) only zeroes the
        // progress ring and leaves the take fields untouched.
        rootView.findViewById(R.id.rl_music_countdown).setOnClickListener(view -> {
            cancelRecord(true);
            audioRecorder.pressLongFinish();
        });
        // Discards the take: cancelRecord(false) wipes the path and duration, and state is set
        // before togglePlay so the prepare controls appear.
        btnCancel.setOnClickListener(view -> {
            cancelRecord(false);
            state = STATE_PREPARE;
            audioRecorder.pressCancel();
            togglePlay();
        });
        // Sends the last finished take's duration and path, then closes.
        btnSend.setOnClickListener(view -> {
            getParentPresenter().sendMessage(duration, filePath, music);
            getParentPresenter().quit();
        });
        // An empty listener makes the controller area consume taps so they do not reach views
        // beneath it.
        rootView.findViewById(R.id.rl_music_controller).setOnClickListener(view -> {
            // 拦截点击事件
        });

        // The indicator only drives the countdown text and the progress ring; its other hooks do
        // nothing.
        audioRecorder = new AudioRecorder(new AudioIndicator(null) {

            @Override
            protected void initIndicator() {

            }

            @Override
            public void refreshCountTime(int countTime) {
                // countTime is divided by 1000 as an int before the float multiply, so the ring
                // moves in whole-second steps: 30500 gives 30, then about 50.0, and 60 seconds
                // reaches about 100.
                tvCountDown.setText(countTime / 1000 + "\"");
                shutter.setValueWithNoAnimation(countTime / 1000 * 1.66666666f);
            }

            @Override
            public void refreshFinalCountTime(int finalCountTime) {

            }

            @Override
            public void showShortNotice() {

            }

            @Override
            public void showIndicatorView(boolean show) {

            }
        }) {
            // Returns false when RECORD_AUDIO is already granted; otherwise it requests the
            // permission, reports failure to the recorder and returns true.
            @Override
            public boolean checkPermission() {
                if (AndPermission.hasPermissions(AppManger.getInstance().getApp(), Manifest.permission.RECORD_AUDIO)) {
                    return false;
                }
                new AudioPermissionUtil().requestAudioPermission(MusicRecordFragment.this.getContext());
                audioRecorder.notifyFailed();
                return true;
            }

            public void checkCoolDownTime(int time) {
            }
        };
        // Type 11 reads its minimum in seconds from the cloud key (default 20) and converts it to
        // ms, so a cloud value of 15 gives 15000; every other type uses 3000 ms.
        if (msgType == 11) {
            audioRecorder.setMinRecordTime(Cloud.get().getInt("chat_group_sing_arena_join_duration", 20) * 1000);
        } else {
            audioRecorder.setMinRecordTime(3 * 1000L);
        }
        // Each callback that acts updates the presenter's recording flag and `state`, then redraws
        // through togglePlay.
        audioRecorder.setRecord(new AudioContract.Record() {

            @Override
            public void recordStart() {
                getParentPresenter().setRecording(true);
                state = STATE_RECORDING;
                togglePlay();
            }

            @Override
            public void maybeCancel() {
            }

            @Override
            public void maybeRecover() {
            }

            @Override
            public void recordCancel(boolean b) {
                getParentPresenter().setRecording(false);
                state = STATE_PREPARE;
                togglePlay();
            }

            @Override
            public void recordFinish(int duration, String path) {
                // Only a finished take moves to PAUSE and stores duration and path, which the play
                // and send buttons then use.
                getParentPresenter().setRecording(false);
                state = STATE_PAUSE;
                MusicRecordFragment.this.duration = duration;
                filePath = path;
                togglePlay();
            }

            @Override
            public void recordError(int errorCode) {
                getParentPresenter().setRecording(false);
                state = STATE_PREPARE;
                togglePlay();
            }

            @Override
            public void recordShortCancel() {
                // Returns early when the fragment has no activity, because the toast needs one.
                if (getActivity() == null) {
                    return;
                }
                if (msgType == 11) {
                    // Uses the same cloud key and default as the minimum set above, so the seconds
                    // shown match the enforced limit.
                    ToastUtil.show(getActivity(), String.format("最少唱%d秒哦", Cloud.get().getInt("chat_group_sing_arena_join_duration", 20)));
                } else {
                    ToastUtil.show(getActivity(), "录音时间太短");
                }
                getParentPresenter().setRecording(false);
                state = STATE_PREPARE;
                togglePlay();
            }
        });
        // Any scroll of the lyrics hides the slide guide; it is shown only once, in initData.
        svLyric.setOnScrollChangeListener(new ScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int oldScrollX, int oldScrollY) {
                hideSlideGuide();
            }
        });
        showSlideGuide();
        showSingTip();
        // A pulse that scales 1.0 to 1.1 about the view's centre and reverses every 300 ms without
        // end; togglePlay starts it for recording and cancels it in the other states.
        anim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(300L);
        viewRecordAnim.setAnimation(anim);
    }

    /**
     * Stops the play animation and resets the countdown to the take's full duration, which
     * onDuration overwrote during playback.
     */
    private void restoreButtonState() {
        btnRecord.stopAnim(true);
        curDuration = duration;
        tvCountDown.setText(curDuration + "\"");
    }

    /**
     * The first block always stops the player and resets the button to idle voice icons; a
     * separate try lets the state layout still run if that reset throws.
     */
    public void togglePlay() {
            try {
                AudioPlayer.getInstance().stop();
                btnRecord.setAnimLeft(R.drawable.chat_me_voice_white);
                btnRecord.setAnimRight(R.drawable.chat_me_voice_white);
                btnRecord.setLeftIdle(R.drawable.mms_icon_bubble_trumpet_left_btn_white);
                btnRecord.setRightIdle(R.drawable.mms_icon_bubble_trumpet_left_btn_white);
                btnRecord.stopAnim(true);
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
                    // A new recording starts its countdown display at 0".
                    countDown = 0;
                    tvCountDown.setText(countDown + "\"");
                    hideSingTip();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * With true, keeps the take and only zeroes the ring; with false, also clears path, duration
     * and counter, which disables playback until the next recordFinish.
     */
    private void cancelRecord(boolean isCancel) {
        if (!isCancel) {
            filePath = null;
            duration = 0;
            countDown = 0;
            tvCountDown.setText(String.valueOf(countDown) + "\"");
        }
        shutter.setValueWithNoAnimation(0);
    }

    @Override
    protected void pageObserver(boolean old) {
        super.pageObserver(old);
        // With false, any playback stops and, if the fragment is attached, an active recording is
        // finished and the presenter flag cleared.
        if (!old) {
            AudioPlayer.getInstance().stop();
        }
        if (!old && isAdded()) {
            getParentPresenter().setRecording(false);
            if (audioRecorder != null) {
                audioRecorder.pressLongFinish();
            }
        }
        if (old) {
            // With true, the controls are rebuilt: a held take shows the play, send and cancel
            // controls, and otherwise the mic appears.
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

    private void showSingTip() {
        String ret = ActivityHelper.get(getContext(), "show_sing_tip");
        // The tip shows while the stored value is "0" (none stored yet); any other value hides it
        // and stores "1".
        if ("0".equals(ret)) {
            tvSingTip.setVisibility(View.VISIBLE);
        } else {
            hideSingTip();
        }
    }

    /**
     * Runs when entering the recording or pause state too, so once singing starts the stored "1"
     * keeps the tip hidden on later calls to showSingTip.
     */
    private void hideSingTip() {
        ActivityHelper.put(getContext(), "show_sing_tip", "1");
        tvSingTip.setVisibility(View.GONE);
    }

    private ScaleAnimation anim;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_music_record;
    }

    private AudioRecorder audioRecorder;
    private VoiceStatusView btnRecord;
    private View btnCancel;
    private View btnSend;
    private CircularProgressBar shutter;
    private int countDown;
    private View countDownContainer;
    /**
     * Path of the last finished take, set in recordFinish; null or empty means there is nothing to
     * play.
     */
    private String filePath;
    private View viewRecordAnim;
    /**
     * Length reported by recordFinish for the held take; zero blocks playback and is what gets
     * sent alongside filePath.
     */
    private int duration;
    private int curDuration;
    private View btnMic;
}
