/*
 * Drives sequential playback of a video's voice comments inside a feed view and reports each play
 * and stop as log events. A presenter feeds pages into mChoclizList through appendData, and index
 * 0 of that list always holds an empty placeholder, so real items start at 1. A tap or auto-play
 * picks an item into chocControl and calls startPlayAudio; prepareAudio then downloads it on the
 * LabaExecutor and hands it to FakeChoclizPlayer. The player reports back through mIFakeCallback,
 * where onPrepared starts playback and onPlayComplete calls fireNext to move on. playState is
 * shared by all these paths and gates each step, and every state change from the UI side goes
 * through setPlayState.
 */
package com.zalretor.android.chocliz.crazyaudio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.dialog.AudioShareDialog;
import com.lorvidor.elvetor.jsbridge.base.FeedAudioWebDialog;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.listener.AudioRecordListener;
import com.lorvidor.elvetor.ui.feed.audio.RecordWrapperListener;
import com.lorvidor.elvetor.ui.main.FeedActionListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.chocliz.IFeedAudio;
import com.zalretor.android.chocliz.contract.ChoclizContract;
import com.zalretor.android.chocliz.ijk.FakeChoclizPlayer;
import com.zalretor.android.chocliz.ijk.IFakeCallback;
import com.zalretor.android.chocliz.laba.Laba;
import com.zalretor.android.chocliz.laba.LabaExecutor;
import com.zalretor.android.chocliz.log.AudioFirstPlay;
import com.zalretor.android.chocliz.log.AudioOver;
import com.zalretor.android.chocliz.log.AudioPlay;
import com.zalretor.android.chocliz.log.AudioPlayFail;
import com.zalretor.android.chocliz.presenter.ChoclizPresenter;
import com.zalretor.android.chocliz.repo.ChoclizRepo;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.chocliz.view.AudioPlayCallback;
import com.zalretor.android.chocliz.view.CrazyChocControl;
import com.zalretor.android.chocliz.view.RecordPopViewHelper;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.log.AppLogger;
import com.zalretor.comment.bean.log.AudioVolumeLog;
import com.zalretor.comment.view.ReportPopWindow;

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

public class CrazyLaba extends ConstraintLayout
        implements ChoclizContract.ChoclizView, AudioRecordListener, IFeedAudio {

    /**
     * Player callbacks; onShow attaches this instance to FakeChoclizPlayer, so events for items
     * that are no longer current are filtered with doubleChocliz.
     */
    protected IFakeCallback mIFakeCallback;
    /**
     * Built by an overridable factory during field initialization, which runs before any subclass
     * constructor body, so an override must not depend on subclass fields.
     */
    protected CrazyChocControl chocControl = createChocControl();
    /**
     * Playlist in which index 0 is the placeholder added by addEmptyHolder and server or local
     * items follow from index 1, so a list of size 1 counts as empty.
     */
    protected List<Chocliz> mChoclizList = new ArrayList<>();
    protected ChoclizContract.ChoclizPresenter presenter;
    protected VideoFragment videoFragment;
    protected VideoData videoData;

    @Override
    public void setOnEventListener(Laba.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Value -10 marks the limit as not yet read; it is static, so the limit and currentShareCount
     * are shared by all instances for the life of the process.
     */
    private static int maxShareCount = -10;
    /**
     * Counts share dialogs offered across every instance; it is never decremented here, so once it
     * reaches maxShareCount audioPop returns 0 for good.
     */
    private static int currentShareCount = 0;
    private Laba.OnEventListener onEventListener;
    protected ReportPopWindow reportWindow;
    protected View recordView;

    /**
     * Set when prepareAudio starts, so that playChocliz can log the time from the start of the
     * download to the first play.
     */
    long loadTimeStart;

    public CrazyLaba(Context context) {
        this(context, null);
    }

    public CrazyLaba(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrazyLaba(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Puts the placeholder at index 0 before any data arrives, which keeps playback indexes
        // starting at 1.
        addEmptyHolder();
        mIFakeCallback = new IFakeCallback() {
            @Override
            public void onError(Chocliz chocliz) {
                // Errors are acted on only when they belong to the item currently selected in
                // chocControl, matched by md5.
                if (doubleChocliz(chocliz)) {
                    AudioPlayFail playFailLog = new AudioPlayFail(getSource(), videoData, chocliz, "player");
                    EventBus2.getInstance().post(playFailLog);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // When online, a failed item is skipped by moving to the next one;
                            // when offline, playback pauses in state 6 so that a later tap retries
                            // the same item.
                            if (ConnectivityUtil.isConnected()) {
                                fireNext(chocliz);
                            } else {
                                pauseChocliz(chocliz);
                                setPlayState(6);
                                ToastUtil.show(AppContextHolder.get(), "网络异常，请连接网络~");
                            }
                        }
                    });
                }
            }

            @Override
            public void onPlayComplete(@NonNull Chocliz chocliz) {
                log("cid=" + chocliz.comment_id + " onPlayComplete");
                if (doubleChocliz(chocliz)) {
                    fireNext(chocliz);
                }
            }

            @Override
            public void onPrepared(Chocliz chocliz) {
                // Playback starts only if the item is still in the preparing state 8 and the feed
                // is showing or in the foreground; in any other case the current audio is paused
                // instead.
                if (chocliz != null && playState.get() == 8
                        && (LifecycleHelper.isFeedTabShow(getContext())
                        || LifecycleHelper.isFeedForeground(getContext()))) {
                    log("cid=" + chocliz.comment_id + " onPrepared");
                    if (doubleChocliz(chocliz)) {
                        playChocliz(chocliz);
                    } else {
                        log("cid=" + chocliz.comment_id + " onPrepared double!!");
                    }
                    return;
                }
                // pauseCurrentAudio acts only in state 1, so a late onPrepared that arrives while
                // paused or idle changes nothing.
                pauseCurrentAudio();
            }

            @Override
            public void onPlay(Chocliz chocliz) {
                if (onEventListener != null) {
                    onEventListener.onPlay();
                }
                onAudioPlay();
            }

            @Override
            public void onPause(Chocliz chocliz) {
            }
        };
    }

    /**
     * Returns true when an item is selected and it is not the last entry. Example: with a list of
     * size 4 (placeholder plus three items), playingPosition 3 gives false and 2 gives true.
     */
    public boolean isPlayingAudio() {
        if (chocControl != null && chocControl.playingChocliz != null) {
            return chocControl.playingPosition != mChoclizList.size() - 1;
        }
        return false;
    }

    @Override
    public void updateChoclizTime(@NonNull Chocliz chocliz, int fakeCurrentPos) {
        // Progress updates from the player are stored only for the selected item, matched by md5,
        // and only while isPlayingAudio holds.
        if (chocControl.playingChocliz != null
                && chocControl.playingChocliz.md5.equals(chocliz.md5) && isPlayingAudio()) {
            this.chocControl.playingCurrentPosition = fakeCurrentPos;
        }
    }

    protected IFakeCallback getIFakeCallback() {
        return mIFakeCallback;
    }

    @Override
    public void onShow(String audioType) {
        // An empty audioType means a full show after onHide cleared the list, so the placeholder
        // is restored before data is requested again.
        if (StringCheckUtil.isEmpty(audioType)) {
            addEmptyHolder();
        }
        FakeChoclizPlayer.get().attachStatusMachine(getIFakeCallback());
        if (presenter != null) {
            presenter.attach(videoData);
        }
    }

    @Override
    public void onHide(String audioType) {
        // Drops pending retry or next-item runnables posted by the player and download error
        // paths, so that none of them fires after the view is hidden.
        mHandler.removeCallbacksAndMessages(null);
        if (chocControl != null) {
            if (chocControl.playingChocliz != null) {
                // A stop event is logged only if audio was actually playing, with reason "slide"
                // for an empty audioType and "other" otherwise.
                if (playState.get() == 1) {
                    if (StringCheckUtil.isEmpty(audioType)) {
                        readyAudioOver(chocControl.playingChocliz, "slide", chocControl.playingCurrentStartPosition, chocControl.playingPosition);
                    } else {
                        readyAudioOver(chocControl.playingChocliz, "other", chocControl.playingCurrentStartPosition, chocControl.playingPosition);
                    }
                }
                pauseChocliz(chocControl.playingChocliz);
            }
        }
        // An empty audioType resets everything: the list goes back to just the placeholder, state
        // becomes idle and init is cleared, so the next appendData is handled as a first page.
        if (StringCheckUtil.isEmpty(audioType)) {
            if (videoFragment != null && videoFragment.isAdded()) {
                videoFragment.highlightRecord(false);
            }
            init = false;
            chocControl.reset();
            presenter.reset();
            RecordPopViewHelper.clearAudioPlayedHistory();
            setPlayState(0);
            resetAudioList();
        }
    }

    private void resetAudioList() {
        mChoclizList.clear();
        addEmptyHolder();
    }

    /**
     * Hook for subclasses that need their own control type; it is called once from the field
     * initializer.
     */
    protected CrazyChocControl createChocControl() {
        return new CrazyChocControl();
    }

    @Override
    public void initData(VideoFragment fragment, VideoData videoData) {
        this.videoData = videoData;
        // The presenter field is filled only through setPresenter, not from the object created
        // here.
        log("laba id:" + this.hashCode() + " init data " + "vid = " + videoData.getVid() + " in " + fragment.hashCode());
        initView();
        videoFragment = fragment;
        new ChoclizPresenter(this, null);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    private boolean init = false;

    /**
     * Returns 2 when a share dialog may be offered and 0 otherwise. Example: with a limit of 3 and
     * two shares already offered, a valid item increments the count to 3 and returns 2; the next
     * call returns 0.
     */
    private int audioPop(Chocliz chocliz) {
        // Reads the configured limit lazily on the first call, and only when a context is
        // available.
        if (maxShareCount == -10) {
            if (getContext() != null) {
                maxShareCount = AppConfig2.getMaxShareCount();
            }
        }

        VideoData video = FeedDataStore.getInstance().getCurrentVideo();
        if (currentShareCount >= maxShareCount || video == null
                || chocliz == null || chocliz.comment_id == 0) {
            return 0;
        } else {
            currentShareCount++;
            return 2;
        }

    }

    @Override
    public void onAudioSuccess(Chocliz chocliz, boolean self, String audioView) {
        // The context is assumed to be an Activity; nothing is done once it is finishing.
        Activity activity = (Activity) getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A self-recorded item is inserted only if it belongs to the current video, while items
        // from others are inserted unconditionally.
        if (self) {
            if (videoData != null && videoData.getVid() == chocliz.cid) {
                insertChocliz(chocliz, self);
            }
        } else {
            insertChocliz(chocliz, self);
        }
        // Dialogs follow only for self-recorded items while the feed tab is visible. A prize
        // dialog takes priority, and the share dialog is offered only if no prize is shown and the
        // share limit allows it.
        if (!self || !LifecycleHelper.isFeedTabShow(getContext())) {
            return;
        }
        if (FeedAudioWebDialog.FeedAudioWebDialogHelper.canShowPrize(videoData.getVid())) {
            if (videoFragment != null && chocliz != null) {
                FeedAudioWebDialog.newInstance(chocliz).show(videoFragment.getChildFragmentManager());
                FeedAudioWebDialog.FeedAudioWebDialogHelper.incrementDailyCount();
                FeedAudioWebDialog.FeedAudioWebDialogHelper.recordVideoShown(videoData.getVid());
            }
        } else {
            if (audioPop(chocliz) == 2) {
                onAudioShare(chocliz);
            }
        }
    }

    public void onAudioShare(Chocliz chocliz) {
        // The share dialog shows only for an item of the current video while the feed tab is
        // visible.
        if (videoData != null && videoData.getVid() == chocliz.cid
                && chocliz != null && LifecycleHelper.isFeedTabShow(getContext())) {
            showAudioShareDialog(videoData, chocliz);
        }
    }

    /**
     * The last share dialog shown; isDialogVisible reports whether it is still on screen.
     */
    AudioShareDialog wrapper;

    private void showAudioShareDialog(VideoData videoData, Chocliz chocliz) {
        wrapper = new AudioShareDialog(getContext(), videoData, chocliz);
        wrapper.show(videoFragment.getChildFragmentManager());
    }

    @Override
    public void onAudioFail(Chocliz chocliz) {
        // A failed recording restores the video's sound, and a temporary item at the current
        // position is removed with the index stepped back so that it keeps pointing at a real
        // entry.
        muteVideo(false);
        if (chocControl.playingPosition >= 1
                && chocControl.playingPosition < mChoclizList.size()) {
            Chocliz pendingChocliz = mChoclizList.get(chocControl.playingPosition);
            if (pendingChocliz != null && TextUtils.equals("temp", pendingChocliz.extra)) {
                mChoclizList.remove(chocControl.playingPosition);
                chocControl.playingPosition--;
            }
        }
    }

    @Override
    public void onAudioCancel(int type) {
        muteVideo(false);
    }

    @Override
    public void pauseFeedAudio() {
        // Logs a stop with reason "other", pauses the selected item and then mutes the video;
        // pauseChocliz itself unmutes, so the order leaves the video muted.
        if (chocControl.playingChocliz != null) {
            readyAudioOver(chocControl.playingChocliz, "other");
            pauseChocliz(chocControl.playingChocliz);
        }
        muteVideo(true);
    }

    protected int getCurrentPlayingItem() {
        // With nothing selected this returns 0, the placeholder index, which removeFeedAudio then
        // ignores.
        return chocControl.playingChocliz != null ? chocControl.playingPosition : FIRST_POSITION;
    }

    @Override
    public void removeFeedAudio() {
        // Example: with list [placeholder, a, b, c] and b playing at 2, b is removed, the control
        // steps back to a at 1 and a is left paused in state 6, ready for a tap to replay it.
        int position = getCurrentPlayingItem();
        if (position < 1 || position >= mChoclizList.size()) {
            AppLogger.debug("ignore delete action !  position = " + position);
            return;
        }
        Chocliz oldChocliz = mChoclizList.remove(position);
        chocControl.reset();
        // If only the placeholder is left, sound is restored and the removed item is paused
        // without saving a position.
        if (audioListEmpty()) {
            muteVideo(false);
            pauseChoclizOnly(oldChocliz);
        } else {
            chocControl.playingPosition = position - 1;
            Chocliz newCurrent;
            // Removing the first real item would step back to the placeholder, so the index is
            // clamped to 1.
            if (chocControl.playingPosition < 1) {
                chocControl.playingPosition = 1;
                newCurrent = mChoclizList.get(1);
            } else {
                newCurrent = mChoclizList.get(chocControl.playingPosition);
            }
            setPlayingControl(chocControl.playingPosition, newCurrent);
            pauseChocliz(newCurrent);
            setPlayState(6);
        }
    }


    /**
     * Created with no Looper argument, so it posts to the thread that built the view; the player
     * and download error paths use it to get back onto that thread.
     */
    private Handler mHandler = new Handler();

    // 0 空闲，1 播放中，2 暂停，6 等待重试，8 准备中
    protected AtomicInteger playState = new AtomicInteger(0);

    /**
     * Tap handler that loads data when none is present, hints at recording when the list is empty,
     * and otherwise toggles playback according to playState.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before the first page has arrived, a tap re-attaches the presenter to request data
            // again, or shows a network toast when offline.
            if (videoData == null || (((!init) && audioListEmpty()))) {
                //阻断了一部分事件
                //数据队列为空，即使是在播放状态，这个点击也要放掉
                if (ConnectivityUtil.isConnected()) {
                    ToastUtil.show(AppContextHolder.get(), "正在获取语音数据，请稍候~");
                    presenter.reset();
                    presenter.attach(videoData);
                } else {
                    ToastUtil.show(AppContextHolder.get(), "网络异常，请连接网络~");
                }
            } else if (audioListEmpty()) {
                if (videoFragment != null && videoFragment.isAdded()) {
                    videoFragment.highlightRecord(true);
                }
                ToastUtil.show(AppContextHolder.get(), "暂无语评 按住发布语音评论");
                return;
            } else {
                // Each tap on a non-empty list logs the current music-stream volume.
                Activity activity = (Activity) getContext();
                if (activity != null && !activity.isFinishing()) {
                    int currentVolume = getCurrentVolume();
                    AudioVolumeLog volumeLog = new AudioVolumeLog("current", videoData, currentVolume);
                    EventBus2.getInstance().post(volumeLog);
                }
                // State 2 resumes the selected item, 0 starts from the first real item, 1 or 8
                // pause, and 6 restarts the selected item from a fresh download when online.
                if (playState.get() == 2) {
                    resumeChocliz(chocControl.playingChocliz);
                    sendAudioPlay(chocControl.playingChocliz, getSource(), "clk_start", chocControl.playingPosition);
                } else if (playState.get() == 0) {
                    playAudio(1, "clk_start");
                } else if (playState.get() == 1
                        || playState.get() == 8) {
                    pauseAudio(chocControl.playingChocliz);
                } else if (playState.get() == 6) {
                    if (ConnectivityUtil.isConnected()) {
                        setPlayingControl(chocControl.playingPosition, chocControl.playingChocliz);
                        startPlayAudio(chocControl.playingChocliz);
                    } else {
                        ToastUtil.show(AppContextHolder.get(), "网络异常，请连接网络~");
                    }
                }
            }
        }
    };

    /**
     * Size 1 means only the placeholder is present.
     */
    protected boolean audioListEmpty() {
        return mChoclizList.size() <= 1;
    }

    /**
     * Logs the stop with reason "clk_pause" before pausing, so the play time is measured from the
     * player's position before it changes.
     */
    protected void pauseAudio(Chocliz oldChocliz) {
        readyAudioOver(oldChocliz, "clk_pause");
        pauseChocliz(oldChocliz);
    }

    /**
     * Ignores positions outside the list, then selects the item, starts its download and logs the
     * play with the given reason.
     */
    protected void playAudio(int position, String playReason) {
        if (mChoclizList == null || position < FIRST_POSITION || position >= mChoclizList.size()) {
            return;
        }
        Chocliz nextChocliz = mChoclizList.get(position);
        setPlayingControl(position, nextChocliz);
        startPlayAudio(nextChocliz);
        sendAudioPlay(chocControl.playingChocliz, getSource(), playReason, chocControl.playingPosition);
    }


    /**
     * 返回true即消耗了这次操作，不再进行真正的播放流程了
     */
    @Override
    public boolean autoPlayWhenPlayCount(int showCount) {
        // Only an exact match with the configured count triggers, so later show counts do not
        // auto-play again.
        if (showCount == AppConfig2.getAutoPlayCount()
                && chocControl.playingChocliz == null && chocControl.playingPosition < 1
                && mChoclizList.size() > 1) {
            //条件1，到达父VH播放次数
            //条件2，当前没有语音播放操作
            //条件3，队列不空
            Chocliz nextChocliz = mChoclizList.get(1);
            setPlayingControl(1, nextChocliz);
            startPlayAudio(nextChocliz);
            sendAudioPlay(chocControl.playingChocliz, getSource(), "auto_start", chocControl.playingPosition);
            return true;
        }
        return false;
    }

    @Override
    public void setRecordView(View recordView) {
        this.recordView = recordView;
    }

    /**
     * The selected item and its index are always changed together so that they stay consistent.
     */
    private void setPlayingControl(int position, Chocliz chocliz) {
        chocControl.playingChocliz = chocliz;
        chocControl.playingPosition = position;
    }

    /**
     * Used both as the placeholder index and as the start offset of a fresh play.
     */
    private static final int FIRST_POSITION = 0;

    /**
     * Items marked "temp" in extra are local recordings not yet in the server list.
     */
    private boolean isTempChocliz(Chocliz chocliz) {
        return chocliz != null && "temp".equals(chocliz.extra);
    }

    private boolean checkBarrier() {
        //当新加的临时数据正在播放，需要拦截一切的后续动作
        if (chocControl.playingChocliz != null) {
            if ("temp".equals(chocControl.playingChocliz.extra)) {
                //barrier~
                return true;
            }
        }
        return false;
    }

    /**
     * Requests another page when six items remain from position or position is the last index, and
     * only while the server total exceeds the local size. Example: total 20, local size 11,
     * position 5 gives 11 - 5 = 6, so it loads; position 10 is the last index, so it loads too.
     */
    protected boolean canLoadMore(int position) {
        int total = choclizTotal;
        int localTotal = mChoclizList.size();
        if (total <= localTotal) {
            return false;
        }
        return (localTotal - position == 6) || (position == localTotal - 1);
    }

    @Override
    public void fireNext(Chocliz fromChocliz) {
        if (fromChocliz != null) {
            log("fireNext" + fromChocliz.comment_id);
        }
        // Non-temp items advance only while the feed is in the foreground when the host is a
        // FeedActionListener; a just-recorded temp item skips this check.
        if (!isTempChocliz(fromChocliz)) {
            if (getContext() instanceof FeedActionListener) {
                if (!LifecycleHelper.isFeedForeground(getContext())) {
                    return;
                }
            }
        }
        if (videoData == null) {
            return;
        }
        // Completions for items of another video are ignored; a cid of 0 is not checked.
        if (fromChocliz != null && fromChocliz.cid != 0 && fromChocliz.cid != videoData.getVid()) {
            return;
        }
        // While a temp item is selected, auto-advance stops here and the video's sound is
        // restored.
        if (checkBarrier()) {
            muteVideo(false);
            return;
        }
        // Nothing selected means starting at 1, otherwise at the following index; the load-more
        // check runs before the emptiness check so that a new page can still be requested.
        int nextPosition = chocControl.playingPosition < 1 ? 1 : chocControl.playingPosition + 1;
        if (canLoadMore(nextPosition)) {
            presenter.loadMore();
        }
        if (audioListEmpty()) {
            return;
        }
        // When a next item exists, the stop of the previous one is logged with reason "doneplay",
        // its saved start offset is cleared, and the next item is selected and prepared; it is
        // paused at once if the feed tab is hidden.
        if (nextPosition < mChoclizList.size()) {
            if (chocControl.playingChocliz != null) {
                readyAudioOver(chocControl.playingChocliz, "doneplay");
                chocControl.playingCurrentStartPosition = FIRST_POSITION;
            }
            Chocliz next = mChoclizList.get(nextPosition);
            sendAudioPlay(next, getSource(), "auto_next", nextPosition);
            if (next != null) {
                setPlayingControl(nextPosition, next);
                startPlayAudio(next);
                if (!LifecycleHelper.isFeedTabShow(getContext())) {
                    pauseCurrentAudio();
                }
            }
        } else {
            if (chocControl.playingChocliz != null) {
                readyAudioOver(chocControl.playingChocliz, "doneplay");
                chocControl.playingCurrentStartPosition = FIRST_POSITION;
            }

            // Past the end, the list wraps to the first real item, which is left selected but
            // paused in idle state 0, so the next tap plays from the top.
            pauseChocliz(fromChocliz);
            chocControl.playingPosition = 1;
            Chocliz localFirst = mChoclizList.get(1);
            setPlayingControl(chocControl.playingPosition, localFirst);
            pauseChocliz(localFirst);
            setPlayState(0);
        }
    }

    /**
     * Pauses the player without saving a resume offset or touching the video's mute state; a
     * repeated pause while already in state 2 is ignored.
     */
    public void pauseChoclizOnly(@NonNull Chocliz chocliz) {
        if (playState.get() == 2) {
            log("ignore double pause!");
            return;
        }
        dismissReportPop();
        setPlayState(2);
        // The player call runs on the LabaExecutor; the observer disposes itself once the call
        // finishes.
        Single.just(1)
                .subscribeOn(Schedulers.from(LabaExecutor.getExecutor()))
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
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
        if (chocControl != null) {
            // Acts only while actually playing, so preparing, paused or retry states are left as
            // they are.
            if (chocControl.playingChocliz != null && playState.get() == 1) {
                pauseChoclizOnly(chocControl.playingChocliz);
            }
        }
    }

    @Override
    public void pauseChocliz(@NonNull Chocliz chocliz) {
        // State becomes 2 before the player is told, so callbacks checking for 8 stop a pending
        // prepare from starting.
        if (playState.get() == 2) {
            log("ignore double pause!");
            return;
        }
        dismissReportPop();
        setPlayState(2);
        if (chocliz != null) {
            //临时保存一下位置，下次播放
            int position = FakeChoclizPlayer.get().getCurrentPosition() / 1000;
            if (position > chocliz.duration) {
                position = chocliz.duration;
            }
            if (position < 0) {
                position = 0;
            }
            chocControl.playingCurrentStartPosition = position;
        }
        Single.just(1)
                .subscribeOn(Schedulers.from(LabaExecutor.getExecutor()))
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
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

        // Pausing the comment restores the video's sound.
        muteVideo(false);
    }

    @Override
    public void resumeChocliz(@NonNull Chocliz chocliz) {
        if (chocliz == null) {
            log("FUXK NULL !!!!!!!!");
            return;
        }
        log("resumeChocliz " + chocliz.comment_id);
        dismissReportPop();
        // Resuming goes through playChocliz, which continues the loaded item or downloads it again
        // if the player holds another one.
        chocliz.unread_flag = 1; //标记为已读
        playChocliz(chocliz);
        muteVideo(true);
    }

    public void startPlayAudio(Chocliz chocliz) {
        if (chocliz == null) {
            log("FUXK NULL !!!!!!!!");
            return;
        }
        log("startPlayAudio " + chocliz.comment_id);
        dismissReportPop();
        chocliz.unread_flag = 1; //标记为已读
        // Downloads and loads the item, mutes the video, and highlights the record control on the
        // fragment.
        prepareAudio(chocliz);
        muteVideo(true);
        if (videoFragment != null && videoFragment.isAdded()) {
            videoFragment.highlightRecord(true);
        }
    }

    /**
     * Identifies items by md5, so two objects with the same md5 count as the same item.
     */
    private boolean doubleChocliz(Chocliz chocliz) {
        return chocliz != null
                && chocControl.playingChocliz != null
                && chocliz.md5.equals(chocControl.playingChocliz.md5);
    }

    private CopyOnWriteArrayList<ChoclizPresenter> queue;

    @Override
    public void setPresenter(@NonNull ChoclizContract.ChoclizPresenter presenter) {
        this.presenter = presenter;
    }

    private void playChocliz(@NonNull Chocliz chocliz) {
        log("playChocliz " + chocliz.comment_id);
        if (chocliz == null) {
            return;
        }
        // If the player does not hold this item, it is prepared from scratch instead of being
        // resumed.
        Chocliz current = FakeChoclizPlayer.get().getCurrentChocliz();
        if (current == null || current.comment_id != chocliz.comment_id) {
            prepareAudio(chocliz);
            return;
        }

        Single.just(1)
                .subscribeOn(Schedulers.from(LabaExecutor.getExecutor()))
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (!isDisposed()) {
                            dispose();
                        }
                        // On the executor, items of another video are dropped unless they are temp
                        // ones, and play goes ahead only from preparing (8) or paused (2) to avoid
                        // starting after a later pause or reset.
                        if (chocliz == null || (!TextUtils.equals("temp", chocliz.extra) && chocliz.cid != videoData.getVid())) {
                            return;
                        }
                        log("playChocliz 1" + chocliz.comment_id);
                        if (playState.get() != 8 && playState.get() != 2) {
                            return;
                        }
                        setPlayState(1);
                        FakeChoclizPlayer.get().playBullet(chocliz);

                        // Latency is measured from the loadTimeStart set in the latest
                        // prepareAudio.
                        AudioFirstPlay playLog = new AudioFirstPlay("success", System.currentTimeMillis() - loadTimeStart, chocliz.comment_id, null);
                        EventBus2.getInstance().post(playLog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isDisposed()) {
                            dispose();
                        }
                        // A failure to start logs the failure, pauses the item and enters retry
                        // state 6.
                        AudioFirstPlay playLog = new AudioFirstPlay("fail", System.currentTimeMillis() - loadTimeStart, chocliz.comment_id, e);
                        EventBus2.getInstance().post(playLog);
                        pauseChocliz(chocliz);
                        setPlayState(6);
                    }
                });

    }

    private void log(String s) {
    }

    /**
     * Records the item as played, shows the record popup, enters state 8 and then downloads and
     * loads the item on the executor.
     */
    public void prepareAudio(Chocliz chocliz) {
        RecordPopViewHelper.addPlayedAudio(chocliz.comment_id);
        RecordPopViewHelper.showPopView((View) getParent(), 0, videoData.getVid(), false);
        log("prepareAudio " + chocliz.comment_id);
        loadTimeStart = System.currentTimeMillis();
        setPlayState(8);
        Single.just(1).subscribeOn(Schedulers.from(LabaExecutor.getExecutor()))
                .flatMap(integer -> {
                    // An item without an md5 is turned into an error, so it goes through the same
                    // failure path as a failed download.
                    if (chocliz == null || TextUtils.isEmpty(chocliz.md5)) {
                        return Single.<String>error(new IllegalArgumentException("not pending chocliz !"));
                    }
                    return ChoclizRepo.get().downloadAudio(chocliz).observeOn(Schedulers.from(LabaExecutor.getExecutor()));
                })
                .subscribeOn(Schedulers.from(LabaExecutor.getExecutor()))
                .subscribe(new SingleObserver<String>() {
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onSuccess(String s) {
                        d.dispose();

                        chocControl.playingCurrentStartPosition = FIRST_POSITION;
                        try {
                            if (chocliz != null) {
                                chocliz.localPath = s;
                            }

                            // If the state moved away from 8 during the download (a pause, hide or
                            // another item), the file path is kept but the item is not loaded.
                            if (playState.get() != 8) {
                                return;
                            }
                            FakeChoclizPlayer.get().loadBullet(chocliz);

                        } catch (Exception e) {
                            // A failure while loading goes through the same path as a download
                            // error.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        d.dispose();

                        e.printStackTrace();
                        AudioPlayFail playFailLog = new AudioPlayFail(getSource(), videoData, chocliz, "download");
                        EventBus2.getInstance().post(playFailLog);
                        if (chocliz != null) {
                            // The item is marked "error" and the rest runs on the handler thread:
                            // offline it pauses in state 6, online it skips ahead with fireNext.
                            chocliz.extra = "error";
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = (Activity) getContext();
                                    if (activity.isFinishing()) {
                                        return;
                                    }
                                    if (!ConnectivityUtil.isConnected()) {
                                        ToastUtil.show(AppContextHolder.get(), "网络异常，请连接网络~");
                                        pauseChocliz(chocliz);
                                        setPlayState(6);
                                    } else {
                                        fireNext(chocliz);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public void setPlayState(int state) {
        playState.set(state);
    }

    @Override
    public boolean prepareOrPlaying() {
        // Preparing counts as active so that callers treat a download in progress like playback.
        return playState.get() == 1 || playState.get() == 8;
    }

    @Override
    public boolean isDialogVisible() {
        return wrapper != null && wrapper.isShowing();
    }

    @Override
    public void deleteCurrentPlayingChocliz() {

    }

    @Override
    public void error(@NonNull Chocliz chocliz, String string) {

    }

    protected String getSource() {
        return "feed";
    }

    protected void onAudioPlay() {
    }

    public void hitTarget(int x, int y, boolean overend) {
    }

    @Override
    public void onItemClick(int position, @NonNull Chocliz chocliz) {

    }

    @Override
    public void onLongClick(int position, @NonNull Chocliz chocliz) {

    }

    @Override
    public void onComplete(@NonNull Chocliz chocliz) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void reset(boolean clearHeaderFooter) {

    }

    @Override
    public void showEmpty() {
        resetDefaultHeader();
    }

    @Override
    public void showNoMore() {

    }

    @Override
    public void showRequestFail() {

    }

    protected void initView() {
        // Clears the stop-event deduplication so that the first stop after new data is always
        // logged.
        lastOverCid = NO_AUDIO;
    }

    private AudioManager audioManager;

    protected void dismissReportPop() {
        if (reportWindow != null && reportWindow.isShowing()) {
            reportWindow.dismiss();
        }
    }

    /**
     * comment_id of the last item whose stop was logged; sendAudioPlay resets it, so each play
     * produces at most one stop event.
     */
    private long lastOverCid = -1;
    private static final long NO_AUDIO = -1;
    /**
     * Server total from the latest page, which appendMyselfData and insertChocliz can raise.
     */
    private int choclizTotal;

    /**
     * Posts the play event, re-arms stop logging, and reports a statistics record with the video
     * nid, the event body under ext.gr_ext and the position; a JSON failure is printed and does
     * not stop playback.
     */
    protected void sendAudioPlay(Chocliz chocliz, String source, String type, int position) {
        AudioPlay playLog = new AudioPlay(source, videoData, chocliz, type, position, choclizTotal);
        EventBus2.getInstance().post(playLog);
        lastOverCid = NO_AUDIO;

        try {
            JSONObject object = new JSONObject();
            object.put("id", videoData.getNid());

            JSONObject extJson = new JSONObject();
            extJson.put("gr_ext", playLog.getEventBody());

            object.put("ext", extJson);
            object.put("pos", position);

            StatisticsReporter.report("normal", "1957", null, source, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendAudioOver(long cid, AudioOver audioOver) {
        EventBus2.getInstance().post(audioOver);
    }

    /**
     * Uses the saved start offset and the selected index from chocControl.
     */
    private void readyAudioOver(Chocliz chocliz, String exitReason) {
        readyAudioOver(chocliz, exitReason, chocControl.playingCurrentStartPosition, chocControl.playingPosition);
    }

    /**
     * Logs one stop per play, skipping items with comment_id 0 or less. Single.just without a
     * scheduler emits on the calling thread, so lastOverCid is set after the event has been
     * posted.
     */
    protected void readyAudioOver(Chocliz oldChocliz, String exitReason, int startPosition, int readPosition) {
        if (oldChocliz != null) {
            if (lastOverCid != oldChocliz.comment_id) {
                if (oldChocliz.comment_id > 0) {
                    Single.just(1).subscribe(new SingleObserver<Integer>() {
                        Disposable d;

                        @Override
                        public void onSubscribe(Disposable d) {
                            this.d = d;
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            d.dispose();
                            int endPosition = FakeChoclizPlayer.get().getCurrentPosition() / 1000;
                            // Play time is the player's position divided by 1000, minus the start
                            // offset, clamped to [0, duration]. Example: end 30 and start 12 give
                            // 18, and a duration of 15 caps it at 15.
                            int playTime = endPosition - startPosition;
                            if (playTime < 0) {
                                playTime = 0;
                            } else if (playTime > oldChocliz.duration) {
                                playTime = oldChocliz.duration;
                            }
                            AudioOver audioOverLog = new AudioOver(getSource(), videoData, oldChocliz, exitReason, playTime, readPosition);
                            sendAudioOver(oldChocliz.comment_id, audioOverLog);
                        }

                        @Override
                        public void onError(Throwable e) {
                            d.dispose();
                        }
                    });
                    lastOverCid = oldChocliz.comment_id;
                }
            }
        }
    }

    public void setRecordWrapperListener(RecordWrapperListener listener) {

    }

    @Override
    public void smoothToPosition(int position) {

    }

    protected void setAudioCount(int sum) {
    }

    @Override
    public void appendData(@NonNull ChoclizBox info) {
        // Pages for another video are dropped, so a late response cannot mix into this list.
        if (info != null) {
            if (info.cid != videoData.getVid()) {
                return;
            }
        }
        log("appendData cid=" + info.cid + " size=" + (info.comments == null ? 0 : info.comments.size()));
        appendMyselfData(info);
        choclizTotal = info.total;
        // The first page marks init, reports the count and may show the empty state; later pages
        // are only appended.
        if (!init) {
            init = true;
            initAudioData(info, videoData, null);
            dealMore(info);
        }
        log("data add !");
        if (info.comments != null) {
            mChoclizList.addAll(info.comments);
        }
    }

    /**
     * Locally recorded but not yet listed items are put in front of the first server page, and the total
     * grows by their count.
     */
    private void appendMyselfData(@NonNull ChoclizBox info) {
        long vid = videoData.getVid();
        ArrayList<Chocliz> temps = ChoclizRepo.get().getTemp(vid);
        if (temps == null || temps.isEmpty()) {
            return;
        }
        // After the first page, temps were already inserted, so only the total is raised for them.
        if (init) {
            info.total += temps.size();
            return;
        }
        if (info.comments == null) {
            info.comments = temps;
        } else {
            // A first page holding exactly one item with the same md5 as a single temp is taken as
            // that same recording and left unchanged.
            if (temps.size() == 1 && info.comments.size() == 1 && temps.get(0).md5.equals(info.comments.get(0).md5)) {
                return;
            }
            info.comments.addAll(0, temps);
        }
        info.total += temps.size();
    }

    public int getCurrentVolume() {
        try {
            // The AudioManager is fetched once from the application context; any failure reports
            // volume 0.
            if (audioManager == null) {
                audioManager = (AudioManager) AppManger.getInstance().getApp().getSystemService(Context.AUDIO_SERVICE);
            }
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            return 0;
        }
    }

    protected void initAudioData(ChoclizBox chocBox, VideoData videoData, AudioPlayCallback audioPlayCallback) {
        setAudioCount(chocBox.total);
    }

    private void dealMore(@NonNull ChoclizBox info) {
        // The empty state is shown only when the server total is zero and the video has no object
        // attached.
        if (info.total == 0 && videoData.getObject() == null) {
            showEmpty();
        }
    }

    protected void resetDefaultHeader() {

    }

    private void addEmptyHolder() {
        // Adds placeholders only to an empty list, so repeated calls never add a second one.
        if (mChoclizList.size() == 0) {
            for (int i = 0; i < ADD_COUNT; i++) {
                Chocliz u = new Chocliz();
                mChoclizList.add(u);
            }
        }
    }

    @Override
    public void muteVideo(boolean mute) {
        // Unlike most calls here, this does not check videoFragment or videoData for null, so both
        // must be set by initData first.
        videoFragment.onVolumnChange(videoData.getVid(), mute);
    }

    @Override
    public void insertChocliz(@NonNull Chocliz chocliz, boolean self) {
        // The selected item is paused first, then the new one goes right after it, or at 1 when
        // nothing is selected.
        if (chocControl.playingChocliz != null) {
            pauseChocliz(chocControl.playingChocliz);
        }
        int insertPosition = chocControl.playingPosition < 1
                ? 1
                : chocControl.playingPosition + 1;
        if (self) {
            choclizTotal++;
            setAudioCount(choclizTotal);
            ChoclizRepo.get().putTemp(videoData.getVid(), chocliz);

            // Equality here uses Chocliz.equals rather than md5. A match replaces the selected
            // entry in place and resumes it if the feed tab is visible; otherwise the item is
            // inserted and fireNext moves to it.
            if (chocliz.equals(chocControl.playingChocliz)) {
                chocliz.unread_flag = 1;
                chocControl.playingChocliz = chocliz;
                mChoclizList.set(chocControl.playingPosition, chocliz);
                if (LifecycleHelper.isFeedTabShow(getContext())) {
                    resumeChocliz(chocliz);
                }
            } else {
                mChoclizList.add(insertPosition, chocliz);
                fireNext(chocliz);
            }
        } else {
            // Items from others are inserted after the current one and played next without
            // changing the total.
            mChoclizList.add(insertPosition, chocliz);
            fireNext(chocliz);
        }
    }

    /**
     * Number of placeholder entries at the head of the list; index 1 as the first real item
     * depends on it being 1.
     */
    protected static final int ADD_COUNT = 1;

    public void copyFile(String src, File des) {

    }

    // 视图未完整显示在屏幕上时返回 true
    public static boolean isCover(View view) {
        // Compares the on-screen visible rect with the measured size. Example: a 1080x1200 view
        // with only 1080x900 visible counts as covered.
        Rect rect = new Rect();
        boolean localVisible = view.getGlobalVisibleRect(rect);

        if (localVisible && rect.width() >= view.getMeasuredWidth()
                && rect.height() >= view.getMeasuredHeight()) {
            return !localVisible;
        } else {
            return true;
        }
    }

}
