/*
 * Plays one feed item in a video view and layers on top of it the info column, a voice-clip bar
 * and recorder, a live-room wave, a chat-group pop and a debug panel. newInstance puts the item in
 * the arguments, onCreate and initData read it and wire the views, and the presenter then drives
 * playback through the contract methods. setPlaySourceView and startPlayback lead to playVideo,
 * which calls loadAndPlay only from the Stopped or Error state; loadAndPlay plays the URL directly
 * or through the proxy cache, resolving it on a background thread and returning to the main
 * thread. showHint pauses and showError stops, and both report watched seconds through
 * reportWatchProgress, which sends only the increase over lastReportedSecond. The state lives in
 * the atomic videoState, and single taps pause or resume while double taps go to the info
 * fragment.
 */
package com.lorvidor.elvetor.ui.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.base.MainPage;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.fragment.roomlist_b.RoomListBFragment;
import com.lorvidor.elvetor.chatgroup.model.FeedPopInfoRsp;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AnimationFactory;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.ReportIdJoiner;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.feed.api.VideoPreloadService;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.download.DownloaderWrapper;
import com.lorvidor.elvetor.network.video.view_complete.VideoViewCompleteReq;
import com.lorvidor.elvetor.param.log.VideoPauseClk;
import com.lorvidor.elvetor.param.log.VideoResumeClk;
import com.lorvidor.elvetor.param.videolog.VideoLogMonitor;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.FeedItemContract;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.core.LifecycleObserverProvider;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.feedviewchat.ChatRoomState;
import com.lorvidor.elvetor.ui.feed.presenter.FeedItemPresenter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.uikit.widget.EllipsizeTextView;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.lorvidor.elvetor.view.UHProgressBar;
import com.lorvidor.elvetor.work.WebSourceWorker;
import com.lorvidor.uhplayer.IjkVideoView;
import com.lorvidor.uhplayer.SurfaceListener;
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.chocliz.IFeedAudio;
import com.zalretor.android.chocliz.laba.Laba;
import com.zalretor.android.chocliz.laba.Laba_C;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.view.ChoclizAudioRecordLayout;
import com.zalretor.android.chocliz.view.ChoclizFragment;
import com.zalretor.android.chocliz.view.RecordPopViewHelper;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.AuthorLiveData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.cloud.Cloud;
import com.zalretor.comment.ScoreBottomSheetDialogFragment;
import com.zalretor.live.log.base.LogBuilder;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.live.work.LiveConfigWorker;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.worker.request.AbsWorkRequest;
import com.zalretor.worker.work.UHWorker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements WeakHandler.WeakHandlerCallback,
        FeedItemContract.FeedItemView, ChatRoomView,
        LifecycleObserverProvider, Laba.OnEventListener, ChoclizFragment.ChoclizCallback {

    /**
     * The item this page shows, read from the "video_data" argument in onCreate, which throws when
     * it is absent; many methods still return early or skip work when it is null.
     */
    private VideoData videoData;
    private IjkVideoView videoView;
    private ImageView coverView;
    private LottieAnimationView pauseIconView;
    private LinearLayout debugInfoLayout;
    private TextView debugInfoText;
    /**
     * Created in onCreate with this fragment as its callback; playback steps post work to the main
     * thread through it, and its messages arrive in handleWeakMessage.
     */
    private WeakHandler uiHandler;
    private VideoInfoFragment infoFragment;
    private ChoclizAudioRecordLayout audioRecordLayout;
    private IFeedAudio audioFeature;
    private GestureDetector gestureDetector;
    private long firstVid;        // 当前Feed流首个视频id
    // 如果有推送上来的直播间，显示直播波纹动画
    private ViewStub liveStateStub;
    private LottieAnimationView liveWaveView;
    /**
     * Boxed so that null means "not checked yet": isLiveRoom fills it from FeedDataStore, and
     * showLiveState clears it on every show so the author's live state is looked up again.
     */
    private Boolean liveOnShow;
    private AuthorLiveData.Info liveInfo;
    // 聊天群入口
    private RelativeLayout chatGroupEntrance;
    // 聊天群icon
    private ImageView chatGroupIcon;
    // 聊天群标题
    private TextView chatGroupTitle;
    // 聊天群副标题
    private TextView chatGroupSubtitle;
    // 关闭按钮
    private ImageView chatGroupClose;
    // 聊天群入口占位
    private ViewStub chatEntranceStub;
    // debug信息占位
    private ViewStub recommendStub;
    /**
     * Set at the start of onDestroy, before showError runs, so getPlayedSeconds can fall back to
     * the view's progress position when the player already reports 0.
     */
    private boolean destroyed;
    // 视频描述
    private EllipsizeTextView descText;
    private RelativeLayout descRoot;
    private ViewStub descStub;

    /**
     * Watched seconds already reported for the current run; reportWatchProgress sends only the
     * increase over this value, and showPlayer sets it back to 0.
     */
    int lastReportedSecond = 0;

    /**
     * Playback state shared by the play, pause and stop paths; updateVideoState uses getAndSet, so
     * playVideo receives the previous state in the same atomic step that sets the new one.
     */
    private AtomicReference<EMConstant.VideoState> videoState =
            new AtomicReference<>(EMConstant.VideoState.Stopped);
    private UHProgressBar progressBar;
    private VideoLogMonitor videoLogMonitor;
    private CacheProgressListener progressListener;
    private PlayerEventListener playerListener;
    /**
     * Key under which FeedPlayerManager knows this page; onCreate builds it from the vid and the
     * column index, and onDestroy unregisters with the same key.
     */
    private String playerKey = "";
    private VideoPreloadService preloadService;
    /**
     * Set when the user closes the chat-group entrance; from then on requestChatGroupPop sends no
     * request for this page.
     */
    private boolean chatEntranceDismissed = false;
    /**
     * Set by resumePlayback and cleared by showError.
     */
    boolean videoSelected = false;

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    /**
     * Both values go into the arguments bundle so they survive fragment recreation; onCreate reads
     * them back under the same keys.
     */
    public static VideoFragment newInstance(VideoData videoData, long firstVid) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("video_data", videoData);
        args.putLong("first_vid", firstVid);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    @Override
    public ImageView getCoverView() {
        return coverView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Rejects a page without an item, since the player key, the preload task and the presenter
        // below all depend on it.
        if (getArguments() == null || getArguments().getParcelable("video_data") == null) {
            throw new IllegalArgumentException("not set video data !");
        }
        videoData = (VideoData) getArguments().getParcelable("video_data");
        firstVid = getArguments().getLong("first_vid", 0);
        if (videoData != null) {
            // With a preload mode of 0 or less the item joins the FeedPreloadManager queue here;
            // loadAndPlay and playProxyUrl take it off again when playback begins.
            if (AppConfig2.getFeedPreloadMode() <= 0) {
                FeedPreloadManager.getInstance().addTask(videoData);
            }
            // For example vid 42 with column index 3 gives the key "42_3", so the same video in
            // two columns registers under two keys.
            playerKey = videoData.getVid() + "_" + ColumnIndexMapper.getInstance().getIndex();
            FeedPlayerManager.getInstance().register(playerKey, this);
        }
        // createFeedPresenter passes videoData to FeedItemPresenter, which is why the arguments
        // are read above before super.onCreate runs.
        super.onCreate(savedInstanceState);
        // mPresenter is cast to LifecycleObserver and follows this fragment's lifecycle; onDestroy
        // removes the same observer.
        getLifecycle().addObserver((LifecycleObserver) mPresenter);
        uiHandler = new WeakHandler(this);
        preloadService =
                (VideoPreloadService) Router.navigation("/feed/service/video/preload");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateVideoSize();

        // Reuses a VideoInfoFragment already held under the "video_operation" tag, as after a view
        // recreation, so R.id.video_info holds at most one of them; only a new one is added by
        // replace.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        infoFragment = (VideoInfoFragment) fragmentManager.findFragmentByTag("video_operation");
        if (infoFragment == null) {
            infoFragment = VideoInfoFragment.newInstance();
            ft.replace(R.id.video_info, infoFragment, "video_operation");
        }
        // The item is handed over whether the info fragment is new or reused.
        infoFragment.setVideoData(videoData);
        // commitNow attaches the child synchronously, so infoFragment is in place before the show,
        // hide and touch calls that reach it later.
        ft.commitNow();

        // The record layout has to exist first: setupAudioLayout hands its R.id.audio_record view
        // to the audio feature and registers the feature as its listener.
        initAudioRecordLayout();

        // Keeps the audio wrapper from being swapped in again when the view is rebuilt for a page
        // that already holds one.
        if (audioFeature == null) {
            setupAudioLayout();
        }

        // Posting defers the startup notice until the current main-thread message, including this
        // view setup, has finished.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                com.lorvidor.elvetor.ui.feed.startup.FeedStartupHelper.getInstance().onFeedViewCreated();
            }
        });
    }

    /**
     * Sizes the cover with the preload service's two values for this item and gives the player the
     * same render size, then lifts the info container by the navigation bar height when a bar is
     * present or the host is MyVideoActivity.
     */
    private void updateVideoSize() {
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        layoutParams.width = preloadService.getPreloadState(videoData);
        layoutParams.height = preloadService.getPreloadProgress(videoData);

        videoView.setRenderSize(layoutParams.width, layoutParams.height);

        FrameLayout info = rootView.findViewById(R.id.video_info);
        if (NavigationBarHelper.getInstance().hasNavigationBar() || getContext() instanceof MyVideoActivity) {
            Context context = info.getContext();
            ((ViewGroup.MarginLayoutParams) info.getLayoutParams()).bottomMargin -= NavigationBarHelper
                    .getInstance().getNavigationBarHeight(context);
        }
    }

    @Override
    public void initData() {
        View videoInfo = rootView.findViewById(R.id.video_info);
        // Record limit 1, 2 or 4 moves the info column from the right edge to the left edge; limit
        // 3 and any other value keep it on the right.
        if (CloudConfig.getRecordLimit() == 1 || CloudConfig.getRecordLimit() == 2
                || CloudConfig.getRecordLimit() == 4) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    videoInfo.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        //debug
        recommendStub = (ViewStub) rootView.findViewById(R.id.recommend_stub);
        // The debug panel appears only in debug mode with an item; otherwise an already inflated
        // panel is hidden and an uninflated stub stays untouched.
        if (DebugConfig.isDebugMode() && videoData != null) {
            showDebugInfo();
        } else if (debugInfoLayout != null) {
            debugInfoLayout.setVisibility(View.GONE);
        }

        // 描述
        descRoot = (RelativeLayout) rootView.findViewById(R.id.rl_desc_root);
        descStub = (ViewStub) rootView.findViewById(R.id.video_detail_stub);
        updateDescription();

        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        coverView = (ImageView) rootView.findViewById(R.id.video_view_cover);
        progressBar = (UHProgressBar) rootView.findViewById(R.id.uh_video_progressBar);
        videoView.setImmersive(true);
        videoView.setProgressBar(progressBar);
        // When the surface is destroyed the cover is shown again, so a still image covers the area
        // where no frames can be drawn; surface creation needs no action here.
        videoView.setSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceDestroyed() {
                coverView.setVisibility(View.VISIBLE);
            }
        });
        ((FeedItemContract.AbsFeedItemPresenter) mPresenter).bindVideo(videoData);
        // Must come after videoView is looked up, because all player listeners are attached to
        // that view.
        initVideoMonitors();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // With the root clickable, the view itself consumes ACTION_DOWN when the detector returns
        // false, so the rest of the gesture still reaches the touch listener and the detector can
        // recognise confirmed single taps and double taps.
        rootView.setClickable(true);
        rootView.setLongClickable(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    private void setupAudioLayout() {
        View feedContainer = rootView.findViewById(R.id.feed_chocliz_container);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Record limit 1 to 4 picks one of four layouts and any other value picks the default;
        // each is inflated without attaching and then swapped in for the placeholder container.
        View audioWrapperView = (CloudConfig.getRecordLimit() == 1) ? layoutInflater.inflate
                (R.layout.layout_laba_b, (ViewGroup) rootView, false) :
                (CloudConfig.getRecordLimit() == 2) ? layoutInflater.inflate(R
                        .layout.layout_laba_c, (ViewGroup) rootView, false) :
                        (CloudConfig.getRecordLimit() == 3) ? layoutInflater.inflate(R.layout
                                .layout_laba_crazy, (ViewGroup) rootView, false) :
                                (CloudConfig.getRecordLimit() == 4) ? layoutInflater.inflate(R
                                        .layout.layout_laba_crazy4, (ViewGroup)
                                        rootView, false) :
                                        layoutInflater.inflate(R.layout.layout_laba, (ViewGroup)
                                                rootView, false);
        com.lorvidor.elvetor.uikit.view.ViewReplaceUtil.replace((ViewGroup) rootView, feedContainer, audioWrapperView);

        // The view found under the container id after the swap is cast to IFeedAudio and also cast
        // to ViewGroup in adjustAudioMargin, so every chosen layout has to supply that id on such
        // a view.
        audioFeature = (IFeedAudio) rootView.findViewById(R.id.feed_chocliz_container);
        audioFeature.setOnEventListener(this);
        // The listener and the item are set before the margin and the record view, and the record
        // layout gets the feature as its listener last.
        audioFeature.initData(this, videoData);
        adjustAudioMargin();
        audioFeature.setRecordView(
                audioRecordLayout.findViewById(R.id.audio_record));
        audioRecordLayout.setAudioWrapperListener(audioFeature);
    }

    public void updateDescription() {
        // The bottom margin is reduced in place by the navigation bar height before the
        // description is chosen.
        if (NavigationBarHelper.getInstance().hasNavigationBar()) {
            Context context = descRoot.getContext();
            ((ViewGroup.MarginLayoutParams) descRoot.getLayoutParams()).bottomMargin -= NavigationBarHelper
                    .getInstance().getNavigationBarHeight(context);
        }
        // 展示描述流程
        if (shouldShowDesc()) {
            ensureDescView();
            if (videoData != null && !TextUtils.isEmpty(videoData.getDesc())) {
                descText.setVisibility(View.VISIBLE);
                // isDescRecent tests descText being visible, which the line above has just set, so
                // the outcome rests on the text and its time stamp.
                if (isDescRecent()) {
                    showDescWithTime();
                } else {
                    descText.setText(videoData.getDesc());
                }
            } else {
                hideDesc();
            }
        } else {
            hideDesc();
        }
    }

    private boolean shouldShowDesc() {
        return false;
    }

    /**
     * A ViewStub can be inflated only once; caching the result in descText keeps later calls from
     * inflating again.
     */
    private void ensureDescView() {
        if (descText == null) {
            descText = (EllipsizeTextView) descStub.inflate();
        }
    }

    private void showDescWithTime() {
        // The suffix is a space plus the formatted time; for a five-character description and a
        // six-character suffix the text is eleven characters long and the time style covers
        // characters 5 to 11.
        String time = " " + ReportIdJoiner.formatTime(videoData.getDesc_time());
        SpannableString spannableString = new SpannableString(videoData.getDesc() + time);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.time_style), spannableString.length() - time
                .length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        descText.setText(spannableString);
        // The ellipsis is told the suffix length so the appended time can be kept apart from the
        // description text when it is shortened.
        descText.setEllipsizeText("...", time.length());
    }

    private boolean isDescRecent() {
        // A time stamp counts as recent when it is positive and at most 259200 seconds (72 hours)
        // before now; times are in seconds, hence the division of currentTimeMillis by 1000, so a
        // stamp 100000 seconds old qualifies and one 300000 seconds old does not.
        return descText.getVisibility() == View.VISIBLE &&
                !TextUtils.isEmpty(videoData.getDesc()) &&
                videoData.getDesc_time() > 0 &&
                (System.currentTimeMillis() / 1000L) - videoData.getDesc_time() <= 259200;
    }

    @Override
    public void hideCover() {
    }

    public void hideDesc() {
        // descText is null until the description stub has been inflated, so nothing needs hiding
        // then.
        if (descText != null) {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the debug text and its click handlers on each call; initData, setPlaySourceView and
     * showCoverUrl call it in debug mode.
     */
    private void showDebugInfo() {
        // The stub is inflated on the first call only; a non-null debugInfoLayout marks that it
        // already happened.
        if (debugInfoLayout == null) {
            recommendStub.inflate();
            debugInfoLayout = rootView.findViewById(R.id.video_debug_info_layout);
        }
        debugInfoLayout.setVisibility(View.VISIBLE);
        debugInfoText = (TextView) rootView.findViewById(R.id.video_debug_info);

        StringBuilder sb = new StringBuilder();
        if (VcUtils.isVcVideo(videoData)) {
            sb.append("VC吧Id：" + videoData.getVc_id() + "\n");
        }
        sb.append("\uD83C\uDFAF实验信息：" + videoData.getAb() + "\n");
        sb.append("推荐队列：" + videoData.getStrategy() + "\n");
        sb.append("播放次数：" + videoData.getPlayNum() + "\n");
        // Reads of the debug tag fields are guarded so any failure there leaves out only the tag
        // line.
        try {
            if (videoData.getDebugInfo() != null && videoData.getDebugInfo()
                    .video_theme != null) {
                sb.append("视频标签： " + videoData.getDebugInfo().video_theme + "; " + videoData.getDebugInfo()
                        .video_entity + "; "
                        + videoData.getDebugInfo().video_scene + "; " + videoData.getDebugInfo().video_class
                        + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoData.getDebugInfo() != null) {
            // The "0.000%" pattern multiplies by 100 and keeps three decimals, so a value of
            // 0.12345 prints as "12.345%".
            DecimalFormat decimalFormat = new DecimalFormat("0.000%");
            // A value that fails to parse ends this block at the line that needs it; lines already
            // appended stay in the text.
            try {
                sb.append("展现次数：" + videoData.getDebugInfo().v_client_show_num + " --- " +
                        "大盘均值：" + Math.round(Double.valueOf(videoData.getDebugInfo().avg_v_client_show_num)) + "\n");
                sb.append("有效播放率：" + decimalFormat.format
                        (Double.valueOf(videoData.getDebugInfo().v_ep_rate)) + " --- " +
                        "大盘均值：" + decimalFormat.format(Double.valueOf(videoData.getDebugInfo().avg_v_ep_rate)) + "\n");
                sb.append("播放完成度：" + decimalFormat.format
                        (Double.valueOf(videoData.getDebugInfo().v_end_rate)) + " --- " +
                        "大盘均值：" + decimalFormat.format(Double.valueOf(videoData.getDebugInfo().avg_v_end_rate)) + "\n");
                sb.append("互动率：" + decimalFormat.format
                        (Double.valueOf(videoData.getDebugInfo().v_action_rate)) + " --- " +
                        "大盘均值：" + decimalFormat.format(Double.valueOf(videoData.getDebugInfo().avg_v_action_rate)) +
                        "\n");
                sb.append("大类：" + videoData.getDebugInfo().v_cate1 + "\n");
                Log.e("kkk", videoData.getDebugInfo().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sb.append("vid: " + videoData.getVid() + "\n");
        sb.append("AddTime：" + DateUtil.getDateFormatYYMMDDHHMMSS(videoData.getAdd_time(), 1) + "\n");
        sb.append("UDID：" + MainApplication.getInstance().getUdid2() + "\n");
        sb.append("ImpressionId：\n" + videoData.getImpressionId());
        String debugInfo = sb.toString();
        try {
            // The smaller size applies to the impression id at the end, from total length minus id
            // length; a 200-character text with a 32-character id is spanned from 168 to 200. A
            // null id makes length() throw, and the catch shows the text unstyled.
            int start = debugInfo.length() - videoData.getImpressionId().length();
            int end = debugInfo.length();
            Spannable spanText = new SpannableString(debugInfo);
            spanText.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            debugInfoText.setText(spanText);
        } catch (Exception e) {
            debugInfoText.setText(debugInfo);
        }

        ((TextView) rootView.findViewById(R.id.video_debug_info_clip)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies whatever the text view shows at click time, not the string built
                        // above.
                        ClipboardManager manager = (ClipboardManager) v.getContext
                                ().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("", debugInfoText.getText
                                ().toString());
                        manager.setPrimaryClip(clipData);
                        ToastUtil.show(v.getContext(), "信息已经复制到剪贴板");
                    }
                }
        );
        rootView.findViewById(R.id.video_debug_score).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scoring needs a logged-in account; otherwise a toast is shown and no
                        // dialog opens.
                        if (!AccountUtils.isLogin(AppContextHolder.getContext())) {
                            ToastUtil.show("请登录");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("vid", videoData.getVid());
                        // vc_id is added only for VC videos; the whole item is passed alongside
                        // vid.
                        if (VcUtils.isVcVideo(videoData)) {
                            bundle.putString("vc_id", videoData.getVc_id());
                        }
                        bundle.putParcelable("video_data", videoData);
                        scoreDialog = ScoreBottomSheetDialogFragment.createFragment(bundle);
                        scoreDialog.show(getActivity().getSupportFragmentManager(), "");
                    }
                }
        );

        ImageView arrow = (ImageView) rootView.findViewById(R.id.iv_up_down);
        updateToggleIcon(arrow);
        arrow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the stored flag from the current visibility and redraws from it,
                        // so the chosen state persists for later pages and launches.
                        if (debugInfoText.getVisibility() == View.VISIBLE) {
                            saveRecommendShow(0);
                            updateToggleIcon(arrow);
                        } else {
                            saveRecommendShow(1);
                            updateToggleIcon(arrow);
                        }
                    }
                }
        );
    }

    private void updateToggleIcon(ImageView arrow) {
        // Reads the stored flag, which defaults to 1, so the panel text starts visible on a dark
        // background; otherwise the text turns INVISIBLE, keeping its space, and the background
        // clears.
        if (getRecommendShow() == 1) {
            debugInfoText.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.icon_arrow_down);
            debugInfoLayout.setBackgroundColor(AppContextHolder.getContext().getResources().getColor
                    (R.color.black_30_percent));
        } else {
            debugInfoText.setVisibility(View.INVISIBLE);
            arrow.setImageResource(R.drawable.icon_arrow_up);
            debugInfoLayout.setBackgroundColor(AppContextHolder.getContext().getResources().getColor
                    (R.color.transparent));
        }
    }

    ScoreBottomSheetDialogFragment scoreDialog;

    private void initVideoMonitors() {
        // One monitor is shared by the cache listener and the player listener, so cache and player
        // events land in the same log record.
        videoLogMonitor = new VideoLogMonitor();
        progressListener = new CacheProgressListener(videoLogMonitor, videoData);
        playerListener = new PlayerEventListener((FeedItemContract.AbsFeedItemPresenter) mPresenter,
                this, videoLogMonitor, videoData, videoView);
        videoView.setOnCompletionListener(playerListener);
        videoView.setOnErrorListener(playerListener);
        videoView.setOnPreparedListener(playerListener);
        videoView.setOnInfoListener(playerListener);
        videoView.setOnBufferingUpdateListener(playerListener);
    }

    public void playVideo(EMConstant.VideoPlaySource from) {
        // An item without a play URL is never played.
        if (videoData == null || TextUtils.isEmpty(videoData.getPlayUrl())) {
            return;
        }
        // A second play request while already Playing is ignored, so the player is not reloaded.
        if (getVideoState() == EMConstant.VideoState.Playing) {
            AppLogger.d("ignore this play, because video playing .");
            return;
        }
        // Made visible on the main thread because showError hides the view on stop.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.setVisibility(View.VISIBLE);
                }

            }
        });
        // getAndSet hands back the previous state: from Stopped or Error the state becomes Playing
        // and the video loads, while from Paused the state becomes Playing without loading
        // anything here.
        final EMConstant.VideoState preState = updateVideoState(EMConstant.VideoState.Playing);
        switch (preState) {
            case Stopped:
            case Error:
                loadAndPlay();
                break;
            default:
                break;
        }
    }

    public void loadAndPlay() {
        if (videoData == null) {
            return;
        }
        // Takes this item off the preload queue and lets the next queued task start.
        FeedPreloadManager.getInstance().removeTask(videoData);
        FeedPreloadManager.getInstance().startNext();
        RecordPopViewHelper.addPlayedVideo(videoData.getVid());
        // Stops any earlier playback in the same view before the new source is set.
        if (videoView != null && videoView.isInPlaybackState()) {
            videoView.stopPlayback();
        }
        // 新视频播放，重置状态
        playerListener.setStopped(false);
        // A MainPage parent is told that this item is loading.
        if (getParentFragment() instanceof MainPage) {
            ((MainPage) getParentFragment()).onVideoLoading(videoData);
        }
        final com.danikula.videocache.HttpProxyCacheServer proxy = getVideoCache();
        // 先尝试设置preloadFileLength
        videoLogMonitor.setPreloadFileLength();
        AppLogger.d("play == " + videoData.getVid());
        // Without a proxy cache the URL is played directly on the main thread; with one, the cache
        // listener is registered for the play URL and the error listener is removed before being
        // added, so repeated loads leave it registered once.
        if (proxy == null) {
            uiHandler.post(() -> startPlayerDirect());
        } else {
            proxy.registerCacheListener(progressListener, videoData.getPlayUrl());
            proxy.removeErrorListener(progressListener);
            proxy.addErrorListener(progressListener);
            // Building the proxy URL runs on the TaskExecutor thread; playProxyUrl brings the
            // result back to the main thread.
            TaskExecutor.getInstance().execute(() -> startPlayWithProxy(proxy));
        }
    }

    private void startPlayerDirect() {
        if (videoView != null) {
            videoView.setVideoPathWithOptions(videoData.getPlayUrl(), videoData.getH265(),
                    videoData.getVid());
        }
        resumePlayback2();
    }

    private void startPlayWithProxy(com.danikula.videocache.HttpProxyCacheServer proxy) {
        // The proxy URL is built from the rewritten URL, while the monitor below is given the
        // item's original play URL.
        String playUrl = DownloaderWrapper.getPlayUrlWithout403(videoData.getPlayUrl());
        String proxyUrl = proxy.getProxyUrl(playUrl);
        if (videoData != null) {
            playUrl = videoData.getPlayUrl();
            if (!TextUtils.isEmpty(playUrl)) {
                videoLogMonitor.setVU(playUrl);
            }
        }
        uiHandler.post(() -> playProxyUrl(proxyUrl));
    }

    private void playProxyUrl(String proxyUrl) {
        if (videoView != null) {
            videoView.setVideoPathWithOptions(proxyUrl, videoData.getH265(),
                    videoData.getVid());
        }
        // Tells the player listener that this run goes through the proxy.
        playerListener.markProxyPlay();
        FeedPreloadManager.getInstance().removeTask(videoData);
        FeedPreloadManager.getInstance().startNext();

        resumePlayback2();
    }

    public void resumePlayback2() {
        // An Error state is moved to Playing before reloading, so the reload goes through
        // loadAndPlay directly instead of back through playVideo.
        if (getVideoState() == EMConstant.VideoState.Error) {
            updateVideoState(EMConstant.VideoState.Playing);
            loadAndPlay();
        } else if (videoView != null) {
            // The release flag is cleared before start; showHint and showError set it when pausing
            // or stopping.
            videoView.setPlayerRelease(false);
            videoView.start();
            updateVideoState(EMConstant.VideoState.Playing);
        }
    }

    @Override
    public void showHint(String from) {
        if (videoData == null || videoView == null) {
            return;
        }

        // The release flag is set even when the checks below return early.
        videoView.setPlayerRelease(true);
        // An already paused video returns here, so a second pause sends no second report.
        if (videoState.get() == EMConstant.VideoState.Paused) {
            AppLogger.d("ignore this pause !");
            return;
        }

        int position = videoView.getCurrentPosition() / 1000;
        // Adds finished loops: at position 12 with loopCount 2 and a duration of 30, the reported
        // total is 72.
        reportWatchProgress(position + (playerListener.loopCount * videoData.getDuration()));

        // The report above also runs for states other than Playing and Paused, but only a Playing
        // video is actually paused.
        if (getVideoState() != EMConstant.VideoState.Playing) {
            return;
        }
        updateVideoState(EMConstant.VideoState.Paused);
        videoView.pause();
    }

    private void reportWatchProgress(final int currentSecond) {
        // Sends only the gain over the last report: 25 after 10 sends 15, while 5 after 25 sends
        // nothing and makes 5 the new base.
        final int delta = currentSecond - lastReportedSecond;
        lastReportedSecond = currentSecond;
        if (delta <= 0) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // VideoViewCompleteReq wraps the item and the delta, Gson turns it into JSON, and
                // the call runs on the TaskExecutor thread; a failure is only printed.
                String params = new Gson()
                        .toJson(new VideoViewCompleteReq(videoData, delta));
                try {
                    // Fire and forget: the report's answer is not needed.
                    MainApplication.getInstance().getPip().getApi().reportVideoViewComplete(params).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showError(String from) {
        if (videoView != null) {
            videoView.setPlayerRelease(true);
        }
        if (playerListener != null) {
            playerListener.setStopped(true);
        }
        videoSelected = false;
        if (videoData != null) {
            FeedPreloadManager.getInstance().removeTask(videoData);
        }
        if (videoView != null) {
            videoView.pause();
        }
        // Already Stopped, or no view: returns after the pause, so repeated calls send no second
        // watch or end report.
        if (getVideoState() == EMConstant.VideoState.Stopped || videoView == null) {
            return;
        }

        updateVideoState(EMConstant.VideoState.Stopped);

        // 记录播放时长
        double playedSeconds = getPlayedSeconds();
        // The fractional seconds are truncated before finished loops are added.
        reportWatchProgress((int) playedSeconds + playerListener.loopCount * videoData.getDuration());
        // Teardown runs on the main thread; the surface listener is removed and the cover shown
        // directly.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                videoView.setSurfaceListener(null);
                coverView.setVisibility(View.VISIBLE);
            }
        });
        // Inside MyVideoActivity the end report's source is replaced by "single".
        if (getActivity() instanceof MyVideoActivity) {
            from = "single";
        }
        playerListener.reportPlayEnd(playedSeconds, from);
    }

    private double getPlayedSeconds() {
        // Position is in milliseconds, so 12345 becomes 12.345 seconds.
        long played = videoView.getCurrentPosition();
        // After destroy the player can report 0, so the view's progress position is used instead.
        if (destroyed && played == 0) {
            return videoView.getProgressPosition() / 1000;
        } else {
            return played / 1000.0;
        }
    }

    @Override
    public void hideLoading() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resumePlayback() {
        videoSelected = true;
        if (audioRecordLayout != null) {
            audioRecordLayout.onVideoChanged(videoData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioRecordLayout != null) {
            audioRecordLayout.onResume();
        }
    }

    /** The feed item contract's "shown" call: same as {@link #onVideoShow(String)}. */
    @Override
    public void showToast2(String from) {
        onVideoShow(from);
    }

    @Override
    public void onVideoShow(String from) {
        if (infoFragment != null) {
            infoFragment.registerBus(from);
        }
        audioFeature.onShow(from);
        audioRecordLayout.onHiddenChanged(false);
        audioRecordLayout.setAudioWrapperListener(audioFeature);
        // 展示波纹动画
        showLiveState();
        // 展示底部状态栏
        if (ChatRoomState.chatShowing) {
            hideInfoViews();
        } else {
            showInfoViews();
        }
    }

    public void hideInfoViews() {
        rootView.findViewById(R.id.video_info).setVisibility(View.GONE);
        audioRecordLayout.setVisibility(View.GONE);
    }

    public void showInfoViews() {
        rootView.findViewById(R.id.video_info).setVisibility(View.VISIBLE);
        audioRecordLayout.setVisibility(View.VISIBLE);
    }

    public void showLiveState() {
        // 每次展示都重新检测直播状态
        liveOnShow = null;
        // The stub is inflated once, on the first show where the author is live, so the
        // "stream_feed_enter_show" report is sent at most once per page.
        if (liveStateStub == null) {
            if (isLiveRoom()) {
                liveStateStub = (ViewStub) rootView.findViewById(R.id.live_video_state);
                liveStateStub.inflate();
                liveWaveView = (LottieAnimationView) rootView.findViewById(R.id.live_wave);

                LogBuilder.create().setRoomId(liveInfo.getRoomId()).setAuthorId(liveInfo.getAuthorId())
                        .setEvent("stream_feed_enter_show").report();
            }
        }

        // Once inflated, the wave animation restarts on every show.
        if (liveWaveView != null) {
            liveWaveView.playAnimation();
        }
    }

    private boolean isLiveRoom() {
        // Checks once per cached flag; the unboxing below relies on the flag being set here.
        if (liveOnShow == null) {
            liveInfo = FeedDataStore.getInstance().getLiveInfo(videoData.getAuthorId());
            liveOnShow = liveInfo != null && liveInfo.isOnShow();
        }

        return liveOnShow;
    }

    private void openLiveRoom() {
        // Needs liveInfo, which isLiveRoom fills; handleSingleTap calls it only after isLiveRoom
        // returned true.
        String router = "app://www.host.example/live/liveActivity?"
                + "source=feed_enter&key_room_id=" + liveInfo.getRoomId();
        SchemeRouter.open(getActivity(), router);
    }

    @Override
    public void showAuthor(String from) {
        hidePauseIndicator(false);
        if (infoFragment != null) {
            infoFragment.unregisterBus(from);
        }
        if (audioFeature != null) {
            audioFeature.onHide(from);
        }
        if (audioRecordLayout != null) {
            audioRecordLayout.onHiddenChanged(true);
        }
        // The record layout drops its audio listener only for sources StringCheckUtil marks for
        // release; otherwise onVideoShow finds it still attached.
        if (StringCheckUtil.shouldReleaseAudio(from) && audioRecordLayout != null) {
            audioRecordLayout.setAudioWrapperListener(null);
        }
        if (liveWaveView != null) {
            liveWaveView.cancelAnimation();
        }
    }

    @Override
    public EMConstant.VideoState getVideoState() {
        return videoState.get();
    }

    @Override
    public EMConstant.VideoState updateVideoState(EMConstant.VideoState newVideoState) {
        return videoState.getAndSet(newVideoState);
    }

    @Override
    public long getVideoId() {
        return firstVid;
    }

    private com.danikula.videocache.HttpProxyCacheServer getVideoCache() {
        return MainApplication.getVideoProxyCache();
    }

    protected FeedItemContract.AbsFeedItemPresenter createFeedPresenter() {
        return new FeedItemPresenter(videoData);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.four_video_row_item_layout;
    }

    @Override
    public void showPlayer() {
        updateVideoState(EMConstant.VideoState.Stopped);
        lastReportedSecond = 0;
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        playerListener.reset();
    }

    @Override
    public void hideControls() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void setPlaySourceView(EMConstant.VideoPlaySource from) {
        startPlayback(from, true);
        if (DebugConfig.isDebugMode() && videoData != null) {
            showDebugInfo();
        } else if (debugInfoLayout != null) {
            debugInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void startPlayback(EMConstant.VideoPlaySource from, boolean added) {
        if (videoData == null) {
            return;
        }
        LifecycleHelper.onVideoPreChangeAct(getContext(), videoData);
        playVideo(from);

        if (added) {
            playerListener.setPlaySource(from);
        }

        progressListener.setPlaySource(from);
    }

    @Override
    public void showCoverUrl(String url) {
        if (TextUtils.isEmpty(url) || "FROM_CONTROLLER".equals(url) || ("network_available".equals
                (url) && !isRecording())) {
            FeedPlayerManager.getInstance().setPaused(false);
        }
        // 手动暂停时不因网络恢复而继续播放
        if ("network_available".equals(url) && pauseIconView != null && pauseIconView.getVisibility
                () == View.VISIBLE) {
            return;
        }
        // A visible pause icon fades out without a resume event before playback goes on.
        if (pauseIconView != null && pauseIconView.getVisibility() == View.VISIBLE) {
            hidePauseIndicator(false);
        }
        resumePlayback2();

        if (DebugConfig.isDebugMode() && videoData != null) {
            showDebugInfo();
        } else if (debugInfoLayout != null) {
            debugInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Set first so getPlayedSeconds inside showError can use the fallback position; the player
        // is stopped before super.onDestroy.
        destroyed = true;
        // 首先要关闭player，才能调用super.onDestory()
        this.showError("");
        super.onDestroy();
        if (videoData != null) {
            FeedPlayerManager.getInstance().unregister(playerKey);
        }
        // The cache listeners registered in loadAndPlay are removed from the shared proxy.
        com.danikula.videocache.HttpProxyCacheServer proxy = getVideoCache();
        if (proxy != null && progressListener != null) {
            proxy.unregisterCacheListener(progressListener);
            proxy.removeErrorListener(progressListener);
        }
        getLifecycle().removeObserver((LifecycleObserver) mPresenter);
        if (audioFeature != null) {
            audioFeature.onDestroy();
        }
    }

    @Override
    public LifecycleObservable getLifecycleObserver() {
        return (LifecycleObservable) mPresenter;
    }

    /** Laba/CrazyLaba tell the playing video that a voice clip (un)muted it. */
    public void onVolumnChange(long songId, boolean isMute) {
        // Only a change naming this page's vid affects the player.
        if (videoView == null) {
            return;
        }
        if (videoData == null || videoData.getVid() != songId) {
            AppLogger.d("ignore this ijk onVolumnChange " + songId
                    + " | " + isMute);
            return;
        }
        // Muting sets volume 0; unmuting restores 1 and pauses the audio clip playing on the page.
        if (isMute) {
            videoView.setVolume(0f);
        } else {
            videoView.setVolume(1f);
            if (audioFeature != null) {
                audioFeature.pauseCurrentAudio();
            }
        }
    }

    @Override
    public void setProgress(int progress) {
        if (infoFragment != null) {
            infoFragment.maybeStartShareAnimation(progress);
        }
        // audioRecordLayout is used unchecked here; setupAudioLayout sets audioFeature only after
        // initAudioRecordLayout has run.
        if (audioFeature != null && !audioRecordLayout.isRecording()) {// 语音播放
            audioFeature.autoPlayWhenPlayCount(progress);
        }
        RecordPopViewHelper.showPopView(rootView, progress, videoData.getVid(), true);
        // 高亮配置后逻辑
        if (audioRecordLayout != null) {
            final int num = CloudConfig.getHighlightAudioNum();
            // With a configured number of 3, the button is highlighted when progress is exactly 3;
            // 0 or less disables it.
            if (num > 0 && num == progress) {
                audioRecordLayout.setBtnHighlight(true);
            }
        }

        // Both static flags are shared by all pages; once both are set, nothing more is requested.
        if (WebSourceWorker.sourceLoaded && LiveConfigWorker.configLoaded) {
            return;
        }

        // 直播间开关
        if (!LiveConfigWorker.configLoaded) {
            // Live config is fetched first; the web source is requested only after live config has
            // loaded and the switch is 1.
            OneTimeWorkRequest workerLiveRequest = new AbsWorkRequest().createOneTimeRequest
                    (LiveConfigWorker.class, new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .setRequiresStorageNotLow(true)
                                    .build(),
                            null,
                            "work_live_config");
            WorkManager manager = UHWorker.get().getWorkManager();
            if (manager != null) {
                manager.enqueue(workerLiveRequest);
                // Observation uses this fragment as owner and ends with its lifecycle; the flag is
                // set only on SUCCEEDED, so after a failure a later call enqueues a new request.
                manager.getWorkInfoByIdLiveData(workerLiveRequest
                        .getId()).observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(@Nullable WorkInfo workInfo) {
                        handleWorkInfo(workInfo);
                    }

                    public void handleWorkInfo(@Nullable WorkInfo workInfo) {
                        if (workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            LiveConfigWorker.configLoaded = true;
                        }
                    }
                });
            }
        } else if (AppConfig2.getWebSourceSwitch() == 1 && !WebSourceWorker.sourceLoaded) {
            // 主动拉取对应字段
            Constraints constraint = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresStorageNotLow(true)
                    .build();
            OneTimeWorkRequest request = new AbsWorkRequest().createOneTimeRequest
                    (WebSourceWorker.class,
                            constraint,
                            null,
                            "work_web_source");
            // A null WorkManager skips the request, leaving the flag unset for a later call.
            WorkManager manager = UHWorker.get().getWorkManager();
            if (manager != null) {
                manager.enqueue(request);
                manager.getWorkInfoByIdLiveData(request
                        .getId()).observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(@Nullable WorkInfo workInfo) {
                        handleWorkInfo(workInfo);
                    }

                    public void handleWorkInfo(@Nullable WorkInfo workInfo) {
                        if (workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            WebSourceWorker.sourceLoaded = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Any message to this handler marks the monitor with setTn(true).
        if (videoLogMonitor != null) {
            videoLogMonitor.setTn(true);
        }
    }

    /**
     * Both handlers return the base results after acting.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            handleDoubleTap(e);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            handleSingleTap();
            return super.onSingleTapConfirmed(e);
        }
    };

    public void handleDoubleTap(MotionEvent event) {
        if (infoFragment != null) {
            infoFragment.onVideoTouch(event);
        }
    }

    public void handleSingleTap() {
        // While the Laba_C audio list is open, a tap does nothing to the video.
        if (audioFeature instanceof Laba_C && ((Laba_C) audioFeature).isAudioListVisible()) {
            return;
        }
        // A live author turns the tap into opening the live room; otherwise the tap pauses or
        // resumes and passes status 3 or 4 to the parent.
        if (isLiveRoom()) {
            openLiveRoom();
        } else if (videoView.isPlaying()) {
            showPauseIcon();
            showPauseIndicator();
            videoView.pause();
            setCountdown(3);
        } else {
            hidePauseIndicator(true);
            videoView.start();
            setCountdown(4);
        }
    }

    /**
     * The row pager made this page the one in front ({@code true}) or moved away from it: in front
     * a paused video goes on, away from it a playing one pauses.
     */
    public void setActive(boolean active) {
        if (videoView == null) {
            return;
        }
        if (active) {
            if (!videoView.isPlaying()) {
                hidePauseIndicator(false);
                videoView.start();
            }
        } else {
            pauseIfPlaying(false);
        }
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /** Pauses a playing video, or goes on with a paused one. */
    public void togglePlay() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            pauseIfPlaying(false);
        } else {
            resumeIfPaused();
        }
    }

    /** Stops the player of this page; a later playVideo starts it again. */
    public void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        updateVideoState(EMConstant.VideoState.Stopped);
    }

    public void pauseIfPlaying(boolean byLifecycle) {
        // Only byLifecycle inflates the icon, so with false the indicator animates only if the
        // icon was already inflated.
        if (videoView.isPlaying()) {
            if (byLifecycle) {
                showPauseIcon();
            }
            showPauseIndicator();
            videoView.pause();
        }
    }

    public void resumeIfPaused() {
        // Resuming hides the icon and posts a resume event.
        if (!videoView.isPlaying()) {
            hidePauseIndicator(true);
            videoView.start();
        }
    }

    private void showPauseIcon() {
        // Inflates the icon stub once; showPauseIndicator makes it visible.
        if (pauseIconView == null) {
            ViewStub stub = rootView.findViewById(R.id.video_start_pause_stub);
            pauseIconView = (LottieAnimationView) stub.inflate();
        }
    }

    private void showPauseIndicator() {
        // The animation is rewound to 0 before playing, so every pause shows it from the start.
        if (pauseIconView != null) {
            pauseIconView.setVisibility(View.VISIBLE);
            pauseIconView.setProgress(0.0f);
            pauseIconView.playAnimation();
        }
        playerListener.onUserPause();
        EventBus2.getInstance().post(new VideoPauseClk(videoData,
                ((FeedItemContract.AbsFeedItemPresenter) mPresenter).showPlayer(),
                EMConstant.PlayListSource.normal));
    }

    private void hidePauseIndicator(boolean published) {
        if (pauseIconView != null && pauseIconView.getVisibility() == View.VISIBLE) {
            // Fades a visible icon over 100 ms; on end or cancel it is hidden and alpha goes back
            // to 1, so the next show is opaque.
            ObjectAnimator transparentAnim = ObjectAnimator.ofFloat(pauseIconView, "alpha", 1F, 0F)
                    .setDuration(100);
            transparentAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    pauseIconView.setVisibility(View.GONE);
                    pauseIconView.setAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    pauseIconView.setVisibility(View.GONE);
                    pauseIconView.setAlpha(1.0f);
                }
            });
            transparentAnim.start();
        }
        if (playerListener != null) {
            playerListener.onUserResume();
        }
        // Only published calls post the resume event; showAuthor and setActive pass false.
        if (published) {
            EventBus2.getInstance().post(new VideoResumeClk(videoData,
                    ((FeedItemContract.AbsFeedItemPresenter) mPresenter).showPlayer(),
                    EMConstant.PlayListSource.normal));
        }
    }

    private void initAudioRecordLayout() {
        // Done once; the reply callback hides the info column while a reply is shown and brings it
        // back afterwards.
        if (audioRecordLayout == null) {
            audioRecordLayout = (ChoclizAudioRecordLayout) rootView.findViewById(R.id.chocliz_audio_record_layout);
            audioRecordLayout.initView(rootView);
            audioRecordLayout.setReplyStatusChangeCallback(new ChoclizAudioRecordLayout.ReplyStatusChangeCallback() {
                @Override
                public void onChange(boolean isReplyShown) {
                    if (isReplyShown) {
                        rootView.findViewById(R.id.video_info).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.video_info).setVisibility(View.VISIBLE);
                    }
                }
            });
            audioRecordLayout.onResume();
        }
    }

    public boolean isRecording() {
        if (audioRecordLayout == null) {
            return false;
        }
        return audioRecordLayout.isRecording();
    }

    private ChoclizAudioRecordLayout getAudioRecordLayout() {
        // Initialises on demand, so highlightRecord works before onViewCreated has set the layout
        // up.
        initAudioRecordLayout();
        return audioRecordLayout;
    }

    @Override
    public void highlightRecord(boolean required) {
        getAudioRecordLayout().setBtnHighlight(required);
    }

    @Override
    public void onReplyAudio(Chocliz audio, boolean discardRsp) {
        // Without a record layout the reply is dropped.
        if (audioRecordLayout != null) {
            audioRecordLayout.setReplyStatus(audio, discardRsp);
        }

    }

    @Override
    public boolean isReplyStatus() {
        if (audioRecordLayout != null) {
            return audioRecordLayout.isReplyStatus();
        }
        return false;
    }

    private void adjustAudioMargin() {
        // Same navigation bar rule as the info container: the audio bar's bottom margin shrinks by
        // the bar height.
        if (NavigationBarHelper.getInstance().hasNavigationBar() || getContext() instanceof MyVideoActivity) {
            Context context = AppContextHolder.getContext();
            int navi = NavigationBarHelper.getInstance().getNavigationBarHeight(context);
            ((ViewGroup.MarginLayoutParams) ((ViewGroup) audioFeature).getLayoutParams()).bottomMargin -= navi;
        }
    }

    public void saveRecommendShow(int i) {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences("RECOMMEND", Context
                .MODE_PRIVATE);
        // A single flag in the "RECOMMEND" preferences, shared by every page; apply writes it
        // without blocking.
        sp.edit().putInt("show", i).apply();
    }

    public int getRecommendShow() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences("RECOMMEND", Context
                .MODE_PRIVATE);
        // Defaults to 1, so the debug text starts expanded until the arrow stores 0.
        int showInt = sp.getInt("show", 1);
        return showInt;
    }

    @Override
    public void onPlay() {
        // Both the app switch and the "chatroom_feed_entrance" cloud value have to be set before a
        // pop is requested.
        if (AppConfig2.getChatGroupSwitch() == 0) {
            return;
        }

        if (Cloud.get().getInt("chatroom_feed_entrance", 0) != 0) {
            requestChatGroupPop();
        }
    }

    private void requestChatGroupPop() {
        // No request after dismissal, for a live author, or while the entrance is already visible.
        if (chatEntranceDismissed) {
            return;
        }

        if (isLiveRoom()) {
            return;
        }

        if (chatGroupEntrance != null && chatGroupEntrance.getVisibility() == View.VISIBLE) {
            return;
        }

        buildPopObservable()
                .subscribe(new io.reactivex.Observer
                        <RealRsp<FeedPopInfoRsp>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The subscription is kept with the fragment's disposables, so it can be
                        // disposed with the page.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RealRsp<FeedPopInfoRsp> feedPopInfoRspRealRsp) {
                        handleResponse(feedPopInfoRspRealRsp);
                    }

                    // Errors and completion leave the page unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(RealRsp<FeedPopInfoRsp> feedPopInfoRspRealRsp) {
                        // Acts only on a response with both fields non-empty and the type
                        // "chatroom".
                        if (feedPopInfoRspRealRsp != null && feedPopInfoRspRealRsp.data != null
                                && !TextUtils.isEmpty(feedPopInfoRspRealRsp.data.getPop_type()) && !TextUtils
                                .isEmpty(feedPopInfoRspRealRsp.data
                                        .getPop_info())) {
                            if (feedPopInfoRspRealRsp.data.getPop_type().equals("chatroom")) {
                                showChatGroupEntrance(feedPopInfoRspRealRsp.data.getPop_info());
                            }
                        }
                    }
                });
    }

    private void showChatGroupEntrance(String feedPopInfo) {
        // The response arrives later, so the page may no longer be attached; without a context
        // nothing is shown.
        if (getContext() == null) {
            return;
        }
        FeedPopInfoRsp.ChatGroupFeedPopInfo chatGroupFeedPopInfo = JsonUtils.fromJson
                (feedPopInfo, FeedPopInfoRsp.ChatGroupFeedPopInfo.class);
        // A pop without a group id shows nothing.
        if (chatGroupFeedPopInfo == null || TextUtils.isEmpty(chatGroupFeedPopInfo
                .getGroup_id())) {
            return;
        }
        // The stub is inflated once; later calls look the views up again.
        if (chatEntranceStub == null) {
            chatEntranceStub = (ViewStub) rootView.findViewById(R.id.chat_entrance);
            chatEntranceStub.inflate();
        }
        // The same event data is logged on show, close and click.
        final Map eventData = new HashMap();
        eventData.put("group_id", chatGroupFeedPopInfo.getGroup_id());
        eventData.put("vid", videoData.getVid());
        eventData.put("category_id", videoData.getCategoryId());
        eventData.put("vc_id", videoData.getVc_id());
        chatGroupEntrance = (RelativeLayout) rootView.findViewById(R.id
                .rl_chat_group_entrance);
        // Record limit 3 or 4 raises the entrance by twice crazy_audio_item_height, clearing the
        // taller audio bar.
        if (CloudConfig.getRecordLimit() == 3 || CloudConfig.getRecordLimit() == 4) {
            ((ViewGroup.MarginLayoutParams) chatGroupEntrance.getLayoutParams()).bottomMargin += (int)
                    (AppContextHolder.getContext().getResources().getDimension
                    (R.dimen.crazy_audio_item_height) * 2);
        }
        chatGroupEntrance.setAnimation(AnimationFactory.createShowAnimation());
        chatGroupIcon = (ImageView) rootView.findViewById(R.id
                .chat_group_entrance_icon);
        chatGroupTitle = (TextView) rootView.findViewById(R.id
                .chat_group_entrance_title);
        chatGroupSubtitle = (TextView) rootView.findViewById(R.id
                .chat_group_entrance_subtitle);
        chatGroupSubtitle.setSelected(true);
        chatGroupClose = (ImageView) rootView.findViewById(R.id
                .chat_group_entrance_close);
        chatGroupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the hide animation, so no new pop is requested while it
                // fades.
                chatEntranceDismissed = true;
                chatGroupEntrance.startAnimation(AnimationFactory.createHideAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        chatGroupEntrance.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }));
                EventLogger.getInstance().log("video_group_entrance_close", chatGroupFeedPopInfo.getIcon_type() +
                        "", eventData);
            }
        });
        // Icon corners are rounded by 4 dp converted to pixels.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(
                com.lorvidor.elvetor.commonlib.DensityUtil.dip2px(getContext(), 4)));
        ImageLoader2.with(getContext()).load(chatGroupFeedPopInfo.getIcon()).apply(requestOptions).into
                (chatGroupIcon);
        chatGroupTitle.setText(chatGroupFeedPopInfo.getTitle());
        chatGroupSubtitle.setText(chatGroupFeedPopInfo.getSub_title());
        // Cloud value 0 or 2 opens the room list, with and without the group id, and 1 opens the
        // group itself; any other value opens nothing, but the click is still logged.
        chatGroupEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 聊天群主会话列表入口可配， 直播化列表非直播化列表
                switch (Cloud.get().getInt("chat_group_video_entrance_path", 0)) {
                    case 0 :
                        RoomListBFragment.start(EMConstant.GroupChatSource.video_group_entrance,
                                chatGroupFeedPopInfo.getGroup_id());
                        break;
                    case 1:
                        ChatGroupActivity.start(getContext(),
                                chatGroupFeedPopInfo.getGroup_id(),
                                EMConstant.GroupChatSource.video_group_entrance);
                        break;
                    case 2:
                        RoomListBFragment.start(EMConstant.GroupChatSource.video_group_entrance);
                        break;
                    default:
                        break;
                }
                EventLogger.getInstance().log("video_group_entrance_click", chatGroupFeedPopInfo
                        .getIcon_type() + "", eventData);
            }
        });
        chatGroupEntrance.setVisibility(View.VISIBLE);
        EventLogger.getInstance().log("video_group_entrance_show", chatGroupFeedPopInfo.getIcon_type() +
                "", eventData);
    }

    private io.reactivex.Observable<RealRsp<FeedPopInfoRsp>> buildPopObservable() {
        // The request body holds vid, category_id and vc_id; a JSONException is only printed and
        // the body is sent as built so far.
        JSONObject object = new JSONObject();
        try {
            object.put("vid", videoData.getVid());
            object.put("category_id", videoData.getCategoryId());
            object.put("vc_id", videoData.getVc_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call runs on the io scheduler and delivers on the main thread, where the views are
        // updated.
        return Speedy.get().appendObservalApi(ChatApi.class)
                .getFeedPopInfo(object.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    //音频是否被占用下
    public boolean isAudioBusy() {
        // Busy when a clip is preparing or playing, its dialog is visible, or the recorder is
        // recording or uploading; without an audio feature it is never busy.
        return audioFeature != null
                && (audioFeature.prepareOrPlaying() || audioFeature.isDialogVisible()
                || audioRecordLayout.isRecording() || audioRecordLayout.isUploading());
    }

    @Override
    public void setCountdown(int status) {
        Fragment parent = getParentFragment();
        if (parent instanceof FeedFragment) {
            ((FeedFragment) parent).updateChatVideo(videoData.getVid(), status);
        }
    }
}
