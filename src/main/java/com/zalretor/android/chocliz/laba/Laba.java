/*
 * A feed video overlay that plays a video's audio comments one after another, showing the
 * speaker's avatar spinning while a clip plays, a play/pause button and a clip count. onShow asks
 * the presenter to attach the current video, and the clips then arrive through appendData; taps on
 * the avatar or the button drive an integer state machine held in playState (0 idle, 8 preparing,
 * 1 playing, 2 paused, 6 waiting for a retry). Starting a clip downloads it on the LabaExecutor
 * thread and hands it to the shared FakeChoclizPlayer, whose callbacks move the view to playing,
 * to the next clip through fireNext, or to error handling. The video's own sound is muted while a
 * clip plays, and play, over and failure events are posted to EventBus2. initData must run before
 * anything else, since most methods read the videoData, the videoFragment and the views it binds.
 */
package com.zalretor.android.chocliz.laba;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.dialog.AudioShareDialog;
import com.lorvidor.elvetor.jsbridge.base.FeedAudioWebDialog;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.audio.FeedAudioItem;
import com.lorvidor.elvetor.ui.feed.audio.RecordWrapperListener;
import com.lorvidor.elvetor.ui.main.FeedActionListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.zalretor.android.chocliz.IFeedAudio;
import com.zalretor.android.chocliz.contract.ChoclizContract;
import com.zalretor.android.chocliz.ijk.FakeChoclizPlayer;
import com.zalretor.android.chocliz.ijk.IFakeCallback;
import com.zalretor.android.chocliz.log.AudioFirstPlay;
import com.zalretor.android.chocliz.log.AudioOver;
import com.zalretor.android.chocliz.log.AudioPlay;
import com.zalretor.android.chocliz.log.AudioPlayFail;
import com.zalretor.android.chocliz.presenter.ChoclizPresenter;
import com.zalretor.android.chocliz.repo.ChoclizRepo;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.chocliz.view.AudioPlayCallback;
import com.zalretor.android.chocliz.view.ChocControl;
import com.zalretor.android.chocliz.view.ChoclizFragment;
import com.zalretor.android.chocliz.view.RecordPopViewHelper;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.log.AppLogger;
import com.zalretor.city.R;
import com.zalretor.comment.bean.log.AudioVolumeLog;
import com.zalretor.comment.view.ReportPopWindow;
import com.zalretor.libs.glide.ImageLoader2;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * chocliz working facade
 */
public class Laba extends ConstraintLayout
        implements FeedAudioItem, IFeedAudio, ChoclizContract.ChoclizView {


    /**
     * True once the first ChoclizBox for the current video has been applied; onHide clears it so
     * the next box re-runs the one-time UI setup in appendData.
     */
    private boolean init = false;
    /**
     * Set only through setPresenter; initData constructs a ChoclizPresenter with this view but
     * does not keep the instance here.
     */
    protected ChoclizContract.ChoclizPresenter presenter;
    private CopyOnWriteArrayList<ChoclizPresenter> queue;

    /**
     * Clips in play order; chocControl.playingPosition indexes into this list, and new clips are
     * inserted right after the playing index.
     */
    protected List<Chocliz> mChoclizList = new ArrayList<>();

    /**
     * Built by an overridable factory while the field initializers run, which is before any
     * subclass constructor body or subclass field is set, so an override must not depend on them.
     */
    protected ChocControl chocControl = createChocControl();

    private ObjectAnimator rotateAnimation; // 旋转动画对象
    /**
     * Fetched lazily in getCurrentVolume and then reused.
     */
    private AudioManager audioManager;

    /**
     * comment_id of the last clip whose over event was sent, so each play of a clip is reported as
     * over at most once; sendAudioPlay puts it back to -1.
     */
    private long lastOverCid = -1;
    /**
     * Atomic because it is read and written from the LabaExecutor worker as well as from the main
     * thread.
     */
    protected AtomicInteger playState = new AtomicInteger(0);

    // 当前播放时间
    private long currentPlayTime;
    private OnEventListener onEventListener;
    /**
     * Static and private, so every instance shares one share-dialog budget for the life of the
     * process; only audioPop changes it.
     */
    private static int currentShareCount = 0;
    /**
     * The value -10 marks the cap as not yet read from AppConfig2, and audioPop loads it on first
     * use.
     */
    private static int maxShareCount = -10;

    /**
     * Created with the Looper of the thread that builds the view; player-error and
     * download-failure handling is posted here, and onHide drops everything still queued.
     */
    private Handler mHandler = new Handler();

    protected ImageView userIconIv;
    /**
     * Total clip count from the server plus the user's own recordings added locally; canLoadMore
     * compares it with the list size to decide whether more pages exist.
     */
    private int choclizTotal;
    protected TextView voiceCount;
    protected ImageView playStatus;
    protected View recordView;
    protected VideoData videoData;
    protected VideoFragment videoFragment;
    ReportPopWindow reportWindow;
    AudioShareDialog wrapper;


    @Override
    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Lets the host react each time the player reports that a clip started.
     */
    public interface OnEventListener {

        void onPlay();
    }

    public Laba(Context context) {
        this(context, null);
    }

    public Laba(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Laba(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false only when the view's visible area on screen is at least its measured width and
     * height; a view that is off screen, clipped or not yet laid out counts as covered. The inner
     * return yields false because currentVisible is already true at that point.
     */
    public static boolean isCover(View v) {

        Rect currentViewRect = new Rect();

        boolean currentVisible = v.getGlobalVisibleRect(currentViewRect);

        if (currentVisible && currentViewRect.width() >= v.getMeasuredWidth() && currentViewRect.height() >= v
                .getMeasuredHeight()) {
            return !currentVisible;
        }
        return true;
    }

    /**
     * True when a clip is selected and it is not the last entry of the list; with three clips,
     * playing index 2 gives false.
     */
    public boolean isPlayingAudio() {
        return chocControl != null && chocControl.playingChocliz != null &&
                chocControl.playingPosition != mChoclizList.size() - 1;
    }

    /**
     * Progress updates for any clip other than the selected one (matched by md5) are dropped, so a
     * late tick from a previous clip can't overwrite the position.
     */
    @Override
    public void updateChoclizTime(@NonNull Chocliz chocliz, int time) {

        if (chocControl.playingChocliz == null || !chocControl.playingChocliz.md5.equals(chocliz.md5)) {
            return;
        }

        if (isPlayingAudio()) {
            chocControl.playingCurrentPosition = time;
        }

    }

    /**
     * Binds the three child views, resets the button to its idle look and clears the over-event
     * guard; initData calls it each time it binds a video.
     */
    protected void initView() {
        userIconIv = (ImageView) findViewById(com.lorvidor.elvetor.R.id.choc_user_icon);
        playStatus = (ImageView) findViewById(com.lorvidor.elvetor.R.id.play_status);
        voiceCount = (TextView) findViewById(com.lorvidor.elvetor.R.id.tv_voice_count);
        userIconIv.setOnClickListener(clickListener);
        changePlayStatus(false);
        lastOverCid = -1;
    }

    /**
     * Shared by the avatar and, after initAudioData, by the play button; it handles missing data,
     * an empty list and normal playback, in that order.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //no video or no data yet: request the data again
            if (videoData == null || (!init && ListUtil.isEmpty(mChoclizList))) {

                if (ConnectivityUtil.isConnected()) {
                    ToastUtil.show(AppContextHolder.getContext(), "正在获取语音数据，请稍候~");
                    // Reset comes before attach so the presenter starts the request over for the
                    // same video.
                    presenter.reset();
                    presenter.attach(videoData);
                } else {
                    ToastUtil.show(AppContextHolder.getContext(), "网络异常，请连接网络~");

                }
                return;
            }

            // Data has arrived but the video has no clips, so the avatar is cleared and the user
            // is pointed to the record control instead of playing.
            if (ListUtil.isEmpty(mChoclizList)) {
                userIconIv.setImageResource(R.drawable.transparent);
                changePlayStatus(false);
                if (videoFragment != null && videoFragment.isAdded()) {
                    videoFragment.highlightRecord(true);
                }

                ToastUtil.show(AppContextHolder.getContext(), "暂无语评 按住发布语音评论");
                return;
            }

            // The current music-stream volume is logged before the tap is acted on.
            Activity activity = (Activity) getContext();
            if (activity != null && !activity.isFinishing()) {
                int vloume = getCurrentVolume();
                AudioVolumeLog audioVolumeLog = new AudioVolumeLog("current", videoData, vloume);
                EventBus2.getInstance().post(audioVolumeLog);
            }

            // Dispatch on the current state: paused resumes the same clip, idle starts from index
            // 0, playing or preparing pauses, and 6 retries the selected clip when online.
            if (playState.get() == 2) {
                resumeChocliz(chocControl.playingChocliz);
                sendAudioPlay(chocControl.playingChocliz, getSource(), "clk_start", chocControl
                        .playingPosition);
            } else if (playState.get() == 0) {
                playAudio(0, "clk_start");
            } else if (playState.get() == 1 || playState.get() == 8) {
                pauseAudio(chocControl.playingChocliz);
            } else if (playState.get() == 6) {
                if (!ConnectivityUtil.isConnected()) {
                    ToastUtil.show(AppContextHolder.getContext(), "网络异常，请连接网络~");
                } else {
                    // The same clip is reselected so startPlayAudio downloads and reloads it
                    // instead of resuming it.
                    setPlayingControl(chocControl.playingPosition, chocControl.playingChocliz);
                    startPlayAudio(chocControl.playingChocliz);
                }

            }

        }
    };

    /**
     * Subclasses may override this to give the player a different callback; onShow registers
     * whatever it returns.
     */
    protected IFakeCallback getIFakeCallback() {
        return mIFakeCallback;
    }


    /**
     * Each event is checked against the selected clip with doubleChocliz, so events for a clip the
     * user has already moved away from are ignored.
     */
    protected IFakeCallback mIFakeCallback = new IFakeCallback() {
        @Override
        public void onPlayComplete(@NonNull final Chocliz chocliz) {
            logDebug("cid=" + chocliz.comment_id + " onPlayComplete");
            if (doubleChocliz(chocliz)) {
                fireNext(chocliz);
            }
        }

        @Override
        public void onPrepared(Chocliz chocliz) {
            // Preparation that finishes after the user paused (state no longer 8) must not start
            // playback.
            if (chocliz == null || playState.get() != 8) {
                return;
            }
            logDebug("cid=" + chocliz.comment_id + " onPrepared");
            if (doubleChocliz(chocliz)) {
                playChocliz(chocliz);
            } else {
                logDebug("cid=" + chocliz.comment_id + " onPrepared double!!");
            }
        }

        @Override
        public void onError(Chocliz chocliz) {
            if (!doubleChocliz(chocliz)) {
                return;
            }
            {
                AudioPlayFail audioPlayFail = new AudioPlayFail(getSource(), videoData, chocliz, "player");
                EventBus2.getInstance().post(audioPlayFail);
            }
            // Posted to the handler so view and state changes run on its thread; when online the
            // failed clip is skipped, otherwise playback stops in state 6 until the user taps to
            // retry.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ConnectivityUtil.isConnected()) {
                        fireNext(chocliz);
                    } else {
                        pauseChocliz(chocliz);
                        setPlayState(6);
                        ToastUtil.show(AppContextHolder.getContext(), "网络异常，请连接网络~");
                    }
                }
            });
        }

        @Override
        public void onPause(Chocliz chocliz) {

        }

        @Override
        public void onPlay(Chocliz chocliz) {
            if (onEventListener != null) {
                onEventListener.onPlay();
            }
            onAudioPlay();
        }

    };


    /**
     * Hook called on every player start; it is empty here so subclasses can fill it.
     */
    protected void onAudioPlay() {

    }

    @Override
    public void onShow(String tag) {
        // Registers this view's callback with the shared player before asking the presenter for
        // data, so player events from here on reach this instance.
        FakeChoclizPlayer.get().attachStatusMachine(getIFakeCallback());
        if (presenter != null) {
            presenter.attach(videoData);
        }
    }

    /**
     * Always stops playback and pending retries; when tag passes StringCheckUtil.check it also
     * drops all clips and state, so the next show starts from scratch.
     */
    @Override
    public void onHide(String tag) {
        mHandler.removeCallbacksAndMessages(null);
        if (chocControl != null && chocControl.playingChocliz != null) {
            if (playState.get() == 1) {
                // An over event is sent only if the clip was actually playing, not paused or
                // preparing.
                readyAudioOver(chocControl.playingChocliz, "other", chocControl
                                .playingCurrentStartPosition,
                        chocControl.playingPosition);
            }
            pauseChocliz(chocControl.playingChocliz);
        }
        if (StringCheckUtil.check(tag)) {
            if (videoFragment != null && videoFragment.isAdded()) {
                videoFragment.highlightRecord(false);
            }
            init = false;
            rotateAnimation = null;
            chocControl.reset();
            presenter.reset();
            RecordPopViewHelper.clearAudioPlayedHistory();
            setPlayState(0);
            if (!ListUtil.isEmpty(mChoclizList)) {
                // The first avatar is loaded before the list is cleared, so the header keeps a
                // face while the data is gone.
                loadUserIcon(mChoclizList.get(0).user_icon);
            }
            logDebug("mChoclizList.clear()");
            mChoclizList.clear();
        }
    }




    protected ChocControl createChocControl() {
        return new ChocControl();
    }

    /**
     * Must run before onShow, because it stores the video and the fragment that most other methods
     * dereference.
     */
    @Override
    public void initData(VideoFragment videoFragment, VideoData videoData) {
        this.videoData = videoData;
        logDebug("laba id:" + hashCode() + " init data vid = " + videoData.getVid() + " in " + videoFragment
                .hashCode());
        initView();
        this.videoFragment = videoFragment;
        new ChoclizPresenter(this, null);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


    /**
     * Returns 2 when a share dialog may be shown and 0 otherwise; each 2 uses one unit of the
     * process-wide budget. Example: with a cap of 3 and three dialogs already counted, the fourth
     * call returns 0 without incrementing.
     */
    public int audioPop(Chocliz chocliz) {


        if (Laba.maxShareCount == -10 && getContext() != null) {
            Laba.maxShareCount = AppConfig2.getMaxShareCount();
        }

        VideoData currentVideo = FeedDataStore.getInstance().getCurrentVideo();
        if (Laba.currentShareCount >= Laba.maxShareCount || currentVideo == null || chocliz == null
                || chocliz.comment_id == 0) {
            return 0;
        }
        Laba.currentShareCount++;
        return 2;
    }

    /**
     * The user's own recordings (isTemp) are inserted only if they belong to the video this view
     * holds, since the user may have scrolled on; server clips are inserted as given.
     */
    @Override
    public void onAudioSuccess(Chocliz chocliz, boolean isTemp, String type) {

        // 插入一条数据
        if (isTemp) {
            if (videoData != null && videoData.getVid() == chocliz.cid) {
                insertChocliz(chocliz, isTemp);
            }
        } else {
            insertChocliz(chocliz, isTemp);
        }

        // 弹框
        if (!isTemp || !isVisible()) {
            return;
        }

        // The prize web dialog takes priority, and its daily and per-video counters are updated
        // after it is shown; only when it can't be shown does the capped share dialog get a
        // chance.
        if (FeedAudioWebDialog.FeedAudioWebDialogHelper.canShowPrize(videoData.getVid())) {
            if (videoFragment != null && chocliz != null) {
                FeedAudioWebDialog audioWebDialog = FeedAudioWebDialog.newInstance(chocliz);
                audioWebDialog.show(videoFragment.getChildFragmentManager());
                FeedAudioWebDialog.FeedAudioWebDialogHelper.incrementDailyCount();
                FeedAudioWebDialog.FeedAudioWebDialogHelper.recordVideoShown(videoData.getVid());
            }
        } else if (audioPop(chocliz) == 2) {
            onAudioShare(chocliz);
        }

    }


    /**
     * Treats the view as hidden when its MyVideoActivity page is not resumed, or when a
     * FeedActionListener host has the feed in the background or on another tab; any other host
     * counts as visible.
     */
    private boolean isRealInVisible() {
        if (getContext() instanceof MyVideoActivity) {
            return !((MyVideoActivity) getContext()).isPageResumed();
        }
        return (getContext() instanceof FeedActionListener) && !(LifecycleHelper.isFeedForeground(getContext()) &&
                LifecycleHelper.isFeedTabShow(getContext()));
    }


    /**
     * Inside MyVideoActivity this always reports not visible, so dialogs for the user's own
     * recordings are only offered on the feed tab.
     */
    private boolean isVisible() {
        if (getContext() instanceof MyVideoActivity) {
            return false;
        }
        return LifecycleHelper.isFeedTabShow(getContext());
    }

    public void onAudioShare(Chocliz chocliz) {
        // The share dialog appears only when the clip belongs to the current video and the feed
        // tab is on screen.
        if (videoData != null && videoData.getVid() == chocliz.cid) {
            if (chocliz != null && LifecycleHelper.isFeedTabShow(getContext())) {
                showAudioShareDialog(videoData, chocliz);

            }
        }
    }


    private void showAudioShareDialog(VideoData videoData, Chocliz chocliz) {
        wrapper = new AudioShareDialog(getContext(), videoData, chocliz);
        wrapper.show(videoFragment.getChildFragmentManager());

    }

    @Override
    public void onAudioFail(Chocliz chocliz) {
        // Restores the video's sound after a recording attempt ends without success.
        muteVideo(false);
    }

    @Override
    public void onAudioCancel(int comentEventSource) {
        // Same as onAudioFail: the video's sound comes back when recording is cancelled.
        muteVideo(false);
    }

    @Override
    public void pauseFeedAudio() {
        // Logs an over event and pauses, and pauseChocliz unmutes the video; the mute that follows
        // then silences it again, and it runs even when no clip is selected.
        if (chocControl.playingChocliz != null) {
            readyAudioOver(chocControl.playingChocliz, "other");
            pauseChocliz(chocControl.playingChocliz);
        }
        muteVideo(true);
    }

    /**
     * current audio position
     *
     * @return audio position, -1 when no audio is set as playing
     */
    protected int getCurrentPlayingItem() {
        return chocControl.playingChocliz != null ? chocControl.playingPosition : -1;
    }


    /**
     * Removes the selected clip and selects the one before it, shown paused in state 6. Example:
     * with [a, b, c] and b selected, the list becomes [a, c] and a is selected; removing a at
     * index 0 selects the new first clip instead.
     */
    @Override
    public void removeFeedAudio() {
        int position = getCurrentPlayingItem();

        // This check also covers the case where no clip is selected, since getCurrentPlayingItem
        // then returns -1.
        if (position < 0 || position >= mChoclizList.size()) {
            AppLogger.log("ignore delete action !  position = " + position);
            return;
        }

        Chocliz oldChoc = mChoclizList.remove(position);
        // 1. reset chocControl
        chocControl.reset();
        // 2. clear user icon
        if (ListUtil.isEmpty(mChoclizList)) {
            // The last clip is gone, so the view unmutes, clears the avatar and pauses the removed
            // clip without recording a start position.
            muteVideo(false);
            //audio is last one
            userIconIv.setImageDrawable(null);
            changePlayStatus(false);
            pauseChoclizOnly(oldChoc);
            return;
        }

        // Stepping back one keeps the clip before the removed one selected; a negative result is
        // clamped to 0.
        chocControl.playingPosition = position - 1;
        Chocliz newChoc;
        if (chocControl.playingPosition < 0) {
            chocControl.playingPosition = 0;
            newChoc = mChoclizList.get(0);
        } else {
            newChoc = mChoclizList.get(chocControl.playingPosition);
        }
        loadUserIcon(newChoc.user_icon);
        setPlayingControl(chocControl.playingPosition, newChoc);
        pauseChocliz(newChoc);
        setPlayState(6);
    }

    /**
     * Merges the user's own recordings, cached in ChoclizRepo for this video, into a server page.
     * On the first page they go in front of the server clips; on later pages they are already
     * listed, so only the total grows. Example: a server total of 5 plus 2 cached recordings gives
     * 7.
     */
    private void appendMyselfData(@NonNull ChoclizBox chocliz) {
        long vid = videoData.getVid();
        ArrayList<Chocliz> tempList = ChoclizRepo.get().getTemp(vid);
        if (tempList == null || tempList.isEmpty()) {
            return;
        }
        if (init) {
            chocliz.total += tempList.size();
            return;
        }
        if (chocliz.comments == null) {
            chocliz.comments = tempList;
        } else {
            //去重，假如接口已经更新了自己的语音评论
            if (tempList.size() == 1 && chocliz.comments.size() == 1 && tempList.get(0).md5.equals(chocliz.comments
                    .get(0).md5)) {
                // When both lists hold exactly one clip with the same md5, the server has already
                // returned the user's recording, so nothing is added and the total is left as is.
                return;
            }
            chocliz.comments.addAll(0, tempList);
        }
        chocliz.total += tempList.size();
    }

    /**
     * Boxes for another video are ignored; the first box for this video runs the one-time setup
     * before its clips are appended.
     */
    @Override
    public void appendData(@NonNull ChoclizBox chocliz) {
        if (chocliz != null && chocliz.cid != videoData.getVid()) {
            return;
        }

        logDebug("appendData cid=" + chocliz.cid + " size=" + (chocliz.comments == null ? 0 : chocliz.comments.size
                ()));
        appendMyselfData(chocliz);
        // The total is refreshed on every page, after the user's own recordings have been added to
        // it.
        choclizTotal = chocliz.total;
        if (!init) {
            init = true;
            // Must run before the addAll below, because initAudioData loads the first avatar only
            // while mChoclizList is still empty.
            initAudioData(chocliz, videoData, null);
            resetAnim();
            dealMore(chocliz);
        }
        logDebug("data add !");
        if (chocliz.comments != null) {
            mChoclizList.addAll(chocliz.comments);
        }

    }


    private void readyAudioOver(final Chocliz chocliz, final String className) {
        readyAudioOver(chocliz, className, chocControl.playingCurrentStartPosition, chocControl.playingPosition);
    }

    /**
     * Sends at most one over event per clip between plays, guarded by lastOverCid. Single.just
     * without a scheduler runs onSuccess right away on the calling thread. The listened time is
     * the player position in whole seconds minus the start position, clamped to 0..duration.
     * Example: a player position of 12500 ms gives 12; with a start of 4 that is 8; with a
     * duration of 6 it is reported as 6.
     */
    protected void readyAudioOver(final Chocliz chocliz, final String className,
                                  final int playingCurrentStartPosition, final int playingPosition) {
        if (chocliz == null) {
            return;
        }
        // Clips without a positive comment_id are never reported.
        if (lastOverCid != chocliz.comment_id && chocliz.comment_id > 0) {
            Single.just(1)
                    .subscribe(new SingleObserver<Integer>() {
                        Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(Integer t) {
                            disposable.dispose();
                            int end = FakeChoclizPlayer.get().getCurrentPosition() / 1000;
                            int seconds = end - playingCurrentStartPosition;
                            seconds = seconds < 0 ? 0 : (seconds > chocliz.duration ? chocliz.duration : seconds);
                            AudioOver audioOver = new AudioOver(getSource(), videoData, chocliz, className,
                                    seconds, playingPosition);
                            sendAudioOver(chocliz.comment_id, audioOver);
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposable.dispose();
                        }
                    });

            lastOverCid = chocliz.comment_id;
        }

    }

    /**
     * Posts the play event and resets lastOverCid so the next over event for a clip can be sent.
     * It also reports a JSON event with the video's nid, the play event body under ext.gr_ext and
     * the list position; any exception while building it is printed.
     */
    protected void sendAudioPlay(Chocliz chocliz, String source, String trigger, int position) {
        // audio play
        AudioPlay audioPlay = new AudioPlay(source, videoData, chocliz, trigger, position,
                choclizTotal);
        EventBus2.getInstance().post(audioPlay);

        lastOverCid = -1;
        try {
            JSONObject event = new JSONObject();
            event.put("id", videoData.getNid());

            JSONObject ext = new JSONObject();
            ext.put("gr_ext", audioPlay.getEventBody());
            event.put("ext", ext);

            //位置
            event.put("pos", position);
            StatisticsReporter.report("normal", "1957", null, source, null, event);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendAudioOver(long cid, AudioOver audioOver) {
        EventBus2.getInstance().post(audioOver);
    }

    /**
     * 语音数量显示
     */
    protected void setAudioCount(int audioCount) {

        // Counts above 99 are shown as 99+, and zero or a negative count hides the label.
        if (audioCount > 99) {
            voiceCount.setVisibility(VISIBLE);
            voiceCount.setText("99+");
        } else if (audioCount > 0) {
            voiceCount.setVisibility(VISIBLE);
            voiceCount.setText(audioCount + "条");
        } else {
            voiceCount.setVisibility(GONE);
        }
    }

    /**
     * Returns the music-stream volume, or 0 if the audio service lookup or the read throws.
     */
    public int getCurrentVolume() {
        int currentVolume = 0;
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) AppManger.getInstance().getApp().getSystemService(Context.AUDIO_SERVICE);
            }
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
        } catch (Exception e) {
            return currentVolume = 0;
        }

        return currentVolume;
    }


    /**
     * Called once per video from appendData; it shows the count and the avatar and wires the
     * button's tap and long press.
     */
    protected void initAudioData(ChoclizBox chocliz, final VideoData videoData, final AudioPlayCallback callback) {
        setAudioCount(chocliz.total);
        userIconIv.setVisibility(VISIBLE);
        playStatus.setOnClickListener(clickListener);
        // The avatar is seeded from the first page only while nothing is listed yet, which holds
        // on the first box because appendData adds the clips afterwards.
        if (ListUtil.isEmpty(mChoclizList) && !ListUtil.isEmpty(chocliz.comments)) {
            loadUserIcon(chocliz.comments.get(0).user_icon);
            changePlayStatus(false);

        }

        // A long press opens the report popup only while a clip is selected, and it always
        // consumes the event.
        playStatus.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chocControl.playingChocliz != null) {
                    showReportPop(playStatus);
                }
                return true;
            }
        });
    }

    private void showReportPop(View view) {
        // Any earlier popup is closed first, so at most one report window is open.
        dismissReportPop();
        Activity activity = (Activity) getContext();
        if (activity != null && !activity.isFinishing()) {
            reportWindow = new ReportPopWindow(activity);
            reportWindow.showWindow(
                    view,
                    chocControl.playingChocliz.comment_id,
                    1,
                    15);

        }

    }

    protected void dismissReportPop() {
        if (reportWindow != null && reportWindow.isShowing()) {
            reportWindow.dismiss();
        }
    }

    private void dealMore(@NonNull ChoclizBox chocliz) {
        // The empty header is shown only when the server reports zero clips and the video carries
        // no object.
        if (chocliz.total == 0 && videoData.getObject() == null) {
            showEmpty();
        }
    }


    /**
     * 播放次数达到配置值时，自动播放第一条语音
     */
    @Override
    public boolean autoPlayWhenPlayCount(int preloadCount) {
        // Fires only when preloadCount equals the configured count exactly and nothing has been
        // selected yet; with a configured count of 2, a call with 3 does nothing even if playback
        // never started.
        if (preloadCount == AppConfig2.getAutoPlayCount() && chocControl.playingChocliz == null && chocControl
                .playingPosition < 0 && !mChoclizList.isEmpty()) {
            Chocliz chocliz = mChoclizList.get(0);
            setPlayingControl(0, chocliz);
            startPlayAudio(chocliz);
            sendAudioPlay(chocControl.playingChocliz, getSource(), "auto_start",
                    chocControl.playingPosition);
            return true;
        }
        return false;
    }

    /**
     * Source tag attached to every logged event; subclasses override it.
     */
    protected String getSource() {
        return "feed";
    }

    @Override
    public void setRecordView(View view) {
        this.recordView = view;
    }

    private void setPlayingControl(int pos, Chocliz chocliz) {
        chocControl.playingChocliz = chocliz;
        chocControl.playingPosition = pos;
    }

    private boolean isTempChocliz(Chocliz chocliz) {
        return chocliz != null && "temp".equals(chocliz.extra);
    }

    /**
     * True while the selected clip is the user's own recording; fireNext then stops after it
     * instead of advancing.
     */
    private boolean checkBarrier() {
        if (chocControl.playingChocliz != null && "temp".equals(chocControl.playingChocliz.extra)) {
            return true;
        }
        return false;
    }

    /**
     * True when the server total exceeds the local list and the position is exactly six from the
     * end or is the last index. Example: with a size of 20 and a total of 50, position 14 or 19
     * gives true and 15 gives false; a total of 20 always gives false.
     */
    protected boolean canLoadMore(int currentPosition) {

        if (choclizTotal <= mChoclizList.size()) { //总数小于等于本地 -》忽略
            return false;
        }
        int size = mChoclizList.size();
        return size - currentPosition == 6 || currentPosition == size - 1;

    }

    @Override
    public void reset(boolean pauseAudio) {
    }

    private void logDebug(String value) {
    }


    /**
     * Advances after a clip ends or fails. It checks its guards, may request the next page, and
     * then either starts the next clip or returns to the first one, paused in state 0.
     */
    @Override
    public void fireNext(Chocliz chocliz) {

        if (chocliz != null) {
            logDebug("fireNext" + chocliz.comment_id);
        }
        // A hidden view advances only for the user's own recording; otherwise the call is dropped.
        if (!(isTempChocliz(chocliz) || !isRealInVisible())) {
            return;
        }
        // A cid of 0 passes this check, so clips without a video id still advance.
        if (videoData == null || (chocliz != null && chocliz.cid != 0 && chocliz.cid !=
                videoData.getVid())) { //防护，怕逻辑有坑，莫名其妙的播了~~
            return;
        }
        if (checkBarrier()) {
            muteVideo(false);
            changePlayStatus(false);
            return;
        }

        int nextPosition = chocControl.playingPosition + 1;

        //加载更多
        if (canLoadMore(nextPosition)) {
            // The next page is requested before the bounds check, so loading can start while the
            // current page still has clips left.
            presenter.loadMore();
        }

        if (ListUtil.isEmpty(mChoclizList)) {
            return;
        }

        if (nextPosition < mChoclizList.size()) {
            if (chocControl.playingChocliz != null) {
                // 单次播放结束打点
                readyAudioOver(chocControl.playingChocliz, "doneplay");
                chocControl.playingCurrentStartPosition = 0;
            }

            // The play event is sent before the clip becomes the selected one, using its future
            // index.
            Chocliz nextChocliz = mChoclizList.get(nextPosition);
            {
                // audio play
                sendAudioPlay(nextChocliz, getSource(), "auto_next", nextPosition);
            }
            if (nextChocliz != null) {
                setPlayingControl(nextPosition, nextChocliz);
                startPlayAudio(nextChocliz);
            }
        } else {
            // 单次播放结束打点
            if (chocControl.playingChocliz != null) {
                readyAudioOver(chocControl.playingChocliz, "doneplay");
                chocControl.playingCurrentStartPosition = 0;
            }

            // This pause sets state 2, so the pauseChocliz on the first clip below returns at
            // once; the wrap to index 0 only changes the selection and the avatar.
            pauseChocliz(chocliz);
            // Rotation is zeroed, but the saved currentPlayTime is kept, so the next spin resumes
            // from the stored angle.
            userIconIv.setRotation(0);
            //播完了恢复到头像位置，不播放声音
            chocControl.playingPosition = 0;
            Chocliz nextChocliz = mChoclizList.get(0);
            loadUserIcon(nextChocliz.user_icon);
            setPlayingControl(chocControl.playingPosition, nextChocliz);
            pauseChocliz(nextChocliz);
            setPlayState(0);
        }

    }


    /**
     * Like pauseChocliz, but it keeps the recorded start position and leaves the video's sound
     * alone; a repeated pause in state 2 is ignored. The player call runs on the LabaExecutor
     * thread, while the UI and state change happen at once on the caller's thread.
     */
    public void pauseChoclizOnly(@NonNull final Chocliz chocliz) {
        if (playState.get() == 2) {
            logDebug("ignore double pause!");
            return;
        }
        dismissReportPop();
        changePlayStatus(false);
        setPlayState(2);

        Single.just(1)
                .subscribeOn(Schedulers.from(LabaExecutor
                        .getExecutor()))
                .subscribe(new DisposableSingleObserver<Integer>() {

                    @Override
                    public void onSuccess(Integer value) {
                        FakeChoclizPlayer.get().pauseBullet(chocliz);
                        if (!isDisposed()) {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isDisposed()) {
                            dispose();
                        }
                    }

                });

    }

    @Override
    public void pauseCurrentAudio() {
        // Acts only while a clip is actually playing (state 1), not while it is still preparing.
        if (chocControl == null || chocControl.playingChocliz == null || playState.get() != 1) {
            return;
        }

        pauseChoclizOnly(chocControl.playingChocliz);
    }

    /**
     * State 2 is set before the player is told, so an onPrepared arriving in between sees the clip
     * as paused and does not start it. The player position, in whole seconds clamped to
     * 0..duration, becomes the start for the next over event: 7300 ms on a 5-second clip stores 5.
     */
    @Override
    public void pauseChocliz(@NonNull final Chocliz chocliz) {
        if (playState.get() == 2) {
            logDebug("ignore double pause!");
            return;
        }
        logDebug("pauseChocliz!");
        dismissReportPop();
        changePlayStatus(false);
        setPlayState(2);
        if (chocliz != null) {
            int start = FakeChoclizPlayer.get().getCurrentPosition() / 1000;
            int seconds = start > chocliz.duration ? chocliz.duration : start;
            seconds = seconds < 0 ? 0 : seconds;
            chocControl.playingCurrentStartPosition = seconds;
        }

        Single.just(1)
                .subscribeOn(Schedulers.from(LabaExecutor
                        .getExecutor()))
                .subscribe(new DisposableSingleObserver<Integer>() {

                    @Override
                    public void onSuccess(Integer value) {
                        FakeChoclizPlayer.get().pauseBullet(chocliz);
                        if (!isDisposed()) {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isDisposed()) {
                            dispose();
                        }
                    }

                });
        muteVideo(false);

    }


    /**
     * Continues the given clip through playChocliz, which reuses the player's loaded clip when it
     * matches and otherwise prepares it again; it also marks the clip read and mutes the video.
     */
    @Override
    public void resumeChocliz(@NonNull final Chocliz chocliz) {

        if (chocliz == null) {
            logDebug("FUXK NULL !!!!!!!!");
            return;
        }

        logDebug("resumeChocliz " + chocliz.comment_id);
        dismissReportPop();
        chocliz.unread_flag = 1;
        // 从暂停按钮 --> 播放中
        changePlayStatus(true);
        userIconIv.setVisibility(VISIBLE);
        loadUserIcon(chocliz.user_icon);
        playChocliz(chocliz);

        muteVideo(true);

    }

    /**
     * Always goes through prepareAudio, so a fresh download request is made and the clip is
     * reloaded even if the player already holds it; it also highlights the record control.
     */
    public void startPlayAudio(@NonNull final Chocliz chocliz) {

        if (chocliz == null) {
            logDebug("FUXK NULL !!!!!!!!");
            return;
        }

        logDebug("startPlayAudio " + chocliz.comment_id);
        dismissReportPop();
        chocliz.unread_flag = 1;
        // 从暂停按钮 --> 播放中
        changePlayStatus(true);
        userIconIv.setVisibility(VISIBLE);
        loadUserIcon(chocliz.user_icon);
        prepareAudio(chocliz);
        // 禁止播放视频
        muteVideo(true);
        if (videoFragment != null && videoFragment.isAdded()) {
            videoFragment.highlightRecord(true);
        }
    }


    //自己评论

    @Override
    public void insertChocliz(@NonNull Chocliz chocliz, boolean isMySelf) {


        //暂停当前播放
        if (chocControl.playingChocliz != null) {
            pauseChocliz(chocControl.playingChocliz);
        }

        // The clip is inserted right after the selected one so fireNext below plays it next; with
        // playing index 2 it lands at 3.
        int nextPos = chocControl.playingPosition + 1;

        if (isMySelf) {
            // The user's own recordings also raise the count and are cached in ChoclizRepo so
            // appendMyselfData can merge them into later loads.
            choclizTotal += 1;
            setAudioCount(choclizTotal);
            ChoclizRepo.get().putTemp(videoData.getVid(), chocliz); //自己的语音暂存到内存
            // When the recording equals the selected clip (by Chocliz.equals), it replaces that
            // entry and resumes instead of being added twice.
            if (chocliz.equals(chocControl.playingChocliz)) {
                chocliz.unread_flag = 1;
                chocControl.playingChocliz = chocliz; //覆盖，更改标示
                mChoclizList.set(chocControl.playingPosition, chocliz);
                loadUserIcon(chocliz.user_icon);
                resumeChocliz(chocliz);
            } else {
                mChoclizList.add(nextPos, chocliz);
                fireNext(chocliz);
            }
        } else {
            mChoclizList.add(nextPos, chocliz);
            fireNext(chocliz);
        }


    }

    @Override
    public void muteVideo(boolean mute) {
        // Requires initData to have set videoFragment and videoData; true silences the video while
        // a clip plays.
        videoFragment.onVolumnChange(videoData.getVid(), mute);
    }

    /**
     * 暂停音频并上报播放结束
     */
    protected void pauseAudio(final Chocliz chocliz) {
        readyAudioOver(chocliz, "clk_pause");
        pauseChocliz(chocliz);
    }

    /**
     * 重新开始播放位置为position的语音
     */
    protected void playAudio(int position, String className) {
        // An index outside the list is ignored; otherwise the clip is started fresh and logged
        // with className as the trigger.
        if (mChoclizList == null || position < 0 || position >= mChoclizList.size()) {
            return;
        }
        Chocliz chocliz = mChoclizList.get(position);
        setPlayingControl(position, chocliz);
        startPlayAudio(chocliz);
        // audio play
        sendAudioPlay(chocControl.playingChocliz, getSource(), className, chocControl.playingPosition);
    }

    @Override
    public void showEmpty() {
        resetDefaultHeader();
    }


    @Override
    public void smoothToPosition(int position) {

    }

    @Override
    public void showRequestFail() {

    }

    @Override
    public void showNoMore() {

    }

    /**
     * Returns the header to its no-data look: hidden count, idle button and a transparent avatar
     * with no rotation.
     */
    protected void resetDefaultHeader() {
        voiceCount.setVisibility(View.INVISIBLE);
        voiceCount.setText("");
        changePlayStatus(false);
        userIconIv.setImageResource(R.drawable.transparent);
        userIconIv.setRotation(0);
    }

    /**
     * 改变播放状态的样式
     */
    protected void changePlayStatus(boolean isPlay) {
        playStatus.setVisibility(View.VISIBLE);
        if (isPlay) {
            playStatus.setImageResource(R.drawable.icon_audio_pause);
            audioAnim(true);
        } else {
            audioAnim(false);
            // The idle icon depends on whether any clips are listed, offering play when there are
            // some and the voice icon when the list is empty.
            if (!ListUtil.isEmpty(mChoclizList)) {
                playStatus.setImageResource(R.drawable.cvoice_icon_btn_play);
            } else {
                playStatus.setImageResource(com.lorvidor.elvetor.R.drawable.icon_audio_voice);
            }
        }
    }

    /**
     * Creates the avatar's spin once: 0 to 360 degrees every 5000 ms, linear and repeated forever.
     * It stays null until the first appendData, and again after onHide, so audioAnim does nothing
     * until then.
     */
    private void resetAnim() {
        currentPlayTime = 0;
        userIconIv.setRotation(0);
        if (rotateAnimation == null) {
            rotateAnimation = ObjectAnimator.ofFloat(userIconIv, "rotation", 0f, 360f);
            rotateAnimation.setDuration(5000);
            rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * 播放动画
     *
     * @param isPlay true代表继续播放，false代表暂定播放
     */
    protected void audioAnim(boolean isPlay) {
        if (rotateAnimation == null) {
            return;
        }
        if (isPlay) {
            if (!rotateAnimation.isRunning()) {
                rotateAnimation.start();
                // Seeking after start resumes the spin where audioAnim last stopped it, using the
                // time saved on cancel.
                rotateAnimation.setCurrentPlayTime(currentPlayTime);
            }
        } else {
            if (rotateAnimation.isRunning()) {
                currentPlayTime = rotateAnimation.getCurrentPlayTime();
                rotateAnimation.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * True when the event's clip has the same md5 as the selected clip; the callbacks use it to
     * drop events for stale clips.
     */
    private boolean doubleChocliz(Chocliz chocliz) {
        return chocliz != null && chocControl.playingChocliz != null && (chocliz.md5.equals(chocControl.playingChocliz
                .md5));
    }

    @Override
    public void setPresenter(@NonNull ChoclizContract.ChoclizPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void error(@NonNull Chocliz chocliz, String msg) {

    }

    @Override
    public void onComplete(@NonNull Chocliz chocliz) {

    }

    @Override
    public void onItemClick(int position, @NonNull Chocliz chocliz) {

    }

    @Override
    public void onLongClick(int pos, @NonNull Chocliz chocliz) {

    }

    public void hitTarget(int rawX, int rawY, boolean hit) {

    }


    /**
     * Plays the clip directly if the shared player already holds it (same comment_id); otherwise
     * prepareAudio downloads and loads it, and the player's onPrepared brings control back here.
     */
    private void playChocliz(@NonNull final Chocliz chocliz) {
        logDebug("playChocliz " + chocliz.comment_id);
        if (chocliz == null) {
            return;
        }

        Chocliz currentChocliz = FakeChoclizPlayer.get().getCurrentChocliz();
        if (currentChocliz != null && currentChocliz.comment_id == chocliz.comment_id) {//同一个语音
            Single.just(1)
                    .subscribeOn(Schedulers.from(LabaExecutor
                            .getExecutor()))
                    .subscribe(new DisposableSingleObserver<Integer>() {

                        @Override
                        public void onSuccess(Integer value) {
                            if (!isDisposed()) {
                                dispose();
                            }

                            // Only the user's own recordings or clips of this view's video may
                            // play, and only from state 8 or 2; in any other case the call does
                            // nothing.
                            if (chocliz != null && (TextUtils.equals(chocliz.extra, "temp") ||
                                    chocliz.cid == videoData.getVid())) { //假如自己的，或者属于当前视频

                                logDebug("playChocliz 1" + chocliz.comment_id);
                                if (playState.get() != 8
                                        && playState.get() != 2) {
                                    return;
                                }
                                setPlayState(1);
                                FakeChoclizPlayer.get().playBullet(chocliz);
                                // The time elapsed since the last prepareAudio started is logged
                                // as first-play latency.
                                AudioFirstPlay audioFirstPlay = new AudioFirstPlay(
                                        "success",
                                        System.currentTimeMillis() - loadTimeStart, chocliz.comment_id, null);
                                EventBus2.getInstance().post(audioFirstPlay);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isDisposed()) {
                                dispose();
                            }
                            // A failure pauses the clip and leaves state 6, so the next tap
                            // retries from a download.
                            AudioFirstPlay audioFirstPlay = new AudioFirstPlay(
                                    "fail",
                                    System.currentTimeMillis() - loadTimeStart, chocliz.comment_id, e);
                            EventBus2.getInstance().post(audioFirstPlay);
                            pauseChocliz(chocliz);
                            setPlayState(6);
                        }

                    });


        } else {
            //重新播放新的语音消息
            prepareAudio(chocliz);
        }
    }

    /**
     * Set in prepareAudio and read when first-play latency is logged.
     */
    long loadTimeStart;

    /**
     * Marks the clip as played, shows the record pop view, records the start time and enters state
     * 8 before the download begins on the LabaExecutor thread. On success the local path is stored
     * and the clip is loaded into the player, unless the state has left 8 in the meantime.
     */
    public void prepareAudio(@NonNull final Chocliz chocliz) {

        RecordPopViewHelper.addPlayedAudio(chocliz.comment_id);
        RecordPopViewHelper.showPopView((View) getParent(), 0, videoData.getVid(), false);
        logDebug("prepareAudio " + chocliz.comment_id);
        loadTimeStart = System.currentTimeMillis();

        setPlayState(8);

        Single.just(1)
                .subscribeOn(Schedulers.from(LabaExecutor
                        .getExecutor()))
                .flatMap(t -> {
                    // A clip without an md5 fails straight away through onError instead of being
                    // downloaded.
                    if (chocliz == null || TextUtils.isEmpty(chocliz.md5)) {
                        return Single.error(new IllegalArgumentException("not pending chocliz !"));
                    }
                    return ChoclizRepo.get().downloadAudio(chocliz)
                            .observeOn(Schedulers.from(LabaExecutor
                                    .getExecutor()));
                })
                .subscribeOn(Schedulers.from(LabaExecutor
                        .getExecutor()))
                .subscribe(new SingleObserver<String>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable bd) {
                        disposable = bd;
                    }

                    @Override
                    public void onSuccess(String file) {
                        disposable.dispose();
                        chocControl.playingCurrentStartPosition = 0;

                        try {
                            if (chocliz != null) {
                                chocliz.localPath = file;
                            }

                            // The user paused or moved on during the download, so the file path is
                            // kept but nothing is loaded.
                            if (playState.get() != 8) {
                                return;
                            }
                            FakeChoclizPlayer.get().loadBullet(chocliz);
                        } catch (Exception e) {
                            // Exceptions while loading take the same path as a failed download.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        e.printStackTrace();
                        {
                            AudioPlayFail audioPlayFail = new AudioPlayFail(getSource(), videoData, chocliz,
                                    "download");
                            EventBus2.getInstance().post(audioPlayFail);
                        }
                        if (chocliz != null) {
                            // The clip is marked as error in extra, and the retry runs on the
                            // handler: online skips to the next clip, offline pauses in state 6,
                            // and nothing happens if the activity is finishing.
                            chocliz.extra = "error";
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (((Activity) Laba.this.getContext()).isFinishing()) {
                                        return;
                                    }
                                    if (ConnectivityUtil.isConnected()) {
                                        fireNext(chocliz);
                                    } else {
                                        ToastUtil.show(AppContextHolder.getContext(), "网络异常，请连接网络~");
                                        pauseChocliz(chocliz);
                                        setPlayState(6);
                                    }
                                }
                            });
                        }
                    }
                });

    }


    /**
     * A plain setter with no checks; callers keep the state values consistent.
     */
    public void setPlayState(int state) {
        playState.set(state);
    }

    /**
     * Loads the avatar with a placeholder, a 300 ms cross-fade and a circle crop, using the
     * application instance rather than the view's context.
     */
    protected void loadUserIcon(String url) {
        ImageLoader2.with(
                MainApplication.getInstance()
        )
                .load(url)
                .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                .transition(DrawableTransitionOptions.with(new ChoclizFragment.ChozlizDrawableCrossFadeFactory.Builder(300)
                        .build()))
                .circleCrop().into(userIconIv);
    }

    @Override
    public void deleteCurrentPlayingChocliz() {
    }

    @Override
    public boolean prepareOrPlaying() {
        // True while a clip is preparing (8) or playing (1).
        return playState.get() == 1 ||
                playState.get() == 8;
    }

    @Override
    public boolean isDialogVisible() {
        // Tracks only the share dialog, not the prize or report windows.
        return wrapper != null && wrapper.isShowing();
    }

    public void copyFile(String fromPath, File srcPath) {

    }

    public void setRecordWrapperListener(RecordWrapperListener recordWrapperListener) {

    }
}
