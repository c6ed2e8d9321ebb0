/*
 * Presenter for the audio comment list under a feed video. It loads the cached comments for the
 * video, builds the adapter's row list (header rows, then comments, then one trailing noMoreData
 * row) and handles row clicks for profile, play, like, reply and share. It also handles recording
 * callbacks and posts a finished clip. A finished clip goes through MainFeedRecordFinish, then
 * addAudioComment, which saves it locally, inserts it into the list and uploads it; if the user is
 * logged out, the clip is inserted first and loginSuccess or loginFail later resends it or rolls
 * it back. The adapter's data set, the static headerCount, insertPosition, the reply fields and
 * the AudioDataCacheUtil cache (locked on AudioData.sBeanLock) are shared by these paths. initView
 * must run before initData, and detachView releases everything.
 */
package com.zalretor.comment.presenter;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.audio.AudioPlayCallback;
import com.lorvidor.elvetor.commonlib.AppConfigUtils;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.foundation.crypto.Crypto;
import com.lorvidor.elvetor.commonlib.FileMd5Utils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.log.AudioLogParams;
import com.lorvidor.elvetor.log.ShareLogEvent;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FileUploadUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.AudioCommentData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.comment.adapter.AudioCommentAdapter;
import com.zalretor.comment.audio.AudioListScroller;
import com.zalretor.comment.audio.ItemAudioPlayManger;
import com.zalretor.comment.base.BaseObserver;
import com.zalretor.comment.base.BasePresenter;
import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.bean.log.AudioGuideLog;
import com.zalretor.comment.bean.log.ChatReplyLog;
import com.zalretor.comment.bean.log.OptionStatusLog;
import com.zalretor.comment.eventbus.AudioListEnableScrollEvent;
import com.zalretor.comment.eventbus.AudioPlayEvent;
import com.zalretor.comment.eventbus.AudioShareEvent;
import com.zalretor.comment.eventbus.FeedChatEvent;
import com.zalretor.comment.eventbus.PersonChatInsertEvent;
import com.zalretor.comment.eventbus.SecretEvent;
import com.zalretor.comment.util.AudioDataCacheUtil;
import com.zalretor.comment.util.CommentUploadUtil;
import com.zalretor.comment.util.InitUtil;
import com.zalretor.comment.util.LogSender;
import com.zalretor.comment.util.LogUtil;
import com.zalretor.comment.view.IMainFeedRecordView;
import com.zalretor.comment.view.TouchRecyclerView;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.record.event.RecordStateEvent;
import com.zalretor.record.listener.RecordListener;
import com.zalretor.record.util.ClickThrottle;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainFeedAudioPresenter extends BasePresenter<IMainFeedRecordView> implements AudioCommentAdapter
        .OnUpdateCommandState {

    /**
     * Number of rows before the first comment row, so comment index = adapter position -
     * headerCount. It is static, so every presenter instance shares it. initFlag resets it to 2
     * and initHeader replaces it with what InitUtil.initHeader returns.
     */
    public static volatile int headerCount = 2;
    /**
     * Cache entry for the current video, read by loadCacheData and used by its worker-thread copy.
     */
    private AudioData audioData;
    /**
     * Null until initData receives a video and again after releaseStatus. Many callbacks check it
     * and return early when it is null.
     */
    VideoData mVideoData;
    // 音频管理
    private RecordView mRecordView;
    private MainFeedRecordStatusView mMainFeedRecordStatusView;
    private AudioCommentAdapter mAudioCommentAdapter;
    private TouchRecyclerView mTouchRecyclerView;
    /**
     * Row list given to the adapter by initHeader. loadCacheData replaces this reference with a
     * copy on an io thread before initHeader runs on the main thread.
     */
    private List<GetAudioListRsp.AudioBean> mAudioDataList1 = new LinkedList<>();
    /**
     * Shared scroller singleton. It is a Runnable that is posted to the recycler view, and its
     * isScrolled state gates replies.
     */
    private AudioListScroller mScrollRun = AudioListScroller.getInstance();
    /**
     * Request helper built from the application context. likeComment uses it to send the favorite
     * request.
     */
    private Pip mPip = new Pip(AppManger.getInstance().getApp());
    /**
     * Adapter index of the last clip inserted by insertOneData. updateCacheData, the delayed
     * playInsertData call, sendLog and deleteRecordData read it later, so a newer insert changes
     * what they act on.
     */
    private int insertPosition = 0;
    private boolean isRecording = false;
    private boolean isClickAudio = false;
    private boolean isRecordInsert = false;
    private boolean isScrollList = false;

    /**
     * True while a clip recorded while logged out waits for the login result. loginSuccess and
     * loginFail do nothing unless it is set.
     */
    private boolean isAudioLogin = false;
    /**
     * Whether the trailing noMoreData row is already in the list. It stops that row being added
     * twice and tells getCurrentDataSize to subtract one more row.
     */
    private boolean isAddNoMoreItem = false;
    /**
     * The last finished recording (path, seconds and bean) is kept so loginSuccess can upload it
     * after a login. optionUploadSuccess clears all three once the clip is inserted.
     */
    private String resendFilePath;
    private int resendSecond;
    private GetAudioListRsp.AudioBean resendBean;
    /**
     * Whether the upload in flight is a reply. The upload success callback reads it to choose the
     * "reply" or "normal" log type.
     */
    private boolean isReply = false;
    // 回复Start
    // 标志最后一次回复的position
    private int lastReplyPosition = -1;
    // 回复语言的id
    private long replyToCommentId;
    // 回复人的uid
    private long replyToUid;
    // 根节点的id
    private long replyRootCommentId;
    /**
     * Display data of the comment being replied to. addAudioComment and getAudioBean copy it into
     * the new bean.
     */
    private String replyNickName;
    private String replyUserIcon;
    private int isOriginal;
    private int isActive;

    private long videoAuthorId;
    // 回复End

    private AudioCommentAdapter.OnUpdateCommandState mOnUpdateCommandState;
    /**
     * One log object reused by most logging paths. Each path overwrites only the fields it sets
     * before sending, so other fields keep whatever the previous event wrote.
     */
    private AudioLogParams logBean;
    /**
     * Handler supplied by the view. It runs the delayed steps (auto-play after insert, record view
     * re-enable, record-state events) and receives the cancel messages sent from the record
     * listener.
     */
    private Handler mAudioHandler = null;

    /**
     * Static counter of automatic shares, compared with maxShareCount in shareAudio. Only
     * releaseStatus resets it, so the limit spans all videos shown until then.
     */
    private static int currentShareCount;
    private static int maxShareCount = 1;

    /**
     * Set just before a send starts. getUploadDuration measures from here, so the duration
     * includes the local save as well as the network upload.
     */
    private long uploadStartTime = 0;

    /**
     * Set once a clip has been inserted by the upload or private-chat path. Callers read and clear
     * it through isSendedAudio and setSendedAudio.
     */
    private boolean isSendedAudio = false;
    /**
     * Row click handler installed on the adapter in initData. Every callback gets an adapter
     * position, which counts the header rows.
     */
    private AudioCommentAdapter.OnItemClickListener onMenuClickListener = new AudioCommentAdapter.OnItemClickListener
            () {


        // Opens the profile of the row's author. A position past the end of the data set is
        // ignored.
        @Override
        @SuppressWarnings("")
        public void onClickFirstOwner(int position) {
            if (mAudioCommentAdapter == null) {
                return;
            }
            List<GetAudioListRsp.AudioBean> datalist = mAudioCommentAdapter.getDataSet();
            if (datalist == null || position >= datalist.size()) {
                return;
            }
            AppManger.getInstance().getN().gotoProfile(datalist.get(position).getUid(), mContext);
            LogUtil.getInstance().sendAuthorStateLog(mContext, "audio", datalist.get(position).getUid(), datalist
                    .get(position).getIs_alived());
        }

        // Opens the profile of the user the row replied to, while the log still carries the row's
        // own uid and alive state.
        @Override
        @SuppressWarnings("")
        public void onClickSecondOwner(int position) {
            if (mAudioCommentAdapter == null) {
                return;
            }
            List<GetAudioListRsp.AudioBean> datalist = mAudioCommentAdapter.getDataSet();
            if (datalist == null || position >= datalist.size()) {
                return;
            }
            AppManger.getInstance().getN().gotoProfile(datalist.get(position).getReply_to_uid(), mContext);
            LogUtil.getInstance().sendAuthorStateLog(mContext, "audio", datalist.get(position).getUid(), datalist
                    .get(position).getIs_alived());
        }

        // Clears any pending reply target, switches the record view to mode 2, and logs the click.
        // When the adapter is in auto-play, the call only clears that flag and logs nothing.
        @Override
        public void onClickAudio(int position, boolean isInitAto, boolean isAuto) {
            isClickAudio = isInitAto;
            if (lastReplyPosition != -1) {
                mAudioCommentAdapter.getDataSet().get(lastReplyPosition).setReplyStatus(false);
                resetLastReplyStatus();
            }
            mRecordView.enable(2, "", "");
            if (mVideoData == null || mAudioCommentAdapter == null) {
                return;
            }
            if (mAudioCommentAdapter.isAutoPlay()) {
                mAudioCommentAdapter.setAutoPlay(false);
                return;
            }

            // The click type is relative to the row now broadcasting. For example, with row 5
            // broadcasting, clicking 7 gives clk_next and clicking 3 gives clk_pre. Clicking 5, or
            // any click while nothing broadcasts (-1), gives clk_start.
            if (position == mAudioCommentAdapter.getAutoBroadcastPosition() || mAudioCommentAdapter
                    .getAutoBroadcastPosition() == -1) {
                logBean.setType("clk_start");
            } else {
                logBean.setType(position > mAudioCommentAdapter.getAutoBroadcastPosition() ? "clk_next" : "clk_pre");
            }

            if (position != -1 && mAudioCommentAdapter.getDataSet().size() > 0 &&
                    position < mAudioCommentAdapter.getDataSet().size()) {
                GetAudioListRsp.AudioBean bean = mAudioCommentAdapter.getDataSet().get(position);
                logBean.setExtra(bean.getExtra());
                logBean.setAb(bean.getAb());
                logBean.setUid(bean.getUid());
                logBean.setDuration((double) bean.getDuration());

                logBean.setIsAlived(bean.getIs_alived());
                logBean.setCommentId("" + bean.getComment_id());
            }

            // The total excludes the header rows and one more row. For example, 13 rows with
            // headerCount 2 gives 10.
            logBean.setTotalNum(mAudioCommentAdapter.getDataSet().size() - headerCount - 1);
            // Converts the adapter position to a 1-based comment index. With headerCount 2,
            // position 2 gives 1 (difference 0, which is not above zero), position 3 gives 2 and
            // position 6 gives 5.
            logBean.setPosition(position - headerCount > 0 ? position - headerCount + 1 : 1);
            logBean.setAction("audio_play");
            LogSender.getInstance().send(new ShareLogEvent(logBean, mVideoData));
        }

        // Toggles a like on a row that has a server id. A row whose comment id is still 0 gets a
        // retry toast and no request.
        @Override
        @SuppressWarnings("")
        public void onClickLike(int position, View icon, TextView likeNum) {
            if (position == -1 || mAudioCommentAdapter.getDataSet().size() <= 0 ||
                    position >= mAudioCommentAdapter.getDataSet().size()) {
                return;
            }
            if (mAudioCommentAdapter.getDataSet().get(position) == null) {
                return;
            }
            if (mAudioCommentAdapter.getDataSet().get(position).getComment_id() == 0) {
                ToastUtil.show(mContext, "请稍后重试");
            } else {
                likeComment(position, icon, likeNum);
            }
        }

        // Makes the row the reply target, so the next recording is sent as a reply to it. It then
        // posts a FeedChatEvent with the row and logs the reply and a pause.
        @Override
        public void onClickReply(int position, boolean isInit) {
            //点击回复时 如果列表 正在滑动 则不回复
            if (mScrollRun != null && mScrollRun.isScrolled()) {
                // While the list is scrolling, the reply goes ahead only if the last visible row
                // is the noMoreData row. The empty branch lets that case continue, and every other
                // case returns.
                int lastPosition = mTouchRecyclerView.getLastVisibleItemPosition();
                if (lastPosition != -1 && lastPosition < mAudioCommentAdapter.getDataSet().size()
                        && mAudioCommentAdapter.getDataSet().get(lastPosition).getAudioType() ==
                        GetAudioListRsp.AudioBean.AudioType.noMoreData) {
                } else {
                    return;
                }
            }
            optionReplyStatus(position, true);
            EventBus.getDefault().post(new FeedChatEvent(mAudioCommentAdapter.getDataSet().get(position)));

            if (position >= 0 && position < mAudioCommentAdapter.getDataSet().size()) {
                if (mVideoData != null) {
                    GetAudioListRsp.AudioBean bean = mAudioCommentAdapter.getDataSet().get(position);
                    ChatReplyLog log = new ChatReplyLog(bean.getUid(), bean.getIs_alived(),
                            bean.getCity(), mVideoData.getVid(), bean.getComment_id());
                    LogSender.getInstance().send(log);
                }
            }

            LogSender.getInstance().send(new AudioGuideLog("audio_pause"));
        }

        // Shares a row that already has a server id. The event is posted with its last argument
        // false, whereas shareAudio posts it with true.
        @Override
        public void onClickShare(int position) {
            if (position >= 0 && mAudioCommentAdapter.getDataSet().size() > 0 && position < mAudioCommentAdapter
                    .getDataSet().size() && mAudioCommentAdapter.getDataSet().get(position) != null) {
                if (mAudioCommentAdapter.getDataSet().get(position).getComment_id() == 0) {
                    ToastUtil.show(mContext, "请稍后重试");
                } else {
                    AudioShareEvent audioShareEvent = new AudioShareEvent(mVideoData, mAudioCommentAdapter
                            .getDataSet().get(position), false);
                    EventBus.getDefault().post(audioShareEvent);
                }
            }
        }
    };

    Context mContext;


    private MainFeedRecordListener mainFeedRecordListener;
    private MainFeedRecordFinish mainFeedRecordFinish;

    /**
     * Both recording listeners are created once here, so every setRecordListener call installs the
     * same instances.
     */
    public MainFeedAudioPresenter(Context context) {
        this.mContext = context;
        mainFeedRecordListener = new MainFeedRecordListener();
        mainFeedRecordFinish = new MainFeedRecordFinish();

    }

    /**
     * Creates the shared log object with source "feed" and takes the handler and views from the
     * attached view. initData and the listeners use these fields, so this must run first.
     */
    @Override
    protected void initView() {
        super.initView();
        logBean = new AudioLogParams();
        logBean.setSource("feed");

        mAudioHandler = getView().getAudioHandler();
        mRecordView = getView().getRecordView();
        // The view must return a TouchRecyclerView here, or the cast throws.
        mTouchRecyclerView = (TouchRecyclerView) getView().getRecyclerView();
        mMainFeedRecordStatusView = getView().getRecordStatusView();
    }

    /**
     * Resets the flags and reply state and shows the empty view before the null check, so even a
     * null video leaves a clean state. The adapter is created once and reused for later videos
     * until releaseStatus drops it. Otherwise the previous rows are cleared before the cache for
     * the new video is loaded.
     */
    public void initData(VideoData videoData) {
        getView().showEmptyView();
        initFlag();
        resetReplyOriginStatus();
        mVideoData = videoData;
        if (mVideoData == null) {
            return;
        }

        if (mAudioCommentAdapter == null) {
            mAudioCommentAdapter = new AudioCommentAdapter(mContext, mTouchRecyclerView, this);
            mTouchRecyclerView.setAdapter(mAudioCommentAdapter);
        } else {
            if (mAudioDataList1 != null && mAudioDataList1.size() > 0) {
                mAudioDataList1.clear();
                mAudioCommentAdapter.notifyDataSetChanged();
            }
        }
        mAudioCommentAdapter.setVideoData(mVideoData);
        mAudioCommentAdapter.setViewClick(onMenuClickListener);
        setRecordListener();

        loadCacheData();
    }

    /**
     * Restarts playback from the first comment row (index headerCount), using scroll type 1 and
     * posting the scroller to the list.
     */
    public void autoPlayAudioList() {
        if (mAudioCommentAdapter == null) {
            return;
        }
        isClickAudio = false;
        isScrollList = true;
        AudioListScroller.getInstance().setUseScrollType(1);
        mTouchRecyclerView.post(AudioListScroller.getInstance());
        mAudioCommentAdapter.resumeCurrentAudio(headerCount, false, false);
    }

    /**
     * With no cache or a total of zero, it builds the header rows around an empty list right away.
     * Otherwise it works out the next page to request, copies the cached beans on an io thread,
     * and builds the header rows on the main thread.
     */
    private void loadCacheData() {
        audioData = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid());
        if (audioData == null || audioData.getTotalNum() <= 0) {
            if (mAudioDataList1 != null) {
                mAudioDataList1.clear();
                initHeader();
            }
        } else {
            int nextPage = 1;
            int totalPage;
            int myCommentNum;
            // The user's own comments are kept in the same cached list, so they are subtracted
            // before pages are counted. The lock keeps the count and the list size consistent.
            synchronized (AudioData.sBeanLock) {
                myCommentNum = AudioDataCacheUtil.getInstance().getMyCommentNum(audioData.getBeans());
                totalPage = audioData.getBeans().size() - myCommentNum;
            }

            // Ceiling division with 10 beans per page. For example, 25 cached beans with 2 of the
            // user's own leave 23, so the next page is 3 and 4 is set below. A remainder of 20
            // gives 2, so 3 is set.
            if (totalPage % 10 == 0) {
                nextPage = totalPage / 10;
            } else {
                nextPage = (totalPage / 10) + 1;
            }
            // 用户在底层也提交了音频数据， 需要确定下次需要请求的page
            AudioDataCacheUtil.getInstance().setNextIndex(nextPage + 1);
            // The copy is made under the bean lock on the io thread. Each row's type is reset to
            // normal so no copied row keeps a playing or paused state.
            Observable.create((ObservableOnSubscribe<List<GetAudioListRsp.AudioBean>>)
                            emitter -> {
                                try {
                                    synchronized (AudioData.sBeanLock) {
                                        mAudioDataList1 = FileMd5Utils.copyList(audioData
                                                .getBeans());
                                    }
                                    if (mAudioDataList1 != null) {
                                        for (GetAudioListRsp.AudioBean bean : mAudioDataList1) {
                                            bean.setAudioType(GetAudioListRsp.AudioBean
                                                    .AudioType.normal);
                                        }
                                        if (emitter != null) {
                                            emitter.onNext(mAudioDataList1);
                                            emitter.onComplete();
                                        }
                                    } else if (emitter != null && !emitter.isDisposed()) {
                                        emitter.onError(new Throwable("source data error"));
                                    }
                                } catch (Exception e) {
                                    if (emitter != null && !emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                }

                            }
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseObserver<List<GetAudioListRsp.AudioBean>>() {
                        // Runs on the main thread after the worker has already replaced
                        // mAudioDataList1, so initHeader builds its rows from the copied list.
                        @Override
                        public void onNext(List<GetAudioListRsp.AudioBean> noteVideoInfos) {
                            super.onNext(noteVideoInfos);
                            if (!isDisposed()) {
                                dispose();
                            }
                            initHeader();
                        }

                        // On failure the list is not rebuilt, so the adapter keeps the rows
                        // initData left.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (!isDisposed()) {
                                dispose();
                            }
                        }
                    });
        }

    }

    /**
     * Lets InitUtil.initHeader add the header rows and set headerCount, then appends the
     * noMoreData row once per initFlag cycle. It hands the list to the adapter, scrolls to the
     * top, resets the scroller helper and pauses any audio still playing.
     */
    private void initHeader() {
        AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid());
        if (audioData != null) {
            getView().getCommentNumView().setVisibility(View.GONE);
        }

        headerCount = InitUtil.initHeader(mAudioDataList1, audioData);
        // 末尾添加"没有更多"条目
        if (!isAddNoMoreItem) {
            isAddNoMoreItem = true;
            GetAudioListRsp.AudioBean audioBean = new GetAudioListRsp.AudioBean();
            audioBean.setAudioType(GetAudioListRsp.AudioBean.AudioType.noMoreData);
            // The trailing row gets its own hash code as its comment id.
            audioBean.setComment_id(audioBean.hashCode());
            mAudioDataList1.add(mAudioDataList1.size(), audioBean);
        }
        mAudioCommentAdapter.setAuioData(mAudioDataList1);
        mAudioCommentAdapter.notifyDataSetChanged();
        mTouchRecyclerView.scrollToPosition(0);
        AudioListScroller.getInstance().initHelper();
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pause();
        }
    }

    /**
     * Binds the record view to the current video id and installs the two recording listeners.
     * Without a video it does nothing.
     */
    public void setRecordListener() {
        if (mVideoData != null) {
            mRecordView.setParams(mContext, String.valueOf(mVideoData.getVid()));
            mRecordView.setAudioFinishRecorderListener(mainFeedRecordFinish);
            mRecordView.setListener(mainFeedRecordListener);
        }
    }

    public AudioCommentAdapter getmAudioCommentAdapter() {
        return mAudioCommentAdapter;
    }

    /**
     * Adapter callback. When selected, it shows the cached total; otherwise it hides the floating
     * count and writes the count into the header row.
     */
    @Override
    public void onUpdateState(boolean isSelected) {
        Log.e("tab", "onUpdateState == " + isSelected);
        if (isSelected) {
            AudioData audioData = AudioDataCacheUtil.getInstance()
                    .getAudioData(mVideoData.getVid());
            if (audioData != null) {
                showCommentNum(audioData.getTotalNum());
            }
        } else {
            hideCommentNum();
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    /**
     * Receives the record view's recording lifecycle: start, progress, cancel and the
     * drag-to-cancel hints.
     */
    private class MainFeedRecordListener implements RecordListener {

        @Override
        public void startRecording() {
            isRecording = true;
            // A row that is playing automatically is paused when recording starts, so playback and
            // recording do not overlap.
            if (mAudioCommentAdapter.getAutoBroadcastPosition() != -1 && AudioPlayer.getInstance().isPlaying()) {
                mAudioCommentAdapter.pauseCurrentAudio(mAudioCommentAdapter.getAutoBroadcastPosition());
            }
            getView().showRecordView();
            audioMarkEvent("enter_audio");
        }

        @Override
        public void stopRecording() {
            getView().hideRecordView();
            mRecordView.disable(false);
            audioMarkEvent("post_audio");
        }

        @Override
        public void onRecording(int status, double startTime, int is_speaking) {
            if (mMainFeedRecordStatusView != null) {
                mMainFeedRecordStatusView.updateStatus(status, startTime, is_speaking);
            }
        }

        /**
         * Ends a cancelled recording. A short recording shows an error, disables the record view
         * and sends its handler message after 1000 ms. A deliberate cancel sends a different
         * message at once. Both branches run only while the status view exists.
         */
        @Override
        public void cancel(boolean isShort) {
            EventBus.getDefault().post(new RecordStateEvent(true));
            int lastPosition = lastReplyPosition;
            // The button text is chosen by whether a reply target exists (lastReplyPosition not
            // -1).
            mRecordView.changeCancelBtn(lastReplyPosition != -1 ? true : false,
                    "松开结束");
            if (mMainFeedRecordStatusView != null) {
                if (!isShort) {

                    mAudioHandler.sendMessage(mAudioHandler.obtainMessage(258));
                    audioMarkEvent("audio_cancel");
                } else {
                    if (mMainFeedRecordStatusView != null) {
                        mMainFeedRecordStatusView.showShortError();
                    }

                    mRecordView.setEnabled(false);
                    mAudioHandler.sendMessageDelayed(mAudioHandler.obtainMessage(257), 1000);
                    audioMarkEvent("audio_short");
                }
            }
        }

        /**
         * The hint text also depends on whether a reply target exists. The last argument is true
         * while the finger is in the cancel zone and false after it returns.
         */
        @Override
        public void pullToCancel() {
            if (mMainFeedRecordStatusView != null) {
                mMainFeedRecordStatusView.showCancelHint();
            }
            mRecordView.setShowText("松开手指 取消发送", lastReplyPosition != -1 ? true :
                    false, true);
        }

        @Override
        public void pullToRestore() {
            if (mMainFeedRecordStatusView != null) {
                mMainFeedRecordStatusView.showRecording();
            }
            mRecordView.setShowText("松开结束", lastReplyPosition != -1 ? true :
                    false, false);
        }
    }

    /**
     * Per-video state reset. headerCount returns to 2 until initHeader recomputes it, and clearing
     * isAddNoMoreItem lets the new list get its own noMoreData row.
     */
    private void initFlag() {
        getView().getCommentNumView().setVisibility(View.GONE);
        ItemAudioPlayManger.getInstance().setAutoBroadcastPosition(-1);
        headerCount = 2;
        insertPosition = 0;
        isAddNoMoreItem = false;
        isScrollList = true;
        isClickAudio = false;
        isAudioLogin = false;
        isRecording = false;
    }

    /**
     * Reply ids go back to the -1 sentinel, and the flags and display data are cleared. Any
     * recording after this is sent as a top-level comment.
     */
    private void resetReplyOriginStatus() {
        lastReplyPosition = -1;
        replyToCommentId = -1;
        replyToUid = -1;
        replyRootCommentId = -1;
        isOriginal = 0;
        videoAuthorId = 0;
        isActive = 0;
        replyNickName = "";
        replyUserIcon = "";
    }

    /**
     * Delayed step after an insert. When logged in, the inserted row starts broadcasting; scroll
     * type 3 is used when only two rows follow the headers (for example 4 rows with headerCount
     * 2), otherwise type 1. When logged out, it only scrolls and updates the count in the header
     * row.
     */
    private void playInsertData(GetAudioListRsp.AudioBean bean, int position) {
        if (mAudioCommentAdapter == null) {
            return;
        }
        List<GetAudioListRsp.AudioBean> beanList = mAudioCommentAdapter.getDataSet();
        if (beanList == null) {
            return;
        }
        if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            if (beanList.size() - headerCount == 2) {
                AudioListScroller.getInstance().setUseScrollType(3);
            } else {
                AudioListScroller.getInstance().setUseScrollType(1);
            }
            EventBus.getDefault().post(new AudioPlayEvent(bean.getPosition(), bean.getProvince()));
            bean.setAudioType(GetAudioListRsp.AudioBean.AudioType.broadcasting);
            mAudioCommentAdapter.notifyItemChanged(position);
        } else {
            // 没有授权 先把底部的数字显示出来
            if (beanList.size() - 2 == headerCount) {
                AudioListScroller.getInstance().setUseScrollType(1);
                mTouchRecyclerView.post(AudioListScroller.getInstance());
            }
            getView().getCommentNumView().setVisibility(View.GONE);
            if (headerCount - 1 >= 0 && headerCount - 1 < beanList.size()) {
                // The count row sits just above the first comment. Its total excludes the headers
                // and one trailing row; for example, 6 rows with headerCount 2 gives 3.
                beanList.get(headerCount - 1).setTotalNum(beanList.size() - headerCount - 1);
                mAudioCommentAdapter.notifyItemChanged(headerCount - 1);
            }
        }
    }

    /**
     * Inserts a new clip of the user's own: right after the row now broadcasting, or at the first
     * comment row when nothing broadcasts. If requested, it starts playback 700 ms later.
     */
    public void insertOneData(GetAudioListRsp.AudioBean bean, boolean isNeedPlay) {
        if (mAudioCommentAdapter == null) {
            return;
        }
        List<GetAudioListRsp.AudioBean> beanList = mAudioCommentAdapter.getDataSet();
        if (beanList == null) {
            return;
        }

        // insertPosition still equals headerCount when updateCacheData runs below, so the cache
        // copy always goes to index 0 of the cached beans, whatever adapter index the row finally
        // gets.
        insertPosition = headerCount;

        isRecordInsert = true;
        isScrollList = false;
        bean.setAudioType(GetAudioListRsp.AudioBean.AudioType.normal);

        boolean isNoFirstIndex = false;
        if (mAudioCommentAdapter.getAutoBroadcastPosition() == -1) {
            isNoFirstIndex = true;
        }
        if (AccountUtils.isLogin(AppManger.getInstance().getApp()) && isNeedPlay) {
            int currentPosition = mAudioCommentAdapter.getAutoBroadcastPosition();
            // A paused current row is switched to broadcastedNoOption, so the new clip takes over
            // playback.
            if (currentPosition >= 0 && mAudioCommentAdapter.getDataSet().get(currentPosition).getAudioType() ==
                    GetAudioListRsp.AudioBean.AudioType.pause) {
                Log.e("tab", "-----Scrolled--3-");
                mAudioCommentAdapter.getDataSet().get(currentPosition).setAudioType(GetAudioListRsp.AudioBean.AudioType.broadcastedNoOption);
                mAudioCommentAdapter.notifyItemChanged(currentPosition);
            }
        }

        updateCacheData(bean);
        mAudioCommentAdapter.notifyItemChanged(headerCount - 1);

        if (mAudioCommentAdapter.getAutoBroadcastPosition() == -1) {
            beanList.add(insertPosition, bean);
            mAudioCommentAdapter.notifyItemRangeChanged(insertPosition, beanList.size() - insertPosition);
            isScrollList = true;
        } else {
            insertPosition = mAudioCommentAdapter.getAutoBroadcastPosition() + 1;
            beanList.add(insertPosition, bean);
            mAudioCommentAdapter.notifyItemRangeChanged(insertPosition, beanList.size() - insertPosition);
        }

        if (isNeedPlay) {
            if (mAudioHandler != null) {
                // Captured before the insert: it is true only if nothing was broadcasting. In that
                // case a logged-in user also gets a SecretEvent.
                boolean isNoBroadCastPos = isNoFirstIndex;
                mAudioHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null) {
                            // insertPosition is read when the runnable runs, so another insert
                            // within the 700 ms delay changes which row is played.
                            playInsertData(bean, insertPosition);
                            if (AccountUtils.isLogin(AppManger.getInstance().getApp()) && isNoBroadCastPos) {
                                EventBus.getDefault().post(new SecretEvent());
                            }
                        }

                    }
                }, 700);

            }
            if (mVideoData != null) {
                Dot("auto_start", bean, "audio_play");
            }
        }
    }

    /**
     * Number of comment rows: headers and the noMoreData row (once added) are left out. For
     * example, 8 rows with headerCount 2 and the trailing row gives 5.
     */
    private int getCurrentDataSize() {
        if (mAudioCommentAdapter == null) {
            return 0;
        }
        List<GetAudioListRsp.AudioBean> beanList = mAudioCommentAdapter.getDataSet();
        if (beanList != null) {
            return beanList.size() - headerCount - (isAddNoMoreItem ? 1 : 0);
        }
        return 0;
    }

    /**
     * Marks the bean as the user's own and records it in the cache. It is inserted and the total
     * incremented under the bean lock, or a new one-bean entry with total 1 is stored when the
     * video has no cache yet.
     */
    private void updateCacheData(GetAudioListRsp.AudioBean bean) {
        bean.setMyComment(true);
        AudioData commentAudioData = AudioDataCacheUtil.getInstance().
                getAudioData(mVideoData.getVid());
        if (commentAudioData != null) {
            synchronized (AudioData.sBeanLock) {
                commentAudioData.getBeans().add(insertPosition - headerCount, bean);
                commentAudioData.setTotalNum(commentAudioData.getTotalNum() + 1);
            }
        } else {
            List<GetAudioListRsp.AudioBean> list = new ArrayList<>();
            list.add(bean);
            commentAudioData = new AudioData(list, 1);
            AudioDataCacheUtil.getInstance().updataAudioData(mVideoData.getVid(),
                    commentAudioData);
        }
    }

    /**
     * Posts the scroller to the list and puts the record view back in mode 1 after 200 ms.
     */
    private void optionPlayStartScroll() {
        mTouchRecyclerView.post(AudioListScroller.getInstance());
        mAudioHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecordView != null) {
                    mRecordView.enable(1, "", "");
                }
            }
        }, 200);
    }

    private void updataCommentNum(int commentNum, boolean isVisible) {
        if (getView() != null) {
            getView().updateCommentNum(commentNum, isVisible);
        }
    }

    private void showCommentNum(int commentNum) {
        if (getView() != null) {
            getView().updateCommentNum(commentNum, true);
        }

    }

    /**
     * Hides the floating count and writes the total into the header row above the first comment,
     * if that row is laid out. A total of 0 hides the text.
     */
    private void hideCommentNum() {
        if (getView() != null) {
            getView().getCommentNumView().setVisibility(View.GONE);
            View firstView = mTouchRecyclerView.getLayoutManager().findViewByPosition(headerCount - 1);
            if (firstView != null) {
                TextView commentNum = (TextView) firstView.findViewById(R.id.comment_num_text_lp);
                if (commentNum != null) {
                    AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid());
                    if (audioData != null) {
                        if (audioData.getTotalNum() == 0) {
                            commentNum.setVisibility(View.GONE);
                        } else {
                            commentNum.setVisibility(View.VISIBLE);
                            ClickThrottle.setText(commentNum, String.format("%d条语音", audioData.getTotalNum()));
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the row broadcasting is the last comment row. For example, with headerCount 2 and
     * 5 comments, that is position 6.
     */
    private boolean isLastData() {
        if (mAudioCommentAdapter.getAutoBroadcastPosition() - headerCount == getCurrentDataSize() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the shared log object from a bean and the current video and sends it. The ab field is
     * cleared and the cached total is used when there is one; the comment id is not touched.
     */
    private void Dot(String type, GetAudioListRsp.AudioBean bean, String action) {
        logBean.setType(type);
        logBean.setExtra(bean.getExtra());
        logBean.setUid(bean.getUid());
        logBean.setAb("");
        logBean.setAction(action);
        logBean.setDuration((double) bean.getDuration());

        logBean.setIsAlived(bean.getIs_alived());

        logBean.setVid(mVideoData.getVid());
        logBean.setImpressionId(mVideoData.getImpressionId());
        AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid());
        if (audioData != null) {
            logBean.setTotalNum(audioData.getTotalNum());
        }
        LogSender.getInstance().send(new ShareLogEvent(logBean, mVideoData));
    }

    /**
     * Fills the shared log object for an audio_over event when the position is in range. Here the
     * total comes from the video's own comment total rather than the cache.
     */
    private void generateAudioOverLog(int position, double duration, String type) {
        logBean.setType(type);

        if (position != -1 && mAudioCommentAdapter.getDataSet().size() > 0 &&
                position < mAudioCommentAdapter.getDataSet().size()) {
            logBean.setExtra(mAudioCommentAdapter.getDataSet().get(position).getExtra());
            logBean.setAb(mAudioCommentAdapter.getDataSet().get(position).getAb());
            logBean.setPlayDuration(duration);
            logBean.setCommentId("" + mAudioCommentAdapter.getDataSet().get(position).getComment_id());
            logBean.setUid(mAudioCommentAdapter.getDataSet().get(position).getUid());
            logBean.setDuration((double) mAudioCommentAdapter.getDataSet().get(position).getDuration());

            logBean.setIsAlived(mAudioCommentAdapter.getDataSet().get(position).getIs_alived());
            logBean.setTotalNum(mVideoData.getAudio_comments_total());


            logBean.setPosition(position - headerCount > 0 ? position - headerCount + 1 : 1);
            logBean.setAction("audio_over");
        }

    }

    private void resetLastReplyStatus() {
        resetReplyOriginStatus();
    }

    /**
     * 回复操作状态
     *
     * @param position 回复的item position
     * @param isReply  是否是回复
     */
    private void optionReplyStatus(final int position, boolean isReply) {
        if (mAudioCommentAdapter == null) {
            return;
        }

        List<GetAudioListRsp.AudioBean> beanList = mAudioCommentAdapter.getDataSet();
        if (beanList == null || position >= beanList.size()) {
            return;
        }

        // 回复的是其他item, 此时需要需要其他item变回复状态
        if (lastReplyPosition != -1) {
            mAudioCommentAdapter.getDataSet().get(lastReplyPosition).setReplyStatus(false);
            //重置状态
            resetLastReplyStatus();
        }
        final GetAudioListRsp.AudioBean bean = mAudioCommentAdapter.getDataSet().get
                (position);
        bean.setReplyStatus(isReply);
        EventBus.getDefault().post(new AudioListEnableScrollEvent());

        // If the replied row is the one broadcasting and it is playing, resumed, paused or
        // finished, playback is paused. A finished row keeps the broadcasted state and the others
        // become pause.
        if (position == mAudioCommentAdapter.getAutoBroadcastPosition()) {
            if (mAudioCommentAdapter.getDataSet().get(position).getAudioType() ==
                    GetAudioListRsp.AudioBean.AudioType.broadcasting ||
                    mAudioCommentAdapter.getDataSet().get(position).getAudioType() ==
                            GetAudioListRsp.AudioBean.AudioType.resume ||
                    mAudioCommentAdapter.getDataSet().get(position).getAudioType() ==
                            GetAudioListRsp.AudioBean.AudioType.pause ||
                    mAudioCommentAdapter.getDataSet().get(position).getAudioType() ==
                            GetAudioListRsp.AudioBean.AudioType.broadcasted) {
                if (mAudioCommentAdapter.getDataSet().get(position).getAudioType() == GetAudioListRsp.AudioBean.AudioType
                        .broadcasted) {
                    mAudioCommentAdapter.pauseStatusByPosition(position,
                            GetAudioListRsp.AudioBean.AudioType.broadcasted);
                } else {
                    mAudioCommentAdapter.pauseStatusByPosition(position,
                            GetAudioListRsp.AudioBean.AudioType.pause);
                }
            }
        }
        EventBus.getDefault().post(new RecordStateEvent(true));
        if (isReply) {
            // 回复的item的position, 用于其他item点击回复时需要清除lastReplyPosition
            // 录音的关键参数设置以供使用
            // 状态修改使用
            lastReplyPosition = position;
            replyToCommentId = bean.getComment_id();
            replyToUid = bean.getUid();
            // A reply is attached to the target's root. A target with root id 0 is itself
            // top-level, so its own id becomes the root; for example, root 0 and id 77 gives 77.
            replyRootCommentId = bean.getRoot_comment_id() != 0 ? bean
                    .getRoot_comment_id() : bean
                    .getComment_id();
            replyNickName = bean.getNick_name();
            replyUserIcon = bean.getUser_icon();
            isOriginal = bean.getIs_original();
            isActive = bean.getIs_alived();
            // Mode 3 shows the target's nickname and icon on the record view.
            mRecordView.enable(3, beanList.get
                    (position).getNick_name(), beanList.get(position).getUser_icon());
        } else {
            // 重置录音的参数
            // 状态修改使用
            resetReplyOriginStatus();
            mRecordView.enable(1, "", "");
        }
    }

    /**
     * Optimistic like toggle. The favorite flag, count, icon and cache change at once and the
     * request is sent afterwards. Success only logs, while an error restores the opposite of the
     * requested state.
     */
    private void likeComment(int position, View icon, TextView likeNum) {
        final GetAudioListRsp.AudioBean bean = mAudioCommentAdapter.getDataSet().get
                (position);
        if (!bean.isIs_favorite()) {
            // For example, 4 and not liked becomes 5 and liked, and the request carries toggle on.
            // The like animation plays only when liking.
            bean.setDigg_num(bean.getDigg_num() + 1);

            bean.setIs_favorite(true);
            icon.setSelected(true);
            getView().changeFavoriteAnimView(true);
        } else {
            bean.setDigg_num(bean.getDigg_num() - 1);

            bean.setIs_favorite(false);
            icon.setSelected(false);

        }

        // A count of 0 hides the number instead of showing "0".
        if (bean.getDigg_num() == 0) {
            likeNum.setVisibility(View.INVISIBLE);
        } else {
            likeNum.setText(StringUtil.formatLargeNum(bean.getDigg_num()));
            likeNum.setVisibility(View.VISIBLE);
        }

        AudioDataCacheUtil.getInstance().updataAudioData(mVideoData.getVid(), bean);

        long comment_id = bean.getComment_id();
        final FeedFavoriteCommentReq feedFavoriteCommentReq = new FeedFavoriteCommentReq
                (comment_id, bean.isIs_favorite());
        String json = new Gson().toJson(feedFavoriteCommentReq);
        Call<BaseRsp> baseRspCall = mPip.getApiReq().favoriteComment(json);
        RspCall rspCall = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(FeedFavoriteCommentRsp
                .class) {

            @Override
            public void onReturn(RealRsp<FeedFavoriteCommentRsp> response) {
                // The presenter may have been released while the request was in flight, since
                // releaseStatus drops the adapter, so the callback checks again before reading
                // rows.
                if (mAudioCommentAdapter == null || mAudioCommentAdapter.getDataSet() == null) {
                    return;
                }

                if (position != -1 && mAudioCommentAdapter.getDataSet().size() > 0 &&
                        position < mAudioCommentAdapter.getDataSet().size()) {
                    logBean.setExtra(mAudioCommentAdapter.getDataSet().get(position).getExtra());
                    logBean.setAb(mAudioCommentAdapter.getDataSet().get(position).getAb());
                    logBean.setUid(mAudioCommentAdapter.getDataSet().get(position).getUid());
                }
                // The logged action follows the toggle sent in the request, not the bean's current
                // state, which later clicks may have changed.
                if (feedFavoriteCommentReq.isToggle_on()) {

                    logBean.setUid(bean.getUid());
                    logBean.setCommentId("" + bean.getComment_id());
                    logBean.setAction("like_audio");
                } else {

                    logBean.setUid(bean.getUid());
                    logBean.setCommentId("" + bean.getComment_id());
                    logBean.setAction("unlike_audio");
                }
                LogSender.getInstance().send(new ShareLogEvent(logBean, null));

            }

            @Override
            public void onError(Throwable e) {
                // The rollback is posted to the main looper because it touches views. For example,
                // with toggle on the bean returns to not liked and 5 goes back to 4.
                new Handler(Looper.getMainLooper()).post(() -> {
                    boolean favorite = !feedFavoriteCommentReq.isToggle_on();
                    bean.setIs_favorite(favorite);
                    bean.setDigg_num(bean.getDigg_num() + (favorite ? 1 : -1));
                    icon.setSelected(favorite);
                    if (bean.getDigg_num() == 0) {
                        likeNum.setVisibility(View.INVISIBLE);
                    } else {
                        likeNum.setText(StringUtil.formatLargeNum(bean.getDigg_num()));
                        likeNum.setVisibility(View.VISIBLE);
                    }
                    if (mVideoData != null) {
                        AudioDataCacheUtil.getInstance().updataAudioData(mVideoData.getVid(), bean);
                    }
                });
            }
        };

        mPip.asyncR(baseRspCall, rspCall);
    }

    /**
     * Logs a recording event for the reply target, or for the broadcasting row when there is no
     * target, or else for an empty bean. It also records the login state.
     */
    private void audioMarkEvent(String type) {
        logBean.setType(lastReplyPosition != -1 ? "reply" : "normal");

        GetAudioListRsp.AudioBean bean = new GetAudioListRsp.AudioBean();
        if (lastReplyPosition != -1) {
            if (mAudioCommentAdapter != null && lastReplyPosition < mAudioCommentAdapter.getDataSet().size()) {
                bean = mAudioCommentAdapter.getDataSet().get(lastReplyPosition);
            }
        } else {
            if (mAudioCommentAdapter != null && mAudioCommentAdapter.getAutoBroadcastPosition() != -1 &&
                    mAudioCommentAdapter.getAutoBroadcastPosition() < mAudioCommentAdapter.getDataSet().size()) {
                bean = mAudioCommentAdapter.getDataSet().get(mAudioCommentAdapter.getAutoBroadcastPosition());
            }
        }
        if (bean != null) {
            logBean.setExtra(bean.getExtra());
            logBean.setAb(bean.getAb());
            logBean.setUid(bean.getUid());
            logBean.setDuration((double) bean.getDuration());
            logBean.setCommentId("" + bean.getComment_id());
        }


        logBean.setLoginStatus(AccountUtils.isLogin(AppManger.getInstance().getApp()) ? 1 : 0);
        logBean.setAction(type);
        LogSender.getInstance().send(new ShareLogEvent(logBean, mVideoData));
    }

    /**
     * Removes the adapter row at the given index (the parameter shadows the field) and refreshes
     * the shown count from the cached total.
     */
    public void deleteAfterRefresh(int insertPosition) {
        if (mAudioCommentAdapter != null) {
            List<GetAudioListRsp.AudioBean> beanList = mAudioCommentAdapter.getDataSet();
            if (beanList != null) {
                beanList.remove(insertPosition);
                mAudioCommentAdapter.notifyDataSetChanged();
            }
        }
        int dataSize = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid())
                .getTotalNum();
        updataCommentNum(dataSize, true);

    }

    /**
     * With isNeedPlay false it returns without doing anything. With true, an executor thread moves
     * the clip under the video's audio directory, in a folder named by the file's MD5. It points
     * the bean at the new path and plays it on the main thread; when playback completes, the
     * doneplay log is sent off the main thread.
     */
    private void getLocalAudioDataList(final GetAudioListRsp.AudioBean bean, final
    boolean isNeedPlay) {
        if (TextUtils.isEmpty(bean.getLocalPath())) {
            return;
        }

        if (isNeedPlay) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String oldPath = bean.getLocalPath();
                    String fileMdt5 = FileMd5Utils.getFileMd5(new File(bean.getLocalPath()));

                    String audio_file_dir = FileMd5Utils.getAudioDir(mContext, String
                            .valueOf(mVideoData.getVid())).getAbsolutePath() + "/";
                    // The new path is the per-video directory, then the MD5 folder, then a fixed
                    // file name. The same recording therefore always lands in the same place.
                    final String newPath = audio_file_dir + fileMdt5 + "/uhuh_a.amr";

                    File dirFile = new File(audio_file_dir + fileMdt5);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    File file = new File(audio_file_dir + fileMdt5, "uhuh_a.amr");
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    FileMd5Utils.copyFile(oldPath, newPath);
                    bean.setLocalPath(newPath);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        AudioPlayer.getInstance().play(newPath, new AudioPlayCallback() {

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                if (mVideoData != null) {
                                    TaskExecutor.getInstance().execute(() -> {
                                        sendLog(bean);
                                    });
                                }
                            }
                        });
                    });
                }
            });

        }
    }

    /**
     * Seconds since uploadStartTime. For example, 2500 ms gives 2.5.
     */
    private double getUploadDuration() {
        double temp = System.currentTimeMillis() - uploadStartTime;
        Double tm = temp / 1000;
        Log.e("LM", "上传时间 " + tm);
        return tm;
    }

    /**
     * Sends a doneplay log for the user's own clip with fixed values: alive 1, comment id "0" and
     * ratio 1.0. Its position comes from insertPosition; for example, insertPosition 2 with
     * headerCount 2 gives 1.
     */
    final void sendLog(GetAudioListRsp.AudioBean bean) {
        AudioLogParams logParams = new AudioLogParams();
        logParams.setType("doneplay");
        logParams.setSource("feed");
        logParams.setExtra(bean.getExtra());
        logParams.setAb(bean.getAb());
        logParams.setIsAlived(1);
        logParams.setUid(bean.getUid());
        logParams.setCommentId("0");
        logParams.setDuration((double) bean.getDuration());
        AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid());
        if (audioData != null) {
            logParams.setTotalNum(audioData.getTotalNum());
        }
        logParams.setPlayRatio(1.0);
        logParams.setPosition(insertPosition - headerCount > 0 ? insertPosition - headerCount + 1
                : 1);
        logParams.setAction("audio_over");
        LogSender.getInstance().send(new ShareLogEvent(logParams, mVideoData));
    }

    /**
     * Sends a finished recording in three steps: save it locally, insert and play it in the list,
     * then upload it. The request is a reply when a reply target exists, and any failure in a step
     * ends in handleError.
     */
    private void addAudioComment(final String localFilePath, final int recordSecond, final
    GetAudioListRsp.AudioBean bean) {
        if (TextUtils.isEmpty(localFilePath) || mVideoData == null) {
            return;
        }
        final long vid = mVideoData.getVid();
        String md5 = FileMd5Utils.getFileMd5(new File(localFilePath));

        final String fileMd5 = md5;
        final  FeedCommentAddReq feedCommentAddReq;
        if (lastReplyPosition != -1) {
            isReply = true;
            // Reply request: the target ids and root id come from the state set by
            // optionReplyStatus. The bean gets the target's display data so the row can show who
            // it answers.
            feedCommentAddReq = new FeedCommentAddReq(vid, fileMd5, recordSecond, 4, replyToCommentId, replyToUid,
                    replyRootCommentId, AccountUtils.getProvince(mContext), AccountUtils.getCity(mContext));
            bean.setReply_to(replyToCommentId);
            bean.setReply_to_uid(replyToUid);
            bean.setReply_to_nick_name(replyNickName);
            bean.setReply_to_user_icon(replyUserIcon);
            bean.setReply_to_is_alived(isActive);
            bean.setReply_to_is_original(isOriginal);
            bean.setCurrentStatus(GetAudioListRsp.AudioBean.CurrentStatus.myReply);
        } else {
            isReply = false;
            feedCommentAddReq = new FeedCommentAddReq(vid, fileMd5, recordSecond, 4, AccountUtils.getProvince(mContext), AccountUtils
                    .getCity(mContext));
            // Only top-level comments carry the chat-group flag when the app config says the user
            // came from a chat group.
            if (AppConfigUtils.isFromChatGroup(AppManger.getInstance().getApp())) {
                feedCommentAddReq.setFrom_chat_group(1);
            }
        }

        uploadStartTime = System.currentTimeMillis();
        FileUploadUtil.UploadListener uploadListener = new FileUploadUtil.UploadListener() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response is wrapped in an Observable so it is read, decrypted and parsed on
                // an io thread, not on the upload callback.
                Observable.create((ObservableOnSubscribe<Response<ResponseBody>>)
                                emitter  -> {
                                        emitter.onNext(response);
                                        emitter.onComplete();
                                }
                )  .map(new Function<Response<ResponseBody>, AudioCommentData>() {
                    @Override
                    public AudioCommentData apply(Response<ResponseBody> response) throws Exception {
                        // The response's "data" field is decrypted, then parsed again. The key
                        // parts are the first 32 characters of the token and the first 16 of the
                        // udid. Any exception here, including a parse failure, reaches the error
                        // consumer and so handleError.
                        JSONObject responseObject = new JSONObject(response.body()
                                .string());
                        String responseData = responseObject.getString("data");
                        // 响应数据用 token 和 udid 解密
                        String decodeResponse = Crypto.decrypt(AppManger.getInstance().getM()
                                .getToken().substring(0, 32), AppManger.getInstance().getM
                                ().getUdid_().substring(0, 16), responseData);
                        JSONObject subObject = new JSONObject(decodeResponse);
                        String statusCode = subObject.optString("code");
                        String responseCommentData = subObject.optString("data");
                        // Only the code "A0000" counts as success. Any other code makes the mapper
                        // throw with that code instead of returning parsed comment data.
                        if (statusCode == null || !"A0000".equals(statusCode)) {
                            throw new Exception(statusCode);

                        } else {
                            AudioCommentData audioCommentData = new Gson().fromJson(responseCommentData,
                                    AudioCommentData.class);
                            return audioCommentData;
                        }
                    }
                }).doOnNext(new Consumer<AudioCommentData>() {
                    // Runs on the io thread before the result reaches the main thread, so the
                    // upload result is merged into the bean and the local file there.
                    @Override
                    public void accept(AudioCommentData audioCommentData) throws Exception {
                        if (audioCommentData != null) {
                            CommentUploadUtil.generateData(audioCommentData, bean, localFilePath, vid);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AudioCommentData>() {
                            // On success it shares the clip unless the user came from a chat
                            // group, clears the reply target, and logs success with the elapsed
                            // time. The log type comes from isReply.
                            @Override
                            public void accept(AudioCommentData audioCommentData) throws Exception {
                                if (audioCommentData != null) {
                                    if (!AppConfigUtils.isFromChatGroup(mContext)) {
                                        shareAudio(bean);
                                    }
                                    resetReplyOriginStatus();
                                    LogSender.getInstance().send(new OptionStatusLog("audio_upload",
                                            "success", getUploadDuration()));
                                    if (mVideoData != null) {
                                        Dot(isReply ? "reply" : "normal", bean, "audio_success");
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(bean.getLocalPath(), fileMd5, ErrorUtils.getErrorMessage(throwable));
                            }
                        });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError(bean.getLocalPath(), fileMd5, ErrorUtils.getErrorMessage(t));

            }
        };
        // First step: saves the clip locally on an io thread. A false result becomes an error so
        // handleError logs it.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
               if (CommentUploadUtil.uploadToLocal(fileMd5, localFilePath, recordSecond, vid, bean)) {
                       emitter.onNext(true);
                       emitter.onComplete();
                } else  if (!emitter.isDisposed()) {
                       emitter.onError(new Throwable("upload error"));
                }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The clip is inserted and played before the network upload even starts.
                        // The upload request is built from the udid and token.
                        optionUploadSuccess(bean, true, true);
                        isSendedAudio = true;
                        FileUploadUtil.upload(new File(localFilePath), "audio", feedCommentAddReq.getReqValue(AppManger.getInstance().getM()
                                .getUdid_(), AppManger.getInstance().getM().getToken()), uploadListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(bean.getLocalPath(), fileMd5, ErrorUtils.getErrorMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Re-enables recording, posts a record-state event, and logs the failure with the MD5, the
     * file size if the file exists, and the error message.
     */
    private void handleError(String localPath, String md5, String msg) {
        if (mRecordView != null) {
            mRecordView.enable();
        }
        EventBus.getDefault().post(new RecordStateEvent(true));
        logBean.setFileMd5(md5);
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            logBean.setFileSize("" + new File(localPath)
                    .length());
        }
        audioMarkEvent("audio_fail");

        LogSender.getInstance().send(new OptionStatusLog("audio_upload", "fail", getUploadDuration(), msg));
    }

    /**
     * Inserts a sent clip into the list. For a reply it returns the record view to mode 1 and
     * gives the bean the root id. It then clears the resend state.
     */
    private void optionUploadSuccess(GetAudioListRsp.AudioBean bean, boolean isNeedPlay, boolean
            isSentLocalOnlys) {

        if (mRecordView == null) {
            return;
        }
        if (lastReplyPosition != -1) {
            mRecordView.enable(1, "", "");
            bean.setRoot_comment_id(replyRootCommentId);
        }
        bean.setCity(AccountUtils.getCity(mContext));
        bean.setProvince(AccountUtils.getProvince(mContext));

        // Called with false, so no copy or playback happens here.
        getLocalAudioDataList(bean, false);

        insertOneData(bean, isNeedPlay);

        mRecordView.enable();
        mAudioHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 500 ms later a record-state event is posted with the inverse of
                // isSentLocalOnlys: false after the upload path and true after a private-chat
                // insert.
                EventBus.getDefault().post(new RecordStateEvent(isSentLocalOnlys ? false : true));
            }
        }, 500);
        resendFilePath = "";
        resendSecond = 0;
        resendBean = null;
    }


    /**
     * The configured share limit selects the behavior. -1 shares every time, 0 never shares, and n
     * shares until the static counter reaches n. For example, with 2, the third successful send is
     * not shared until releaseStatus resets the counter.
     */
    private void shareAudio(final GetAudioListRsp.AudioBean bean) {
        int shareLimit = AppConfigUtils.getAudioShareLimit(mContext);
        if (shareLimit == -1) {
            if (mVideoData == null || bean == null || bean.getComment_id() == 0) {
                return;
            }
            AudioShareEvent audioShareEvent = new AudioShareEvent(mVideoData, bean, true);
            EventBus.getDefault().post(audioShareEvent);

        } else if (shareLimit == 0) {
            // do nothing
        } else {
            maxShareCount = AppConfigUtils.getAudioShareLimit(mContext);
            if (currentShareCount >= maxShareCount) {
                return;
            }
            if (mVideoData == null || bean == null || bean.getComment_id() == 0) {
                return;
            }
            AudioShareEvent audioShareEvent = new AudioShareEvent(mVideoData, bean,
                    true);
            EventBus.getDefault().post(audioShareEvent);
            currentShareCount++;
        }


    }

    /**
     * Rolls back a clip recorded while logged out. The cache entry, file and row are removed, the
     * reply target is cleared, and recording goes back to mode 1.
     */
    public void loginFail() {
        if (mVideoData == null || mAudioCommentAdapter == null) {
            return;
        }
        List<GetAudioListRsp.AudioBean> beanList = mAudioCommentAdapter.getDataSet();
        if (isAudioLogin) {
            ToastUtil.show(mContext, "不登录则无法发送您的语音哦");
            deleteRecordData(true);
            //重置回复按钮
            if (lastReplyPosition != -1) {
                if (beanList != null) {
                    beanList.get(lastReplyPosition).setReplyStatus(false);
                }
                resetLastReplyStatus();
            } else {
                // With no comment rows left, a record-state event is posted as well.
                if (getCurrentDataSize() == 0) {
                    EventBus.getDefault().post(new RecordStateEvent(true));
                }
            }
            getView().getRecordView().enable(1, "", "");

            resetLastReplyStatus();
            isAudioLogin = false;
        }
    }

    /**
     * After a login that a logged-out recording started, the local row is removed without deleting
     * the file. The kept bean gets the account data and the clip goes through the normal upload,
     * which inserts it again.
     */
    public void loginSuccess() {
        if (!isAudioLogin) {
            return;
        }

        isAudioLogin = false;
        deleteRecordData(false);
        if (resendBean != null) {
            resendBean.setUid(Long.valueOf(AccountUtils.getUid(mContext)));
            resendBean.setUser_icon(AccountUtils.getUserIcon(mContext));
            resendBean.setNick_name(AccountUtils.getNickName(mContext));
            resendBean.setAdd_time(System.currentTimeMillis() / 1000);
            // resendSecond is already an int, so the +0.5 and the cast leave it unchanged; for
            // example, 3 stays 3.
            addAudioComment(resendFilePath, (int) (resendSecond + 0.5F), resendBean);

        }
    }

    /**
     * Scrolls the list and re-enables recording. When the broadcasting row is 4 or 2 rows from the
     * end of the list, it asks the cache for the next page; for example, with 14 rows that is
     * position 10 or 12.
     */
    public void audioPlay() {
        optionPlayStartScroll();
        if (mVideoData != null && AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid()) != null &&
                (mAudioCommentAdapter.getAutoBroadcastPosition() == mAudioCommentAdapter.getDataSet().size() - 4 ||
                        mAudioCommentAdapter.getAutoBroadcastPosition() == mAudioCommentAdapter.getDataSet().size() - 2)) {
            AudioDataCacheUtil.getInstance().
                    getNextPageData(mVideoData.getVid(), mAudioCommentAdapter);
        }
    }

    public void playNext() {
        if (mTouchRecyclerView == null) {
            return;
        }
        int lastPosition = mTouchRecyclerView.getLastVisibleItemPosition();
        // The auto_next log is sent only while the last visible row is not the noMoreData row.
        boolean isNoMoreItem = true;
        if (lastPosition != -1 && lastPosition < mAudioCommentAdapter.getDataSet().size()
                && mAudioCommentAdapter.getDataSet().get(lastPosition).getAudioType() !=
                GetAudioListRsp.AudioBean.AudioType.noMoreData) {
            isNoMoreItem = false;
        }
        // Moves to the row after the one broadcasting. If that row exists and is a comment, it is
        // marked broadcasting. Otherwise playback stops and the noMoreData row is appended if it
        // is not there yet.
        int nextAudioPosition = mAudioCommentAdapter.getAutoBroadcastPosition() + 1;

        if (nextAudioPosition < mAudioCommentAdapter.getDataSet().size() && mAudioCommentAdapter.getDataSet().get
                (nextAudioPosition).getAudioType() != GetAudioListRsp.AudioBean.AudioType.noMoreData) {
            mAudioCommentAdapter.getDataSet().get(nextAudioPosition)
                    .setAudioType(GetAudioListRsp.AudioBean.AudioType.broadcasting);
            AudioListScroller.getInstance().setUseScrollType(1);
            EventBus.getDefault().post(new AudioPlayEvent(-1, null));
            mAudioCommentAdapter.notifyItemChanged(nextAudioPosition);
            if (!isNoMoreItem && mVideoData != null) {
                logBean.setType("auto_next");
                if (nextAudioPosition != -1) {
                    logBean.setExtra(mAudioCommentAdapter.getDataSet().get(nextAudioPosition).getExtra());
                    logBean.setAb(mAudioCommentAdapter.getDataSet().get(nextAudioPosition).getAb());
                    logBean.setUid(mAudioCommentAdapter.getDataSet().get(nextAudioPosition).getUid());
                    logBean.setDuration((double) mAudioCommentAdapter.getDataSet().get(nextAudioPosition).getDuration());
                    logBean.setCommentId("" + mAudioCommentAdapter.getDataSet().get(nextAudioPosition)
                            .getComment_id());
                    logBean.setIsAlived(mAudioCommentAdapter.getDataSet().get(nextAudioPosition).getIs_alived());
                }

                AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid());
                if (audioData != null) {
                    logBean.setTotalNum(audioData.getTotalNum());
                }
                logBean.setPosition(nextAudioPosition - headerCount > 0 ? nextAudioPosition -
                        headerCount + 1 : 1);
                logBean.setAction("audio_play");
                LogSender.getInstance().send(new ShareLogEvent(logBean, mVideoData));
            }
        } else {
            if (mAudioCommentAdapter == null) {
                return;
            }
            List<GetAudioListRsp.AudioBean> beanList = mAudioCommentAdapter.getDataSet();
            if (beanList == null) {
                return;
            }
            AudioPlayer.getInstance().stop();
            EventBus.getDefault().post(new RecordStateEvent(true));
            if (!isAddNoMoreItem) {
                isAddNoMoreItem = true;
                GetAudioListRsp.AudioBean audioBean = new GetAudioListRsp.AudioBean();
                audioBean.setAudioType(GetAudioListRsp.AudioBean.AudioType.noMoreData);
                beanList.add(audioBean);
                mAudioCommentAdapter.notifyItemInserted(beanList.size() - 1);

            }
        }
    }

    private void optionPlayNextScroll() {
        AudioListScroller.getInstance().scrollListView();
    }

    /**
     * Removes the first cached bean (where insertOneData put the clip) and lowers the total, never
     * below 0. It removes the adapter row at insertPosition. When isLocalWillDelete is set, it
     * also deletes the file and stops playback. The record-state event carries the same flag.
     */
    private void deleteRecordData(boolean isLocalWillDelete) {
        AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(mVideoData.getVid());

        synchronized (AudioData.sBeanLock) {
            // insertOneData always puts the cache entry at index 0 of the cached beans, while the
            // adapter row is removed at insertPosition.
            int recordIndex = 0;
            if (audioData != null && audioData.getBeans() != null && recordIndex >= 0 && recordIndex < audioData
                    .getBeans().size()) {
                GetAudioListRsp.AudioBean bean = audioData.getBeans().get(recordIndex);
                audioData.getBeans().remove(recordIndex);
                // For example, a total of 1 becomes 0 and a total of 0 stays 0.
                audioData.setTotalNum(audioData.getTotalNum() <= 0 ? 0 : audioData.getTotalNum() - 1);
                //本地删除
                if (isLocalWillDelete && !TextUtils.isEmpty(bean.getLocalPath())) {
                    File file = new File(bean.getLocalPath());
                    if (file.exists()) {
                        file.delete();
                        if (AudioPlayer.getInstance().isPlaying()) {
                            AudioPlayer.getInstance().stop();
                        }
                    }
                }

                if (!isLocalWillDelete) {
                    EventBus.getDefault().post(new RecordStateEvent(false));
                } else {
                    EventBus.getDefault().post(new RecordStateEvent(true));
                }

                deleteAfterRefresh(insertPosition);
            }
        }

    }

    public void clearReplyBean() {
        resetReplyOriginStatus();
    }

    /**
     * Inserts a clip already sent from private chat. The bean is built and saved locally on an io
     * thread, then inserted on the main thread without playback or upload. Errors, such as an
     * unparsable comment id, are dropped.
     */
    public void insertPrivateChatMsg(PersonChatInsertEvent event) {
        Observable.just(event).subscribeOn(Schedulers.io())
                .map(new Function<PersonChatInsertEvent, GetAudioListRsp.AudioBean>() {
                    @Override
                    public GetAudioListRsp.AudioBean apply(PersonChatInsertEvent event) throws Exception {
                        return getAudioBean(event);
                    }
                }).doOnNext(new Consumer<GetAudioListRsp.AudioBean>() {
            @Override
            public void accept(GetAudioListRsp.AudioBean bean) throws Exception {
                CommentUploadUtil.uploadToLocal(FileMd5Utils.getFileMd5(new File(bean.getLocalPath()))
                        , bean.getLocalPath(), bean.getDuration(), mVideoData.getVid(), bean);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAudioListRsp.AudioBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetAudioListRsp.AudioBean bean) {
                        optionUploadSuccess(bean, false, false);
                        isSendedAudio = true;
                        resetReplyOriginStatus();
                        if (mVideoData != null) {
                            Dot("normal", bean, "audio_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Builds the user's own bean from the chat event and account data, with the reply fields
     * copied from the current reply state. The duration is rounded to the nearest second; for
     * example, 3.6 gives 4 and 3.4 gives 3.
     */
    @NonNull
    private GetAudioListRsp.AudioBean getAudioBean(PersonChatInsertEvent event) {
        GetAudioListRsp.AudioBean bean = new GetAudioListRsp.AudioBean();
        bean.setAdd_time(System.currentTimeMillis() / 1000);
        bean.setComment_id(Long.parseLong(event.getCommentId()));
        bean.setNick_name(AccountUtils.getNickName(AppManger.getInstance().getApp()));
        bean.setDuration((int) (event.getSeconds() + 0.5F));
        bean.setLocalPath(event.getFilePath());
        bean.setCity(AccountUtils.getCity(mContext));
        bean.setProvince(AccountUtils.getProvince(mContext));
        bean.setMp3_url(event.getUrl());
        bean.setIs_original(AccountUtils.getIsOriginal(AppManger.getInstance().getApp()));

        bean.setUserRole(AccountUtils.getUserRole(AppManger.getInstance().getApp()));

        bean.setIs_alived(1);
        bean.setUid(Long.valueOf(AccountUtils.getUid(AppManger.getInstance().getApp())));
        bean.setReply_to(replyToCommentId);
        bean.setReply_to_uid(replyToUid);
        bean.setReply_to_nick_name(replyNickName);
        bean.setReply_to_user_icon(replyUserIcon);
        bean.setReply_to_is_alived(isActive);
        bean.setReply_to_is_original(isOriginal);
        Log.e("LM", "收到私信消息end " + replyToUid);
        bean.setCurrentStatus(GetAudioListRsp.AudioBean.CurrentStatus.myReply);
        return bean;
    }

    /**
     * Drops the adapter and video, so pending callbacks that check them return early. It resets
     * the share counter and detaches the recording listeners from the record view.
     */
    private void releaseStatus() {
        mAudioCommentAdapter = null;
        currentShareCount = 0;
        mVideoData = null;
        if (mRecordView != null) {
            mRecordView.setAudioFinishRecorderListener(null);
            mRecordView.setListener(null);
            mRecordView = null;
        }
        mMainFeedRecordStatusView = null;
    }

    public boolean isSendedAudio() {
        return isSendedAudio;
    }

    public void setSendedAudio(boolean sendedAudio) {
        isSendedAudio = sendedAudio;
    }

    @Override
    public void detachView() {
        releaseStatus();
        super.detachView();
    }

    /**
     * Receives each finished recording from the record view and decides between sending it at once
     * and inserting it locally until a login finishes.
     */
    private class MainFeedRecordFinish implements RecordView.RecordFinishListener {

        @Override
        public void onFinished(float audioLength, String filePath) {


            final GetAudioListRsp.AudioBean bean = new GetAudioListRsp.AudioBean();
            bean.setAdd_time(System.currentTimeMillis() / 1000);
            bean.setNick_name(AccountUtils.getNickName(AppManger.getInstance().getApp()));
            // Rounds to the nearest second; for example, 2.6 gives 3 and 2.4 gives 2.
            final int duration = (int) (audioLength + 0.5F);
            bean.setDuration(duration);
            bean.setLocalPath(filePath);
            bean.setCity(AccountUtils.getCity(mContext));
            bean.setProvince(AccountUtils.getProvince(mContext));
            bean.setIs_original(AccountUtils.getIsOriginal(AppManger.getInstance().getApp()));
            bean.setUserRole(AccountUtils.getUserRole(AppManger.getInstance().getApp()));

            bean.setIs_alived(1);

            // The recording is kept before the login check so loginSuccess can send it after a
            // login.
            resendFilePath = filePath;
            resendSecond = duration;
            resendBean = bean;

            if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                bean.setUid(Long.valueOf(AccountUtils.getUid(AppManger.getInstance().getApp())));
                addAudioComment(filePath, duration, bean);
            } else {
                if (mVideoData == null) {
                    return;
                }
                // A logged-out clip gets a placeholder name and uid 0. It is copied, played and
                // inserted locally, then a login is started; a cancel is handled like a failure.
                // The context must be a FragmentActivity for that call.
                bean.setNick_name("声友");
                bean.setUser_icon(AccountUtils.getUserIcon(mContext));
                bean.setUid(0L);

                mRecordView.enable();
                isAudioLogin = true;
                getLocalAudioDataList(bean, true);

                insertOneData(bean, true);

                LoginManager.getInstance().setFrom("audio").with((FragmentActivity) mContext, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        loginSuccess();
                    }

                    @Override
                    public void onLoginFail(EMConstant.LoginFailEnum loginFailEnum) {
                        super.onLoginFail(loginFailEnum);
                        loginFail();
                    }

                    @Override
                    public void onLoginCancel() {
                        super.onLoginCancel();
                        loginFail();
                    }
                }).setTip("登录后语音才能被他人听到哦").start();
            }

        }
    }
}
