/*
 * Drives a voice-comment control laid over a video: a round avatar that spins while audio plays, a
 * play/pause icon and a count label, all playing one item after another through a shared
 * state-machine dispatcher. Pages given to appendData fill mChoclizList. Taps, fireNext,
 * insertChocliz and the pause calls then move the shared chocControl cursor and fire items at the
 * dispatcher. The views carry no real listeners: handlers are stored as view tags and run by
 * hitTarget from outside touch coordinates. Each start and end of playback is posted as a log
 * event, and sendAudioOver drops back-to-back repeats per comment id. onCreate must run before
 * attach, and attach needs the views made in onCreateView.
 */
package com.zalretor.android.chocliz.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.eventbus.ResetPlayingEvent;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.VolumeChangeListener;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.ui.feed.FeedPlayerManager;
import com.lorvidor.elvetor.ui.main.FeedActionListener;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.chocliz.contract.ChoclizContract;
import com.zalretor.android.chocliz.ijk.ChoclizPlayer;
import com.zalretor.android.chocliz.log.AudioLocation;
import com.zalretor.android.chocliz.log.AudioOver;
import com.zalretor.android.chocliz.log.AudioPlay;
import com.zalretor.android.chocliz.log.AudioPlayFail;
import com.zalretor.android.chocliz.log.AuthorClick;
import com.zalretor.android.chocliz.machine.ChoclizMachineDispatcher;
import com.zalretor.android.chocliz.presenter.ChoclizPresenter;
import com.zalretor.android.chocliz.repo.ChoclizRepo;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.log.AppLogger;
import com.zalretor.comment.bean.log.AudioVolumeLog;
import com.zalretor.comment.view.ReportPopWindow;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.square.ui.PostDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the contract's view plus lifecycle, chat-room and volume hooks; attach registers this
 * instance with FeedPlayerManager and onDestroy releases it there.
 */
public class ChoclizFragment extends Fragment
        implements ChoclizContract.ChoclizView, WeakHandler.WeakHandlerCallback,
        LifecycleObservable, ChatRoomView, VolumeChangeListener {

    private static final String TAG = "ChoclizFragment";


    /**
     * Takes no arguments; the video is supplied later through attach.
     */
    public static ChoclizFragment newInstance() {
        return new ChoclizFragment();
    }

    /**
     * Count label; setAudioCount fills it and resetDefaultHeader blanks and hides it.
     */
    protected TextView voiceCount;
    private View rootView;
    /**
     * WeakHandler bound to this fragment; only the 100 ms delayed runnables in insertChocliz use
     * it, and handleWeakMessage ignores messages.
     */
    protected Handler mHandler = new WeakHandler(this);

    private ImageView userIconIv;
    private ImageView playStatus;

    /**
     * Built once by resetAnim and reused for every later video; until then it is null, so
     * audioAnim does nothing.
     */
    private ObjectAnimator rotateAnimation;
    /**
     * Animator time saved when the spin stops, so the next start continues at the same angle;
     * resetAnim sets it back to 0.
     */
    private long currentPlayTime;


    /**
     * False until the first appendData after a reset. While false, the first page builds the
     * header and handlers, and showRequestFail may show the error icon.
     */
    boolean init = false;
    /**
     * Filled by getSource on first use and never recomputed, so the page kind it records is fixed
     * for the fragment's life.
     */
    private String source;
    private ChoclizMachineDispatcher machineDispatcher;
    private ChoclizContract.ChoclizPresenter choclizPresenter;
    AudioPlayCallback audioPlayCallback;
    ReportPopWindow reportWindow;
    private VideoData videoData;
    /**
     * Server total plus own sends; shown by setAudioCount and compared with the list size in
     * canLoadMore.
     */
    private int choclizTotal = 0;
    /**
     * Cursor over mChoclizList: playingPosition, playingChocliz, and the current and start
     * positions whose difference is the listened progress sent in over logs.
     */
    private ChocControl chocControl = new ChocControl();
    /**
     * Comment id of the last AudioOver posted; -1 lets the next one through whatever its id.
     */
    private long lastOverCid = -1;
    /**
     * Play queue in play order; reset swaps in a new list instead of clearing this one.
     */
    private List<Chocliz> mChoclizList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dispatcher comes from a static getter and is attached to the singleton player, so
        // player state changes reach this same dispatcher.
        machineDispatcher = ChoclizMachineDispatcher.getDispatcher();
        ChoclizPlayer.get().attachStatusMachine(machineDispatcher);
        // The new presenter is not kept here; choclizPresenter is set only through setPresenter,
        // which must happen before attach calls into it.
        new ChoclizPresenter(this, machineDispatcher);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because onCreateView can run more than once for one fragment, and EventBus
        // throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(getContentView(), container, false);
        initView(rootView);
        // Must follow initView, which looks up the views this uses; initView also leaves the root
        // invisible.
        resetDefaultHeader();
        adjustPadding(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreateView; it is undone here rather than when the view is
        // destroyed.
        EventBus.getDefault().unregister(this);
        audioPlayCallback = null;
        // The cast relies on the presenter passed to setPresenter being a ChoclizPresenter.
        machineDispatcher.removePresenter((ChoclizPresenter) choclizPresenter);
        // Release depends on the host: MyVideoActivity releases whatever is current, any other
        // host releases by this video's id.
        if (videoData != null) {
            if (getContext() instanceof MyVideoActivity) {
                FeedPlayerManager.get().releaseCurrent();
            } else {
                FeedPlayerManager.get().release(videoData.getVid());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setPresenter(@NonNull ChoclizContract.ChoclizPresenter presenter) {
        // The only place choclizPresenter is assigned.
        this.choclizPresenter = presenter;
    }

    public void attach(@NonNull VideoData videoData) {
        // When AdStrategyChecker.check returns true the call returns early, leaving the previous
        // videoData and presenter state as they were.
        if (AdStrategyChecker.check(videoData)) {
            return;
        }
        // resetAnim touches userIconIv, so attach must come after onCreateView.
        resetAnim();
        this.videoData = videoData;
        choclizPresenter.attach(videoData);
        // Registration with FeedPlayerManager depends on the host; a host that is neither a
        // FeedActionListener nor a MyVideoActivity registers nothing.
        if (getContext() instanceof FeedActionListener) {
            FeedPlayerManager.get().attachFeed(videoData.getVid(), this);
        } else if (getContext() instanceof MyVideoActivity) {
            FeedPlayerManager.get().attachSingle(videoData.getVid(), this);
        }
    }

    public boolean isInit() {
        return init;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    /**
     * Subclasses may return another layout, but it must still contain the three ids looked up in
     * initView.
     */
    protected int getContentView() {
        return R.layout.fragment_chocliz_player;
    }

    @MainThread
    private void initView(View rootView) {
        // The root starts invisible; showChoclizConstain reveals it.
        rootView.setVisibility(View.INVISIBLE);
        userIconIv = rootView.findViewById(R.id.choc_user_icon);
        playStatus = rootView.findViewById(R.id.play_status);
        voiceCount = rootView.findViewById(R.id.tv_voice_count);
    }

    @Override
    public void muteVideo(boolean mute) {
        FeedPlayerManager.get().setMuted(mute);
    }

    @Override
    public void showRequestFail() {
        // Shows the error icon only before any data has arrived for a bound video; once init is
        // true the loaded header stays.
        if (videoData != null && !init) {
            setRequestErrorIcon();
        }

    }

    private void setRequestErrorIcon() {
        // Shows the avatar slot with a transparent image; the retry handler that reset stores in
        // the tag stays, so a tap retries the request.
        userIconIv.setVisibility(View.VISIBLE);
        userIconIv.setImageResource(com.zalretor.city.R.drawable.transparent);

    }

    private void resetDefaultHeader() {
        voiceCount.setVisibility(View.INVISIBLE);
        voiceCount.setText("");
        // changePlayStatus(false) also stops the spin and keeps its time.
        changePlayStatus(false);
        userIconIv.setImageResource(com.zalretor.city.R.drawable.transparent);
        userIconIv.setRotation(0);
    }

    /**
     * Starts or stops the avatar spin without losing its place.
     */
    private void audioAnim(boolean play) {
        if (rotateAnimation == null) {
            return;
        }

        if (play) {
            if (!rotateAnimation.isRunning()) {
                // setCurrentPlayTime right after start jumps to the saved time, so a resumed spin
                // goes on from the angle where it stopped instead of 0.
                rotateAnimation.start();
                rotateAnimation.setCurrentPlayTime(currentPlayTime);
            }
        } else {
            if (rotateAnimation.isRunning()) {
                // Time is read before cancel; cancel leaves the rotation value where it was, so
                // the avatar stays tilted until resumed or reset.
                currentPlayTime = rotateAnimation.getCurrentPlayTime();
                rotateAnimation.cancel();
            }
        }
    }

    private void resetAnim() {
        currentPlayTime = 0;
        userIconIv.setRotation(0);

        if (rotateAnimation == null) {
            // One full turn every 5000 ms, repeated without end at constant speed.
            rotateAnimation = ObjectAnimator.ofFloat(userIconIv, "rotation", 0f, 360f);
            rotateAnimation.setDuration(5000);
            rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }

    }

    @Override
    @MainThread
    public void reset(boolean slide) {

        if (choclizPresenter != null) {
            choclizPresenter.reset();
        }

        mChoclizList = new ArrayList<>();
        choclizTotal = 0;
        init = false;

        // Listened span is current minus start position, clamped to [0, duration]; e.g. current
        // 7000, start 2000, duration 4000 gives 5000, clamped to 4000.
        if (chocControl != null && chocControl.playingChocliz != null) {
            int progress = chocControl.playingCurrentPosition - chocControl.playingCurrentStartPosition;

            if (progress < 0) {
                progress = 0;
            } else if (progress > chocControl.playingChocliz.duration) {
                progress = chocControl.playingChocliz.duration;
            }

            // Only a positive span is logged, so an item that never advanced leaves no over log.
            if (progress > 0) {
                AudioOver log3 = new AudioOver(getSource(), videoData, chocControl.playingChocliz,
                        slide ? "slide" : "other",
                        progress,
                        chocControl.playingPosition);
                sendAudioOver(chocControl.playingChocliz.comment_id, log3);
            }
        }

        // Cleared after the final over log so the next item's log is never held back by the old
        // id.
        lastOverCid = -1;
        // A new cursor object replaces the old one, so any pending state in it is dropped.
        chocControl = new ChocControl();
        // userIconIv is null before onCreateView; then only the data state above is reset.
        if (userIconIv != null) {
            resetAnim();
            // Until data loads, a tap on the avatar retries the request, only when the network is
            // up and init is still false.
            OnClickListener audioRequestClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectivityUtil.isNetworkAvailable()) {
                        ToastUtil.show(AppContextHolder.get(), "正在获取语音数据，请稍候~");
                        if (videoData != null && !init) {
                            choclizPresenter.reset();
                            choclizPresenter.attach(videoData);
                        }
                    } else {
                        ToastUtil.show(AppContextHolder.get(), "网络异常，请连接网络~");
                    }
                }
            };
            // Stored as a tag under the view's own id, where hitTargetClick looks for it;
            // playStatus has no handler until initAudioData sets one.
            userIconIv.setTag(userIconIv.getId(), audioRequestClick);
            playStatus.setTag(playStatus.getId(), null);

            // Offline: show the error icon at once rather than waiting for a failed request.
            if (!ConnectivityUtil.isNetworkAvailable()) {
                setRequestErrorIcon();
            }
        }
    }

    /**
     * rootView is null before onCreateView, so this and showChoclizConstain do nothing then.
     */
    public void hideChoclizConstain() {
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public void showChoclizConstain() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理是否是作者自己的语音评论
     */
    private void expandAuthor(@NonNull List<Chocliz> datas) {
        // A uid of 0 never counts as the author, even when the video's author id is also 0; the
        // same rule holds for reply targets.
        for (Chocliz itemData : datas) {
            if (itemData.uid == videoData.getAuthorId()
                    && itemData.uid != 0) {
                itemData.is_author = 1;
            }
            if (itemData.reply_to_uid == videoData.getAuthorId()
                    && itemData.reply_to_uid != 0) {
                itemData.reply_is_author = 1;
            }
        }
    }


    @Override

    public void showEmpty() {
        // Restores the blank header; with an empty queue changePlayStatus shows the voice icon.
        resetDefaultHeader();
    }

    @Override
    public void error(@NonNull Chocliz chocliz, String errorInfo) {
        //发送接口出错log
        AudioPlayFail log = new AudioPlayFail(getSource(), videoData, chocliz, errorInfo);
        // Only logs; playback state and the views are left as they are.
        EventBus2.get().post(log);
    }

    //点击item
    @Override
    public void onItemClick(int type, @NonNull Chocliz data) {
        // The view id picks whose profile opens: the avatar id opens the speaker, any other id
        // opens the user being replied to.
        if (type == R.id.choc_user_icon) {
            gotoProfile(data.uid, data.is_alived);
        } else {
            gotoProfile(data.reply_to_uid, data.reply_to_is_alived);
        }
    }

    @Override
    public void onLongClick(int type, @NonNull Chocliz data) {

    }

    @Override
    public void onComplete(@NonNull Chocliz item) {

    }

    @Override
    public void resumeChocliz(@NonNull Chocliz chocliz) {

    }

    @Override
    public void showNoMore() {

    }

    private void dismissPop() {
        // Closes the report popup if open; playingItemActive calls this so a popup opened for one
        // item does not stay up once the item changes.
        if (reportWindow != null && reportWindow.isShowing()) {
            reportWindow.dismiss();
        }
    }

    private void dealMore(@NonNull ChoclizBox choclizBox) {
        // Empty header only when the total is zero and the video has no attached object; the total
        // already includes own cached sends at this point.
        if (choclizBox.total == 0) {
            if (videoData.getObject() == null) {
                showEmpty();
            }
        }
    }

    @Override
    public void smoothToPosition(int index) {

    }

    private void attachTargetView() {
        Activity activity = getActivity();
        // Hands rootView to the callback only while the activity is alive and a callback is set;
        // lifecycleShow calls this.
        if (activity != null && !activity.isFinishing()) {
            if (audioPlayCallback != null) {
                audioPlayCallback.attachTargetView(rootView);
            }
        }

    }

    public void setAudioPlayCallback(AudioPlayCallback audioPlayCallback) {
        this.audioPlayCallback = audioPlayCallback;
    }

    /**
     * Merges voices this user just sent, cached per video in ChoclizRepo, into an incoming page.
     */
    private void appendMyselfData(@NonNull ChoclizBox choclizBox) {
        long vid = videoData.getVid();
        //初始化从缓存获取刚刚评论的语音
        ArrayList<Chocliz> recentChoclizs = ChoclizRepo.get().getTemp(vid);
        if (recentChoclizs != null && !recentChoclizs.isEmpty()) {
            // After init only the total grows, so later pages do not put the cached items in front
            // a second time.
            if (init) {
                choclizBox.total += recentChoclizs.size();
                return;
            }
            if (choclizBox.comments == null) {
                // A page with no comment list takes the cached list itself.
                choclizBox.comments = recentChoclizs;
            } else {
                if (recentChoclizs.size() == 1 && choclizBox.comments.size() == 1) {
                    // One cached item matching the one returned item by md5 means the server
                    // already has it; the return skips both the prepend and the total bump.
                    if (recentChoclizs.get(0).md5.equals(choclizBox.comments.get(0).md5)) {
                        //这里做一个防止重复操作
                        return;
                    }
                }

                // Otherwise the cached items go in front, e.g. cache [a] and page [b, c] become
                // [a, b, c] and the total rises by 1.
                choclizBox.comments.addAll(0, recentChoclizs);
            }
            choclizBox.total += recentChoclizs.size();
        }
    }

    @Override
    @MainThread
    public void appendData(@NonNull ChoclizBox choclizBox) {
        // Drops pages that belong to a different video, comparing the box cid with the bound vid.
        if (choclizBox != null && choclizBox.cid != videoData.getVid()) {
            return;
        }

        //处理是否是作者自己的语音评论
        if (choclizBox.comments != null) {
            expandAuthor(choclizBox.comments);
        }

        appendMyselfData(choclizBox);

        // Taken after own items were merged, so the shown count includes them.
        choclizTotal = choclizBox.total;

        // Only the first page after a reset builds the header and handlers. initAudioData runs
        // before the page is added to mChoclizList, and it relies on the list still being empty to
        // decide whether to load the first avatar.
        if (!init) {
            init = true;
            initAudioData(choclizBox, videoData, audioPlayCallback);
        }
        if (choclizBox.comments != null) {
            // Pages are appended in arrival order, which is the play order.
            mChoclizList.addAll(choclizBox.comments);
        }
        dealMore(choclizBox);
    }

    protected void setAudioCount(int total) {
        // e.g. 150 shows 99+, 5 shows the count with a suffix, and 0 or less hides the label with
        // GONE, unlike the INVISIBLE used by resetDefaultHeader.
        if (total > 99) {
            voiceCount.setVisibility(View.VISIBLE);
            voiceCount.setText("99+");
        } else if (total > 0) {
            voiceCount.setVisibility(View.VISIBLE);
            voiceCount.setText(total + "条");
        } else {
            voiceCount.setVisibility(View.GONE);
        }
    }

    private void initAudioData(ChoclizBox mChoclizBox, VideoData mVideoData,
            AudioPlayCallback mAudioPlayCallback) {
        setAudioCount(mChoclizBox.total);
        // Avatar tap handler: plays or toggles the item at the cursor, but only while the box
        // still belongs to the bound video.
        OnClickListener audioClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断一下是否是当前视频的语音板块
                if (videoData != null
                        && videoData.getVid() == mChoclizBox.cid) {
                    //播放或者暂停
                    if (ListUtil.isEmpty(mChoclizList)) {
                        // Empty queue: blank the icon, ask the parent fragment to highlight
                        // recording, and show a hint instead of playing.
                        userIconIv.setImageResource(com.zalretor.city.R.drawable.transparent);
                        changePlayStatus(false);

                        if (getParentFragment() instanceof ChoclizCallback) {
                            Fragment fragment = getParentFragment();
                            if (fragment.isAdded()) {
                                ((ChoclizCallback) fragment).highlightRecord(true);
                            }
                        }
                        ToastUtil.show(AppContextHolder.get(), "暂无语评 按住发布语音评论");
                        return;
                    }

                    // A cursor of 0 or less, such as -1 after deleting the first item, falls back
                    // to the first item.
                    int playItem = 0;
                    if (chocControl.playingPosition > 0) {
                        playItem = chocControl.playingPosition;
                    }
                    Chocliz chocliz = mChoclizList.get(playItem);
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        if (mAudioPlayCallback != null) {
                            // The current volume is logged before playing, only while the activity
                            // is alive and a callback is set.
                            int volume = mAudioPlayCallback.getCurrentVolume();
                            AudioVolumeLog log1 =
                                    new AudioVolumeLog("current", videoData, volume);
                            EventBus2.get().post(log1);
                        }
                    }
                    // Passing the view makes playChocliz treat this as a user click.
                    playChocliz(userIconIv, playItem, chocliz);

                } else {
                    ToastUtil.show(AppContextHolder.get(), "正在获取聊天数据，请稍后~");
                }
            }
        };

        voiceCount.setVisibility(View.VISIBLE);
        userIconIv.setVisibility(View.VISIBLE);
        userIconIv.setTag(userIconIv.getId(), audioClick);

        // The first avatar is loaded only on the first data load, while the queue is still empty
        // because appendData adds the page after this call.
        if (ListUtil.isEmpty(mChoclizList) && !ListUtil.isEmpty(mChoclizBox.comments)) {
            ImageLoader2.with(getActivity())
                    .load(mChoclizBox.comments.get(0).user_icon)
                    .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                    .transition(DrawableTransitionOptions.with(
                            new ChozlizDrawableCrossFadeFactory.Builder(
                                    300).build()))
                    .circleCrop()
                    .into(userIconIv);
            changePlayStatus(false);
        }

        // Runs from hitTargetClick on playStatus: opens the report popup for the item at the
        // cursor, and returns true even when nothing is at the cursor.
        OnLongClickListener onLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chocControl.playingChocliz != null) {
                    dismissPop();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        reportWindow = new ReportPopWindow(getActivity());
                        reportWindow
                                .showWindow(playStatus, chocControl.playingChocliz.comment_id,
                                        1, 15);
                    }
                }
                return true;
            }
        };
        // Stored as a tag where hitTargetClick finds it.
        playStatus.setTag(playStatus.getId(), onLongClickListener);

    }

    public void showLottieAnimator() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (audioPlayCallback != null) {
                // Forwarded only while the activity is alive and a callback is set.
                audioPlayCallback.showLottieAnimator();
            }
        }
    }

    private void gotoProfile(long chatUid, int isAlive) {
        // Opens the profile, then logs the click with the video's category id and the alive flag.
        UserProfileActivity.start(getContext(), chatUid);
        AuthorClick log = new AuthorClick(videoData.getCategoryId(), chatUid, isAlive);
        EventBus2.get().post(log);
    }

    private boolean canAutoPlayFromFirst() {
        //判断是否已经播放语音
        return chocControl.playingChocliz == null;
    }

    public void autoPlayFromFirst() {
        /**
         * 播放第一条语音，条件是还没有播放过任何一条语音
         */
        if (ListUtil.isEmpty(mChoclizList)) {
            return;
        }

        if (!canAutoPlayFromFirst()) {
            return;
        }

        Chocliz chocliz = mChoclizList.get(0);
        if (chocliz != null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (audioPlayCallback != null) {
                    int volume = audioPlayCallback.getCurrentVolume();
                    AudioVolumeLog log = new AudioVolumeLog("current", videoData, volume);
                    EventBus2.get().post(log);
                }
            }

            // A string rather than a View marks an automatic start, so playChocliz takes its
            // non-view branch.
            playChocliz("auto", 0, chocliz);
        }
    }

    /**
     * Posts the play event and reports a JSON copy through StatisticsReporter, with the event body
     * under ext.gr_ext and the queue position as pos; a reporting failure is printed and swallowed
     * so playback goes on.
     */
    private void sendAudioPlay(Chocliz chocliz, String view, String act, int currentPosition) {
        AudioPlay eventLog =
                new AudioPlay(view, videoData, chocliz, act, currentPosition, choclizTotal);
        EventBus2.get().post(eventLog);
        try {
            JSONObject logJsonObject = new JSONObject();
            logJsonObject.put("id", videoData.getNid());
            JSONObject ex = new JSONObject();
            ex.put("gr_ext", eventLog.getEventBody());
            logJsonObject.put("ext", ex);
            logJsonObject.put("pos", currentPosition);
            StatisticsReporter.report("normal", "1957", null, view, null, logJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or toggles one item; a View as the first argument means a user tap, anything else an
     * automatic start.
     */
    private void playChocliz(Object view, int position, Chocliz chocliz) {
        if (chocliz == null) {
            return;
        }
        boolean isViewType = false;
        boolean lastPlayingIsPause = false;
        if (view instanceof View) {
            isViewType = true;
        }

        if (isViewType) {
            // Taps that come from the location-flag view also post an AudioLocation log.
            if (((View) view).getId() == R.id.choc_audio_location_flag) {
                AudioLocation locationLog = new AudioLocation(getSource(), videoData, chocliz);
                EventBus2.get().post(locationLog);
            }
        }

        // Unless the tiny machine is in state 1 the cursor moves to position; in state 1 the
        // cursor stays and a tap is logged as clk_pause.
        if (1 != machineDispatcher.getTinyMachine().getCurrentState()) {
            playingItemActive(position);
        } else {
            lastPlayingIsPause = true;
        }

        if (isViewType) {
            if (lastPlayingIsPause) {
                if (chocControl.playingChocliz != null) {
                    // Logs the span of the item being left, then start catches up to current so a
                    // later log counts only new progress; e.g. start 0 and current 3000 log 3000
                    // and set start to 3000.
                    int progress =
                            chocControl.playingCurrentPosition - chocControl.playingCurrentStartPosition;

                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > chocControl.playingChocliz.duration) {
                        progress = chocControl.playingChocliz.duration;
                    }

                    AudioOver log3 = new AudioOver(getSource(), videoData, chocControl.playingChocliz,
                            "clk_pause", progress,
                            chocControl.playingPosition);
                    sendAudioOver(chocControl.playingChocliz.comment_id, log3);
                    chocControl.playingCurrentStartPosition = chocControl.playingCurrentPosition;
                }

            } else {
                // A tap that starts an item clears lastOverCid so its later over log is not held
                // back.
                lastOverCid = -1;
            }
        }

        // Both paths fire the item here; the automatic path fires it again after forcing state 0.
        machineDispatcher.fireEvent(chocliz);

        if (isViewType) {
            if (lastPlayingIsPause) {
                // In state 1 the video is unmuted and no start log is sent.
                muteVideo(false);
            } else {
                sendAudioPlay(chocliz, getSource(), "clk_start", position);
            }
        } else {
            if (chocControl.playingChocliz != null) {
                int progress = (chocControl.playingCurrentPosition
                        - chocControl.playingCurrentStartPosition);
                if (progress >= 0) {
                    if (progress > chocControl.playingChocliz.duration) {
                        progress = chocControl.playingChocliz.duration;
                    }
                }
                // The new item's span is measured from 0.
                chocControl.playingCurrentStartPosition = 0;
            }

            // The automatic path always moves the cursor, forces state 0 and fires the item a
            // second time before logging auto_start.
            playingItemActive(position);
            machineDispatcher.transitionTo(0);
            machineDispatcher.fireEvent(chocliz);

            sendAudioPlay(chocliz, getSource(), "auto_start", position);
        }
    }

    /**
     * False with no cursor item; on the last item status 5 also counts as not playing; otherwise
     * every status except 2 counts as playing.
     */
    public boolean isPlayingAudio() {
        if (chocControl == null) {
            return false;
        }
        if (chocControl.playingChocliz == null) {
            return false;
        }

        if (chocControl.playingPosition == mChoclizList.size() - 1)//最后一条不退出当前界面的话
        {
            if (machineDispatcher.getCurrentStatus() == 5) {
                return false;
            }
        }

        if (machineDispatcher.getCurrentStatus() != 2) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkBarrier() {
        if (chocControl.playingChocliz == null) {
            return false;
        }

        // True when the cursor item's extra is temp; fireNext then pauses instead of moving on.
        return "temp".equals(chocControl.playingChocliz.extra);
    }

    private boolean isTempChocliz(Chocliz chocliz) {
        return chocliz != null && "temp".equals(chocliz.extra);
    }

    @Override
    @MainThread
    public void fireNext(Chocliz chocliz) {
        //temp data will direct play
        if (!isTempChocliz(chocliz) && getActivity() instanceof FeedActionListener) {
            if (!LifecycleHelper.isFeedForeground(getActivity()) || !LifecycleHelper
                    .isFeedTabShow(getActivity())) {
                //不在主tab front情况下不处理
                return;
            }
        }
        //只能处理当前vid的评论
        if (videoData == null || (chocliz.cid != 0 && chocliz.cid != videoData.getVid())) {
            return;
        }

        //"temp" is separator
        if (checkBarrier()) {
            // Pauses the video player and returns without moving the cursor.
            pauseChocliz();
            return;
        }

        // Asks for the next page when nextIndex is exactly six from the end; see canLoadMore.
        int nextIndex = chocControl.playingPosition + 1;
        if (canLoadMore(nextIndex)) {
            choclizPresenter.loadMore();
        }

        // A next item exists: state 0 is forced, the next item is fired, the finished item's over
        // log is sent, then the cursor moves.
        if (nextIndex < mChoclizList.size()) {
            Chocliz mChocliz = mChoclizList.get(nextIndex);
            machineDispatcher.transitionTo(0);
            machineDispatcher.fireEvent(mChocliz);
            if (chocControl.playingChocliz != null) {
                // The item ran to its end, so progress is duration minus start; e.g. duration 4000
                // and start 1500 give 2500.
                int progress = (chocControl.playingChocliz.duration
                        - chocControl.playingCurrentStartPosition);

                if (progress < 0) {
                    progress = 0;
                } else if (progress > chocControl.playingChocliz.duration) {
                    progress = chocControl.playingChocliz.duration;
                }

                AudioOver eventLog = new AudioOver(
                        getSource(),
                        videoData,
                        chocControl.playingChocliz,
                        "doneplay",
                        progress,
                        chocControl.playingPosition);
                sendAudioOver(chocControl.playingChocliz.comment_id, eventLog);
                chocControl.playingCurrentStartPosition = 0;
            }

            playingItemActive(nextIndex);
            sendAudioPlay(mChocliz, getSource(), "auto_next", nextIndex);
        } else {
            // Past the end: log the finished item, clear the cursor, show the first item again,
            // then unspin, pause the video player, force state 0 and unmute.
            if (chocControl.playingChocliz != null) {
                int progress = (chocControl.playingChocliz.duration
                        - chocControl.playingCurrentStartPosition);

                if (progress < 0) {
                    progress = 0;
                } else if (progress > chocControl.playingChocliz.duration) {
                    progress = chocControl.playingChocliz.duration;
                }

                AudioOver eventLog = new AudioOver(
                        getSource(),
                        videoData,
                        chocControl.playingChocliz,
                        "doneplay",
                        progress,
                        chocControl.playingPosition);
                sendAudioOver(chocControl.playingChocliz.comment_id, eventLog);
                chocControl.playingCurrentStartPosition = 0;
            }

            chocControl.reset();
            if (!ListUtil.isEmpty(mChoclizList)) {
                playingItemActive(0);//循环播放
            }
            // Sets the avatar upright; the animator keeps its saved time until resetAnim.
            userIconIv.setRotation(0);

            pauseChocliz();
            machineDispatcher.transitionTo(0);
            muteVideo(false);
        }

    }

    /**
     * e.g. total 50 with 20 loaded: nextIndex 14 gives 20 - 14 = 6 and loads, nextIndex 15 gives 5
     * and does not, so one page is requested per pass through the list.
     */
    private boolean canLoadMore(int nextIndex) {
        //服务器返回总数大于已加载数时才可继续加载
        if (choclizTotal <= mChoclizList.size()) {
            return false;
        }

        //处于最后一个倒数第六条处
        if (mChoclizList.size() - nextIndex == 6) {
            return true;
        }

        return false;
    }

    /**
     * Tests a point in window coordinates against the view's on-screen visible area; a view that
     * is not VISIBLE never hits.
     */
    private boolean hitTargetRect(@NonNull View v, int x, int y) {
        Rect globalRect = new Rect();
        v.getGlobalVisibleRect(globalRect);
        return v.getVisibility() == View.VISIBLE && globalRect.contains(x, y);
    }

    /**
     * Runs the listener stored as the tag under the view's own id; a long-click listener runs as
     * if long-pressed, and anything else, including null, does nothing.
     */
    private void hitTargetClick(@NonNull View v) {
        Object onClickListener = v.getTag(v.getId());
        if (onClickListener instanceof OnClickListener) {
            ((OnClickListener) onClickListener).onClick(v);
        } else if (onClickListener instanceof OnLongClickListener) {
            ((OnLongClickListener) onClickListener).onLongClick(v);
        }
    }

    /**
     * Only tells whether the point lies on either visible control; no handler runs.
     */
    public boolean hitChocliz(int x, int y) {
        return hitTargetRect(userIconIv, x, y) || hitTargetRect(playStatus, x, y);
    }

    /**
     * theLatest picks the target: false tests the avatar, true the play-status icon; only that one
     * is tested and run.
     */
    public void hitTarget(int x, int y, boolean theLatest) {
        View target = null;
        if (!theLatest) {
            target = userIconIv;
        } else {
            target = playStatus;
        }
        if (target.getVisibility() == View.VISIBLE && hitTargetRect(target, x, y)) {
            hitTargetClick(target);
        }
    }

    /**
     * Restarts the cursor item: reset the dispatcher, fire the same item, re-activate its
     * position; does nothing when no item is at the cursor.
     */
    public void resumeCurrentPauseChocliz() {
        int position = getCurrentPlayingItem();
        if (position >= 0) {
            machineDispatcher.reset();
            machineDispatcher.fireEvent(chocControl.playingChocliz);
            playingItemActive(getCurrentPlayingItem());
        }
    }

    public void pauseIndexChocliz(@NonNull Chocliz chocliz) {
        // Status is read before transitionTo(2) changes it; the over log is sent only when it was
        // 1.
        boolean postAudioOverLog = machineDispatcher.getCurrentStatus() == 1;
        machineDispatcher.transitionTo(2);
        pauseChocliz(chocliz, postAudioOverLog);
    }

    @Override
    public void pauseChocliz(@NonNull Chocliz chocliz) {
        //直接暂停的,需要发送老的语音消耗日志
        pauseChocliz(chocliz, true);
    }

    private void pauseChocliz(@NonNull Chocliz chocliz, boolean postAudioOverLog) {
        if (chocliz == null) {
            return;
        }
        // Runs at once on the main thread, otherwise posts to rootView so the view changes happen
        // on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            pauseChoclizMainThread(chocliz, postAudioOverLog);
        } else {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    pauseChoclizMainThread(chocliz, postAudioOverLog);
                }
            });
        }
    }

    private void pauseChoclizMainThread(@NonNull Chocliz chocliz,
            boolean postAudioOverLog) {
        // Acts only when chocliz matches the cursor item by a non-empty md5; other items leave all
        // state as it is.
        if (chocControl.playingChocliz != null
                && !TextUtils.isEmpty(chocControl.playingChocliz.md5)
                && chocControl.playingChocliz.md5.equals(chocliz.md5)) {
            /**
             * extra字段主要用来存储是否发生了播放出错，错误语音向外发出
             */
            if ("error".equals(chocliz.extra)) {
                ToastUtil.show(getContext(), "语音文件播放出错！");
                // Cleared so the error toast shows once for each failure.
                chocliz.extra = "";
            }

            muteVideo(false);
            changePlayStatus(false);
            if (postAudioOverLog) {
                if (chocControl.playingChocliz != null) {
                    int progress = (chocControl.playingCurrentPosition
                            - chocControl.playingCurrentStartPosition);

                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > chocControl.playingChocliz.duration) {
                        progress = chocControl.playingChocliz.duration;
                    }

                    AudioOver eventLog = new AudioOver(
                            getSource(),
                            videoData,
                            chocliz,
                            "other",
                            progress,
                            chocControl.playingPosition);
                    sendAudioOver(chocliz.comment_id, eventLog);
                }
            }

            // Start catches up to current so the next over log measures only progress after this
            // pause.
            chocControl.playingCurrentStartPosition = chocControl.playingCurrentPosition;
        }
    }

    @Override
    @MainThread
    public void insertChocliz(@NonNull final Chocliz chocliz, boolean myselfSend) {
        //不管播放到哪一个了，都插入到播放队列的下一个
        int position = chocControl.playingPosition + 1;//下一个
        // Own sends bump the total and are cached per video so appendMyselfData can merge them
        // into later loads.
        if (myselfSend) {
            //添加到全局变量
            choclizTotal++;
            setAudioCount(choclizTotal);
            //缓存中暂存
            ChoclizRepo.get().putTemp(videoData.getVid(), chocliz);
            // The same item as the cursor, by equals, replaces it in place and resumes it instead
            // of being inserted.
            if (chocliz.equals(chocControl.playingChocliz)) {
                //与正在播放的相同时，替换当前项并恢复播放

                chocliz.unread_flag = 1;
                chocControl.playingChocliz = chocliz;
                //更新播放的缓存
                mChoclizList.set(chocControl.playingPosition, chocliz);

                ImageLoader2.with(getActivity())
                        .load(chocliz.user_icon)
                        .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                        .transition(
                                DrawableTransitionOptions.with(new ChozlizDrawableCrossFadeFactory.Builder(300).build()))
                        .circleCrop()
                        .into(userIconIv);

                //当前音频恢复播放
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVisible()) {
                            return;
                        }
                        resumeCurrentPauseChocliz();
                    }
                }, 100);

                return;
            }


            mChoclizList.add(position, chocliz);
            //100ms后播放刚刚插入的一句
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isVisible()) {
                        return;
                    }
                    // Passes the inserted item to the presenter's nextChocliz, which the other
                    // branch does too.
                    choclizPresenter.nextChocliz(chocliz);
                }
            }, 100);
        } else {
            mChoclizList.add(position, chocliz);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isVisible()) {
                        return;
                    }
                    choclizPresenter.nextChocliz(chocliz);
                }
            }, 100);

        }
    }

    //获取当前播放的位置，如果没有在播放或者暂停状态，那么position = -1
    private int getCurrentPlayingItem() {
        if (chocControl.playingChocliz != null) {
            return chocControl.playingPosition;
        }
        return -1;
    }

    //position 对应 playingPosition
    private void playingItemActive(int position) {
        dismissPop();

        // position must lie inside mChoclizList; get throws otherwise.
        Chocliz chocliz = mChoclizList.get(position);
        chocControl.playingPosition = position;
        chocControl.playingChocliz = chocliz;
        //标记为已读
        chocliz.unread_flag = 1;
        // Shows the pause icon and starts or resumes the spin.
        changePlayStatus(true);
        userIconIv.setVisibility(View.VISIBLE);
        ImageLoader2.with(getActivity())
                .load(chocliz.user_icon)
                .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                .transition(
                        DrawableTransitionOptions.with(new ChozlizDrawableCrossFadeFactory.Builder(
                                300).build()))
                .circleCrop()
                .into(userIconIv);

        //判断是否需要高亮app页面
        if (getParentFragment() instanceof ChoclizCallback) {
            Fragment fragment = getParentFragment();
            if (fragment.isAdded()) {
                ((ChoclizCallback) fragment).highlightRecord(true);
            }
        }
    }


    /**
     * Always makes playStatus visible; show picks the pause icon and spin, else the spin stops and
     * the icon depends on whether the queue is empty.
     */
    private void changePlayStatus(boolean show) {
        playStatus.setVisibility(View.VISIBLE);
        if (show) {
            playStatus.setImageResource(com.zalretor.city.R.drawable.icon_audio_pause);
            audioAnim(true);
        } else {
            audioAnim(false); // An empty list shows the voice icon.
            if (!ListUtil.isEmpty(mChoclizList)) {
                playStatus.setImageResource(com.zalretor.city.R.drawable.cvoice_icon_btn_play);
            } else {
                playStatus.setImageResource(R.drawable.icon_audio_voice);
            }
        }
    }

    //删除当前播放的语音数据，删除之前先暂停，再重置
    @Override
    public void deleteCurrentPlayingChocliz() {
        int position = getCurrentPlayingItem();
        if (position < 0 || position >= mChoclizList.size()) {
            AppLogger.log("ignore delete action !  position = " + position);
            return;
        }

        // Status 1 moves to 2 before the dispatcher is reset.
        if (machineDispatcher.getCurrentStatus() == 1) {
            machineDispatcher.transitionTo(2);
        }
        machineDispatcher.reset();
        chocControl.reset();//最后停止数据的记录
        // Cursor goes to the item before the removed one, so fireNext continues with the item that
        // slides into the gap; e.g. deleting index 2 sets the cursor to 1 and old index 3, now 2,
        // is next.
        chocControl.playingPosition = position - 1;//注意停止上一个了
        mChoclizList.remove(position);
        if (!ListUtil.isEmpty(mChoclizList)) {
            Chocliz chocliz;
            // Deleting index 0 leaves the cursor at -1, and the avatar shows the new first item.
            if (chocControl.playingPosition < 0) {
                chocliz = mChoclizList.get(0);
            } else {
                chocliz = mChoclizList.get(chocControl.playingPosition);
            }
            ImageLoader2.with(getActivity())
                    .load(chocliz.user_icon)
                    .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                    .transition(
                            DrawableTransitionOptions.with(
                                    new ChozlizDrawableCrossFadeFactory.Builder(300).build()))
                    .circleCrop()
                    .into(userIconIv);
            //当前的语音停止了
            if (position >= mChoclizList.size()) {
                muteVideo(false);
            }
        } else {
            muteVideo(false);
            userIconIv.setImageDrawable(null);
            changePlayStatus(false);
        }

    }

    @Override
    public void updateChoclizTime(@NonNull Chocliz chocliz, int visibleProgress) {
        // Records progress only for the cursor item, matched by md5, while isPlayingAudio holds;
        // over logs subtract the start position from this value.
        if (chocControl.playingChocliz != null) {
            //判断是否在播放中
            if (chocControl.playingChocliz.md5.equals(chocliz.md5)) {
                if (isPlayingAudio()) {
                    chocControl.playingCurrentPosition = visibleProgress;
                }
            }
        }
    }

    @Override
    public void onVolumnChange(long vid, boolean volume) {
        // Ignored for other videos; true pauses the cursor item through pauseIndexChocliz and
        // false restarts it.
        if (videoData != null && videoData.getVid() == vid) {
            if (volume) {
                pauseChoclizInternal();
            } else {
                resumeCurrentPauseChocliz();
            }
        }
    }

    /**
     * With FeatureSwitch on, PostDetailActivity gives landpage and any other host single_page;
     * with it off, MyVideoActivity gives single_page and any other feed. A call made while there
     * is no activity fails both instanceof tests, and that fallback is cached.
     */
    private String getSource() {
        if (source == null) {
            if (FeatureSwitch.isEnabled()) {
                if (getActivity() instanceof PostDetailActivity) {
                    source = "landpage";
                } else {
                    source = "single_page";
                }
            } else {
                if (getActivity() instanceof MyVideoActivity) {
                    source = "single_page";
                } else {
                    source = "feed";
                }
            }
        }
        return source;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetPlayingEvent event) {
        // Clearing the cursor item lets autoPlayFromFirst start again and makes isPlayingAudio
        // false; playingPosition is kept.
        if (chocControl != null) {
            chocControl.playingChocliz = null;
        }
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }

    @Override
    public LifecycleObservable getLifecycleObserver() {
        return this;
    }

    @Override
    public void lifecycleHide(String target) {
        if (StringCheckUtil.isValid(target)) {
            removeDispatcher();
        }
        pauseChocliz();
        if (StringCheckUtil.isValid(target)) {
            if (getParentFragment() instanceof ChoclizCallback) {
                Fragment fragment = getParentFragment();
                if (fragment.isAdded()) {
                    ((ChoclizCallback) fragment).highlightRecord(false);
                }
            }
            chocControl.reset();
            resetAnim();
            if (!ListUtil.isEmpty(mChoclizList)) {
                ImageLoader2.with(getActivity())
                        .load(mChoclizList.get(0).user_icon)
                        .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                        .transition(DrawableTransitionOptions.with(
                                new ChozlizDrawableCrossFadeFactory.Builder(
                                        300).build()))
                        .circleCrop()
                        .into(userIconIv);
            }
        }
    }

    @Override
    public void lifecycleShow(String target) {
        if (StringCheckUtil.isValid(target)) {
            machineDispatcher.reset();
        }
        attachCurrentDispatcher();
        attachTargetView();
    }

    private void removeDispatcher() {
        if (choclizPresenter != null && machineDispatcher != null) {
            machineDispatcher.removePresenter((ChoclizPresenter) choclizPresenter);
        }
    }

    private void attachCurrentDispatcher() {
        if (choclizPresenter != null && machineDispatcher != null) {
            machineDispatcher.attachPresenter((ChoclizPresenter) choclizPresenter);
        }
    }

    /**
     * Pauses the shared video player only; the voice cursor is left as it is.
     */
    public void pauseChocliz() {
        FeedPlayerManager.get().setPaused(true);
    }

    private void pauseChoclizInternal() {
        // Does nothing when no item is at the cursor.
        if (chocControl != null && chocControl.playingChocliz != null) {
            pauseIndexChocliz(chocControl.playingChocliz);
        }
    }

    private void sendAudioOver(long comment_id, AudioOver over) {
        // Posts only for a positive id that differs from the last posted one; e.g. two pauses of
        // comment 42 in a row post once, until reset or a tap start clears lastOverCid.
        if (lastOverCid != comment_id && comment_id > 0) {
            EventBus2.get().post(over);
            lastOverCid = comment_id;
        }
    }

    /**
     * Ignores dataSource and isFirstResource, so every load gets the same fade, cache hits
     * included.
     */
    public static class ChozlizDrawableCrossFadeFactory
            implements TransitionFactory<Drawable> {
        private DrawableCrossFadeTransition resourceTransition;
        private final int duration;
        private final boolean isCrossFadeEnabled;

        protected ChozlizDrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
            this.duration = duration;
            this.isCrossFadeEnabled = isCrossFadeEnabled;
        }

        @Override
        public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
            return getResourceTransition();
        }

        private Transition<Drawable> getResourceTransition() {
            // Built once on first use and returned for every later load.
            if (resourceTransition == null) {
                resourceTransition = new DrawableCrossFadeTransition(duration, isCrossFadeEnabled);
            }
            return resourceTransition;
        }

        /**
         * The cross-fade flag defaults to false and the duration to 300.
         */
        public static class Builder {
            private static final int DEFAULT_DURATION_MS = 300;
            private int durationMillis;
            private boolean isCrossFadeEnabled;

            public Builder() {
                this(DEFAULT_DURATION_MS);
            }

            public Builder(int durationMillis) {
                this.durationMillis = durationMillis;
            }

            /**
             * Sets whether the new image should be drawn with alpha after the cross fade animation.
             *
             * @param isCrossFadeEnabled True if the transition should use a cross fade for non-null,
             * non-retry requests, and false if the transition should not use a cross fade.
             * Defaults to false.
             * @return This builder.
             */
            public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
                this.isCrossFadeEnabled = isCrossFadeEnabled;
                return this;
            }

            public ChozlizDrawableCrossFadeFactory build() {
                return new ChozlizDrawableCrossFadeFactory(durationMillis, isCrossFadeEnabled);
            }
        }
    }

    /**
     * Implemented by a parent fragment; this class calls highlightRecord with true when an item
     * activates or a tap finds an empty queue, and with false on a full lifecycleHide.
     */
    public interface ChoclizCallback {

        void onReplyAudio(Chocliz chocliz, boolean isButton);

        void highlightRecord(boolean reply);

        boolean isReplyStatus();
    }

    protected void adjustPadding(View rootView) {
        //判断是否拥有实体虚拟键
        if (NavigationBarHelper.getInstance().hasNavigationBar()) {
            // Runs only with a navigation bar: the bottom padding is reduced by the bar height
            // read from the app context.
            int bottomOffset = NavigationBarHelper.getInstance().getNavigationBarHeight(AppContextHolder.get());
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(),
                    rootView.getPaddingRight(),
                    rootView.getPaddingBottom() - bottomOffset);
        }
    }
}
