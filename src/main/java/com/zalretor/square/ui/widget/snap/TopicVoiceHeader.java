/*
 * A header view for a topic page that plays the topic's voice comments and lets the user record
 * and post a new one. Playback is driven by the shared AudioPlayerManager, which this view points
 * at itself so that changes to the current voice, progress, likes, play state and list position
 * arrive through the Listener callbacks and update the avatar, city, like count and progress bar.
 * Touches on pause, next and like go back into the manager, and a hold gesture on the input view
 * records audio through Audio. A finished recording is uploaded as a file first, then published
 * with the returned audio id. Attaching and detaching the header slides a bound container out and
 * in, and release() tears down playback, pending requests and subscriptions.
 */
package com.zalretor.square.ui.widget.snap;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.comment.AnimatorListenerWrapper;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.square.R;
import com.zalretor.square.network.api.VoiceApi;
import com.zalretor.square.network.entity.TopicComment;
import com.zalretor.square.network.entity.TopicCommentLike;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.network.entity.UploadAudioResp;
import com.zalretor.square.ui.TopicActivity;
import com.zalretor.square.ui.TopicFragment;
import com.zalretor.square.ui.widget.snap.listener.AudioListRefresher;
import com.zalretor.square.ui.widget.snap.transition.HeadTransforms;
import com.zalretor.square.util.AudioPlayerManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 话题页 扮发语音列表头部
 *
 */

public class TopicVoiceHeader extends LinearLayout implements AudioPlayerManager.Listener{

    /**
     * Converted once, when the class loads, from 8dp using the application context; used only for
     * the compact title badge.
     */
    private final static float cornerRadius = DensityUtils.dp2px(AppManger.getInstance().getApp(), 8);

    // 话题id
    private long topicId;
    // 录音的时长
    private int recordDuration;
    // 录音文件的路径
    private String recordPath;

    /**
     * Receives the refresher and topic id forwarded by the setters below, so bindContainer must
     * run before them for the forwarding to happen.
     */
    private SubVoiceHeader subHeader;
    /**
     * Slid in when this header leaves the window and out when it returns; null means no slide
     * animation.
     */
    private ViewGroup container;

    /**
     * Set only when the context is a TopicActivity; otherwise it stays null, and recordFinish
     * stops before uploading because of that null check.
     */
    private FragmentActivity activity;
    private View rootView;
    private CompositeDisposable disposables;
    /**
     * The shared AudioPlayerManager instance; every playback control here goes through it.
     */
    private AudioPlayerManager player;

    private ImageView headView;
    private TextView titleView;
    private TextView locationView;
    private View pauseView;
    private View nextView;
    private ImageView likeIcon;
    private LottieAnimationView praiseAnimView;
    private TextView likeNumView;

    private ProgressBar progressBar;
    /**
     * True from recordStart until the recording finishes, errors or is cancelled; read by
     * isRecording().
     */
    private boolean recording;

    /**
     * Only used when not compact: the text-bearing input view that shows the three hints below.
     */
    private TextView inputTextView;
    /**
     * Only used when compact: the same layout id as inputTextView, but treated as a plain View
     * with no hint text.
     */
    private View inputVoiceView;
    /**
     * The activity's recording indicator, or null when the context is not a TopicActivity.
     */
    private View indicatorView;

    protected String hintPress = "按住  说话";
    protected String hintRelease = "松开结束";
    protected String hintCancel = "松手 取消发送";

    /**
     * The voice last reported by onVoiceChanged; null until the first callback, and the like
     * handlers read and write it.
     */
    private TopicVoiceBean currentBean;

    private AudioListRefresher audioRefresher;

    /**
     * Every upload started by uploadRecord is kept here so release() can cancel any that are still
     * running.
     */
    private List<Call<ResponseBody>> uploadCalls = new ArrayList<>();

    /**
     * Stores the refresher for this header and forwards it to the sub header if one has already
     * been bound.
     */
    public void setRefreshAudioList(AudioListRefresher refresher) {
        this.audioRefresher = refresher;
        if (subHeader != null) {
            subHeader.setRefreshAudioList(refresher);
        }
    }

    public void bindContainer(ViewGroup container, SubVoiceHeader subHeader) {
        this.container = container;
        this.subHeader = subHeader;
    }

    public TopicVoiceHeader(Context context) {
        this(context, null);
    }

    protected boolean compact;

    public TopicVoiceHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0, false);
    }

    /**
     * compact is assigned before init because initViews and initRecorder both branch on it to pick
     * views and the gesture target.
     */
    public TopicVoiceHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                            boolean compact) {
        super(context, attrs, defStyleAttr);

        this.compact = compact;

        init(context);
    }

    /**
     * Order matters: the layout must be inflated into this view before initViews looks views up,
     * and the player is created before the touch handlers that use it.
     */
    private void init(Context context) {
        if (context instanceof TopicActivity) {
            activity = (FragmentActivity) context;
            indicatorView = ((TopicActivity) context).getAudioIndicatorLayout();
        }

        disposables = new CompositeDisposable();

        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        player = createPlayer();

        initViews();
        initRecorder();
    }

    /**
     * Kept here for uploads and event parameters, and forwarded to the sub header when one is
     * bound.
     */
    public void setTopicId(long topicId) {
        this.topicId = topicId;
        if (subHeader != null) {
            subHeader.setTopicId(topicId);
        }
    }

    protected int getLayoutId() {
        return R.layout.square_view_topic_voice_head;
    }

    /**
     * Takes the shared manager and registers this header with it as header and listener, so
     * playback callbacks are delivered to this instance.
     */
    protected AudioPlayerManager createPlayer() {
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        player.setHeader(this);
        player.setListener((AudioPlayerManager.Listener) this);

        return player;
    }

    /**
     * Only the avatar uses this listener; any other view id is ignored.
     */
    private View.OnClickListener headClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_head) {
                if (player != null) {
                    player.openUserProfile();
                }

                trackEvent("square_audio_player_clk_avatar");
            }
        }
    };

    /**
     * A zero or negative count hides the label; larger counts go through formatCount, so 25000
     * shows as "2.5".
     */
    private void setDiggNum(int digg) {
        if (digg <= 0) {
            likeNumView.setVisibility(View.GONE);
        } else {
            likeNumView.setText(formatCount(digg));
            likeNumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A like (liked == 1) first plays the praise animation and only writes the new state when it
     * ends or is cancelled; an unlike is applied at once. The bean is captured now because the
     * current voice may change while the animation runs.
     */
    private void updateLike(final TopicCommentLike like) {
        if (like.getLiked() == 1) {
            final TopicVoiceBean bean = currentBean;
            praiseAnimView.setVisibility(View.VISIBLE);
            if (!praiseAnimView.isAnimating()) {
                praiseAnimView.playAnimation();
                praiseAnimView.removeAllAnimatorListeners();
                // Existing listeners are removed first so earlier callbacks do not apply a stale
                // like as well.
                praiseAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // The post defers the check until the animator has finished its end
                        // callback; if the animation has been restarted by then, isRunning() is
                        // true and nothing is applied.
                        praiseAnimView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!animation.isRunning()) {
                                    applyLikeIfCurrent(bean, like);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        praiseAnimView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!animation.isRunning()) {
                                    applyLikeIfCurrent(bean, like);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            setDiggNum(like.getDigg_num());
            applyLike(like);
        }
    }

    /**
     * If the user moved to another voice during the animation, only the captured bean's data is
     * updated and the visible like state is left alone; a null bean is ignored.
     */
    private void applyLikeIfCurrent(TopicVoiceBean bean, TopicCommentLike like) {
        if (bean == currentBean) {
            setDiggNum(like.getDigg_num());
            applyLike(like);
        } else if (bean != null) {
            bean.setLiked(like.getLiked());
            bean.setDigg_num(like.getDigg_num());
        }
    }

    /**
     * Assumes currentBean is not null; the icon is chosen from the bean after the copy, so the UI
     * and the data always match.
     */
    private void applyLike(TopicCommentLike like) {
        currentBean.setLiked(like.getLiked());
        currentBean.setDigg_num(like.getDigg_num());
        likeIcon.setImageResource(currentBean.getLiked() == 1
                ? R.drawable.square_icon_voice_like_red : R.drawable.square_icon_voice_like);
        praiseAnimView.setVisibility(GONE);
    }

    /**
     * locationView is only looked up when not compact, so onVoiceChanged reads it only in that
     * mode.
     */
    private void initViews() {
        titleView = rootView.findViewById(R.id.voice_title);
        headView = rootView.findViewById(R.id.iv_head);
        pauseView = rootView.findViewById(R.id.v_voice_pause);
        nextView = rootView.findViewById(R.id.v_voice_next);
        likeIcon = rootView.findViewById(R.id.v_voice_like);
        praiseAnimView = rootView.findViewById(R.id.voice_praise_lottie);
        likeNumView = rootView.findViewById(R.id.v_voice_like_num);
        progressBar = rootView.findViewById(R.id.v_voice_progress);

        if (!compact) {
            locationView = rootView.findViewById(R.id.tv_voice_location);
            locationView.setBackground(new DrawableBuilder()
                    .setSolidColor("#FF333333")
                    .setCornerRadius(9)
                    .build(true));

            inputTextView = rootView.findViewById(R.id.tv_input_voice);
            inputTextView.setBackground(new DrawableBuilder()
                    .setStartColor("#FFFFE54D")
                    .setEndColor("#FFFFDA00")
                    .setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                    .setCornerRadius(20)
                    .buildGradient(true));
        } else {
            inputVoiceView = rootView.findViewById(R.id.tv_input_voice);
            inputVoiceView.setBackground(new DrawableBuilder()
                    .setStartColor("#FFFFE54D")
                    .setEndColor("#FFFFDA00")
                    .setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                    .setCornerRadius(20)
                    .buildGradient(true));
        }

        // One touch listener serves pause, next and like, telling them apart by view id.
        VoiceTouchListener touchListener = new VoiceTouchListener();
        headView.setOnClickListener(headClickListener);
        pauseView.setOnTouchListener(touchListener);
        nextView.setOnTouchListener(touchListener);
        likeIcon.setOnTouchListener(touchListener);
    }

    /**
     * Returns true when the user is not logged in and a login prompt was shown, meaning the caller
     * should stop; returns false when already logged in.
     */
    private boolean checkLogin() {
        if (AccountUtils.isLogin(activity)) {
            return false;
        }
        LoginManager2.getInstance()
                .setSource(EMConstant.LoginPageSource.square_topic_page.toString())
                .with(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {

                    }
                })
                .setTitle("请登录")
                .show();

        return true;
    }

    /**
     * Counts above 9999 are shown in units of ten thousand with one decimal. The integer division
     * by 1000 drops the hundreds before dividing by 10d: 12345 gives 12, then 1.2, shown as "1.2";
     * 100000 gives "10.0".
     */
    private String formatCount(long count) {
        if (count > 9999) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            return decimalFormat.format(count / 1000 / 10d);
        }
        return String.valueOf(count);
    }

    /**
     * Nothing is loaded when the activity is gone or the icon URL is empty, so the previous image
     * stays in the view.
     */
    private void setHead(String headIcon) {
        if (NetworkUtils2.isActivityAlive(activity) && !TextUtils.isEmpty(headIcon)) {
            ImageLoader2.with(activity).load(headIcon)
                    .placeholder(R.drawable.square_default_gray_head)
                    .transition(DrawableTransitionOptions.with(
                            new HeadTransforms.FadeInTransform(300).build()))
                    .circleCrop().into(headView);
        }
    }

    /**
     * 设置标题
     */
    public void setVoiceTitle(int count) {
        // Compact mode shows a bare count badge: 1 to 98 as the number, 99 and above as "99+", and
        // zero or less makes the badge invisible while keeping its space.
        if (titleView == null) {
            return;
        }

        if (compact) {
            if (count > 0) {
                if (count < 99) {
                    titleView.setText(String.format("%d", count));
                } else {
                    titleView.setText("99+");
                }
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(INVISIBLE);
            }

            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // The last radius pair is zero, so one corner of the badge stays square while the
            // other three use the 8dp radius.
            titleView.setBackground(new DrawableBuilder().setSolidColor("#805C5C5C")
                    .setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius, 0, 0}).build(false));
        } else {
            if (count > 0) {
                titleView.setText(String.format("热门叭一叭 %d", count));
            } else {
                titleView.setText("热门叭一叭");
            }

            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Stops and releases the low-level AudioPlayer and the manager's helper before stopping the
     * manager itself, then clears the progress and restarts from the first voice through
     * prepareList.
     */
    public void reset() {
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().release();
        AudioPlayerManager.PlayerHelper.reset();

        AudioPlayerManager.getInstance().stop();

        resetProgress();
        prepareList();
    }

    /**
     * Replaces the whole list in the manager and then starts playing it from index 0.
     */
    public void setData(List<TopicVoiceBean> beans) {
        player.setData(beans);
        prepareList();
    }

    /**
     * Auto play is enabled before playOrPause so the first voice starts without a user tap.
     */
    private void prepareList() {
        resetPlayIndex();
        restoreControls();
        player.setAutoPlay(true);
        player.playOrPause();
    }

    public void dimControls() {
        pauseView.setAlpha(0.3f);
        nextView.setAlpha(0.3f);
        likeIcon.setAlpha(0.3f);
    }

    /**
     * Only the total count is used; a null comment leaves the title unchanged.
     */
    public void setPageCountOrMore(TopicComment comment) {
        if (comment != null) {
            setVoiceTitle(comment.getTotal_cnt());
        }
    }

    public void resetPlayIndex() {
        player.setCurrentIndex(0);
    }

    /**
     * Appends a further page of voices to the manager's list without changing the current index.
     */
    public void updateList(List<TopicVoiceBean> beans) {
        restoreControls();
        if (player != null) {
            player.addData(beans);
        }
    }

    /**
     * Stopping before start makes the chosen voice play from the beginning even if something else
     * was playing.
     */
    public void playVoice(TopicVoiceBean item) {
        if (player == null) {
            return;
        }

        restoreControls();
        player.setVoice(item);
        player.stop();
        player.start();
    }

    public void restoreControls() {
        pauseView.setAlpha(1f);
        nextView.setAlpha(1f);
        likeIcon.setAlpha(1f);
    }

    /** The header shows no voice playing: progress cleared, controls usable. */
    public void resetState() {
        resetProgress();
        restoreControls();
    }

    private void resetProgress() {
        progressBar.setProgress(0);
    }

    /**
     * Both pause and resumeAudio do nothing if the player was never created.
     */
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * playOrPause toggles, so this pauses when playing and resumes when paused.
     */
    public void resumeAudio() {
        if (player != null) {
            player.playOrPause();
        }
    }

    /**
     * Asks the refresher for page 0, which reloads the list from the start.
     */
    public void refreshAudioList() {
        if (audioRefresher != null) {
            audioRefresher.onLoadPage(0);
        }
    }

    /**
     * Reads the shared flag the attach and detach callbacks set; true after this header has been
     * detached from the window.
     */
    public boolean isBottomDetached() {
        return TopicFragment.isTopicShowing;
    }

    /**
     * Binds the hold-to-record gesture to whichever input view the mode created, and drives the
     * hint text and recording flag from the recorder callbacks.
     */
    private void initRecorder() {
        showPressHint();

        Audio.init()
                .withGesture(compact ? inputVoiceView : inputTextView)
                .withIndicator(indicatorView)
                .setRecordListener(new AudioContract.Record() {
                    @Override
                    public void recordShortCancel() {

                    }

                    @Override
                    public void recordFinish(int second, String filePath) {
                        showPressHint();
                        recording = false;

                        // Duration and path are kept in fields so loginListener can upload the
                        // same file once login finishes.
                        recordDuration = second;
                        recordPath = filePath;

                        // 如果没有网络或页面不可用
                        if(!ConnectivityUtil.isNetworkAvailable() || null == activity) {
                            ToastUtil.show("网络异常，请稍后重试~");
                            return;
                        }

                        if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                            // 没有登录
                            LoginManager2.getInstance()
                                    .setSource(EMConstant.LoginPageSource.post_detail.toString())
                                    .with(activity, loginListener)
                                    .setTitle("登录后才可聊天")
                                    .show();
                            return;
                        } else if(LoginManager.getInstance().needBind()) {
                            //已登录未绑定
                            LoginManager.getInstance().setCallback(loginListener).startBind(activity);
                            return;
                        }

                        uploadRecord(second, filePath, topicId);
                        trackEvent("square_topic_send_audio");
                    }

                    @Override
                    public void recordError(int errorCode) {
                        recording = false;
                        showPressHint();
                    }

                    @Override
                    public void recordCancel(boolean navigate) {
                        recording  = false;
                        showPressHint();
                    }

                    @Override
                    public void recordStart() {
                        // Also tells the refresher recording has begun so it can react, such as by
                        // pausing playback.
                        recording = true;
                        showReleaseHint();

                        if (audioRefresher != null) {
                            audioRefresher.onRecordStart();
                        }

                        trackEvent("square_topic_audio_enter");
                    }

                    @Override
                    public void maybeCancel() {
                        showCancelHint();
                    }

                    @Override
                    public void maybeRecover() {
                        showReleaseHint();
                    }
                });
    }

    /**
     * Reflects the recorder callbacks: true only between recordStart and the end, error or cancel
     * of that recording.
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * The three hint methods only change text when not compact; in compact mode there is no text
     * view to update.
     */
    private void showCancelHint() {
        if (!compact) {
            inputTextView.setText(hintCancel);
        }
    }

    private void showReleaseHint() {
        if (!compact) {
            inputTextView.setText(hintRelease);
        }
    }

    private void showPressHint() {
        if (!compact) {
            inputTextView.setText(hintPress);
        }
    }

    /**
     * The upload sends the file together with a JSON part holding its duration in seconds and its
     * MD5. A successful upload leads to postVoice; a failure shows a toast and restores the press
     * hint.
     */
    private void uploadRecord(int second, String filePath, final long topicId) {
        File file = new File(filePath);
        final String md5 = FileUtil2.getFileMd5(file);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("duration", second);
            jsonObj.put("md5", md5);
        } catch (Exception e) {
            ToastUtil.show("发送失败，请稍候重试");
            showPressHint();
            return;
        }
        // The upload endpoint path is appended to the base upload URL from the app manager.
        String url = AppManger.getInstance().getM().getUploadUrl() + "api/square/v2/upload/audio/";

        Call<ResponseBody> call = FileUploader.upload(file, url, "audio",
                jsonObj.toString(), new FileUploader.UploadCallback() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, String
                            jsonString) {
                        UploadAudioResp resp = new Gson().fromJson(jsonString, UploadAudioResp
                                .class);
                        // A missing body or an audio id of 0 is treated as failure and routed to
                        // onFailure with no throwable.
                        if (resp == null || resp.getAudio_id() == 0) {
                            onFailure(call, null);
                            return;
                        }
                        postVoice(resp, topicId);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable e) {
                        ToastUtil.show("发送失败，请稍候重试");
                        showPressHint();
                    }

                    @Override
                    public void onProgress(long progress, long contentLength, boolean done) {
                    }
                });

        // Kept so release() can cancel it if the view goes away mid-upload.
        uploadCalls.add(call);
    }

    /**
     * Publishes the uploaded audio to the topic with empty text content, using the id and duration
     * the upload returned.
     */
    private void postVoice(final UploadAudioResp resp, long topicId) {
        JSONObject object = new JSONObject();
        try {
            object.put("content", "");
            object.put("topic_id", topicId);
            object.put("audio_id", resp.getAudio_id());
            object.put("duration", resp.getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the handlers may touch views.
        Speedy.get().appendObservalApi(VoiceApi.class).publishTopicAudio(object.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so release() can dispose the request; once the composite is
                        // disposed, anything added later is disposed at once.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object resp) {
                        RealRsp<TopicVoiceBean> rsp = (RealRsp<TopicVoiceBean>) resp;
                        handleResponse(rsp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("发送失败，请稍候重试");
                        showPressHint();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The response is cast to RealRsp of TopicVoiceBean; a null response or null
                    // data counts as failure.
                    public void handleResponse(RealRsp<TopicVoiceBean> rsp) {
                        if (rsp == null || rsp.data == null) {
                            ToastUtil.show("发送失败，请稍候重试");
                            return;
                        }

                        /**
                         * 上传成功之后添加之前的列表
                         */
                        if (audioRefresher != null) {
                            // The current topic id is set on the returned bean before it goes to
                            // the refresher, and the success event is logged only when a refresher
                            // is present.
                            rsp.data.setTopic_id(topicId);
                            audioRefresher.onVoiceSent(rsp.data);

                            trackEvent("square_topic_send_audio_success");
                        }
                    }
                });
    }

    /**
     * Returns true for every event, so these views never get normal clicks; alpha gives press
     * feedback, and the action runs on ACTION_UP.
     */
    private class VoiceTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (player == null) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With an empty list the control is not dimmed, and the up event below only
                    // shows a hint toast.
                    if (!player.isEmpty()) {
                        v.setAlpha(0.7f);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setAlpha(1f);
                    break;
                case MotionEvent.ACTION_UP:
                    if (player.isEmpty()) {
                        ToastUtil.show("暂无语评 按住发布语音评论");
                        return true;
                    }

                    v.setAlpha(1f);
                    if(v.getId() == R.id.v_voice_pause) {
                        trackEvent(player.isPaused() ? "square_audio_player_clk_resume" :
                                "square_audio_player_clk_pause");

                        resumeAudio();
                    } else if(v.getId() == R.id.v_voice_next) {
                        // Taps on next within 200ms are ignored; on the last voice the button is
                        // dimmed to 0.3 instead of skipping.
                        if(ClickUtil.isFastClick(200)) {
                            return true;
                        }

                        if (player.isLast()) {
                            v.setAlpha(0.3f);
                            ToastUtil.show("这是最后一条语音评论");
                            return true;
                        }
                        player.playNext();
                        ToastUtil.show("正在播放下一条");

                        trackEvent("square_audio_player_clk_next");
                    } else if(v.getId() == R.id.v_voice_like) {
                        // Like taps within 500ms are dropped, and a login prompt is shown when
                        // needed. The like event is logged only when liking, not unliking, and the
                        // result comes back through onLikeChanged.
                        if(ClickUtil.isFastClick(500)) {
                            return true;
                        }

                        if (checkLogin()) {
                            return true;
                        }

                        if(null != currentBean ) {
                            if (currentBean.getLiked() == 0) {
                                trackEvent("square_audio_player_clk_like");
                            }
                            player.toggleLike(currentBean);
                        }
                    }
                    break;
            }

            return true;
        }

    }

    /**
     * Used for both the login prompt and the bind flow in recordFinish; on success it uploads the
     * recording kept in recordDuration and recordPath, unless binding is still needed.
     */
    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if(LoginManager.getInstance().needBind()) {
                ToastUtil.show(getResources().getString(R.string.login_not_bind));
            } else {
                // 已绑定 录音文件上传
                uploadRecord(recordDuration, recordPath, topicId);
            }
        }

        @Override
        public void onLoginBindSkip() {
            showNotBindToast();
        }

        private void showNotBindToast() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Length in milliseconds of the slide-in and slide-out animations.
     */
    private int animDuration = 200;

    /**
     * Makes the view visible when an animation starts, so a gone view can slide in, and hides it
     * when the animation ends, but only for a hide (show false).
     */
    private static class VisibilityAnimatorListener extends AnimatorListenerWrapper {

        private View view;
        private boolean show;

        public VisibilityAnimatorListener(View view, boolean show) {
            this.view = view;
            this.show = show;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);

            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (!show && view != null) {
                view.setVisibility(GONE);
            }
        }

    }

    /**
     * Showing this header clears the shared flag and slides the container away.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TopicFragment.isTopicShowing = false;

        if (container != null) {
            slideOut(container);
        }
    }

    /**
     * Hiding this header sets the shared flag, slides the container back in and logs that the
     * bottom player appeared for this topic.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TopicFragment.isTopicShowing = true;

        if (container != null) {
            slideIn(container);
        }

        Map<String, Object> bootstraps = new HashMap<>();
        bootstraps.put("topic_id", topicId);
        EventLogger.getInstance().logEvent("square_audio_player_bottom_appear", "", bootstraps);
    }

    /**
     * Moves the view from 270dp left of its place to its place while fading it in, linearly over
     * animDuration; the visibility listener makes it visible at the start.
     */
    private void slideIn(View view) {
        ValueAnimator xAnimator = ObjectAnimator.ofFloat(view, "translationX",
                DensityUtils.dp2px(AppManger.getInstance().getApp(), -270),
                DensityUtils.dp2px(AppManger.getInstance().getApp(), 0));
        ValueAnimator alpha = ObjectAnimator.ofFloat(view, "alpha",
                0f,
                1f);

        xAnimator.addListener(new VisibilityAnimatorListener(view, true));

        AnimatorSet set = new AnimatorSet();
        set.play(xAnimator).with(alpha);
        set.setDuration(animDuration);
        set.setInterpolator(new LinearInterpolator());
        set.start();
    }

    /**
     * The reverse of slideIn: moves the view 270dp left while fading it out, then sets it to gone
     * when the set ends.
     */
    private void slideOut(View view) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator translationX = ObjectAnimator.ofFloat(view, "translationX",
                DensityUtils.dp2px(AppManger.getInstance().getApp(), 0),
                DensityUtils.dp2px(AppManger.getInstance().getApp(), -270));
        ValueAnimator alpha = ObjectAnimator.ofFloat(view, "alpha",
                1f,
                0f);

        set.addListener(new VisibilityAnimatorListener(view, false));

        set.play(translationX).with(alpha);
        set.setDuration(animDuration);
        set.setInterpolator(new LinearInterpolator());
        set.start();
    }

    /**
     * A null bean is ignored, keeping the previous voice on screen. The city label is only updated
     * when not compact, and it is hidden when the city is empty.
     */
    @Override
    public void onVoiceChanged(TopicVoiceBean bean) {
        if (bean == null) {
            return;
        }

        currentBean = bean;

        // 设置用户头像与地址信息
        if (bean.getUser() != null) {
            setHead(bean.getUser().getUser_icon());
            if (!compact) {
                if (TextUtils.isEmpty(bean.getUser().getCity())) {
                    locationView.setVisibility(GONE);
                } else {
                    locationView.setVisibility(VISIBLE);
                    locationView.setText(bean.getUser().getCity());
                }
            }
        }

        // 设置点赞相关
        setDiggNum(bean.getDigg_num());
        likeIcon.setImageResource(bean.getLiked() == 1
                ? R.drawable.square_icon_voice_like_red : R.drawable.square_icon_voice_like);
        praiseAnimView.setVisibility(GONE);
    }

    /**
     * total is in seconds and becomes the progress maximum in milliseconds, so onProgressChanged
     * is expected to report milliseconds; 15 seconds gives a max of 15000.
     */
    @Override
    public void onDurationChanged(int total) {
        if (progressBar != null) {
            resetProgress();
            progressBar.setMax(total * 1000); //转换成毫秒
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onLikeChanged(TopicCommentLike like) {
        updateLike(like);
    }

    /**
     * When needUpdate is false the icon is left unchanged.
     */
    @Override
    public void onPlayStateChanged(boolean isPlaying, boolean needUpdate) {
        if (!needUpdate) {
            return;
        }

        if (isPlaying) {
            pauseView.setBackgroundResource(R.drawable.square_icon_voice_play);
        } else {
            pauseView.setBackgroundResource(R.drawable.square_icon_voice_pause);
        }
    }

    /**
     * Preloads the next page three items before the end of the loaded ones: with page_count 20 and
     * page 0 the load fires at position 20 - 3 = 17, and on page 1 at 37. It also needs has_more
     * == 1, network access and a refresher.
     */
    @Override
    public void onPositionChanged(int position) {
        if (player == null) {
            return;
        }

        TopicComment bean = player.getTopicComment();
        int page = player.getPage();
        if (bean == null) {
            return;
        }

        if (position == (page + 1) * bean.getPage_count() - 3
                && bean.getHas_more() == 1 && ConnectivityUtil.isNetworkAvailable()) {
            // preload the next page 3 items before the end of the current one
            if (audioRefresher != null) {
                int nextPage = player.getNextPage();
                // The loading mark keeps repeated position callbacks from requesting the same page
                // twice.
                if (!AudioPlayerManager.getInstance().isPageLoading(nextPage)) {
                    audioRefresher.onLoadPage(nextPage);
                    AudioPlayerManager.getInstance().setPageLoading(nextPage);
                }
            }
        }
    }

    /**
     * The manager reports the final voice, so the next control is dimmed.
     */
    @Override
    public void onLastVoice() {
        nextView.setAlpha(0.3f);
    }

    /**
     * Releases the player, disposes pending publish requests, clears the MediaControl callback and
     * the shared manager, and then cancels each upload call that has not already been cancelled.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
        if (disposables != null) {
            disposables.dispose();
        }

        MediaControl.getInstance().setCallBListen(null);
        AudioPlayerManager.getInstance().clear();

        if (uploadCalls != null && uploadCalls.size() > 0) {
            for (Call<ResponseBody> call : uploadCalls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            uploadCalls.clear();
        }
    }

    /**
     * Each event carries the topic id, and its position label depends on whether the header is
     * detached, meaning the bottom player, or showing at the top.
     */
    private void trackEvent(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("topic_id", topicId);
        EventLogger.getInstance().logEvent(event, isBottomDetached() ? "topic_page_bottom_position" :
                "topic_page_top_position", params);
    }

}
