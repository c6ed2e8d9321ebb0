/*
 * Binds a list of voice comments to RecyclerView rows and plays them one at a time through the
 * ItemAudioPlayManger singleton. getItemViewType derives each bean's reply status and picks a
 * layout from its audio type. onBindViewHolder then runs expand or collapse animations through
 * RecyclerViewHelper, and playback starts only once the expand animation ends. A WeakHandler
 * routes MSG_PLAY and MSG_REFRESH to handleWeakMessage, which counts down the seconds on the
 * playing row until playback stops or pauses. setVideoData must run before rows are bound, and
 * release clears flags, animations and all pending handler work.
 */
package com.zalretor.comment.adapter;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.AudioLogParams;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.ShareLogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.comment.R;
import com.zalretor.comment.RecyclerViewHelper;
import com.zalretor.comment.audio.AudioListScroller;
import com.zalretor.comment.audio.ItemAudioPlayManger;
import com.zalretor.comment.base.BaseHolder;
import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.BroadCastBean;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.bean.log.AudioReportLog;
import com.zalretor.comment.eventbus.AudioPlayEvent;
import com.zalretor.comment.eventbus.PlayNextEvent;
import com.zalretor.comment.eventbus.SecretEvent;
import com.zalretor.comment.presenter.MainFeedAudioPresenter;
import com.zalretor.comment.util.AudioDataCacheUtil;
import com.zalretor.comment.view.ReportPopWindow;
import com.zalretor.comment.view.SourceProviderImpl;
import com.zalretor.record.event.RecordPauseEvent;
import com.zalretor.record.util.ClickThrottle;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Implements WeakMessageCallback so that the WeakHandler built in the constructor delivers every
 * handlerPlay message to handleWeakMessage.
 */
public class AudioCommentAdapter extends BaseVoiceAdapter<GetAudioListRsp.AudioBean> implements WeakHandler.WeakMessageCallback {
    /**
     * onBindViewHolder calls this without a null check, so callers must pass a non-null instance.
     */
    private  OnUpdateCommandState mOnUpdateCommandState;
    /**
     * Message codes for handlerPlay. MSG_PLAY shows the full duration once and then hands off to
     * MSG_REFRESH, which reschedules itself every second to show the remaining seconds.
     */
    public static final int MSG_PLAY = 1;
    public static final int MSG_REFRESH = 3;
    private Context mContext;
    private ReportPopWindow popWindow;
    /**
     * Shared with onBindViewHolder and the click handlers, which refuse taps while its animators
     * run or before it is initialized.
     */
    private RecyclerViewHelper mRecyclerViewHelper;
    /**
     * View type codes returned by getItemViewType. In onCreateViewHolder, PAUSE shares the
     * broadcasting layout and BROADCASTEDNOOPTION shares the broadcasted layout.
     */
    private final int ITEM_TYPE_HEADER = -1;//头部
    private final int ITEM_TYPE_BROADCASTEDNOOPTION = -2;//已广播的，但不可操作
    private final int ITEM_TYPE_NORMAL = 0;//正常
    private final int ITEM_TYPE_BROADCASTING = 1;// 播放中
    private final int ITEM_TYPE_PAUSE = 2;// 暂停音频
    private final int ITEM_TYPE_BROADCASTED = 3;// 已经播放
    private final int ITEM_TYPE_NODATA = 4;// 没有更多数据
    /**
     * The holder that most recently started playing. When another row starts, this holder's
     * waveform is cancelled so that only one waveform runs at a time.
     */
    private BroadcastingViewHolder lastHolder;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Public, so outside code can post to it. Every message sent on it reaches handleWeakMessage
     * through the WeakHandler.
     */
    public Handler handlerPlay = null;
    /**
     * A local flag only. Reading or writing it never touches the play manager, unlike isAudioPlay
     * and setAudioPlay.
     */
    private boolean isAutoPlay = false;
    /**
     * The pending delayed start of the enter animation. It is kept so that a newer bind can remove
     * the older one and only the latest playing row starts.
     */
    Runnable enterRun;

    /**
     * The RecyclerView is handed to RecyclerViewHelper together with this adapter, so its
     * animations run against the same list this adapter fills.
     */
    public AudioCommentAdapter(Context context, RecyclerView rv, OnUpdateCommandState
            mOnUpdateCommandState) {
        this.mContext = context;
        this.mOnUpdateCommandState=mOnUpdateCommandState;
        popWindow = new ReportPopWindow(context);
        handlerPlay = new WeakHandler(this);
        mRecyclerViewHelper = new RecyclerViewHelper();
        mRecyclerViewHelper.initHelper(rv, this);
    }
    private VideoData videoData;
    /**
     * Also registers this adapter with the shared play manager. Holders receive videoData when
     * they are constructed, and playback, header binding and logging call videoData.getVid(). This
     * must therefore be set before any rows are created.
     */
    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
        ItemAudioPlayManger.getInstance().attachAdapter(this);
    }
    public VideoData getVideoData() {
        return videoData;
    }


    /**
     * Maps view types to four layouts. Unknown types fall back to the normal comment row, the same
     * as ITEM_TYPE_NORMAL.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
            return new NormalViewHolder(view);
        } else if (viewType == ITEM_TYPE_BROADCASTING || viewType == ITEM_TYPE_PAUSE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_broadcasting, parent, false);
            return new BroadcastingViewHolder(view);
        } else if (viewType == ITEM_TYPE_BROADCASTED || viewType == ITEM_TYPE_BROADCASTEDNOOPTION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.audio_item_broadcasted_no_right, parent, false);
            return new BroadCastedNoOpionViewHolder(view);
        } else if (viewType == ITEM_TYPE_NODATA) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_no_more, parent, false);
            return new NoMoreViewHolder(view);
        } else if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
            return new NormalViewHolder(view);
        }
    }

    /**
     * Branches on the holder class rather than on the view type. The broadcasted check is a
     * separate if after the chain, which works because each holder belongs to exactly one class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GetAudioListRsp.AudioBean bean = getDataSet().get(position);
        // Stores the adapter position on the bean, so later code that only has the bean knows
        // which row it is in.
        bean.setPosition(position);
        Log.e("tab","onBindViewHolder --- ViewHolder ---  "+position);
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
            if(normalHolder==null){
                return;
            }
            normalHolder.bindItem(bean);
            setHeadNameClick(normalHolder.ownerFirst,normalHolder.ownerSecond,normalHolder.commentPop,null,null,null,null,null,position);
        } else if (holder instanceof BroadcastingViewHolder) {
            final BroadcastingViewHolder broadcastingHolder = (BroadcastingViewHolder) holder;
            if(broadcastingHolder==null){
                return;
            }
            // Reports whether the playing row lies past the header rows. With headerCount 2,
            // position 3 or higher reports true and positions 0 to 2 report false. With
            // headerCount 3 the cut comes at position 4. Any other header count makes no call.
            if(MainFeedAudioPresenter.headerCount==2){
                if(position>=(MainFeedAudioPresenter.headerCount+1)){
                    mOnUpdateCommandState.onUpdateState(true);
                }else {
                    mOnUpdateCommandState.onUpdateState(false);
                }
            }else if(MainFeedAudioPresenter.headerCount==3){
                if(position>=(MainFeedAudioPresenter.headerCount+1)){
                    mOnUpdateCommandState.onUpdateState(true);
                }else {
                    mOnUpdateCommandState.onUpdateState(false);
                }

            }


            broadcastingHolder.bindItem(bean);

            // Chosen after bindItem, which shows share for the user's own comment and reply
            // otherwise. It must run before the reset below hides both, because reading visibility
            // afterwards would always pick shareRoot.
            final View actionRoot = broadcastingHolder.replyRoot.getVisibility() == View.GONE ? broadcastingHolder.shareRoot : broadcastingHolder.replyRoot;

            // A recycled holder can still carry alpha and translation left by an earlier expand or
            // collapse animation. Every animated view is therefore returned to its resting state
            // before a new animation is built.
            broadcastingHolder.shareRoot.setAlpha(0);
            broadcastingHolder.replyRoot.setAlpha(0);
            broadcastingHolder.shareRoot.setTranslationX(0);
            broadcastingHolder.replyRoot.setTranslationX(0);
            broadcastingHolder.shareRoot.setTranslationY(0);
            broadcastingHolder.replyRoot.setTranslationY(0);
            broadcastingHolder.shareRoot.setVisibility(View.GONE);
            broadcastingHolder.replyRoot.setVisibility(View.GONE);
            broadcastingHolder.favoriteRoot.setAlpha(0);
            broadcastingHolder.favoriteRoot.setTranslationX(0);
            broadcastingHolder.favoriteRoot.setTranslationY(0);
            broadcastingHolder.favoriteRoot.setVisibility(View.GONE);
            broadcastingHolder.commentPop.setTranslationX(0);
            broadcastingHolder.commentLocation.setTranslationX(0);
            // Plain comments hide the reply tag and second owner. Replies show them at full
            // opacity, so the animation starts from the right state.
            if (bean.getCurrentStatus() == GetAudioListRsp.AudioBean.CurrentStatus.normal) {//普通
                broadcastingHolder.tv_reply_tag.setAlpha(0);
                broadcastingHolder.ownerSecond.setAlpha(0);
                broadcastingHolder.tv_reply_tag.setVisibility(View.GONE);
                broadcastingHolder.ownerSecond.setVisibility(View.GONE);
            } else {
                broadcastingHolder.tv_reply_tag.setAlpha(1);
                broadcastingHolder.ownerSecond.setAlpha(1);
                broadcastingHolder.tv_reply_tag.setVisibility(View.VISIBLE);
                broadcastingHolder.ownerSecond.setVisibility(View.VISIBLE);

            }
            setHeadNameClick(broadcastingHolder.ownerFirst,broadcastingHolder.ownerSecond,broadcastingHolder.commentPop,broadcastingHolder.favoriteRoot,broadcastingHolder.favoriteIcon,broadcastingHolder.favoriteNum,broadcastingHolder.replyRoot,broadcastingHolder.commentShare,position);
            // Playing branch. The enter animation is posted to commentRoot and then delayed 100
            // ms. Actual playback begins only when that animation ends, so the row is fully
            // expanded before sound starts.
            if (bean.getAudioType() == GetAudioListRsp.AudioBean.AudioType.broadcasting || bean.getAudioType() == GetAudioListRsp.AudioBean.AudioType.resume) {//播放中.  或正在播放暂停后又播放的
                broadcastingHolder.icon.setBackgroundResource(R.drawable.stopaudio_play);
                // Stops the previous playing row's waveform and clears the manager's pending
                // message before this row becomes lastHolder.
                if (lastHolder != null) {
                    if (lastHolder.soundWaveView.isAnimating()) {
                        lastHolder.soundWaveView.cancelAnimation();
                    }
                    ItemAudioPlayManger.getInstance().removeMessage();
                }
                lastHolder = broadcastingHolder;

                // Marks the bean as expanded. When the bean is later rebound as broadcasted, the
                // collapse animation runs once and clears this flag.
                bean.setScale(true);
                // Posting to commentRoot defers the animation setup until after the row has been
                // laid out.
                broadcastingHolder.commentRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        // A resumed row was already expanded, so its actions show at full opacity
                        // and the animation takes 0 ms. A fresh start fades the actions in over
                        // 500 ms.
                        int enterDuration=0;
                        if(bean.getAudioType()== GetAudioListRsp.AudioBean.AudioType.resume){
                            broadcastingHolder.favoriteRoot.setAlpha(1);
                            actionRoot.setAlpha(1);
                            enterDuration=0;
                        }else {
                            enterDuration=500;
                            broadcastingHolder.favoriteRoot.setAlpha(0);
                            actionRoot.setAlpha(0);
                        }
                        broadcastingHolder.favoriteRoot.setVisibility(View.VISIBLE);
                        actionRoot.setVisibility(View.VISIBLE);
                        // The animator list is built here, after the action views are made
                        // visible, from the current reply status. The runnable below only starts
                        // it.
                        final List<Animator> enterAnimators = mRecyclerViewHelper.setSelAnimation(broadcastingHolder.commentRoot, broadcastingHolder.tv_reply_tag, broadcastingHolder.ownerSecond, broadcastingHolder.commentPop,broadcastingHolder.commentLocation, broadcastingHolder.favoriteRoot, actionRoot, bean.getCurrentStatus());

                        // Removing the old runnable first means that rapid rebinds leave only the
                        // newest enter animation pending.
                        if(enterRun!=null){
                            handlerPlay.removeCallbacks(enterRun);
                        }
                        final int finalEnterDuration = enterDuration;
                        enterRun=new Runnable() {
                            @Override
                            public void run() {
                                if(mRecyclerViewHelper==null){
                                    return;
                                }
                                mRecyclerViewHelper.startAnimation4Enter(enterAnimators, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                    }
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        if (broadcastingHolder.favoriteRoot == null) {
                                            return;
                                        }
                                        // After expansion, a plain comment keeps the tag and
                                        // second owner INVISIBLE rather than GONE, so they keep
                                        // their space without showing.
                                        if (broadcastingHolder.tv_reply_tag.getVisibility() == View.VISIBLE && bean.getCurrentStatus() == GetAudioListRsp.AudioBean.CurrentStatus.normal) {
                                            broadcastingHolder.tv_reply_tag.setVisibility(View.INVISIBLE);
                                            broadcastingHolder.ownerSecond.setVisibility(View.INVISIBLE);
                                        }
                                        // Marks playback as active and records this row as the
                                        // auto-broadcast position. onPlay, onError, the comment
                                        // click and the MSG_REFRESH loop all compare that position
                                        // with -1 to decide whether playback is still wanted.
                                        ItemAudioPlayManger.getInstance().setAudioPlay(true);
                                        ItemAudioPlayManger.getInstance().setAutoBroadcastPosition(position);

                                        // The duration as text. It seeds the countdown and
                                        // restores the label when playback completes.
                                        final String time = bean != null ? String.valueOf(bean.getDuration()) : "";
                                        final BroadCastBean broadCastBean = new BroadCastBean(broadcastingHolder.commentDuration, time, bean);
                                        // Clears any countdown still queued for a previous row, so
                                        // two rows never tick at once on the same handler.
                                        handlerPlay.removeMessages(MSG_PLAY);
                                        handlerPlay.removeMessages(MSG_REFRESH);
                                        if(broadcastingHolder.soundWaveView!=null){
                                            broadcastingHolder.soundWaveView.playAnimation();
                                        }

                                        // Builds the playback source from the bean, the current
                                        // video id and the audio md5. The source and the listener
                                        // below then go to the play manager.
                                        SourceProviderImpl sourceProvider = new SourceProviderImpl(bean, String.valueOf(videoData.getVid()), bean.getMd5());
                                        final String finalTime = time;
                                        PlayerListener playerListener = new PlayerListener() {
                                            @Override
                                            public void onBuffer() {
                                            }
                                            @Override
                                            public void onVideoSizeChanged(int width, int height) {
                                            }
                                            @Override
                                            public void onSeekComplete(long position) {
                                            }
                                            @Override
                                            public void onPlay() {
                                                // If the auto-broadcast position was reset to -1
                                                // before the player reported play, the countdown is
                                                // cleared instead of started. Otherwise the waveform
                                                // replaces the pause line and the countdown begins
                                                // 100 ms later.
                                                if (handlerPlay != null) {
                                                    if (ItemAudioPlayManger.getInstance().getAutoBroadcastPosition() != -1) {
                                                        broadcastingHolder.soundWaveView.setVisibility(View.VISIBLE);
                                                        broadcastingHolder.pauseLine.setVisibility(View.GONE);
                                                        handlerPlay.sendMessageDelayed(handlerPlay.obtainMessage(MSG_PLAY, broadCastBean), 100);
                                                    } else {
                                                        handlerPlay.removeMessages(MSG_PLAY);
                                                        handlerPlay.removeMessages(MSG_REFRESH);
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onDuration(int duration) {
                                            }
                                            @Override
                                            public void onComplete() {
                                                // On completion, the countdown stops, the label is
                                                // restored and the bean is marked broadcasted; see
                                                // broadCastComplete.
                                                broadCastComplete(finalTime, position, broadcastingHolder.soundWaveView, broadcastingHolder.commentDuration);
                                            }
                                            @Override
                                            public boolean onError() {
                                                // Pauses the row only while some row is still marked
                                                // as auto-broadcasting. It then logs an
                                                // audio_play_fail event with the bean's ids, md5 and
                                                // duration, and returns false.
                                                if (ItemAudioPlayManger.getInstance().getAutoBroadcastPosition() != -1) {
                                                    pauseCurrentAudio(position);
                                                }
                                                if (bean != null) {
                                                    AudioLogParams obj = new AudioLogParams();
                                                    obj.setEventName("audio_play_fail");
                                                    obj.setSource("feed");
                                                    obj.setCommentId("" + bean.getComment_id());
                                                    obj.setAb(bean.getAb());
                                                    obj.setExtra(bean.getExtra());
                                                    obj.setMd5(bean.getMd5());
                                                    obj.setDuration((double) bean.getDuration());//音频时长
                                                    obj.setUid(bean.getUid());
                                                    LogDispatcher.getInstance().log(new ShareLogEvent(obj, videoData));
                                                }
                                                return false;
                                            }
                                            @Override
                                            public void onRelease() {
                                            }
                                        };
                                        // From here on, every player callback above acts on this
                                        // holder, this bean and this captured position.
                                        ItemAudioPlayManger.getInstance().optionAudioBroadcast(sourceProvider, playerListener);
                                    }
                                    @Override
                                    public void onAnimationCancel(Animator animator) {
                                        // If the enter animation is cancelled, the holder is
                                        // rebound and reset exactly as at the start of this
                                        // branch. The row is left collapsed rather than
                                        // half-animated.
                                        Log.e("tab","--1-onAnimationCancel");
                                        if (broadcastingHolder == null) {
                                            return;
                                        }
                                        broadcastingHolder.bindItem(bean);
                                        final View actionRoot = broadcastingHolder.replyRoot.getVisibility() == View.GONE ? broadcastingHolder.shareRoot : broadcastingHolder.replyRoot;

                                        broadcastingHolder.shareRoot.setAlpha(0);
                                        broadcastingHolder.replyRoot.setAlpha(0);
                                        broadcastingHolder.shareRoot.setTranslationX(0);
                                        broadcastingHolder.replyRoot.setTranslationX(0);
                                        broadcastingHolder.shareRoot.setTranslationY(0);
                                        broadcastingHolder.replyRoot.setTranslationY(0);
                                        broadcastingHolder.shareRoot.setVisibility(View.GONE);
                                        broadcastingHolder.replyRoot.setVisibility(View.GONE);
                                        broadcastingHolder.favoriteRoot.setAlpha(0);
                                        broadcastingHolder.favoriteRoot.setTranslationX(0);
                                        broadcastingHolder.favoriteRoot.setTranslationY(0);
                                        broadcastingHolder.favoriteRoot.setVisibility(View.GONE);
                                        broadcastingHolder.commentPop.setTranslationX(0);
                                        broadcastingHolder.commentLocation.setTranslationX(0);
                                        if (bean.getCurrentStatus() == GetAudioListRsp.AudioBean.CurrentStatus.normal) {//普通
                                            broadcastingHolder.tv_reply_tag.setAlpha(0);
                                            broadcastingHolder.ownerSecond.setAlpha(0);
                                            broadcastingHolder.tv_reply_tag.setVisibility(View.GONE);
                                            broadcastingHolder.ownerSecond.setVisibility(View.GONE);
                                        } else {
                                            broadcastingHolder.tv_reply_tag.setAlpha(1);
                                            broadcastingHolder.ownerSecond.setAlpha(1);
                                            broadcastingHolder.tv_reply_tag.setVisibility(View.VISIBLE);
                                            broadcastingHolder.ownerSecond.setVisibility(View.VISIBLE);

                                        }
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animator animator) {
                                    }
                                }, finalEnterDuration);
                            }
                        };
                        // The 100 ms delay goes through handlerPlay, so release can cancel it with
                        // removeCallbacksAndMessages.
                        handlerPlay.postDelayed(enterRun, 100);
                    }
                });

            } else {
                // Paused branch. The row stays expanded, so the actions are shown at full opacity
                // and the animation runs with a 0 ms duration, jumping straight to the expanded
                // positions.
                if (bean.getAudioType() == GetAudioListRsp.AudioBean.AudioType.pause) {//暂停
                    broadcastingHolder.commentRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            final List<Animator> list = mRecyclerViewHelper.setSelAnimation(broadcastingHolder.commentRoot, broadcastingHolder.tv_reply_tag, broadcastingHolder.ownerSecond, broadcastingHolder.commentPop,broadcastingHolder.commentLocation, broadcastingHolder.favoriteRoot, actionRoot, bean.getCurrentStatus());

                            broadcastingHolder.favoriteRoot.setAlpha(1);
                            actionRoot.setAlpha(1);
                            broadcastingHolder.favoriteRoot.setVisibility(View.VISIBLE);
                            actionRoot.setVisibility(View.VISIBLE);
                            mRecyclerViewHelper.startAnimation4Enter(list, new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (broadcastingHolder.favoriteRoot == null) {
                                        return;
                                    }
                                }
                                @Override
                                public void onAnimationEnd(Animator animator) {

                                    if (broadcastingHolder.favoriteRoot == null) {
                                        return;
                                    }
                                    // The same rule as in the playing branch: plain comments end
                                    // with the tag and second owner invisible.
                                    if (broadcastingHolder.tv_reply_tag.getVisibility() == View.VISIBLE && bean.getCurrentStatus() == GetAudioListRsp.AudioBean.CurrentStatus.normal) {
                                        broadcastingHolder.tv_reply_tag.setVisibility(View.INVISIBLE);
                                        broadcastingHolder.ownerSecond.setVisibility(View.INVISIBLE);
                                    }
                                }
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }
                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            }, 0);

                        }
                    });
                }
                // These steps run at once, before the posted animation. They switch the row to its
                // idle look: start icon, pause line instead of waveform, and waveform stopped.
                broadcastingHolder.icon.setBackgroundResource(R.drawable.startaudio_play);
                broadcastingHolder.soundWaveView.setVisibility(View.GONE);
                broadcastingHolder.pauseLine.setVisibility(View.VISIBLE);
                broadcastingHolder.soundWaveView.cancelAnimation();
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder broadcastedHolder = ((HeaderViewHolder) holder);
            if(broadcastedHolder ==null){
                return;
            }
            // Header row. The count comes from the cached AudioData for the current video. A
            // missing entry or a zero total shows the invite text instead.
            if(bean.isHeader()){
                AudioData audioBean = AudioDataCacheUtil.getInstance().getAudioData(videoData.getVid());
                if (audioBean != null && audioBean.getTotalNum()!=0) {
                    ClickThrottle.setCountText(broadcastedHolder.commentNum, String.format("%d条语音", audioBean.getTotalNum()));
                }else{
                    broadcastedHolder.commentNum.setText("快来说两句吧");
                }

            }else{
                // A header holder bound to a non-header bean shows no count text.
                broadcastedHolder.  commentNum.setText("");
            }
        }
        if (holder instanceof BroadCastedNoOpionViewHolder) {
            final BroadCastedNoOpionViewHolder broadCastedHolder = (BroadCastedNoOpionViewHolder) holder;
            if(broadCastedHolder==null){
                return;
            }
            Log.e("tab","holder instanceof BroadCastedNoOpionViewHolder == "+broadCastedHolder.toString());
            broadCastedHolder.bindItem(bean);
            setHeadNameClick(broadCastedHolder.ownerFirst,broadCastedHolder.ownerSecond,broadCastedHolder.commentPop,null,null,null,null,null,position);
            // isScale is set while the row plays. Consuming it here makes the collapse animation
            // run only on the first rebind after playback.
            if (bean.isScale()) {
                bean.setScale(false);
                final View actionRoot = broadCastedHolder.replyRoot.getVisibility() == View.GONE ? broadCastedHolder.shareRoot : broadCastedHolder.replyRoot;
                broadCastedHolder.commentRoot.post(new Runnable() {
                    @Override
                    public void run() {

                        // The actions are made visible first so the 500 ms collapse animation can
                        // move them. onAnimationEnd hides them again.
                        broadCastedHolder.favoriteRoot.setVisibility(View.VISIBLE);
                        actionRoot.setVisibility(View.VISIBLE);

                        final List<Animator> list = mRecyclerViewHelper.setCancelAnimation(broadCastedHolder.commentRoot, broadCastedHolder.tv_reply_tag, broadCastedHolder.ownerSecond, broadCastedHolder.commentPop,broadCastedHolder.commentLocation, broadCastedHolder.favoriteRoot, actionRoot, bean.getCurrentStatus());

                        mRecyclerViewHelper.startAnimation4Cancel(list, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                if (broadCastedHolder.favoriteRoot == null) {
                                    return;
                                }
                                // For replies, the tag and second owner start fully transparent
                                // but visible, so the collapse animation can bring them in.
                                if (broadCastedHolder.tv_reply_tag.getVisibility() == View.VISIBLE && bean.getCurrentStatus() != GetAudioListRsp.AudioBean.CurrentStatus.normal) {
                                    broadCastedHolder.tv_reply_tag.setAlpha(0);
                                    broadCastedHolder.ownerSecond.setAlpha(0);
                                    broadCastedHolder.tv_reply_tag.setVisibility(View.VISIBLE);
                                    broadCastedHolder.ownerSecond.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                broadCastedHolder.favoriteRoot.setVisibility(View.GONE);
                                actionRoot.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        }, 500);
                        // Stores the collapsed row height plus 4 dp as the scroll step for
                        // AudioListScroller. For a 200 px row where 4 dp converts to 12 px, the
                        // offset becomes 212. Measuring inside the post gives the laid-out height.
                        int temp = broadCastedHolder.commentRoot.getMeasuredHeight() + DensityUtil.dip2px(broadCastedHolder.commentRoot.getContext(), 4);
                        if (AudioListScroller.scrollOffset != temp) {
                            AudioListScroller.scrollOffset = temp;
                        }
                        Log.e("tab","----- scroller == "+broadCastedHolder.commentRoot.getMeasuredHeight()+" "+DensityUtil.dip2px(broadCastedHolder.commentRoot.getContext(), 4) );

                    }
                });
            } else {
                // Rows that are not coming from playback just hide their actions, with no
                // animation.
                broadCastedHolder.shareRoot.setVisibility(View.GONE);
                broadCastedHolder.replyRoot.setVisibility(View.GONE);
                broadCastedHolder.favoriteRoot.setVisibility(View.GONE);
            }
        }
    }

    private void setLongClick(View ownerFirst, View ownerSecond, View commentPop, View favoriteRoot, View favoriteIcon, View favoriteNum, View replyRoot, View commentShare, final View commentRoot, final GetAudioListRsp.AudioBean bean, final int position) {
        if (commentRoot != null) {
            commentRoot.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return false;
                }
            });
        }

        if(commentShare!=null){
            commentShare.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
        if(ownerFirst!=null){
            ownerFirst.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
        if(ownerSecond!=null){
            ownerSecond.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
        if(commentPop!=null){
            commentPop.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
        if(favoriteRoot!=null){
            favoriteRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
        if(favoriteIcon!=null){
            favoriteIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
        if(favoriteNum!=null){
            favoriteNum.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
        if(replyRoot!=null){
            replyRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    report(position, bean, commentRoot);
                    return true;
                }
            });
        }
    }

    private void report(final int position, final GetAudioListRsp.AudioBean bean, final View commentRoot) {

        if (bean == null) {
            return;
        }

        if (!AccountUtils.isLogin(mContext) || !String.valueOf(bean.getUid()).equals(AccountUtils.getUserId(mContext))) {
            if(AudioPlayer.getInstance().isPlaying()){
                pauseCurrentAudio(position);
                EventBus.getDefault().post(new RecordPauseEvent(true));
            }
            handlerPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popWindow != null && bean != null) {
                        popWindow. showWindow(commentRoot, bean.getComment_id(), 1,
                                15);
                    }
                    if (videoData != null) {
                        LogDispatcher.getInstance().log(new AudioReportLog(videoData, bean.getComment_id()));
                    }
                }
            }, 100);
        }
    }

    /**
     * Delegates to the play manager, which sets the audio type for that row. broadCastComplete
     * uses it to mark a finished row as broadcasted.
     */
    public void pauseStatusByPosition(int position, GetAudioListRsp.AudioBean.AudioType pause) {
        ItemAudioPlayManger.getInstance().pauseStatusByPosition(position, pause);
    }


    /**
     * Installs the click listeners on a row. ownerFirst, ownerSecond and commentPop are used
     * without null checks and must exist. The other views are optional and are skipped when null.
     * Every listener first ignores the click while the list is scrolling or ClickThrottle blocks
     * it.
     */
    private void setHeadNameClick(View ownerFirst, View ownerSecond, View commentPop, View favoriteRoot, final View likeView, final TextView likeNum, View replyRoot, View commentShare,final int position) {
        final  int postion=position;
        ownerFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AudioListScroller.getInstance().isScrolled()||ClickThrottle.isClickBlocked()){
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickFirstOwner(postion);
                }

            }
        });
        ownerSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AudioListScroller.getInstance().isScrolled()||ClickThrottle.isClickBlocked()){
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickSecondOwner(postion);
                }
            }
        });
        // Tapping the comment bubble starts, pauses or switches playback.
        commentPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AudioListScroller.getInstance().isScrolled()||ClickThrottle.isClickBlocked()){
                    Log.e("tab"," onClick == "+AudioListScroller.getInstance().isScrolled()+" "+ClickThrottle.isClickBlocked());
                    return;
                }
                // Clicks are also ignored until RecyclerViewHelper is initialized and while any of
                // its animators run. This stops a tap from starting a second expand or collapse
                // partway through.
                if(mRecyclerViewHelper==null||!mRecyclerViewHelper.isInit()||mRecyclerViewHelper.isAnimatorRunning()){
                    Log.e("tab"," onClick =***= ");
                    return;
                }
                Log.e("tab"," onClick =111= ");

                // A position of -1 means no row is auto-broadcasting. In that case a SecretEvent
                // is posted before the tap is handled.
                if(ItemAudioPlayManger.getInstance().getAutoBroadcastPosition()==-1){
                    EventBus.getDefault().post(new SecretEvent());
                }
                // The playback steps below run only when a listener has been set.
                if (mOnItemClickListener != null) {
                    if(handlerPlay!=null){
                        handlerPlay.removeMessages(MSG_PLAY);
                        handlerPlay.removeMessages(MSG_REFRESH);
                    }
                    // Picks the scroll mode from where the tap lands relative to the playing row.
                    // With row 5 playing, tapping 5 gives 0, tapping 4 gives 2, and tapping 7 or 2
                    // gives 1.
                    int autoBroadcastPosition=ItemAudioPlayManger.getInstance().getAutoBroadcastPosition();
                    int lastBroadcastPosition=autoBroadcastPosition-1;
                    Log.e("tab","audio click broadcastPosition == "+autoBroadcastPosition+" "+position);
                    if(position==autoBroadcastPosition){
                        AudioListScroller.getInstance().setUseScrollType(0);
                    }else if(position==lastBroadcastPosition){
                        AudioListScroller.getInstance().setUseScrollType(2);
                    }else{
                        AudioListScroller.getInstance().setUseScrollType(1);
                    }
                    // The event carries the tapped position, and the manager then handles the tap
                    // for that row.
                    EventBus.getDefault().post(new AudioPlayEvent(postion,null));
                    ItemAudioPlayManger.getInstance().clickAudioRoot(postion);
                }

            }
        });
        if(favoriteRoot!=null){
            favoriteRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AudioListScroller.getInstance().isScrolled()||ClickThrottle.isClickBlocked()){
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickLike(postion, likeView, likeNum);
                    }
                }
            });
        }

        if(replyRoot!=null){
            replyRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AudioListScroller.getInstance().isScrolled()||ClickThrottle.isClickBlocked()){
                        return;
                    }
                    // The bounds check keeps getDataSet().get from throwing on a stale position.
                    // The listener receives the inverse of the bean's current reply status, so
                    // each tap toggles it.
                    if ((mOnItemClickListener != null) && (position != -1 && getDataSet().size() > 0 && (position < getDataSet().size()))) {
                        mOnItemClickListener.onClickReply(postion, !getDataSet().get(position).isReplyStatus());
                    }
                }
            });
        }

        if(commentShare!=null){
            commentShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AudioListScroller.getInstance().isScrolled()||ClickThrottle.isClickBlocked()){
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickShare(postion);
                    }
                }
            });
        }

    }

    /**
     * Countdown messages are cleared before pausing, so the duration label stops at the value it
     * last showed.
     */
    public void pauseCurrentAudio(int position) {
        if (handlerPlay != null) {
            handlerPlay.removeMessages(MSG_PLAY);
            handlerPlay.removeMessages(MSG_REFRESH);
        }
        ItemAudioPlayManger.getInstance().pauseCurrentAudio(position);
    }

    /**
     * Delegates to the play manager. The position and both flags pass through unchanged.
     */
    public void resumeCurrentAudio(int position, boolean isResume, boolean isClick) {
        ItemAudioPlayManger.getInstance().resumeCurrentAudio(position, isResume, isClick);
    }

    /**
     * Both accessors read and write the play manager's flag, not a field of this adapter.
     */
    public boolean isClickPauseItem() {
        return ItemAudioPlayManger.getInstance().isClickPauseItem();
    }
    public void setClickPauseItem(boolean clickPauseItem) {
        ItemAudioPlayManger.getInstance().setClickPauseItem(clickPauseItem);
    }

    public void setViewClick(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Besides returning a view type, this sets each bean's CurrentStatus, which the bind code and
     * the animations read. It therefore has to run before the bean is bound, as RecyclerView
     * arranges.
     */
    @Override
    public int getItemViewType(int position) {
        GetAudioListRsp.AudioBean bean = getDataSet().get(position);
        if(bean!=null){
           // Status rules. A bean with no reply target is normal. When logged in, the user's own
           // reply is myReply, another user's reply to the user is replyMe, and any other reply is
           // otherReply. When logged out, every reply is otherReply. A user replying to themselves
           // ends as myReply, because the later checks require a different author.
           if ((bean.getReply_to_uid() == 0)) {
                bean.setCurrentStatus(GetAudioListRsp.AudioBean.CurrentStatus.normal);
            } else if (AccountUtils.isLogin(mContext)) {
                if (String.valueOf(bean.getUid()).equals(AccountUtils.getUserId(mContext))) {
                    bean.setCurrentStatus(GetAudioListRsp.AudioBean.CurrentStatus.myReply);
                }
                if (!String.valueOf(bean.getUid()).equals(AccountUtils.getUserId(mContext)) && String.valueOf(bean.getReply_to_uid()).equals(AccountUtils.getUserId(mContext))) {
                    bean.setCurrentStatus(GetAudioListRsp.AudioBean.CurrentStatus.replyMe);
                }
                if (!String.valueOf(bean.getUid()).equals(AccountUtils.getUserId(mContext)) && !String.valueOf(bean.getReply_to_uid()).equals(AccountUtils.getUserId(mContext))) {
                    bean.setCurrentStatus(GetAudioListRsp.AudioBean.CurrentStatus.otherReply);
                }
            } else {
                bean.setCurrentStatus(GetAudioListRsp.AudioBean.CurrentStatus.otherReply);
            }
            // resume shares the broadcasting layout with broadcasting. A null bean or an unlisted
            // type falls through to ITEM_TYPE_NORMAL.
            switch (bean.getAudioType()) {
                case normal:
                    return ITEM_TYPE_NORMAL;
                case broadcasting:
                    return ITEM_TYPE_BROADCASTING;
                case resume:
                    return ITEM_TYPE_BROADCASTING;
                case pause:
                    return ITEM_TYPE_PAUSE;
                case broadcasted:
                    return ITEM_TYPE_BROADCASTED;
                case noMoreData:
                    return ITEM_TYPE_NODATA;
                case header:
                    return ITEM_TYPE_HEADER;
                case broadcastedNoOption:
                    return ITEM_TYPE_BROADCASTEDNOOPTION;
            }
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Forwards an audio tap to the listener. Nothing happens when no listener is set.
     */
    public void clickItem(int position, boolean isResume, boolean isClick) {
        if (mOnItemClickListener != null){
            mOnItemClickListener.onClickAudio(position, isResume, isClick);
        }
    }

    /**
     * The manager's auto-broadcast position, where -1 means no row is marked as playing.
     */
    public int getAutoBroadcastPosition() {
        return ItemAudioPlayManger.getInstance().getAutoBroadcastPosition();
    }

    /**
     * Reads the play manager's flag, which is set when a row starts playing, not the local
     * isAutoPlay.
     */
    public boolean isAudioPlay() {
        return ItemAudioPlayManger.getInstance().isAudioPlay();
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean isAutoPlay){
        this.isAutoPlay =isAutoPlay;
    }

    public void setAudioPlay(boolean show) {
        ItemAudioPlayManger.getInstance().setAudioPlay(show);
    }

    public RecyclerViewHelper getmRecyclerViewHelper() {
        return mRecyclerViewHelper;
    }


    /**
     * Resets the local auto-play flag and the manager's click-pause flag, then releases the shared
     * play manager and ends running animations. Finally it drops every pending message and
     * runnable on handlerPlay, including enterRun and the countdown.
     */
    public void release() {
        setAutoPlay(false);
        setClickPauseItem(false);
        ItemAudioPlayManger.getInstance().release();
        if(mRecyclerViewHelper!=null){
            mRecyclerViewHelper.endAnimator();
        }
        handlerPlay.removeCallbacksAndMessages(null);
    }

    /**
     * Runs from the player's onComplete. PlayNextEvent is posted first. The player state is then
     * set to 0, the countdown stopped, the waveform paused and the label reset to the full
     * duration. The row is marked broadcasted and logged only while its position still lies inside
     * the data set.
     */
    private void broadCastComplete(String time, final int position, LottieAnimationView soundWaveView, TextView commentDuration) {
        EventBus.getDefault().post(new PlayNextEvent());
        List<GetAudioListRsp.AudioBean> dataSet = getDataSet();
        AudioPlayer.getInstance().setState(0);
        handlerPlay.removeMessages(MSG_PLAY);
        handlerPlay.removeMessages(MSG_REFRESH);
        if(soundWaveView!=null){
            soundWaveView.pauseAnimation();
        }
        if (commentDuration != null) {
            commentDuration.setText(time);
        }
        if(position>=0&&position<dataSet.size()){
            pauseStatusByPosition(position, GetAudioListRsp.AudioBean.AudioType.broadcasted);
        }
        if(position>=0&&position<dataSet.size()){
            sendlog(position,dataSet);
        }
    }


    /**
     * Builds an audio_over log with play progress 1.0 and the row's comment data. The total count
     * is added only when cached AudioData exists for the current video.
     */
    private void sendlog(int position,List<GetAudioListRsp.AudioBean> list) {
        AudioLogParams obj = new AudioLogParams();
        obj.setPlayStatus("doneplay");
        obj.setSource("feed");
        obj.setExtra(list.get(position).getExtra());
        obj.setAb(list.get(position).getAb());
        obj.setIsAlived(list.get(position).getIs_alived());
        obj.setUid(list.get(position).getUid());// 上传audioBean 中的uid
        obj.setCommentId("" + list.get(position).getComment_id());// 上传audioBean 中的id
        obj.setDuration((double) list.get(position).getDuration());//音频时长
        AudioData audioBean = AudioDataCacheUtil.getInstance().getAudioData(videoData.getVid());
        if (audioBean != null) {
            obj.setTotalNum(audioBean.getTotalNum());//热评总数
        }
        obj.setPlayProgress(1.0);
        // The index counts from 1 after the header rows. With headerCount 2, position 5 gives 3
        // and is logged as 4, position 3 is logged as 2, and positions 2 or below all log 1.
        int curPositon=position-MainFeedAudioPresenter.headerCount;
        obj.setIndex(curPositon>0?curPositon+1:1);// 热评索引
        obj.setEventName("audio_over");
        LogDispatcher.getInstance().log(new ShareLogEvent(obj, videoData));
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Both message codes carry the playing row's BroadCastBean as msg.obj.
        BroadCastBean broadCastBean = (BroadCastBean) msg.obj;
        // When the hosting activity is finishing, the label reference is cleared. This message and
        // any later one for the same bean then stop at the null check below.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            if(broadCastBean!=null){
                broadCastBean.setTimeRetains(null);
            }
            return;
        }
        if(broadCastBean==null||broadCastBean.getTimeRetains()==null){
            return;
        }
        switch (msg.what){
            case MSG_PLAY:
                Log.e("tab","broadCastBean == "+broadCastBean.toString());
                // Shows the full duration with a trailing quote mark, then starts the per-second
                // refresh loop at once.
                broadCastBean.getTimeRetains().setText(broadCastBean.getTime() + "\"");
                handlerPlay.sendMessage(handlerPlay.obtainMessage(MSG_REFRESH, broadCastBean));
                break;
            case MSG_REFRESH:
                // No row is auto-broadcasting, so every pending message and runnable on the
                // handler is dropped and the loop ends.
                if(ItemAudioPlayManger.getInstance().getAutoBroadcastPosition()==-1){
                    handlerPlay.removeCallbacksAndMessages(null);
                    return;
                }
                // When the host has reported a pause and the top activity name does not contain
                // ShareDialogActivity, the current row is paused 30 ms later and a
                // RecordPauseEvent is posted. Returning without queuing a new message ends the
                // countdown.
                if(hostIsPause&&!ClickThrottle.getTopActivityName(mContext).contains("ShareDialogActivity")){
                    handlerPlay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RecordPauseEvent(true));
                            ItemAudioPlayManger.getInstance().pauseCurrentAudio(ItemAudioPlayManger.getInstance().getAutoBroadcastPosition());

                        }
                    },30);
                    return;
                }
                try {
                    TextView timeRetains = broadCastBean.getTimeRetains();
                    if (broadCastBean != null){
                        GetAudioListRsp.AudioBean bean=broadCastBean.getAudioBean();
                        // the countdown runs for any item that carries an audio bean
                        if(bean!=null){
                            // Remaining whole seconds: a 15 s clip at 4200 ms played gives (15000
                            // - 4200) / 1000 = 10. Values over 60 show as 60. At 0 the label keeps
                            // its last value while the loop continues.
                            int timeMs=Integer.valueOf(broadCastBean.getTime()) * 1000;
                            int timeNow = (timeMs - AudioPlayer.getInstance().getCurrentPosition()) / 1000;
                            if (timeNow > 60) {
                                timeNow = 60;
                            }
                            if(timeMs!=-1&&timeNow!=0){
                                timeRetains.setText(timeNow + "\"");
                            }
                            // The loop reschedules itself every 1000 ms. If parsing the time
                            // throws, the catch logs the error and no further refresh is queued.
                            Message result = handlerPlay.obtainMessage(MSG_REFRESH);
                            result.obj = broadCastBean;
                            handlerPlay.sendMessageDelayed(result, 1000);
                        }
                    }
                } catch (Exception e) {
                    Log.e("tab","e == "+e.toString());
                }
                break;
        }
    }


    /**
     * Set by the host when it pauses or resumes. Only the MSG_REFRESH branch reads it.
     */
    private boolean hostIsPause = false;
    public void hostIsPause(boolean isPause) {
        this.hostIsPause=isPause;
    }

    /**
     * Holder for the end-of-list row. It binds nothing.
     */
    public class NoMoreViewHolder extends RecyclerView.ViewHolder {

        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * Holder for the header row, whose commentNum shows the voice comment count or the invite
     * text.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView commentNum;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            commentNum = itemView.findViewById(R.id.comment_num);
        }

    }


    /**
     * Holder for broadcasted rows. shareRoot and commentShare are looked up by the same id, so
     * both fields refer to one view.
     */
    public class BroadCastedNoOpionViewHolder extends BaseHolder {
        public RelativeLayout commentPop;
        public View favoriteIcon;
        public TextView commentDuration, commentLocation, shareNum, favoriteNum, replyNum;
        public View replyRoot, shareRoot, favoriteRoot, commentShare,reply;
        public View icon;
        public View commentRoot;

        public BroadCastedNoOpionViewHolder(View itemView) {
            super(itemView,videoData);
            commentRoot = itemView.findViewById(R.id.comment_root);
            commentLocation = itemView.findViewById(R.id.comment_location);
            commentDuration = itemView.findViewById(R.id.comment_duration);
            favoriteRoot = itemView.findViewById(R.id.favorite_root);
            favoriteIcon = itemView.findViewById(R.id.favorite_icon);
            replyNum = itemView.findViewById(R.id.reply_num);
            favoriteNum = itemView.findViewById(R.id.favorite_num);
            reply = itemView.findViewById(R.id.reply);
            replyRoot = itemView.findViewById(R.id.reply_root);
            commentShare = itemView.findViewById(R.id.comment_share);
            commentPop = itemView.findViewById(R.id.comment_pop);
            shareRoot = itemView.findViewById(R.id.comment_share);
            icon = itemView.findViewById(R.id.icon);
            shareNum = itemView.findViewById(R.id.share_num);
            // The actions start hidden. onBindViewHolder shows them only during the collapse
            // animation.
            favoriteRoot.setVisibility(View.GONE);
            replyRoot.setVisibility(View.GONE);

        }

        @Override
        protected void bindItem(GetAudioListRsp.AudioBean bean) {
            favoriteIcon.setSelected(bean.isIs_favorite());
            String favoriteText = StringUtil.formatLargeNum(bean.getDigg_num());
            if (TextUtils.isEmpty(favoriteText)) {
                favoriteNum.setVisibility(View.GONE);
            } else {
                favoriteNum.setVisibility(View.VISIBLE);
                favoriteNum.setText(StringUtil.formatLargeNum(bean.getDigg_num()));
            }
            String reply_num = StringUtil.formatLargeNum(bean.getReply_num());
            if (TextUtils.isEmpty(reply_num)) {
                replyNum.setVisibility(View.GONE);
            } else {
                replyNum.setVisibility(View.VISIBLE);
                replyNum.setText(StringUtil.formatLargeNum(bean.getReply_num()));
            }
            shareNum.setVisibility(View.GONE);

            // Durations are shown with a trailing quote mark, the same form the countdown uses.
            commentDuration.setText(bean.getDuration() + "\"");

            if (TextUtils.isEmpty(bean.getCity())) {
                commentLocation.setVisibility(View.INVISIBLE);
            } else {
                commentLocation.setVisibility(View.VISIBLE);
                commentLocation.setText(AudioDataCacheUtil.subNickName(bean.getCity(), 4));
            }
            // When the activity is finishing, binding stops here and skips both the share or reply
            // choice and the base binding.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }

            // Logged-out users and other people's comments get the reply action, and the user's
            // own comment gets share. onBindViewHolder reads which one is visible to pick the
            // animated action.
            if (!AccountUtils.isLogin(mContext)) {
                shareRoot.setVisibility(View.GONE);
                replyRoot.setVisibility(View.VISIBLE);
            } else {
                if (AccountUtils.getUserId(mContext).equals(String.valueOf(bean.getUid()))) {
                    shareRoot.setVisibility(View.VISIBLE);
                    replyRoot.setVisibility(View.GONE);
                } else {
                    shareRoot.setVisibility(View.GONE);
                    replyRoot.setVisibility(View.VISIBLE);
                }
            }

            super.bindItem(bean);

        }
    }

    /**
     * Holder for playing and paused rows. It adds the waveform, the play icon and the pause line
     * to the broadcasted fields. shareRoot and commentShare again share one id.
     */
    public class BroadcastingViewHolder extends BaseHolder {
        public RelativeLayout commentPop;
        public View favoriteIcon;
        public LottieAnimationView soundWaveView;
        public TextView commentDuration, commentLocation, shareNum, favoriteNum, replyNum;
        public View replyRoot, shareRoot, favoriteRoot, commentShare,reply;
        public View icon,pauseLine;
        public View userFirstFl,userSecondFl;
        public View commentRoot;

        public BroadcastingViewHolder(View itemView) {
            super(itemView,videoData);
            commentRoot = itemView.findViewById(R.id.comment_root);
            commentLocation = itemView.findViewById(R.id.comment_location);
            commentDuration = itemView.findViewById(R.id.comment_duration);
            favoriteRoot = itemView.findViewById(R.id.favorite_root);
            favoriteIcon = itemView.findViewById(R.id.favorite_icon);
            replyNum = itemView.findViewById(R.id.reply_num);
            favoriteNum = itemView.findViewById(R.id.favorite_num);
            reply = itemView.findViewById(R.id.reply);
            replyRoot = itemView.findViewById(R.id.reply_root);
            commentShare = itemView.findViewById(R.id.comment_share);
            commentPop = itemView.findViewById(R.id.comment_pop);
            shareRoot = itemView.findViewById(R.id.comment_share);
            soundWaveView = itemView.findViewById(R.id.sound_wave_view);
            icon = itemView.findViewById(R.id.icon);
            pauseLine = itemView.findViewById(R.id.pause_line);
            userFirstFl = itemView.findViewById(R.id.user_first_fl);
            userSecondFl = itemView.findViewById(R.id.user_second_fl);
            shareNum = itemView.findViewById(R.id.share_num);
            favoriteRoot.setVisibility(View.GONE);
            replyRoot.setVisibility(View.GONE);

        }

        @Override
        protected void bindItem(GetAudioListRsp.AudioBean bean) {
            favoriteIcon.setSelected(bean.isIs_favorite());
            String favoriteText = StringUtil.formatLargeNum(bean.getDigg_num());
            if (TextUtils.isEmpty(favoriteText)) {
                favoriteNum.setVisibility(View.GONE);
            } else {
                favoriteNum.setVisibility(View.VISIBLE);
                favoriteNum.setText(StringUtil.formatLargeNum(bean.getDigg_num()));
            }
            String reply_num = StringUtil.formatLargeNum(bean.getReply_num());
            if (TextUtils.isEmpty(reply_num)) {
                replyNum.setVisibility(View.GONE);
            } else {
                replyNum.setVisibility(View.VISIBLE);
                replyNum.setText(StringUtil.formatLargeNum(bean.getReply_num()));
            }
            shareNum.setVisibility(View.GONE);

            commentDuration.setText(bean.getDuration() + "\"");

            if (TextUtils.isEmpty(bean.getCity())) {
                commentLocation.setVisibility(View.INVISIBLE);
            } else {
                commentLocation.setVisibility(View.VISIBLE);
                commentLocation.setText(AudioDataCacheUtil.subNickName(bean.getCity(), 4));
            }
            if (!AccountUtils.isLogin(mContext)) {
                shareRoot.setVisibility(View.GONE);
                replyRoot.setVisibility(View.VISIBLE);
            } else {
                if (AccountUtils.getUserId(mContext).equals(String.valueOf(bean.getUid()))) {
                    shareRoot.setVisibility(View.VISIBLE);
                    replyRoot.setVisibility(View.GONE);
                } else {
                    shareRoot.setVisibility(View.GONE);
                    replyRoot.setVisibility(View.VISIBLE);
                }
            }
            super.bindItem(bean);

        }

    }

    /**
     * Holder for rows that are not playing. The constructor hides every action view, and binding
     * only sets location and duration.
     */
    public class NormalViewHolder extends BaseHolder  {
        public RelativeLayout commentPop;
        public View favoriteIcon, reply, replyView;
        public TextView commentDuration, commentLocation, shareNum, favoriteNum;
        public View replyRoot, shareRoot, favoriteRoot, commentShare;
        public View commentRoot;

        public NormalViewHolder(View itemView) {
            super(itemView,videoData);
            commentRoot = itemView.findViewById(R.id.comment_root);
            commentLocation = itemView.findViewById(R.id.comment_location);
            commentDuration = itemView.findViewById(R.id.comment_duration);
            favoriteRoot = itemView.findViewById(R.id.favorite_root);
            favoriteIcon = itemView.findViewById(R.id.favorite_icon);
            favoriteNum = itemView.findViewById(R.id.favorite_num);
            reply = itemView.findViewById(R.id.reply);
            replyView = itemView.findViewById(R.id.reply_view);
            replyRoot = itemView.findViewById(R.id.reply_root);
            commentShare = itemView.findViewById(R.id.comment_share);
            commentPop = itemView.findViewById(R.id.comment_pop);
            shareRoot = itemView.findViewById(R.id.comment_share);

            shareNum = itemView.findViewById(R.id.share_num);
            favoriteRoot.setVisibility(View.GONE);
            replyRoot.setVisibility(View.GONE);
            shareRoot.setVisibility(View.GONE);
            replyView.setVisibility(View.GONE);

        }

        @Override
        protected void bindItem(GetAudioListRsp.AudioBean bean)  {
             // Unlike the other holders, a missing city removes the location view with GONE rather
             // than INVISIBLE.
             if (TextUtils.isEmpty(bean.getCity())) {
                commentLocation.setVisibility(View.GONE);
            } else {
                commentLocation.setVisibility(View.VISIBLE);
                commentLocation.setText(AudioDataCacheUtil.subNickName(bean.getCity(), 4));
            }
            commentDuration.setText(bean.getDuration()+"\"");
            super.bindItem(bean);
        }
    }

    /**
     * Callbacks for row taps. Positions are adapter positions, which count the header rows.
     */
    public interface OnItemClickListener {
        void onClickFirstOwner(int position);
        void onClickSecondOwner(int position);
        void onClickLike(int position, View likeView, TextView likeNum);
        /**
         * open is the inverse of the bean's current reply status.
         */
        void onClickReply( int position, boolean open);
        void onClickAudio( int position, boolean isResume, boolean isClick);
        void onClickShare(int position);
    }


    /**
     * Told whether the playing row lies beyond the header rows; see the headerCount check in
     * onBindViewHolder.
     */
    public interface OnUpdateCommandState {
        void onUpdateState(boolean isMainAtivity);
    }

}
