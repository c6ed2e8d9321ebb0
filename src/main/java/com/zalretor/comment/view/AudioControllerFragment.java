/*
 * Shows one audio comment with author, time and like count, and plays or pauses it through the
 * shared AudioPlayer singleton. Playback starts only while isActive holds, meaning the fragment is
 * both user-visible and resumed. setUserVisibleHint and onResume both call startPlayer, and losing
 * visibility pauses playback and clears queued messages. After onPrepared, Handler message 1
 * starts a self-reposting message 3 loop that refreshes the wave progress and remaining seconds
 * each second until messages are removed or the fragment turns inactive. A like click sends a
 * favorite toggle, then updates the bean and views and posts AudioAddEvent. Completion posts
 * PlayNextEvent, and AudioPositionEvent refreshes the like views from AudioDataCacheUtil.
 * Instances need the arguments built by newInstance.
 */
package com.zalretor.comment.view;

import com.zalretor.comment.eventbus.PlayNextEvent;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.google.gson.Gson;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.comment.R;
import com.zalretor.comment.event.AudioAddEvent;
import com.zalretor.comment.event.AudioPositionEvent;
import com.zalretor.comment.event.PlayStartEvent;
import com.zalretor.comment.event.PlaybackToggleEvent;
import com.zalretor.comment.event.RecordEnableEvent;
import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.bean.log.AudioGuideLog;
import com.zalretor.comment.bean.log.AudioLikeLog;
import com.zalretor.comment.fragment.AudioPlayFragment;
import com.bumptech.glide.Glide;
import com.zalretor.comment.util.AnimationUtil;
import com.zalretor.comment.util.AudioDataCacheUtil;
import com.lorvidor.elvetor.log.EventLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：播放页面，点评区view，语音部分controller的view
 */

public class AudioControllerFragment extends Fragment {

    private View loadingView;
    private TextView       timeView;
    private TextView       remainTimeView;
    private ImageView      avatarView;
    private TextView       nameView;
    private View pauseView;
    private TextView       likeCountView;

    private View playBgView;
    private SoundWaveView waveView;

    private View likeView;
    private View likeRootView;
    private GetAudioListRsp.AudioBean audioBean;
    private String vid;

    /**
     * Set at the end of onCreateView. setUserVisibleHint checks it because it can be called before
     * the views exist.
     */
    private boolean viewReady;
    /**
     * Together with resumed, it forms isActive, which gates both playback start and the progress
     * loop.
     */
    private boolean visibleToUser;
    private boolean resumed;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if (!isActive()) return;
            switch (msg.what){
                // Sent from onPrepared: switches to the pause icon and starts the progress loop at
                // once instead of waiting a second.
                case 1:
                    pauseView.setBackgroundResource(R.drawable.cvoice_icon_control_pause);
                    handler.sendEmptyMessage(3);
                    break;
                case 3://更新进度
                    int total = AudioPlayer.getInstance().getDuration();
                    //当前进度
                    int played = AudioPlayer.getInstance().getCurrentPosition();
                    //播放进度回调
                    waveView.setProgress(total, played);

                    // Remaining time is (total - played) / 1000 with integer division, so it
                    // truncates: total 12500 and played 3400 give 9100, shown as 9. Equal values
                    // show "0".
                    String remain = total - played != 0 ? String.valueOf((total - played) / 1000) : "0";
                    remainTimeView.setText(remain + "\"");
                    // Reposts itself every 1000, so the loop runs until removeCallbacksAndMessages
                    // clears it or isActive turns false.
                    handler.sendMessageDelayed(handler.obtainMessage(3), 1000);
                    break;
                }
        }
    };

    /**
     * The bean goes in as a Serializable under "data" and vid as a string. onViewCreated reads
     * both back.
     */
    public static AudioControllerFragment newInstance(GetAudioListRsp.AudioBean audioBeen, String vid) {
        Bundle args = new Bundle();
        args.putSerializable("data", audioBeen);
        args.putString("vid", vid);

        AudioControllerFragment fragment = new AudioControllerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View audioView = inflater.inflate(R.layout.fragment_audio_controller, container, false);
        playBgView = audioView.findViewById(R.id.v_audio_play_bg);
        avatarView = (ImageView) audioView.findViewById(R.id.iv_user_head);
        nameView = (TextView) audioView.findViewById(R.id.tv_username);
        timeView = (TextView)audioView.findViewById(R.id.tv_audio_time);
        remainTimeView = (TextView) audioView.findViewById(R.id.tv_audio_remain_time);
        pauseView = audioView.findViewById(R.id.v_audio_pause);
        likeCountView = (TextView)audioView.findViewById(R.id.tv_like_num);
        likeRootView = audioView.findViewById(R.id.ll_like_root);
        likeView = audioView.findViewById(R.id.v_like);
        waveView = (SoundWaveView) audioView.findViewById(R.id.wave_audio);
        loadingView = audioView.findViewById(R.id.v_audio_loading);
        viewReady = true;
        return audioView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are read here rather than in onCreate. A missing bean or an empty vid throws
        // IllegalArgumentException before any view is bound.
        audioBean = (GetAudioListRsp.AudioBean) bundle.getSerializable("data");
        vid = bundle.getString("vid");

        if (audioBean == null || TextUtils.isEmpty(vid)) {
            throw new IllegalArgumentException("source cannot be null");
        }
        bindAudio(audioBean);
        refreshControls();
    }

    private void refreshControls() {
        // Only player state 102 shows the pause icon, and every other state shows the play icon.
        if (AudioPlayer.getInstance().getState() != 102) {
            pauseView.setBackgroundResource(R.drawable.cvoice_icon_control_play);
        } else {
            pauseView.setBackgroundResource(R.drawable.cvoice_icon_control_pause);
        }

        // A duration of 0 shows the "- -" placeholder. Otherwise it shows the bean's duration
        // followed by a quote mark.
        if (audioBean.getDuration() == 0) {
            remainTimeView.setText("- -");
        } else {
            remainTimeView.setText(audioBean.getDuration() + "”");
        }
    }

    private void bindAudio(GetAudioListRsp.AudioBean audio) {
        if (audio != null) {
            // Glide loads the user icon as a bitmap with a 300 ms cross-fade, a default avatar
            // placeholder, a center crop and then a circle crop.
            Glide.with(getContext())
                .asBitmap()
                .transition(BitmapTransitionOptions.withCrossFade(300))
                .load(audio.getUser_icon())
                .centerCrop()
                .placeholder(R.drawable.v8_author_avatar_default)
                .circleCrop()
                .into(avatarView);
            nameView.setText(audio.getNick_name());
            timeView.setText(DateUtil.getCommentTime(audio.getAdd_time()));
            likeCountView.setText(StringUtil.formatLargeNum(audio.getDigg_num()));
            likeView.setSelected(audio.isIs_favorite());

            //绑定监听器
            bindClicks();
        }
    }

    private void bindClicks() {
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and avatar clicks do the same thing: open the profile for the bean's uid
                // and log "author_page".
                AppManger.getInstance().getN().gotoProfile(audioBean.getUid(), getContext());
                EventLogger.getInstance(getContext()).log(new AudioLikeLog("author_page"));
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManger.getInstance().getN().gotoProfile(audioBean.getUid(), getContext());
                EventLogger.getInstance(getContext()).log(new AudioLikeLog("author_page"));
            }
        });
        likeRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 100 ms shrink-to-0.6 animation plays on every click, before and regardless
                // of the request.
                ScaleAnimation scaleA = AnimationUtil.createScaleAnimation(100L, 0.6f, null);
                likeRootView.startAnimation(scaleA);
                // With no Pip instance, nothing is sent and the like state stays as it is.
                final Pip pip = com.lorvidor.elvetor.MainApplication.getInstance().getPip();
                if (pip != null) {
                    // Requests the opposite of the current favorite flag. A liked comment sends
                    // toggle_on false, which is an unlike.
                    final FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(audioBean.getComment_id(), !audioBean.isIs_favorite());
                    String json = new Gson().toJson(req);

                    pip.asyncR(pip.getApiReq().favoriteComment(json), new RspCall(FeedFavoriteCommentRsp.class) {
                        @Override
                        public void onReturn(Object rspData) {
                            handleRsp((RealRsp<FeedFavoriteCommentRsp>)rspData);
                        }

                        public void handleRsp(RealRsp<FeedFavoriteCommentRsp> rspData) {
                            // Local state follows what was requested, not the response body. For
                            // example, with 5 likes and no favorite, the request is toggle_on
                            // true, giving 6 likes and favorite true.
                            if(req.isToggle_on()) {
                                audioBean.setDigg_num(audioBean.getDigg_num() + 1);
                                audioBean.setIs_favorite(true);
                                EventLogger.getInstance(AudioControllerFragment.this.getContext()).log(new AudioLikeLog("like_audio"));
                            } else {
                                audioBean.setDigg_num(audioBean.getDigg_num() - 1);
                                audioBean.setIs_favorite(false);
                                EventLogger.getInstance(AudioControllerFragment.this.getContext()).log(new AudioLikeLog("unlike_audio"));
                            }

                            likeCountView.setText(StringUtil.formatLargeNum(audioBean.getDigg_num()));
                            likeView.setSelected(audioBean.isIs_favorite());
                            // Carries the updated bean to other subscribers so they can reflect
                            // the new like state.
                            EventBus.getDefault().post(new AudioAddEvent(audioBean));
                        }

                        // Empty on error, so the bean and the like views keep their previous
                        // values.
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }
            }
        });
        playBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    private void togglePlay() {
        // Not playing means start. PlayStartEvent is posted at most once through the static
        // playStartPosted flag, and only while playStartEnabled is true.
        if (AudioPlayer.getInstance() == null || !AudioPlayer.getInstance().isPlaying()) {
            startPlayback();
            if (!AudioPlayFragment.playStartPosted && AudioPlayFragment.playStartEnabled) {
                AudioPlayFragment.playStartPosted = true;
                EventBus.getDefault().post(new PlayStartEvent());
            }
        } else {
            // Writes state 101 before stopping. startPlayer then treats 101 as a user pause and
            // posts RecordEnableEvent instead of replaying, so resume or visibility changes do not
            // restart a paused clip.
            AudioPlayer.getInstance().setState(101);
            pausePlayback();
            EventLogger.getInstance(getContext()).log(new AudioGuideLog("audio_pause"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;
        // Before viewReady, only the flag is stored. onResume later calls startPlayer, which then
        // sees the stored visibility.
        if (viewReady) {
            if (visibleToUser) {
                refreshControls();
                startPlayer();
            } else {
                pausePlayback();
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marking resumed before startPlayer lets isActive pass when the fragment is already
        // visible.
        resumed = true;
        startPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only flips the flag. The player keeps going, but pending handler messages are dropped as
        // inactive.
        resumed = false;
    }

    /**
     * 停止播放器
     */
    private void stopPlayback(){
        // Resets the icon to play, stops the wave view and stops the shared player.
        pauseView.setBackgroundResource(R.drawable.cvoice_icon_control_play);
        waveView.stop();
        AudioPlayer.getInstance().stop();
    }

    /**
     * 暂停播放
     */
    private void pausePlayback(){
        // Clears queued progress messages first, so the loop cannot redraw after the player stops.
        handler.removeCallbacksAndMessages(null);
        stopPlayback();
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // State 100 overwrites a prior 101 so that startPlayer takes the play branch.
        AudioPlayer.getInstance().setState(100);
        startPlayer();
    }

    private void startPlayer() {
        if (!isActive()) return;

        if(AudioPlayer.getInstance().getState() == 101) {
            EventBus.getDefault().post(new RecordEnableEvent(true));
        } else {
            // Each call builds a new data source from this fragment's bean and vid. The listener
            // below drives the loading and pause views and the progress loop.
            AudioPlayer.getInstance().play(new AudioDataSource(audioBean, vid), new AudioPlayerListener() {
                @Override
                public void onStateChanged(int what, int extra) {
                }

                @Override
                public void onPrepared() {
                    handler.sendEmptyMessage(1);
                    loadingView.setVisibility(View.GONE);
                    pauseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoading() {
                    loadingView.setVisibility(View.VISIBLE);
                    pauseView.setVisibility(View.GONE);
                }

                @Override
                public boolean onError() {
                    // Stops the loop, then posts the view reset to a new Handler on the current
                    // thread's Looper. isAdded skips the reset if the fragment has been detached
                    // by then.
                    handler.removeCallbacksAndMessages(null);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                loadingView.setVisibility(View.GONE);
                                pauseView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    return false;
                }

                @Override
                public void onCompletion() {
                    // Rewinds to 0 and clears wave, icon and loop before posting PlayNextEvent.
                    // refreshControls then redraws from the player's current state.
                    AudioPlayer.getInstance().seekTo(0);
                    waveView.reset();
                    pauseView.setBackgroundResource(R.drawable.cvoice_icon_control_play);
                    handler.removeCallbacksAndMessages(null);
                    EventBus.getDefault().post(new PlayNextEvent());
                    refreshControls();
                }

                @Override
                public void onDuration(long duration) {
                }
            });
        }
    }

    private boolean isActive() {
        return visibleToUser && resumed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any remaining progress messages and unregisters, pairing with the register in
        // onCreate.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread. shouldPlay false only
     * clears handler messages and does not stop the player.
     */
    @Subscribe
    public void onCancel(PlaybackToggleEvent e) {
        if (e.shouldPlay())
            startPlayer();
        else
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioPositionEvent e) {

        int pos = e.position;
        if (!TextUtils.isEmpty(vid)) {
            AudioData data = AudioDataCacheUtil.getInstance().getAudioData(vid);

            // Looks up the cached list for this vid and updates the like views from the entry at
            // the posted position. An out-of-range position or a missing cache is ignored.
            if (data != null && pos < data.getBeans().size()) {
                GetAudioListRsp.AudioBean feedComment = data.getBeans().get(pos);

                // Skipped before onCreateView has found the views.
                if (viewReady) {
                    likeCountView.setText(StringUtil.formatLargeNum(feedComment.getDigg_num()));
                    likeView.setSelected(feedComment.isIs_favorite());
                }
            }
        }
    }
}
