/*
 * Shows and records voice comments for one video: a pager of cached clips keyed by the video's
 * vid, a record button, and record, play and empty panels switched by setState. Creating the view
 * registers on the EventBus, reads the video and start index from the arguments, and picks the
 * play or empty panel from AudioDataCacheUtil's list. A finished recording is uploaded at once,
 * or, when logged out, staged at the head of the list while LoginRequiredEvent is posted; a later
 * LoginEvent or LoginCancelEvent uploads or discards it. A successful upload puts the clip at
 * index 0 and moves the pager there, while PlayNextEvent and the next button step forward, loading
 * more as needed.
 */
package com.zalretor.comment.fragment;

import com.zalretor.comment.eventbus.PlayNextEvent;
import com.zalretor.comment.eventbus.LoginRequiredEvent;
import com.zalretor.comment.eventbus.LoginCancelEvent;
import a.a.k_2;
import a.a.p;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b_2;
import c.m;

import com.google.gson.Gson;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.AudioCommentData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.zalretor.android.lib.util.ToastUtil;
import com.zalretor.android.lib.util.UserUtil;
import com.zalretor.comment.R;
import com.zalretor.comment.controller.RecordTipController;
import com.zalretor.comment.adapter.AudioControlPagerAdapter;
import com.zalretor.comment.event.AudioAddEvent;
import com.zalretor.comment.event.AudioSentEvent;
import com.zalretor.comment.event.PageSelectedEvent;
import com.zalretor.comment.event.PlayStartEvent;
import com.zalretor.comment.event.PlayStateEvent;
import com.zalretor.comment.event.PlaybackToggleEvent;
import com.zalretor.comment.event.RecordEnableEvent;
import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.bean.log.AudioEnterLog;
import com.zalretor.comment.bean.log.AudioLoginLog;
import com.zalretor.comment.bean.log.AudioNextLog;
import com.zalretor.comment.bean.log.AudioPlayLog;
import com.zalretor.comment.bean.log.AudioPostLog;
import com.zalretor.comment.bean.log.AudioPostStatusLog;
import com.zalretor.comment.bean.log.AudioShowLog;
import com.zalretor.comment.util.AudioDataCacheUtil;
import com.zalretor.comment.util.CryptoUtil;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.comment.util.FileUtil;
import com.zalretor.comment.util.UploadUtil;
import com.zalretor.comment.view.AudioPlayer;
import com.zalretor.comment.view.AudioWaveViewNew;
import com.zalretor.comment.view.RecordView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pendingBean, localPath and recordDuration carry the last recording between the record, upload
 * and login callbacks, so their values depend on which of those ran last.
 */
public class AudioPlayFragment extends Fragment {

    private View rootView;
    private View topView;
    private View nextView;
    private ViewPager audioPager;
    private RecordTipController audioController;
    private LinearLayout recordContainer;

    /**
     * Set for every finished recording. A non-null value is what lets the LoginEvent handler
     * upload after login. It is cleared on upload success, on upload failure and on login cancel.
     */
    private GetAudioListRsp.AudioBean pendingBean;
    private LinearLayout recordLayout;
    private LinearLayout playLayout;
    private AudioWaveViewNew waveView;
    private TextView positionText;
    private View emptyView;
    private RecordView recordView;
    /**
     * Created in initArguments, so it exists only after onCreateView has read the arguments.
     */
    private RecordView.AudioFinishListener recordListener = null;
    private AudioControlPagerAdapter pagerAdapter;

    /**
     * Path and rounded seconds of the last recording, reused by the LoginEvent handler to upload
     * the clip made before login.
     */
    private String localPath;
    private int recordDuration;
    private VideoData videoData;
    /* 视频ID */
    private long videoId;
    private boolean isUploading = false;
    /* 当前状态，默认为播放状态 */
    private int state = 101;
    /* 语音数据来源 */
    private String fromSource = "listen";
    /* 进入播放页的时间戳 */
    private long resumeTime = 0;
    /* 累计的播放时长 */
    private float totalPlayTime = 0;

    /**
     * Message 100 is sent one second after a too-short recording in onRecordInvalid, to bring back
     * the record panel, re-enable the button, hide the tip views and reset the recorder.
     * onRecording also posts its view updates through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    recordLayout.setVisibility(View.VISIBLE);
                    recordView.setEnabled(true);
                    topView.setVisibility(View.GONE);
                    recordContainer.setVisibility(View.GONE);
                    // refreshViewState picks the play or empty panel from the cached list, as
                    // after the other recording outcomes.
                    refreshViewState();
                    recordView.reset();
                    break;
            }
        }
    };
    /**
     * Pager index requested by the caller; showInitialState applies it only if it lies within the
     * beans already loaded.
     */
    private int selectIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Guarded because onCreateView can run again for the same instance, and EventBus throws
        // when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_audio_play, null);
        topView = rootView.findViewById(R.id.v_audio_top);
        nextView = rootView.findViewById(R.id.ll_audio_next);
        audioPager = rootView.findViewById(R.id.vp_audio_control);
        recordContainer = rootView.findViewById(R.id.ll_record_container);
        waveView = rootView.findViewById(R.id.view_wave);
        positionText = rootView.findViewById(R.id.tv_audio_current_position);
        recordLayout = rootView.findViewById(R.id.ll_audio_record);
        playLayout = rootView.findViewById(R.id.ll_audio_play);
        emptyView = rootView.findViewById(R.id.ll_audio_empty);
        recordView = rootView.findViewById(R.id.recordview_fragment);

        // The same value is set again in onDestroyView and after a recording ends.
        AudioPlayer.getInstance().setState(100);

        recordView.setListener(new RecordStateListener());
        rootView.findViewById(R.id.v_audio_close).setOnClickListener(v -> {
            if (getActivity() != null)
                getActivity().onBackPressed();
        });
        // The button is only dimmed when there is no next clip, so the click still arrives and a
        // toast is shown instead.
        nextView.setOnClickListener(v -> {
            if (!hasNextItem()) {
                ToastUtil.showNormalToast(AppManger.getInstance().getApp().getApplicationContext(), "已经到最后一个了~");
            } else {
                playNext(false);
                EventLogger.getInstance(getContext())
                        .log(new AudioNextLog());
            }
        });
        audioController = new RecordTipController(getContext());
        audioController.bindViews(recordContainer, topView);
        audioController.init();
        // Must run before the adapter is built, because it sets videoData and videoId, which the
        // adapter, getAudioData and the later state checks read.
        initArguments();
        pagerAdapter = new AudioControlPagerAdapter(getChildFragmentManager(), String.valueOf(videoData.getVid()));
        audioPager.setAdapter(pagerAdapter);
        // Each page change is rebroadcast as PageSelectedEvent with the new index.
        audioPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                EventBus.getDefault().post(new PageSelectedEvent(position));
            }
        });
        // 根据是否有语音显示播放或空白界面
        showInitialState();
        // Both read the pager's current item, so they follow showInitialState, which may have
        // moved it to selectIndex.
        updateNextButton();
        refreshViewState();

        return rootView;
    }

    /**
     * Moves the pager one clip forward. With totalNum 1 or less it only sets the player state and
     * autoPlayNext. Example: totalNum 5, current item 4 and autoPlay true gives hasNext false, so
     * the pager jumps to 0 without animation; with autoPlay false nothing moves. Example: item 2
     * with 3 beans loaded and totalNum 10 has no loaded page to move to, so loadMore runs first.
     */
    private void playNext(boolean autoPlay) {
        if (pagerAdapter != null) {
            int currentItem = audioPager.getCurrentItem();
            AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(videoId);
            int totalNum = audioData.getTotalNum();
            if (totalNum <= 1) {
                /* 只有一个就无需播放下一个语音 */
                AudioPlayer.getInstance().setState(101);
                autoPlayNext = true;
            } else {
                boolean hasNext = currentItem + 1 < totalNum;

                if (autoPlay && !hasNext) {
                   /* 列表循环播放，如果下一个不存在则返回列表头部 */
                    autoPlayNext = true;
                    AudioPlayer.getInstance().setState(101);
                    audioPager.setCurrentItem(0, false);
                    updateNextButton();
                } else if (hasNext) {
                    // Compared with the loaded beans rather than totalNum, because the target
                    // index must already exist in the adapter before setCurrentItem.
                    boolean requestMore = currentItem + 1 >= audioData.getBeans().size();
                    if (requestMore) {
                        AudioDataCacheUtil.getInstance().loadMore(videoId, aVoid -> {
                            AudioPlayer.getInstance().setState(100);
                            // The adapter is refreshed first so the new page exists, and the
                            // current item is read again inside the callback, so the step is
                            // relative to where the pager is when the data arrives.
                            refreshPagerData();
                            audioPager.setCurrentItem(audioPager.getCurrentItem() + 1, true);
                            updateNextButton();
                        });
                    } else {
                        AudioPlayer.getInstance().setState(100);
                        audioPager.setCurrentItem(audioPager.getCurrentItem() + 1, true);
                        updateNextButton();
                    }
                }
            }
        }
    }

    /**
     * Pushes this video's cached beans into the adapter. With no cache entry or no bean list, the
     * adapter keeps its previous data.
     */
    private void refreshPagerData() {
        AudioData audioData = getAudioData();
        if (audioData != null && audioData.getBeans() != null) {
            pagerAdapter.setData(audioData.getBeans());
        }
    }

    /**
     * Dims the next control to 30% opacity when hasNextItem is false, and shows it at full opacity
     * otherwise.
     */
    private void updateNextButton() {
        boolean next = hasNextItem();
        nextView.setAlpha(next ? 1f : 0.3f);
    }

    /**
     * True only when totalNum exceeds 1 and the current index plus one is below it; for example,
     * totalNum 3 with item 1 gives true and item 2 gives false. A missing adapter or cache entry
     * gives false.
     */
    private boolean hasNextItem() {
        boolean result = false;
        if (pagerAdapter != null) {
            int currentItem = audioPager.getCurrentItem();
            AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(videoId);
            if (audioData != null) {
                int totalNum = audioData.getTotalNum();
                if (totalNum > 1) {
                    result = currentItem + 1 < totalNum;
                }
            }
        }
        return result;
    }

    /**
     * 设置状态。
     *
     * @param state 录音/播放/空白
     */
    private void setState(int state) {
        this.state = state;
        switch (this.state) {
            case 100:
                // Clears the waveform so a new recording draws from empty.
                waveView.clear();
                playLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 101:
                playLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 102:
                playLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads key_fromSource, key_selectIndex and key_videoData from the arguments. Missing video
     * data throws, so later uses of videoData can rely on it. It also binds recordView to the
     * video id and installs the listener that receives each finished recording.
     */
    private void initArguments() {
        fromSource = getArguments().getString("key_fromSource");
        selectIndex = getArguments().getInt("key_selectIndex");
        videoData = getArguments().getParcelable("key_videoData");
        if (videoData == null) {
            throw new IllegalArgumentException("video data cannot be null");
        }
        videoId = videoData.getVid();
        recordView.init(getContext(), String.valueOf(videoData.getVid()));
        recordListener = new RecordView.AudioFinishListener() {
            @Override
            public void onFinish(float second, String filePath) {
                // Seconds are rounded to the nearest whole value by adding 0.5 and truncating: 2.4
                // gives 2 and 2.6 gives 3. The bean gets the current time in seconds and the local
                // nick name before either branch.
                GetAudioListRsp.AudioBean bean = new GetAudioListRsp.AudioBean();
                bean.setAdd_time(System.currentTimeMillis() / 1000);
                bean.setNick_name(UserUtil.getNickName(AppManger.getInstance().getApp()));
                bean.setDuration((int) (second + 0.5f));
                bean.setLocalPath(filePath);
                localPath = filePath;
                recordDuration = (int) (second + 0.5f);
                pendingBean = bean;
                isUploading = false;
                boolean login = UserUtil.isLogin(AppManger.getInstance().getApp());

                // When logged in, the same bean object is uploaded, so a successful upload fills
                // in the server's fields on it.
                if (login) {
                    uploadAudio(filePath, (int) (second + 0.5f), bean);
                } else {
                    if (AudioPlayFragment.this.videoData == null) {  //异常情况
                        return;
                    }
                    // While logged out the clip is shown locally under a placeholder name at the
                    // head of the list. LoginEvent removes it before uploading; LoginCancelEvent
                    // drops it and deletes its file.
                    bean.setNick_name("v8群众");
                    addAudioToCache(AudioPlayFragment.this.videoData.getVid(), bean);

                    EventBus.getDefault().post(new LoginRequiredEvent());

                    // 日志
                    EventLogger.getInstance(AudioPlayFragment.this.getContext())
                            .log(new AudioLoginLog("audio"));
                    // Views are touched only while attached. The staged clip is already at index 0
                    // in the cache, so the pager is refreshed and shown from its first page.
                    if (AudioPlayFragment.this.isAdded()) {
                        recordView.reset();
                        resetRecordState();
                        setState(101);
                        refreshPagerData();
                        audioPager.setCurrentItem(0, false);
                    }
                }
            }
        };

        recordView.setAudioFinishRecorderListener(recordListener);
    }

    /**
     * Shows the empty view when there is no cache entry, no bean list or a totalNum of zero or
     * less, and the play panel filled from the cache otherwise; each branch logs which panel was
     * shown.
     */
    private void showInitialState() {
        AudioData audioData = getAudioData();
        if (audioData == null || audioData.getBeans() == null || audioData.getTotalNum() <= 0) {
            /* 如果没有语音则显示空白页 */
            setState(102);

            // 日志
            EventLogger.getInstance(AppManger.getInstance().getApp())
                    .log(new AudioShowLog("input"));
        } else {
            /* 如果有语音显示播放页 */
            setState(101);
            refreshPagerData();

            // 日志
            EventLogger.getInstance(AppManger.getInstance().getApp())
                    .log(new AudioShowLog("listen"));
            // A selectIndex of 4 with 5 loaded beans is applied; 5 is ignored and the pager stays
            // where it is.
            if (selectIndex <= audioData.getBeans().size() - 1) {
                audioPager.setCurrentItem(selectIndex);
            }
            // The first play is logged with type normal; replays are logged with type replay from
            // the PlayStartEvent handler.
            logPlay("normal");
        }
    }

    /**
     * Looks up this video's list in the AudioDataCacheUtil singleton by vid; the callers here
     * check the result for null.
     */
    private AudioData getAudioData() {
        return AudioDataCacheUtil.getInstance().getAudioData(videoData.getVid());
    }

    /**
     * Does nothing for an empty path or missing video data. Otherwise FileUtil's encoding of the
     * file goes into the request, the file is sent through UploadUtil, and the reply is parsed. On
     * success the bean is completed with server values and a local copy, then added to the cache.
     */
    private void uploadAudio(final String filePath, int duration, final GetAudioListRsp.AudioBean bean) {
        if (!TextUtils.isEmpty(filePath) && videoData != null) {
            // Captured as a final local that shadows the field, so the callbacks use the id of the
            // video this upload began for.
            final long videoId = videoData.getVid();
            final String key = String.valueOf(videoId);
            String voiceEncode = FileUtil.encodeFile(new File(filePath));
            FeedCommentAddReq sendReq = new FeedCommentAddReq(videoId, voiceEncode, duration, 4, "", "");
            UploadUtil.UploadCallback callback = new UploadUtil.UploadCallback() {
                @Override
                public void onResponse(b_2<ResponseBody> call, m<ResponseBody> response) {
                    // The reply is parsed inside the callback given to k_2.a. A bean from
                    // parseAudio emits true; a null result emits an error unless the emitter is
                    // already disposed.
                    k_2.a(new a.a.m<Boolean>() {
                        @Override
                        public void a(a.a.l<Boolean> emitter) throws Exception {
                            if (parseAudio() != null) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable("upload error"));
                                }
                            }
                        }

                        // The reply's data field is decrypted using the first 32 characters of the
                        // token and the first 16 of the udid, then parsed as JSON again. Only code
                        // A0000 with a non-null AudioCommentData fills the bean; anything else
                        // returns null.
                        private GetAudioListRsp.AudioBean parseAudio() throws JSONException, IOException {
                            JSONObject jsonResult = new JSONObject(response.d().string());
                            String data = jsonResult.getString("data");
                            String str = CryptoUtil.decrypt(AppManger.getInstance().getM().getToken().substring(0, 32), AppManger.getInstance().getM().getUdid_().substring(0, 16), data);
                            jsonResult = new JSONObject(str);

                            String code = jsonResult.optString("code");
                            String string = jsonResult.optString("data");
                            if (code != null && "A0000".equals(code)) {
                                AudioCommentData commentData = new Gson().fromJson(string, AudioCommentData.class);
                                if (commentData != null) {
                                    bean.setComment_id(commentData.getCommentId());
                                    bean.setUser_icon(UserUtil.getUserIcon(getContext()));
                                    bean.setUid(UserUtil.getUserId(getContext()));
                                    bean.setAudio_url(commentData.getAudio_url());
                                    bean.setDuration(commentData.getDuration());
                                    bean.setAudioType(GetAudioListRsp.AudioBean.AudioType.normal);
                                    // The recording is copied to clip_a.amr in a folder named by
                                    // the comment id under this video's audio directory. The
                                    // bean's localPath then points at that copy.
                                    String googlePath = FileUtil.getAudioDir(getContext(), key).getAbsolutePath() + "/";
                                    String audioPath = googlePath + commentData.getCommentId() + "/clip_a.amr";
                                    File file = new File(googlePath + commentData.getCommentId());
                                    // Creates the folder and an empty target file before copyFile
                                    // writes into it.
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    File audioFile = new File(googlePath + commentData.getCommentId(), "clip_a.amr");
                                    if (!audioFile.exists()) {
                                        audioFile.createNewFile();
                                    }
                                    FileUtil.copyFile(filePath, audioPath);
                                    bean.setLocalPath(audioPath);
                                    return bean;
                                }
                            }
                            return null;
                        }
                    }).b(a.a.j.a_2.b()).a(a.a.a.b.a_2.a()).a(new p<Boolean>() {
                        @Override
                        public void onSubscribe(a.a.b.c_2 disposable) {
                        }

                        @Override
                        public void onNext(Boolean value) {
                            onUploaded(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed parse ends here. While attached, the recorder is reset,
                            // onUploadFailed shows the failure toast and clears pendingBean, and a
                            // failure is logged.
                            if (isAdded()) {
                                recordView.reset();
                                AudioPlayFragment.this.onUploadFailed();
                                logPostStatus(false);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        // The toast, the cache insert, AudioSentEvent and the success log happen
                        // even after detach. Only the view updates and clearing of the pending
                        // clip require isAdded. addAudioToCache also starts playing the copied
                        // file.
                        public void onUploaded(Boolean value) {
                            ToastUtil.showNormalToast(getContext(), "发送成功");
                            addAudioToCache(videoId, bean);
                            EventBus.getDefault().post(new AudioSentEvent());
                            logPostStatus(true);
                            if (isAdded()) {
                                recordView.reset();
                                resetRecordState();
                                localPath = "";
                                recordDuration = 0;
                                pendingBean = null;
                                resetAfterUpload();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(b_2<ResponseBody> call, Throwable t) {
                    // On a transport failure, nothing is shown or logged when the fragment has
                    // already been detached.
                    if (AudioPlayFragment.this.isAdded()) {
                        AudioPlayFragment.this.onUploadFailed();
                        logPostStatus(false);
                    }
                }
            };
            // The request value is built from the same udid and token that later decrypt the
            // reply.
            UploadUtil.upload(new File(filePath), "audio", sendReq.getReqValue(AppManger.getInstance().getM().getUdid_(), AppManger.getInstance().getM().getToken()), callback);
        }
    }

    /**
     * After a successful upload the new clip sits at index 0, so the pager returns there without
     * animation.
     */
    private void resetAfterUpload() {
        setState(101);
        updateNextButton();
        refreshPagerData();
        audioPager.setCurrentItem(0, false);
    }

    /**
     * Keeps localPath and recordDuration but drops pendingBean, so a later LoginEvent does not
     * retry this clip.
     */
    private void onUploadFailed() {
        recordView.reset();
        ToastUtil.showNormalToast(getContext(), "发送失败，请稍后重试");
        pendingBean = null;
        refreshViewState();
    }

    /**
     * Newest clip always goes to index 0 and totalNum grows by one. Example: 4
     * beans, totalNum 20, gives 5 beans and totalNum 21. With no cached entry a one-clip list is
     * created. A clip with a local file starts playing at once.
     */
    private void addAudioToCache(long videoId, GetAudioListRsp.AudioBean bean) {
        AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(videoId);
        if (audioData != null) {
            audioData.getBeans().add(0, bean);
            audioData.setTotalNum(audioData.getTotalNum() + 1);
        } else {
            List<GetAudioListRsp.AudioBean> beans = new ArrayList<>();
            beans.add(0, bean);
            audioData = new AudioData(beans, 1);
            // Only a newly created entry is passed to updataAudioData; an existing one is changed
            // through the object getAudioData returned.
            AudioDataCacheUtil.getInstance().updataAudioData(videoId, audioData);
        }
        if (!TextUtils.isEmpty(bean.getLocalPath())) {
            AudioPlayer.getInstance().play(bean.getLocalPath(), null);
        }
    }

    /**
     * Both outcomes need videoData; without it nothing is logged.
     */
    private void logPostStatus(boolean success) {
        if (success) {
            /* 语音发送成功，日志 */
            if (videoData != null) {
                EventLogger.getInstance(getContext())
                        .log(new AudioPostStatusLog("audio_success", videoData));
            }
        } else {
            /* 语音发送失败，日志 */
            if (videoData != null) {
                EventLogger.getInstance(getContext())
                        .log(new AudioPostStatusLog("audio_fail", videoData));
            }
        }
    }

    private void logPlay(String type) {
        if (videoData != null) {
            EventLogger.getInstance(getContext())
                    .log(new AudioPlayLog(type, videoData));
        }
    }

    private void resetRecordState() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioAddEvent event) {
        GetAudioListRsp.AudioBean tmp = event.bean;
        // A null bean from AudioAddEvent is ignored; otherwise the bean is handed to the cache for
        // this video.
        if (tmp != null) {
            AudioDataCacheUtil.getInstance().updataAudioData(videoData.getVid(), tmp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Only a clip still waiting for login starts an upload; otherwise the login is ignored
        // here.
        if (pendingBean == null) {
            return;
        }
        // Drops the placeholder inserted while logged out; on success addAudioToCache puts the
        // uploaded bean back at the head, so it appears once. totalNum drops by one here and grows
        // again on success.
        removeUnsentAudio();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The logged-in user's id, icon and nick name replace the fields set while logged out,
            // and add_time is refreshed in seconds.
            pendingBean.setUid(UserUtil.getUserId(activity));
            pendingBean.setUser_icon(UserUtil.getUserIcon(activity));
            pendingBean.setNick_name(UserUtil.getNickName(activity));
            pendingBean.setAdd_time(System.currentTimeMillis() / 1000);
            uploadAudio(localPath, (int) (recordDuration + 0.5f), pendingBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginCancelEvent event) {
        pendingBean = null;

        AudioData audioData = getAudioData();
        if (audioData != null && audioData.getBeans() != null && audioData.getBeans().size() > 0) {
            ToastUtil.showNormalToast(getContext(), "不登录则无法发送您的语音哦");
            GetAudioListRsp.AudioBean bean = audioData.getBeans().get(0);
            audioData.getBeans().remove(0);
            audioData.setTotalNum(audioData.getTotalNum() > 0 ? audioData.getTotalNum() - 1 : 0);
            File file = new File(bean.getLocalPath());
            if (file.exists()) {
                file.delete();
            }
            if (pagerAdapter != null) {
                refreshPagerData();
            }
            if (audioData.getBeans().size() > 0) {
                setState(101);
            }else{
                setState(102);
            }
        }
    }

    /**
     * Uses EventBus's default posting thread mode, so playNext runs on the posting thread.
     * autoPlay true lets it wrap to the first clip.
     */
    @Subscribe
    public void onPlayNext(PlayNextEvent next) {
        playNext(true);
    }

    /**
     * 删除被未发送的语音
     */
    private void removeUnsentAudio() {
        AudioData audioData = getAudioData();
        if (audioData != null && audioData.getBeans() != null && audioData.getBeans().size() > 0) {
            audioData.getBeans().remove(0);
            audioData.setTotalNum(audioData.getTotalNum() > 0 ? audioData.getTotalNum() - 1 : 0);
            if (pagerAdapter != null) {
                refreshPagerData();
            }
        }
    }

    /**
     * 刷新视图状态
     */
    private void refreshViewState() {
        AudioData audioData = getAudioData();
        if (audioData == null || audioData.getTotalNum() == 0 || audioData.getBeans().size() == 0) {
            setState(102);
        } else {
            if (AudioPlayer.getInstance().getState() == 101) {
            }
            EventBus.getDefault().post(new PlaybackToggleEvent(true));
            setState(101);
        }
    }

    /**
     * Posts PlayStateEvent with this video's id and current page, then unregisters. It also folds
     * the open span into totalPlayTime and resets both static flags.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new PlayStateEvent(videoData.getVid(), audioPager.getCurrentItem(), true));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AudioPlayer.getInstance().setState(100);
        accumulateRecordTime();
        release();
        if (recordView != null) {
            recordView.release();
        }

        autoPlayNext = false;
        isReplaying = false;
    }

    /**
     * Static, so every instance shares them. playNext sets autoPlayNext to true when it stops or
     * wraps, and onDestroyView sets both back to false.
     */
    public static boolean isReplaying = false;
    public static boolean autoPlayNext = false;

    @Override
    public void onResume() {
        super.onResume();
        // Start of the visible span; accumulateRecordTime adds the time up to now and zeroes this
        // field.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the span before pausing the shared player.
        accumulateRecordTime();
        AudioPlayer.getInstance().pause();
    }

    /**
     * 记录播放时长。
     */
    private void accumulateRecordTime() {
        // A resumeTime of 0 marks no open span, so a second call, such as onPause followed by
        // onDestroyView, adds nothing.
        if (resumeTime != 0) {
            totalPlayTime += (System.currentTimeMillis() - resumeTime);
            resumeTime = 0;
        }
    }

    @Subscribe
    public void sendAudioReplayEvent(PlayStartEvent event) {
        // Each PlayStartEvent is logged as a replay.
        logPlay("replay");
    }

    public void release() {
    }

    /**
     * Drives the panels from recorder callbacks: starting stops playback and shows the record
     * panel, ending hides it, and invalid results or slide gestures switch the tip shown by
     * audioController.
     */
    private class RecordStateListener implements RecordView.RecordListener {

        @Override
        public void onRecordStart() {
            // 开始录音
            AudioPlayer.getInstance().stop();

            // Posted before the record panel appears, so listeners stop playback and disable
            // recording elsewhere while this one records.
            EventBus.getDefault().post(new PlaybackToggleEvent(false));
            EventBus.getDefault().post(new RecordEnableEvent(false));
            setState(100);
            if (videoData != null) {
                EventLogger.getInstance(getContext())
                        .log(new AudioEnterLog("mic", videoData));
            }
        }

        @Override
        public void onRecordEnd() {
            AudioPlayer.getInstance().setState(100);
            recordView.stopRecord();
            // Only hides the record panel; uploading starts from the AudioFinishListener installed
            // in initArguments.
            recordLayout.setVisibility(View.GONE);
            if (videoData != null) {
                EventLogger.getInstance(getContext())
                        .log(new AudioPostLog("mic", videoData));
            }
        }

        @Override
        public void onRecording(int decibel, double recordTime, int restSecond) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 录制语音
                    waveView.addVolume(Math.max(0, decibel));
                    if (restSecond != 0) {
                        positionText.setText("还能录" + restSecond + "秒");
                    } else {
                        if (recordTime < 1) {
                            positionText.setText("- -");
                        } else {
                            positionText.setText((int)recordTime + "\"");
                        }
                    }
                }
            });
        }

        @Override
        public void onRecordInvalid(boolean recordSuccess) {
            // True goes with the short tip and the audio_short log: the button is disabled, and
            // handler message 100 restores the panel one second later. False is logged as a
            // cancel; the default tip returns and the panel is chosen from the cache.
            if (recordSuccess) {
                recordLayout.setVisibility(View.GONE);
                audioController.showShortTip();
                recordView.setEnabled(false);
                handler.sendEmptyMessageDelayed(100, 1000);
                if (videoData != null) {
                    EventLogger.getInstance(getContext())
                            .log(new AudioPostStatusLog("audio_short", videoData));
                }
            } else {
                audioController.showDefaultTip();
                refreshViewState();
                if (videoData != null) {
                    EventLogger.getInstance(getContext())
                            .log(new AudioPostStatusLog("audio_cancel", videoData));
                }
            }
        }

        @Override
        public void onSlideCancel() {
            // Sliding to cancel hides the record panel and shows the cancel tip; sliding back
            // undoes both.
            recordLayout.setVisibility(View.GONE);
            audioController.showCancelTip();
        }

        @Override
        public void onSlideBack() {
            recordLayout.setVisibility(View.VISIBLE);
            audioController.showDefaultTip();
        }
    }
}
