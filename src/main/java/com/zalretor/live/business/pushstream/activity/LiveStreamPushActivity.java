/*
 * Runs the anchor's live broadcast screen: it reads the room from the launching intent, starts the
 * normal push stream, and routes each room message (gifts, danmu, voice, notices, scores, PK
 * signals) to the comment list, gift player, header or PKController. PK uses the nested
 * RtcManager, whose Qiniu RTC engine joins a shared room; when the opponent joins, the normal push
 * is paused, local tracks are published and a merge job pushes a side-by-side mix to the same push
 * URL. Ending PK releases that RtcManager, installs a fresh one and resumes the normal push.
 * pkActive decides which stream pauses and resumes with the activity, and push state callbacks
 * drive retries, reporting and closing.
 */
package com.zalretor.live.business.pushstream.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.ListUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;
import com.qiniu.droid.rtc.model.QNStretchMode;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.gift.network.entity.VoiceGiftBean;
import com.zalretor.gift.widget.GiftItemLayout;
import com.zalretor.gift.widget.GiftPlayer;
import com.zalretor.gift.widget.GiftRootLayout;
import com.zalretor.live.R;
import com.zalretor.live.adapter.comment.CommentWrapper;
import com.zalretor.live.adapter.comment.HolderManager;
import com.zalretor.live.audio.AudioController;
import com.zalretor.live.audio.voice.AdapterRegistry;
import com.zalretor.live.audio.player.AudioPlayCallback2;
import com.zalretor.live.audio.player.AudioPlayer;
import com.zalretor.live.business.BusinessHelper;
import com.zalretor.live.business.GiftHelper;
import com.zalretor.live.business.pk.PKController;
import com.zalretor.live.business.pk.PkHelper;
import com.zalretor.live.business.pullstream.liveroom.EntranceController;
import com.zalretor.live.business.pullstream.liveroom.LivePresenter;
import com.zalretor.live.business.pullstream.liveroom.LiveRoomUtils;
import com.zalretor.live.business.pushstream.PushStreamManager;
import com.zalretor.live.business.pushstream.PushStreamView;
import com.zalretor.live.business.pushstream.PushView;
import com.zalretor.live.business.pushstream.presenter.PushStreamPresenter;
import com.zalretor.live.config.AppConfig2;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.log.base.LogBuilder;
import com.zalretor.live.log.base.LogKey;
import com.zalretor.live.log.stat.LogSender2;
import com.zalretor.live.log.stat.StatLogger;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.RoomResponse;
import com.zalretor.live.network.entity.audio.Audio;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveData;
import com.zalretor.live.network.entity.live_msg.PlainData;
import com.zalretor.live.network.entity.live_msg.UpdateParams;
import com.zalretor.live.network.entity.live_msg.UserModel;
import com.zalretor.live.network.entity.pk.PkExitRsp;
import com.zalretor.live.network.entity.pk.PkInfoRsp;
import com.zalretor.live.network.entity.score.RoomScoreResponse;
import com.zalretor.live.network.entity.stream.IncomeResponse;
import com.zalretor.live.network.entity.user.LevelBean;
import com.zalretor.live.network.entity.user.UserActionRequest;
import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.utils.LiveCleanup;
import com.zalretor.live.utils.LiveMessageCallback;
import com.zalretor.live.utils.image.BitmapUtils;
import com.zalretor.live.widget.pk.PushStreamPKRtcSurfaceView;
import com.zalretor.live.widget.praise.PraiseView;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.live.widget.user.UserGroupLayout;
import com.zalretor.live.widget.user.contribute.ContributeDialog;
import com.zalretor.live.widget.user.notice.EnterRoomView;
import com.zalretor.live.widget.user.notice.NoticeView;
import com.zalretor.live.widget.user.star.StarView;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.share.ShareHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 直播推流
 */
public class LiveStreamPushActivity extends LiveStreamPushBaseActivity implements WeakHandler.Callback {

    public static String defaultValue = "";
    /**
     * Carries the delayed stream-restart retries from onStreamingState; handleWeakMessage is
     * empty, so only posted Runnables do any work here.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Set when the server reports live_finish; a pending restart retry checks it so streaming is
     * not restarted after the show has ended.
     */
    private boolean finished = false;
    private BusinessHelper businessHelper = new BusinessHelper();
    private String coverImage;
    private RoomResponse roomResponse;
    /**
     * 0 means the intent had no show id; audience lists, score loading and contribute updates are
     * skipped while it is 0.
     */
    private long showId;
    /**
     * Taken from the room response; when it is 0, parseIntent neither subscribes to room messages
     * nor loads the header.
     */
    private long roomId;

    //直播提示
    private EnterRoomView enterRoomView;

    /**
     * Inflated from cutdownStub on first use by startCountdown and hidden when the count reaches
     * zero.
     */
    private View cutdownView;

    private View pkView;

    //礼物动画
    private SVGAImageView svgaImageView;
    private GiftRootLayout giftRootLayout;
    private GiftPlayer giftPlayer;

    /**
     * Consulted by the gift player before it plays a gift, so gift animations wait while
     * AudioPlayer is playing a voice message.
     */
    private GiftPlayer.GiftMatcher matchCondition = new GiftPlayer.GiftMatcher() {
        @Override
        public boolean match() {
            //正在播放语音时不播放礼物
            return !AudioPlayer.getInstance().isPlaying();
        }
    };

    private NoticeView noticeView;
    private ViewStub cutdownStub;

    //评论区
    private RecyclerView commentList;
    private TextView newCommentHint;
    private CommentWrapper commentWrapper;

    private UserGroupLayout userGroupLayout;

    //贡献值
    private LinearLayout contributeLayout;
    private TextView contributeText;
    private TextView contributeTitle;

    private PraiseView praiseView;

    /**
     * Created and started in onCreate before parseIntent, which hands it the push URL; stopped in
     * onDestroy.
     */
    private StatLogger statLogger;
    private String pushStreamUrl;
    /**
     * Set when the push reaches STREAMING and zeroed when a PK opponent joins; while it is 0
     * onStreamStatus never shows the low frame rate warning.
     */
    private long streamStartTime;
    private PushView pushView;
    private String shareUrl;
    private String shareContent;
    private String shareTitle;

    /**
     * Source of room messages; its callback is installed in initRoomListeners and the room is
     * started in parseIntent.
     */
    private LiveRoomUtils roomMessageController;
    /**
     * Created at the end of parseIntent and fed by onUpdateParams.
     */
    private EntranceController entranceController;

    /**
     * The three extras are read back in parseIntent, which needs the room to be present because it
     * dereferences it right away.
     */
    public static void start(Context context, RoomResponse room, long showId, String pushStreamUrl) {
        Intent intent = new Intent(context, LiveStreamPushActivity.class);
        intent.putExtra("anchor_key", room);
        intent.putExtra("showId_key", showId);
        intent.putExtra("pushStreamUrl_key", pushStreamUrl);
        context.startActivity(intent);
    }

    /**
     * Order matters: initViews must run before parseIntent, which uses rtcSurfaceView and
     * userGroupLayout, and statLogger must exist before parseIntent sets its push URL. The
     * RtcManager is built last, after startStreaming has been called.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_push_stream);
        roomMessageController = new LiveRoomUtils();
        UserDialogManager.getInstance().init(this, getSupportFragmentManager());
        UserDialogManager.getInstance().setAnchorMode(true);
        pkHelper = new PkHelper();
        // PK invites and sessions go through the PKController singleton, with callbacks built by
        // PkHelper around the presenter.
        PKController.getInstance().init(this, getSupportFragmentManager(),
                pkHelper.createPkCallback((PushStreamPresenter) mPresenter));
        streamingStarted = true;
        statLogger = new StatLogger();
        statLogger.start();
        initViews();
        parseIntent();
        // Constructing RtcManager creates the RTC engine at once and installs
        // BeautyCaptureCallback; the same instance is then registered as PushStreamManager's
        // listener, whose joinPkRoom method it implements.
        rtcManager = new RtcManager() ;
        PushStreamManager.getInstance().setPushStreamListener(rtcManager);
    }

    private void initViews() {
        TextView watermark = findViewById(R.id.watermark);
        watermark.setText(AppInfoUtil.getWatermarkText(this));
        pkView = findViewById(R.id.pk_view);

        rtcSurfaceView = findViewById(R.id.rtc_view);
        // The push stream renders through the same GL surface view that BeautyCaptureCallback
        // later binds its engine to.
        PushStreamManager.getInstance().setGlSurfaceView(rtcSurfaceView.getGlSurfaceView());
        rtcSurfaceView.setCallback(new PushStreamPKRtcSurfaceView.SoundSettingCallback() {
            @Override
            public void onMuteChanged(boolean isMute) {
                // The mute toggle can fire before onCreate creates rtcManager, hence the null
                // check; once set, muting silences playback and rebuilds the merge layout.
                if (rtcManager != null){
                    rtcManager.setRemoteMute(isMute);
                }
            }
        });

        userGroupLayout = findViewById(R.id.ugl_push_header);
        //贡献值
        contributeLayout = findViewById(R.id.ll_contribute);
        contributeText = findViewById(R.id.tv_contribute);
        contributeTitle = findViewById(R.id.tv_contribute_title);

        cutdownStub = findViewById(R.id.vs_cutdown_time);
        commentList = findViewById(R.id.rv_comment);
        enterRoomView = findViewById(R.id.enter_room_view);

        noticeView = findViewById(R.id.nv_notice);
        giftRootLayout = findViewById(R.id.giftRoot);
        giftRootLayout.bindItems(this,
                (GiftItemLayout) findViewById(R.id.firstItemLayout),
                (GiftItemLayout) findViewById(R.id.lastItemLayout));
        svgaImageView = findViewById(R.id.iv_svga);
        praiseView = findViewById(R.id.pv_root);

        newCommentHint = findViewById(R.id.tv_new);
        commentWrapper = new CommentWrapper(commentList, newCommentHint,roomMessageController);
        userGroupLayout.hideStar();

        HolderManager.init();
        // Voice gifts are handed back to onVoiceGift, which adds the paid voice comment and plays
        // the audio.
        giftPlayer = new GiftPlayer(giftRootLayout, svgaImageView, new GiftPlayer.GiftPlayCallback() {
            @Override
            public void play(VoiceGiftBean giftBean) {
                //播放语音礼物
                onVoiceGift(giftBean);
            }
        }, new GiftHelper());
        giftPlayer.setMatcher(matchCondition);
        View statusView = findViewById(R.id.statusbar_view);
        // Sizes the spacer view to the status bar height so the header sits below the status bar.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusView.setLayoutParams(layoutParams);
        enterRoomView.requestHighLevelData(3000L);
        //倒计时
        startCountdown();

        //房间的监听
        initRoomListeners();
    }

    private void initRoomListeners() {
        // The callback gives showId back to LiveRoomUtils and receives each parsed room message
        // through the overrides below.
        roomMessageController.setCallback(new LiveMessageCallback() {
            @Override
            protected long getShowId() {
                return showId;
            }

            // The join comments are appended only when queueEnterInfo returns non-null for this
            // user.
            @Override
            protected void onUserEnter(PlainData plainData, List<Comment> comments) {
                //进场提示
                if (enterRoomView.queueEnterInfo(new EnterRoomView.EnterRoomInfo(plainData.getUser().getUid(),
                        plainData.getUser().getNickname(), plainData.getUser().getLevel().getVal())) != null) {
                    commentWrapper.append(comments);
                }
            }

            @Override
            protected void onMessage(LiveData liveData, PlainData plainData, boolean isCommonData) {
                // Non-common data carries gifts and text; common data carries voice messages,
                // which the else branch handles.
                if (!isCommonData){
                    if (TextUtils.equals(liveData.getType(), "live_gift")) {
                        // A gift message with no gifts is dropped whole, with no comment and no
                        // effect.
                        if (liveData.getGiftBean() == null || liveData.getGiftBean().isEmpty()) {
                            return;
                        }
                        // The first gift decides for the whole batch: only_effect 1 plays the
                        // effect without a comment line, and any other value also appends the
                        // comment.
                        if (liveData.getGiftBean().get(0).getOnly_effect() != 1) {
                            commentWrapper.append(liveData.getComment());
                        }
                        giftPlayer.playGifts(liveData.getGiftBean());
                    } else if ("live_danmu".equals(liveData.getType()) ||
                            "announcement".equals(liveData.getType())) {
                        commentWrapper.append(liveData.getComment());
                    }
                }else{
                    Audio voice = plainData.getVoice();
                    UserModel user = plainData.getUser();
                    // Voice messages whose sender uid equals the logged-in uid are dropped, so the
                    // anchor's own voice is not echoed; the emptiness check keeps Long.valueOf
                    // from parsing an empty uid.
                    if (user != null && !TextUtils.isEmpty(AccountUtils.getUid(LiveStreamPushActivity.this))
                            && user.getUid() == Long.valueOf(AccountUtils.getUid(LiveStreamPushActivity.this))) {
                        return;
                    }
                    if (user != null && voice != null) {
                        int displayType = plainData.getDisplay_type();
                        // display_type 1 is a free voice comment, with level 0 when the user has
                        // none; 2 is paid, where display_type_v2 "high" becomes a voice gift
                        // played by giftPlayer and any other value becomes a paid comment plus a
                        // played report. Other display types add nothing.
                        if (displayType == 1) {
                            //处理免费语音消息
                            commentWrapper.append(Comment.buildCommonAudioComment(user.getUid(), user.getNickname()
                                    , user.getIcon(), voice.getUrl(), voice.getDuration(), voice.getMd5(),
                                    "live_voice_danmu", plainData.getUhMsgId(), user.getLevel() == null ? 0 : user.getLevel().getVal()));
                        } else if (displayType == 2) {
                            //处理付费语音消息
                            if ("high".equals(plainData.getDisplay_type_v2())) {
                                //处理语音礼物
                                VoiceGiftBean giftBean = PlainData.buildVoiceGift(plainData);
                                if (giftPlayer != null) {
                                    giftPlayer.playVoiceGift(giftBean);
                                }
                            } else {
                                //付费语音评论
                                UserModel giftUser = plainData.getUser();
                                Audio audio = plainData.getVoice();
                                // The user is already known to be non-null here, so only a missing
                                // audio or level can stop the paid comment.
                                LevelBean level = plainData.getUser().getLevel();
                                if (giftUser != null
                                        && audio != null
                                        && level != null) {
                                    Comment audioComment = Comment.buildAudioPayComment(giftUser.getUid(), giftUser.getNickname(),
                                            0, audio.getUrl(), audio.getDuration(), level.getVal(),
                                            voice.getMd5(), "live_voice_danmu_payed", plainData.getUhMsgId());
                                    commentWrapper.append(audioComment);
                                    reportVoiceDanmu(plainData.getUhMsgId());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            protected void onAction(String callBackType) {
                UserDialogManager.getInstance().handleAction(LiveStreamPushActivity.this, callBackType);
            }

            @Override
            protected void onDialogNotice(PlainData plainData) {
                UserDialogManager.getInstance().showNoticeDialog(getSupportFragmentManager(), plainData.getTitle(),
                        plainData.getMsg(), null);
            }

            // Only "contribute" scores are shown, and only when both showId and roomId are set;
            // for example type "contribute" with contribute 1200 makes an invisible layout visible
            // and shows "1200".
            @Override
            protected void onScoreUpdate(String type, long contribute) {
                if (contributeLayout!=null) {
                    if (showId!=0 && roomId!=0) {
                        if (TextUtils.equals("contribute", type)) {
                            if (contributeLayout.getVisibility() == View.INVISIBLE) {
                                contributeLayout.setVisibility(View.VISIBLE);
                            }
                            contributeText.setText(String.valueOf(contribute));
                        }
                    }
                }
            }

            @Override
            protected void onLiveStateChanged(String key, long fileSize) {
                // finished is set before finish so a queued restart retry will not run; the over
                // screen receives the file size reported with the message.
                if (key.equals("live_finish")) {
                    //直播结束
                    finished = true;
                    PushStreamOverActivity.start(LiveStreamPushActivity.this,
                            coverImage, roomId, fileSize, true);
                    finish();
                }
            }

            @Override
            protected void onNotice(PlainData param) {
                //对用户通知
                if ("user_upgrade".equals(param.getNotice_type())) {
                    //等级更新
                    if (param.getUser() != null && param.getUser().getLevel() != null) {
                        param.getUser().getLevel().getVal();
                        String content = param.getText();
                        commentWrapper.append(Comment.buildUpdateNotice(content, "live_notice"));
                    }
                } else if ("big_gift".equals(param.getNotice_type())) {
                    // Big gift notices are queued on the notice view; other notice types are
                    // ignored.
                    if (noticeView != null) {
                        noticeView.queueNotice(param);
                    }
                }
            }

            @Override
            protected void onUpdateParams(PlainData param) {
                //更新活动入口
                UpdateParams updateParams = param.getUpdateParams();
                // entranceController is created in parseIntent during onCreate.
                entranceController.update(updateParams);
            }

            @Override
            protected void onUserAction(PlainData plainData, String callBackType) {
                //处理行为文案
                if (callBackType.equals("live_user_action")) {
                    if (plainData.getUser() != null && plainData.getUser().getLevel() != null) {
                        int level = plainData.getUser().getLevel().getVal();
                        String type = plainData.getAction_type();
                        // The action type is compared to enum names: share_room gives a
                        // "live_share" comment and follow_anchor a "live_star" comment; other
                        // actions and callback types add nothing.
                        if (type.equals(UserActionRequest.ActionType.share_room.toString())) {
                            Comment shareComment = Comment.buildUserActionComment(
                                    plainData.getUser().getNickname(),
                                    plainData.getUser().getUid(),
                                    plainData.getUser().getIcon(),
                                    level, "live_share", true
                            );
                            commentWrapper.append(shareComment);
                        } else if (type.equals(UserActionRequest.ActionType.follow_anchor.toString())) {
                            Comment followComment = Comment.buildUserActionComment(
                                    plainData.getUser().getNickname(),
                                    plainData.getUser().getUid(),
                                    plainData.getUser().getIcon(),
                                    level, "live_star", true
                            );
                            commentWrapper.append(followComment);
                        }
                    }
                }
            }

            @Override
            protected void onRoomStatUpdate(PlainData param) {
                // "popularity" sets the heat value directly; "audience" refetches the header list
                // with the same arguments loadAudiences uses and also refreshes popularity from
                // that response. The refetch is skipped when there is no presenter.
                if ("popularity".equals(param.getSub_type())) {
                    //处理人气值
                    userGroupLayout.setRoomHot(param.getValue());
                } else if ("audience".equals(param.getSub_type())) {
                    if (mPresenter == null){
                        return;
                    }
                    //刷新观众列表
                    ((PushStreamPresenter) mPresenter).getRoomAudiences(roomId, 0, 3)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<RoomAudienceResponse>() {
                                @Override
                                public void accept(RoomAudienceResponse response) throws Exception {
                                    if (response != null) {
                                        userGroupLayout.setUserNUm(response.getAudience_count());
                                        userGroupLayout.setUserData(response.getAudiences());

                                        userGroupLayout.setRoomHot(response.getPopularity());
                                    }
                                }
                            });
                }
            }

            @Override
            protected void onGiftComment(LiveData liveData) {
                // Uses the same only_effect rule as live_gift, where 1 means no comment line.
                GiftBean giftBean = liveData.getGiftBean().get(0);
                if (giftBean != null && giftBean.getOnly_effect()!=1) {
                    commentWrapper.append(liveData.getComment());
                }
            }

            @Override
            protected void onInviteReply(PlainData param) {
                Log.e("fh_res_pk","optionInviteReply roomid "+param.getMm_room_token()+" reply_type "+param.getReply_type());

                // Replies for any other PK session are ignored. A nonzero reply_type sets the
                // opponent and waits for the RTC join, while 0 makes the current rtcManager leave
                // the RTC room.
                if (isValidSession(param)) {
                    if (param.getReply_type() != 0) {
                        ToastUtil.show("正在进入PK ,请稍后");
                        PKController.getInstance().dismissInvite();
                        rtcSurfaceView.setOpponent(param.getUser());
                    } else {
                        ToastUtil.show("对方主播正忙，试试其他主播吧～");
                        PKController.getInstance().onInviteRefused();
                        rtcManager.leavePk();

                    }
                }
            }

            @Override
            protected void onPlainMessage(PlainData param) {

            }

            @Override
            protected void onMaiMaiInvite(PlainData param) {
                Log.e("fh_res_pk","optionMaiMaiInvite roomid "+param.getMm_room_token());
                // Accepting joins the RTC room named by the invite's token; the PK itself starts
                // in onRemoteUserJoined once the other anchor is in the room. Unlike the other PK
                // messages, the invite is not checked against the current session.
                PKController.getInstance().showInviteDialog(param, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rtcManager.joinPkRoom(param.getMm_room_token());
                        rtcSurfaceView.setOpponent(param.getUser());
                        PKController.getInstance().dismissInvite();
                    }
                });
            }

            @Override
            protected void onPkInfoRefresh(PlainData param) {
                // The latest battle info is kept in pkInfo, which pk() reads to decide whether
                // leaving is allowed.
                if (pkActive && isValidSession(param)) {
                    PkInfoRsp pkInfo = param.getBattle_info();
                    Log.e("fh_res_pk", "refreshPkInfo " + pkInfo.toString());
                    LiveStreamPushActivity.this.pkInfo = pkInfo;
                    rtcSurfaceView.refreshPkInfo(pkInfo);
                }
            }

            @Override
            protected void onPkBattleStop(PlainData liveData) {
                LogUtil2.log("fh_res_pk", "pkBattleStop");
                // Only stop type 3 ends PK here, through the server exit request with the session
                // reset.
                if (pkActive && liveData.getStop_type() == 3) {
                    stopPk(true, true);
                }
            }

            @Override
            protected void onPkInviteCanceled(PlainData param) {
                if (isValidSession(param)) {
                    PKController.getInstance().onInviteCanceled();
                }
            }

            @Override
            protected void onPkInviteTimeout(PlainData param) {
                if (isValidSession(param)) {
                    ToastUtil.show("pk邀请超时，请重试～");
                    PKController.getInstance().dismissInvite();
                }
            }

            // A message belongs to this PK only when its session id matches PKController's current
            // one; a mismatch is logged with both ids and returns false, and a null message also
            // returns false.
            private boolean isValidSession(PlainData param) {
                boolean isValid = param !=null && PKController.getInstance().isCurrentSession(param.getSession_id());
                if (!isValid && param !=null){
                    Log.e("fh_res_pk","isValid "+param.getSession_id()+" ==> "+PKController.getInstance().getSessionId());
                }
                return isValid;
            }
        });

        // A click on an entrance notice opens the user card.
        enterRoomView.setClickCallback(new EnterRoomView.EnterRoomClickListener() {
            @Override
            public void onRoomClick(long uid) {
                UserDialogManager.getInstance().showUserCard(false, showId, roomId, uid, null);
            }
        });
    }

    /**
     * Shows 3, 2, 1 over three seconds, then hides itself.
     */
    private void startCountdown() {
        if (cutdownView == null) {
            cutdownView = cutdownStub.inflate();
        }
        cutdownView.setVisibility(View.VISIBLE);
        TextView timeText = cutdownView.findViewById(R.id.tv_time);
        // interval emits 0, 1, 2 and so on, starting one second after subscribing; doOnSubscribe
        // keeps the Disposable so the subscriber can stop the timer from inside.
        Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        cutdownDisposable = disposable;
                    }
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // time = 3 - tick: tick 0 shows "3" and tick 2 shows "1", and tick 3 gives
                        // 0, which hides the views and disposes the timer. The last observeOn puts
                        // this code on the main thread.
                        int time = 3 - aLong.intValue();
                        if (time > 0) {
                            timeText.setText(String.valueOf(time));
                            animateScale(timeText);
                        } else {
                            cutdownView.setVisibility(View.GONE);
                            cutdownStub.setVisibility(View.GONE);
                            if (cutdownDisposable != null && !cutdownDisposable.isDisposed()) {
                                cutdownDisposable.dispose();
                            }
                        }
                    }
                });
    }

    /**
     * Pops a view from scale 0 to 1.2 and back to 1 on both axes; the set's 1000 ms duration is
     * applied to each child animator.
     */
    private void animateScale(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.2F, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.2F, 1);
        // A repeat count of 3 plays each animator four times in a row.
        scaleX.setRepeatCount(3);
        scaleY.setRepeatCount(3);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }


    /**
     * Fills the contribute area with the server's title and value and makes it open the contribute
     * dialog; errors go to handleError, whose body is empty, so a failure leaves the area as it
     * was.
     */
    private void loadRoomScore() {
        ((PushStreamPresenter) mPresenter).getRoomScore(roomId, showId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<RoomScoreResponse>>() {
                    @Override
                    public void accept(RealRsp<RoomScoreResponse> response) throws Exception {
                        LogUtil2.log("LM", "stream push roomScoreResponseRealRsp.data " + response.data);
                        // A response without data changes nothing; the click handler passes
                        // roomId, showId and the logged-in uid to the dialog.
                        if (response.data != null) {
                            if (contributeLayout != null) {
                                contributeLayout.setVisibility(View.VISIBLE);
                                contributeTitle.setText(response.data.getText());
                                contributeText.setText(String.valueOf(response.data.getContribute()));
                                contributeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Long.valueOf(AccountUtils.getUid(AppManger.getInstance().getApp()));
                                        new ContributeDialog().show(getSupportFragmentManager(), true
                                                , LiveStreamPushActivity.this, roomId, showId, Long.valueOf(AccountUtils.getUid(AppContextHolder.getContext())));
                                    }
                                });
                            }
                        }
                    }
                }, throwable -> handleError(throwable));
    }


    //设置美颜
    public void changeBeauty(View view){
        // Layout click handler; the beauty change itself is done by the base activity.
        changeBeauty();
    }

    //切换摄像头
    public void changeCamera(View view){
        // The base activity switches the push camera; during PK the RTC engine's camera is
        // switched as well.
        changeCamera();
        if (pkActive){
            rtcManager.switchCamera();
        }
    }

    /**
     * During PK the button asks to leave, except when pkInfo has state 2 and result 2, which the
     * toast text names as the losing side in the penalty stage and which is refused. Outside PK it
     * sends an invite for this room and show.
     */
    public void pk(View view){
        //当前处理pk状态切换
        if (pkActive){
            //处于pk状态，退出当前的pk状态
            if (pkInfo != null && pkInfo.getState() == 2 &&  pkInfo.getResult() ==2){
                ToastUtil.show("失败方不可以在惩罚阶段退出哦～");
            }else{
                showExitPkDialog();
            }
        }else{
            //发起pk邀请
            PKController.getInstance().invite(roomId,showId);
        }
    }

    /**
     * The exit request runs from onCancelClick; onConfirmClick is empty.
     */
    private void showExitPkDialog() {
        //显示退出pk确认弹出框
        ConfirmDialog.newInstance("退出pk","您确定退出pk状态吗？","退出","取消")
                .setListener(new DialogListener.DialogClickListener() {
                    @Override
                    public void onCancelClick(View view, DialogFragment dialogFragment) {
                        //发起退出pk请求
                        stopPk(true,false);
                        // stopPk(true, false) asks the server to end PK and keeps the PK session;
                        // cancelling the timeouts keeps a pending join or reconnect timeout from
                        // firing afterward.
                        if (rtcManager !=null){
                            rtcManager.cancelTimeout();
                        }
                    }

                    @Override
                    public void onConfirmClick(View view, DialogFragment dialogFragment) {
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Only the two WeChat share types do anything here; both need WeChat installed and a non-empty
     * header share URL.
     */
    public void share(View view) {
        UserDialogManager.getInstance().showShareDialog(this, new ShareHelper.ShareListener() {
            @Override
            public void onShare(WXShareManager.ShareType shareType) {
                if (shareType == WXShareManager.ShareType.SCENESESSION
                        || shareType == WXShareManager.ShareType.SCENETIMELINE) {
                    //微信分享
                    if (!WXShareManager.getInstance().isWXAppInstalled()) {
                        ToastUtil.show(LiveStreamPushActivity.this, "请安装微信");
                        return;
                    }
                    // The header's share URL comes from the same room response in loadAudiences,
                    // but the shared link itself is built from the shareUrl field.
                    if (TextUtils.isEmpty(userGroupLayout.getShareUrl())) {
                        ToastUtil.show(LiveStreamPushActivity.this, "分享失败，请稍后重试");
                        return;
                    }
                    // The cover bitmap is loaded on an io thread and the share is sent on the main
                    // thread.
                    Observable.just(coverImage)
                            .map(new Function<String, Bitmap>() {
                                @Override
                                public Bitmap apply(String s) throws Exception {
                                    // The cover is loaded off the main thread. A null result is
                                    // replaced here by the launcher icon, so the share always has
                                    // a thumbnail.
                                    Bitmap bitmap = BitmapUtils.loadBitmap(coverImage);
                                    return bitmap == null ? BitmapFactory.decodeResource(
                                            getResources(), R.drawable.ic_launcher_app) : bitmap;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    WXShareManager.getInstance().shareWebpageWithBitmap(
                                            buildShareUrl(shareUrl),
                                            shareTitle,
                                            shareContent,
                                            bitmap == null ? BitmapFactory.decodeResource(
                                                    getResources(), R.drawable.ic_launcher_app) : bitmap,
                                            shareType,
                                            new WXShareManager.ShareResultCallback() {
                                                @Override
                                                public void onShareResult(boolean result) {
                                                    // Only a successful share is logged.
                                                    if (result) {
                                                        LiveLogger.logShareEvent("stream_room_share_success", "",
                                                                roomId,
                                                                showId,
                                                                roomResponse.getAnchor().getUid());
                                                    }
                                                }
                                            }
                                    );
                                }
                            });
                    // The channel click is logged as soon as the share starts, before its result
                    // is known.
                    if (shareType == WXShareManager.ShareType.SCENESESSION) {
                        LiveLogger.logShareEvent("stream_room_share_card_channel_clk",
                                LogKey.SHARE_CLK_SOURCE.wechat.toString(),
                                roomId,
                                showId,
                                roomResponse.getAnchor().getUid());
                    } else if (shareType == WXShareManager.ShareType.SCENETIMELINE) {
                        LiveLogger.logShareEvent("stream_room_share_card_channel_clk",
                                LogKey.SHARE_CLK_SOURCE.moment.toString(),
                                roomId,
                                showId,
                                roomResponse.getAnchor().getUid());
                    }
                }
            }
        }, roomId,showId, Long.valueOf(AccountUtils.getUid(AppManger.getInstance().getApp())));
        // Logged when the share dialog opens, whichever channel is then picked.
        LiveLogger.logShareEvent("stream_room_share_clk", "", roomId, showId, roomResponse.getAnchor().getUid());

    }

    /**
     * Appends the query with a leading "?": a logged-in user adds the uid first, so share URL S
     * with uid 5, room 7 and show 9 gives S?uid=5&udid=<udid>&room_id=7&show_id=9; without login
     * the uid pair is left out.
     */
    private String buildShareUrl(String shareUrl) {
        StringBuilder sb = new StringBuilder(shareUrl);
        if (AccountUtils.isLogin(this)) {
            sb.append("?uid=")
                    .append(AccountUtils.getUid(this))
                    .append("&udid=")
                    .append(AppManger.getInstance().getM().getUdid_())
                    .append("&room_id=")
                    .append(roomId)
                    .append("&show_id=")
                    .append(showId);

        } else {
            sb.append("?udid=")
                    .append(AppManger.getInstance().getM().getUdid_())
                    .append("&room_id=")
                    .append(roomId)
                    .append("&show_id=")
                    .append(showId);
        }
        return sb.toString();
    }

    //礼物收入
    public void gift(View view) {
        ((PushStreamPresenter) mPresenter).getIncome(roomId, showId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IncomeResponse>() {
                    @Override
                    public void accept(IncomeResponse incomeResponse) throws Exception {
                        // The income dialog opens only on a non-null response; any error shows a
                        // retry toast instead.
                        if (incomeResponse != null) {
                            UserDialogManager.getInstance().showIncomeDialog(getSupportFragmentManager(), incomeResponse.getIncome());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("获取信息失败，请稍候重试");
                    }
                });
    }

    @Override
    protected BasePresenter createPresenter() {
        // buildPresenter fixes the presenter type, which several methods rely on when they cast
        // mPresenter to PushStreamPresenter.
        return buildPresenter();
    }

    /**
     * zipView wraps the one-element PushStreamView array into the PushView kept in pushView, and
     * the presenter is tied to the shared PushStreamManager.
     */
    protected PushStreamPresenter buildPresenter() {
        PushStreamView streamView = new PushStreamView(this);

        PushStreamPresenter streamPresenter = new PushStreamPresenter();
        pushView = LivePresenter.zipView(PushStreamView.class, new PushStreamView[]{streamView});

        streamPresenter.attachView(pushView);
        streamPresenter.setStreamManager(PushStreamManager.getInstance());
        return streamPresenter;
    }

    //解析使用的参数
    private void parseIntent() {
        // The local GL surface and the remote surface are both handed to startStreaming before any
        // room subscription starts.
        Intent intent = getIntent();
        if (intent != null) {
            roomResponse = (RoomResponse) intent.getSerializableExtra("anchor_key");
            pushStreamUrl = intent.getStringExtra("pushStreamUrl_key");
            showId = intent.getLongExtra("showId_key", 0);
            coverImage = roomResponse.getCover_img();
            shareTitle = roomResponse.getShare_title();
            shareContent = roomResponse.getShare_content();
            shareUrl = roomResponse.getShare_url();
            roomId = roomResponse.getRoom_id();
            statLogger.setPushUrl(pushStreamUrl);
            startStreaming(rtcSurfaceView.getGlSurfaceView(),rtcSurfaceView.getRemoteRtcSurfaceView(),
                    pushStreamUrl, AnnouncementUtils.getPushConfig());
            // Room messages and the header need a room id; the contribute score also needs a show
            // id.
            if (roomId != 0) {
                roomMessageController.startRoom(roomResponse.getAnchor().getUid(), roomId, showId, 0);
                loadAudiences(LiveStreamPushActivity.this, roomId, 3, userGroupLayout);
                //当前showId有效，请求贡献值
                if (showId != 0) {
                    loadRoomScore();
                }
            }
        }
        userGroupLayout.setUIChangeCallBack(new UserGroupLayout.UiCallback() {
            @Override
            public void onAuthorClick(boolean followed, long uid, String sessionId, String trackId) {
                // Clicking the anchor opens the audience list only when a show id exists and
                // followed is false.
                if (showId != 0 && !followed) {
                    UserDialogManager.getInstance().showAudienceList(showId, roomId);
                }
            }

            @Override
            public void onStarClick(final StarView star, int anchorId) {
                //不处理

            }

            @Override
            public void onClose() {
                // Closing goes through the same confirmation as the back key.
                confirmClose();

            }

            @Override
            public void onUserNumClick() {
                if (showId != 0) {
                    UserDialogManager.getInstance().showAudienceList(showId, roomId);
                }
            }
        });

        // Entrance views are attached to the activity's content root.
        entranceController = new EntranceController(this, this.findViewById(android.R.id.content));
        entranceController.setRoomId(roomId);

        entranceController.setListener(new EntranceController.EntranceListener() {
            @Override
            public void onShow(int entranceId) {
                // Positions are logged 1-based, so entrance 0 is logged as position 1.
                LogBuilder.create().setEvent("stream_activity_entrance_show")
                        .setRoomId(roomId).setShowId(showId).setUid(Long.parseLong(AccountUtils.getUid(AppContextHolder.getContext())))
                        .put("position", entranceId + 1)
                        .send();
            }

            @Override
            public void onClick(int entranceId) {
                LogBuilder.create().setEvent("stream_activity_entrance_clk")
                        .setRoomId(roomId).setShowId(showId).setUid(Long.parseLong(AccountUtils.getUid(AppContextHolder.getContext())))
                        .put("position", entranceId + 1)
                        .send();
            }

            @Override
            public void close() {
                // The close event is logged without room, show or uid.
                LogBuilder.create().setEvent("stream_activity_entrance_close").send();
            }
        });
    }


    private void reportVoiceDanmu(String uh_msg_id) {
        // Skipped for an empty message id; the response goes to handleRoomScore and errors go to
        // handleError, both with empty bodies.
        if (!TextUtils.isEmpty(uh_msg_id)) {
            ((PushStreamPresenter) mPresenter)
                    .reportVoicePlayed(uh_msg_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe( rsp -> handleRoomScore(rsp), throwable -> handleError(throwable));
        }
    }

    /**
     * Called by giftPlayer for voice gifts; a null gift or voice is dropped before any comment is
     * added.
     */
    private void onVoiceGift(VoiceGiftBean giftBean) {
        if (giftBean == null) {
            return;
        }

        VoiceGiftBean.Voice audio = giftBean.getVoice();
        if (audio == null) {
            return;
        }

        Comment comment = Comment.buildAudioPayComment(giftBean.getUserId(), giftBean.getUserName(), 0,
                audio.getUrl(),
                audio.getDuration(),
                giftBean.getLevel(),
                audio.getMd5(),
                "live_voice_danmu_payed",
                giftBean.getUnMsgId());

        commentWrapper.append(comment);
        playPaidVoice(audio, giftBean.getUnMsgId());

    }
    /**
     * Reports the message as played before playback starts, even when the voice is then not played
     * because AudioPlayer is busy; an empty URL skips both.
     */
    private void playPaidVoice(final VoiceGiftBean.Voice audio, final String uh_msg_id) {
        if (TextUtils.isEmpty(audio.getUrl())) {
            return;
        }
        //语音弹幕上报
        reportVoiceDanmu(uh_msg_id);

        // Only one voice plays at a time; a voice that arrives during playback is shown as a
        // comment and reported but not played.
        if (!AudioPlayer.getInstance().isPlaying()) {
            AudioPlayCallback2 callback = new AudioPlayCallback2() {
                @Override
                public boolean onError() {
                    //开始播放失败
                    LogUtil2.log("LM", "付费语音播放error ");
                    stopAudio();
                    LiveLogger.logAudioEvent("stream_audio_play_fail", "paid",
                            roomResponse != null? roomResponse.getAnchor().getUid():0L,
                            showId,roomId,"duration", null);
                    return true;
                }

                @Override
                public void onStop() {
                    super.onStop();
                    //停止播放
                }

                @Override
                public void onComplete() {
                    //播放完成
                    LogUtil2.log("LM", "付费语音播放complete ");
                    stopAudio();
                    LiveLogger.logAudioEvent("stream_audio_over", "paid",
                            roomResponse != null? roomResponse.getAnchor().getUid():0L,
                            showId,roomId,"duration", audio.getDuration());
                }

                @Override
                public void onStart() {
                    // Clears every pending Runnable on the activity's WeakHandler, including a
                    // queued stream-restart retry from onStreamingState.
                    handler.removeCallbacksAndMessages(null);
                }
            };
            AdapterRegistry.getInstance().update(true, AdapterRegistry.getInstance().getCurrent(),true);
            AudioPlayer.getInstance().play(audio.getUrl(), audio.getMd5(), callback);
            // The audio controller stays disabled while the paid voice plays; stopAudio re-enables
            // it from onError and onComplete.
            AudioController.getInstance().setEnabled(false);

            LiveLogger.logAudioEvent("stream_audio_play", "paid",
                    roomResponse != null? roomResponse.getAnchor().getUid():0L,
                    showId,roomId,"duration", null);
        }
    }



    /**
     * Undoes the disable done in playPaidVoice.
     */
    private void stopAudio() {
        AudioController.getInstance().setEnabled(true);
    }


    /**
     * Asks before ending the broadcast; the close click is logged when the dialog is shown, not
     * when it is confirmed.
     */
    private void confirmClose() {
        UserDialogManager.getInstance().showConfirmDialog(getSupportFragmentManager(),
                "关闭直播",
                "一大波观众正在赶来，确定要关闭直播吗？",
                "确认关闭",
                "我再想想",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button ends the show, opening the over screen with the
                        // cover, room and show id.
                        if (v.getId() == R.id.btn_confirm) {
                            PushStreamOverActivity.start(LiveStreamPushActivity.this, coverImage, roomId, showId, false);
                            finish();
                        }
                    }
                });
        LogSender2.send(roomId, showId, "stream_close_clk", "");
    }

    /**
     * Called once the opponent has joined and local tracks are published: it switches to the PK
     * layout, logs the opponent uid and loads the battle info to show.
     */
    private void startPk(){
        rtcSurfaceView.showPkLayout();
        PKController.getInstance().newLog().setEvent("stream_pk_start")
                .put("to_uid",PKController.getInstance().getOpponentUid()).send();

        // The subscription is handed to the presenter through addSubscribe; errors are only
        // logged.
        if (mPresenter!=null){
            ((PushStreamPresenter) mPresenter).addSubscribe(((PushStreamPresenter) mPresenter).getPkInfo(roomId).subscribe(new Consumer<PkInfoRsp>() {
                @Override
                public void accept(PkInfoRsp o) throws Exception {
                    Log.e("fh_res_pk","ob "+o.toString());
                    rtcSurfaceView.showPkInfo(o);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("fh_res_pk","pkEnter "+ throwable.toString());
                }
            }));
        }
    }

    /**
     * 设置房间头部信息并请求观众列表
     */
    public void loadAudiences(Context mContext, long roomId, int shhetType, UserGroupLayout userGroupLayout) {
        // Fills the header from roomResponse; with no room it toasts and finishes mContext if it
        // is an Activity, and the audience request is still sent. shhetType is passed as the
        // request's last argument.
        LogUtil2.log("LM", "stream push start " + roomId);
        if (roomResponse != null) {
            userGroupLayout.setAuthor(roomResponse.getAnchor());
            userGroupLayout.setRoomHot(roomResponse.getPopularity());
            userGroupLayout.setStarEnabled(roomResponse.getAnchor().getIs_follow() == 1);
            userGroupLayout.setShareInfo(roomResponse.getShare_url(),roomResponse.getShare_title(),roomResponse.getShare_content());
        } else {
            ToastUtil.show(AppManger.getInstance().getApp(), "获取房间信息失败");
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
        ((PushStreamPresenter) mPresenter).getRoomAudiences(roomId, 0, shhetType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RoomAudienceResponse>() {
                    @Override
                    public void accept(RoomAudienceResponse response) throws Exception {
                        if (response != null) {
                            userGroupLayout.setUserNUm(response.getAudience_count());
                            userGroupLayout.setUserData(response.getAudiences());
                        }
                    }
                }, throwable -> handleError(throwable));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((PushStreamPresenter) mPresenter).reportAnchorState(showId, 0);
        // onPause sets resumeRefresh, so the first resume after onCreate skips this; later resumes
        // refetch the room and finish when its state is 0. Anchor state is reported as 0 here and
        // as 1 in onPause.
        if (resumeRefresh) {
            resumeRefresh = false;
            ((PushStreamPresenter) mPresenter).getRoomInfo(roomId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RoomInfoResponse>() {
                        @Override
                        public void accept(RoomInfoResponse roomInfoResponse) throws Exception {
                            handleRoomState(roomInfoResponse);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }
                    });
        }

        // Resumes whichever stream is live: the RTC capture during PK, otherwise the normal push.
        if (pkActive) {
            rtcManager.startCapture();
        } else {
            PushStreamManager.getInstance().resumeStream();
        }

    }

    /**
     * Room state 0 finishes the activity; any other state, or a missing response or room, leaves
     * it open.
     */
    private void handleRoomState(RoomInfoResponse roomInfoResponse) throws Exception {
        int state = -1;
        if (roomInfoResponse!=null){
            if (roomInfoResponse.getRoom()!=null){
                state = roomInfoResponse.getRoom().getRoom_state();
                switch (state){
                    case 0:
                        finish();
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Empty consumer for the voice report response.
     */
    private static void handleRoomScore(RealRsp rsp) throws Exception {
    }


    /**
     * Empty error consumer; because one is supplied, RxJava does not raise an unhandled error for
     * these requests.
     */
    private static void handleError(Throwable throwable) throws Exception {
    }

    /**
     * False until the first onPause, so the room check in onResume only runs after the anchor
     * returns to the screen.
     */
    private boolean resumeRefresh;

    /**
     * Reports anchor state 1, arms the room check for the next resume, and pauses whichever stream
     * is live before the base pause.
     */
    @Override
    protected void onPause() {
        ((PushStreamPresenter) mPresenter).reportAnchorState(showId, 1);
        resumeRefresh = true;
        if (pkActive) {
            rtcManager.stopCapture();
        } else {
            PushStreamManager.getInstance().pauseStream();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Released first: it leaves the PK room, destroys the RTC engine and releases the PK
        // surfaces.
        rtcManager.release();
        userGroupLayout.release();
        commentWrapper.release();
        giftPlayer.stop();
        giftPlayer.release();
        roomMessageController.release();
        AudioPlayer.getInstance().release();
        // Drops any pending restart retry.
        handler.removeCallbacksAndMessages(null);
        UserDialogManager.getInstance().dismissDialogs();
        if (statLogger != null) {
            statLogger.stop();
        }

        LiveCleanup.release();
        UserDialogManager.getInstance().release();
        AdapterRegistry.getInstance().release();
        PKController.getInstance().release();
        super.onDestroy();
    }

    /**
     * Holds the countdown timer subscription so its own subscriber can dispose it at zero.
     */
    private Disposable cutdownDisposable;


    /**
     * Shown after the retries run out: confirm or the close view ends the screen, while the cancel
     * button, labelled as retry, restarts streaming and reports state 2.
     */
    private void showPushFailDialog() {
        UserDialogManager.getInstance().showCancelableConfirmDialog(getSupportFragmentManager(), "推流失败", "直播已中断，可尝试重新开播",
                "关闭直播", "重试", false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_confirm || v.getId() == R.id.v_close) {
                            finish();
                        } else if (v.getId() == R.id.btn_cancel) {
                            reportState(2);
                        }
                    }
                });
    }

    private void reportState(int state) {
        // Every call restarts streaming, including the READY path, and then reports the code: 1
        // from READY, 2 from a manual retry.
        restartStreaming();
        statLogger.reportPushState(state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmClose();
            // Back never reaches the base handler; it opens the close confirmation and returns
            // false.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts consecutive IOERROR retries from 0 to 3; reset on STREAMING and after giving up.
     */
    private int retryCount = 0;

    @Override
    public void handleWeakMessage(Message msg) {
    }

    @Override
    public void onStreamingState(StreamingState state, Object extra) {
        LogUtil2.log("Test", "onPushStateChanged  = " + state);
        // READY and STREAMING return without a streaming report; INVALID and UNAUTHORIZED report
        // and close; IOERROR and DISCONNECTED fall through to the report at the end; other states
        // return silently.
        switch (state) {
            case READY:
                reportState(1);
                return;
            case INVALID_STREAMING_URL:
            case UNAUTHORIZED_STREAMING_URL:
                //推流地址失效或无权限推流，上报后关闭当前页面
                statLogger.reportStreamingState(state.ordinal());
                finish();
                return;
            case STREAMING:
                // A successful stream resets the retry count and starts the clock for the low
                // frame rate warning.
                retryCount = 0;
                streamStartTime = System.currentTimeMillis();
                return;
            case IOERROR:
                //重试
                if (retryCount < 3) {
                    // The delay grows with each attempt: retryCount 0 becomes 1 and waits 2000 ms,
                    // then 4000 ms, then 6000 ms; a fourth IOERROR finds retryCount at 3, resets
                    // it and shows the fail dialog.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!finished) {
                                restartStreaming();
                            }
                        }
                    }, 2 * 1000 * (++retryCount));
                    break;
                }
                //3次都没成功,显示推流失败
                retryCount = 0;
                showPushFailDialog();
                break;
            case DISCONNECTED:
                break;
            default:
                return;
        }
        //上报状态
        statLogger.reportStreamingState(state.ordinal());
    }

    @Override
    public void onStreamStatus(StreamingProfile.StreamStatus status) {
        super.onStreamStatus(status);
        //开播5分钟后帧率过低时提示
        if (streamStartTime != 0
                && System.currentTimeMillis() - streamStartTime >= 5 * 60 * 1000 && status != null) {
            // Checked only after 5 minutes of streaming: 6 minutes after STREAMING, a status with
            // videoFps 3 and audioFps 30 shows the toast, while at 4 minutes nothing is shown;
            // each low status past that point shows it again.
            if (status.videoFps < 5 || status.audioFps < 5) {
                ToastUtil.show(this, "因网络原因您的直播间开播异常，请尝试重新开播");
            }
        }
    }

    /**
     * True from the opponent's join until PK stops; decides which stream the lifecycle methods
     * pause and resume and what the PK button does.
     */
    private boolean pkActive = false;
    /**
     * Package visible so BeautyCaptureCallback can reach it through RtcManager.activity.
     */
    PushStreamPKRtcSurfaceView rtcSurfaceView;
    /**
     * Replaced with a fresh instance each time PK ends.
     */
    RtcManager rtcManager;
    /**
     * Latest battle info from onPkInfoRefresh; cleared when the PK session is reset.
     */
    PkInfoRsp pkInfo ;
    private PkHelper pkHelper;

    /**
     * post true asks the server to exit and changes local state only on success, and a failure
     * toasts only for code S0001; post false resets locally at once. resetSession is passed to the
     * surface view's setExternalExit.
     */
    private void stopPk(boolean post,boolean resetSession){
        if (post){
            if (mPresenter !=null){
                ((PushStreamPresenter) mPresenter).addSubscribe(PKController.getInstance().exitPk().subscribe(new Consumer<PkExitRsp>() {
                    @Override
                    public void accept(PkExitRsp o) throws Exception {
                        setPkState(false);
                        resetPkSession(resetSession);
                        ToastUtil.show("PK已结束");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof CodeThrowable){
                            if ("S0001".equals(((CodeThrowable) throwable).code)){
                                ToastUtil.show("退出失败："+throwable.getMessage());
                            }
                        }
                    }
                }));
            }
        }else{
            setPkState(false);
            resetPkSession(resetSession);
        }
    }

    /**
     * Engines are not reused: the old RtcManager leaves the room and is destroyed, a new one with
     * a new merge job id becomes the push listener, and the normal push resumes before the PK
     * layout is hidden.
     */
    private void resetPkSession(boolean resetSession) {
        rtcManager.release();
        rtcManager = new RtcManager();
        PushStreamManager.getInstance().setPushStreamListener(rtcManager);
        PushStreamManager.getInstance().resumeStream();
        rtcSurfaceView.setExternalExit(resetSession).hidePkLayout();
        pkInfo = null;
    }


    private void setPkState(boolean state) {
        pkActive = state;
        pkView.setBackground(getResources().getDrawable(state?R.drawable.live_icon_pk_off:R.drawable.live_pk_icon));
        // Leaving PK also resets PKController's state.
        if (!state){
            PKController.getInstance().resetPk();
        }
    }

    /**
     * Owns one Qiniu RTC engine and one merge job id for a single PK, and is released and replaced
     * after each PK. The engine publishes camera and audio only after the opponent joins, and the
     * merge job pushes a 480 by 320 side-by-side mix to the activity's push URL.
     */
    public  class RtcManager implements PushStreamManager.PushStreamListener{

        /**
         * Used by BeautyCaptureCallback to reach rtcSurfaceView.
         */
        final LiveStreamPushActivity activity = LiveStreamPushActivity.this;
        private QNRTCEngine engine;
        private boolean autoPublish = true;
        /**
         * Filled once on the first remote join; while it is non-empty, later joins do not publish
         * again.
         */
        private List<QNTrackInfo> localTracks = new ArrayList<>();
        /**
         * Replaced on every onRemotePublished and read by updateMergeLayout.
         */
        private List<QNTrackInfo> remoteTracks =  new ArrayList<>();
        /**
         * Holds the PK join timeout and the reconnect timeout; it is separate from handler, so
         * onCaptureStopped clearing handler leaves these timeouts in place.
         */
        private Handler timeoutHandler = new Handler();
        /**
         * Used by BeautyCaptureCallback for the delayed beauty apply.
         */
        Handler handler = new Handler();
        private int timeoutMillis = 15 * 1000;
        /**
         * One random id per instance, shared by createMergeJob, the layout updates and
         * stopMergeStream.
         */
        private String mergeJobId;

        /**
         * Removes both the join timeout and any reconnect timeout.
         */
        public void cancelTimeout(){
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        /**
         * The engine is created here, so each RtcManager owns a live engine from construction
         * until release.
         */
        public RtcManager() {
            mergeJobId = UUID.randomUUID()+"";
            initEngine();
        }

        /**
         * Muting silences playback and also rebuilds the merge layout so the opponent's audio
         * leaves the pushed mix.
         */
        public void setRemoteMute(boolean mute){
            engine.muteRemoteAudio(mute);
            updateMergeLayout(mute);
        }

        public void stopCapture(){engine.stopCapture();}

        public void startCapture(){engine.startCapture();}

        public void switchCamera(){
            engine.switchCamera(new QNCameraSwitchResultCallback() {
                @Override
                public void onCameraSwitchDone(boolean isFrontCamera) {
                }
                @Override
                public void onCameraSwitchError(String error) {
                }
            });
        }

        private void initEngine() {

            // 640 by 480 at 15 fps is used for both encoding and preview.
            final QNVideoFormat videoFormat = new QNVideoFormat(640, 480, 15);

            QNRTCSetting setting = new QNRTCSetting();
            // The camera follows AppConfig2.useFrontCamera; video runs at 700 kbps and audio at 64
            // kbps with the hardware codec enabled.
            setting.setCameraID(AppConfig2.useFrontCamera ?
                    QNRTCSetting.CAMERA_FACING_ID.FRONT : QNRTCSetting.CAMERA_FACING_ID.BACK)
                    .setHWCodecEnabled(true)
                    .setMaintainResolution(true)
                    .setVideoBitrate(700 * 1000)
                    .setLowAudioSampleRateEnabled(false)
                    .setAEC3Enabled(true)
                    .setAudioBitrate(64 * 1000)
                    .setVideoEncodeFormat(videoFormat)
                    .setVideoPreviewFormat(videoFormat);

            // Ends PK locally with a session reset if a reconnect does not complete in time.
            Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    stopPk(false,true);
                    ToastUtil.show("网络异常,PK结束");
                }
            };

            engine = QNRTCEngine.createEngine(getApplicationContext(), setting, new QNRTCEngineEventListener() {
                                @Override
                                public void onRoomStateChanged(QNRoomState roomState) {
                                    switch (roomState){
                                        case RECONNECTING:
                                            // RECONNECTING starts a 15 s timer, and CONNECTED or
                                            // RECONNECTED cancels it.
                                            timeoutHandler.postDelayed(timeoutRunnable,15 * 1000);
                                            break;
                                        case CONNECTED:
                                            timeoutHandler.removeCallbacks(timeoutRunnable);
                                            break;
                                        case RECONNECTED:
                                            timeoutHandler.removeCallbacks(timeoutRunnable);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onRoomLeft() {
                                    LogUtil2.log("QNRTCEngineListener", "onRoomLeft");
                                }

                                @Override
                                public void onRemoteUserJoined(String userId, String s1) {
                                    // The opponent's arrival cancels the join timeout, and
                                    // streamStartTime is zeroed so no frame rate warning fires
                                    // during PK.
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    //处理对方加入时事件,将本地的流添加到pk的房间
                                    streamStartTime = 0L;
                                    // The normal push is paused while the RTC merge job pushes to
                                    // the same URL.
                                    PushStreamManager.getInstance().pauseStream();
                                    // On the first join only, a 400 kbps camera track and a 64
                                    // kbps audio track, both master, are published, local video is
                                    // rendered, PK is marked active, capture starts and startPk
                                    // loads the battle info.
                                    if (ListUtil.isEmpty(localTracks)){
                                        // video track
                                        QNTrackInfo videoTrack = engine.createTrackInfoBuilder()
                                                .setVideoEncodeFormat(videoFormat)
                                                .setSourceType(QNSourceType.VIDEO_CAMERA)
                                                .setBitrate(400*1000)
                                                .setMaster(true)
                                                .create();
                                        // audio track
                                        QNTrackInfo audioTrack = engine.createTrackInfoBuilder()
                                                .setSourceType(QNSourceType.AUDIO)
                                                .setBitrate(64 * 1000)
                                                .setMaster(true)
                                                .create();
                                        localTracks.add(videoTrack);
                                        localTracks.add(audioTrack);
                                        engine.setRenderWindow(videoTrack,rtcSurfaceView.getLocalRtcSurfaceView());
                                        engine.publishTracks(localTracks);
                                        setPkState(true);
                                        engine.startCapture();
                                        startPk();
                                    }
                                }
                                @Override
                                public void onRemoteUserLeft(String s) {
                                    // The opponent leaving ends PK locally without a server
                                    // request and keeps the session.
                                    if (pkActive) {
                                        stopPk(false,false);
                                        ToastUtil.show("对方已结束PK");
                                    }

                                }

                                @Override
                                public void onLocalPublished(List<QNTrackInfo> list) {
                                    // The boolean from initVsAnimation is passed as
                                    // updateMergeLayout's muteRemoteAudio argument.
                                    updateMergeLayout(rtcSurfaceView.initVsAnimation());
                                }

                                @Override
                                public void onRemotePublished(String s, List<QNTrackInfo> list) {
                                    // The remote track list is replaced by this publish; video
                                    // tracks render on the remote surface and all tracks go into
                                    // the mix.
                                    if (!ListUtil.isEmpty(remoteTracks)){
                                        remoteTracks.clear();
                                    }
                                    //对方的连接成功，执行混流
                                    for (QNTrackInfo trackInfo:list){
                                        if (trackInfo.isVideo()){
                                            //渲染对方的视频
                                            engine.setRenderWindow(trackInfo,rtcSurfaceView.getRemoteRtcSurfaceView());
                                        }
                                        remoteTracks.add(trackInfo);
                                    }
                                    updateMergeLayout(rtcSurfaceView.initVsAnimation());
                                }

                                @Override
                                public void onRemoteUnpublished(String s, List<QNTrackInfo> list) {
                                    LogUtil2.log("Test", "onRemoteUnpublished remoteUserId = " + s);
                                }

                                @Override
                                public void onRemoteStatisticsUpdated(List<QNStatisticsReport> list) {

                                }

                                @Override
                                public void onRemoteUserMuted(String s, List<QNTrackInfo> list) {
                                }

                                @Override
                                public void onSubscribed(String s, List<QNTrackInfo> list) {

                                }

                                @Override
                                public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {

                                }

                                @Override
                                public void onCreateMergeJobSuccess(String jobId) {
                                    LogUtil2.log("QNRTCEngineListener", "onCreateMergeJobSuccess, s = " + jobId);
                                }

                                @Override
                                public void onError(final int error, String message) {
                                    LogUtil2.log("QNRTCEngineListener", "onError, code = " + error + " des = " + message);
                                }

                                @Override
                                public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {

                                }

                                @Override
                                public void onKickedOut(String s) {

                                }

                                @Override
                                public void onMessageReceived(QNCustomMessage qnCustomMessage) {

                                }
                            }
        );

            // The engine's own beauty is switched off; BeautyCaptureCallback applies beauty to
            // rendered frames instead.
            QNBeautySetting beautySetting = new QNBeautySetting(1.0F, 1.0F, 1.0F);
            beautySetting.setEnable(false);
            engine.setBeauty(beautySetting);

            engine.setCaptureVideoCallBack(new BeautyCaptureCallback(this));
    }

        @Override
        public void joinPkRoom(String token) {
            // Joins the room for the token and starts a 15 s timer; onRemoteUserJoined or
            // cancelTimeout cancels it, otherwise the server is told to exit (the result is only
            // logged), PK state is reset and the room is left.
            engine.joinRoom(token);
            //进行计时，如果超时未接受，则退出
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null){
                        ((PushStreamPresenter) mPresenter).addSubscribe(PKController.getInstance().exitPk().subscribe(new Consumer<PkExitRsp>() {
                            @Override
                            public void accept(PkExitRsp o) throws Exception {
                                LogUtil2.log("fh_res","post exit success");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil2.log("fh_res","post exit failt "+throwable.getMessage());
                            }
                        }));
                    }
            // leavePk goes through the activity's rtcManager field, which holds the current
            // instance.
            setPkState(false);
            rtcManager.leavePk();
            ToastUtil.show("建立pk超时,请稍后重试");
                }
            },timeoutMillis);
        }

        /**
         * Stops the merge job, leaves the room and stops capture; used after a refused invite,
         * after a join timeout and on release.
         */
        public void leavePk() {
            // Reached through the activity's rtcManager field, which in resetPkSession and
            // onDestroy still refers to this instance while release runs.
            rtcManager.cancelTimeout();
            engine.stopMergeStream(mergeJobId);
            engine.leaveRoom();
            engine.stopCapture();
        }


        public void release(){
            // Skipped when no engine exists; otherwise leaves PK, destroys the engine and releases
            // the PK surfaces.
            if (engine!=null){
                leavePk();
                engine.destroy();
                rtcSurfaceView.releaseSurfaces();
            }
        }


        /**
         * Rebuilds the mix: a 480 by 320 canvas with the local video in the left 240 by 320 half
         * and the remote video in the right half, pushed to pushStreamUrl at 15 fps and 700 kbps.
         * Audio tracks get no position, and remote audio is removed from the mix when
         * muteRemoteAudio is true.
         */
        private void updateMergeLayout(boolean muteRemoteAudio){
            QNMergeJob job = new QNMergeJob();
            int height = 320;
            int baseWidth = 240;
            job.setHeight(height);
            job.setWidth(2 * baseWidth);
            job.setStretchMode(QNStretchMode.ASPECT_FIT);
            job.setPublishUrl(pushStreamUrl);
            job.setFps(15);
            job.setBitrate(700 * 1000);
            job.setMergeJobId(mergeJobId);
            // The job is created again with the same id on every call.
            engine.createMergeJob(job);
            List<QNMergeTrackOption> tracks = new ArrayList<>();
            List<QNMergeTrackOption> unmergeTracks = new ArrayList<>();
            for (QNTrackInfo trackInfo:localTracks){
                QNMergeTrackOption trackOption = new QNMergeTrackOption();
                trackOption.setTrackId(trackInfo.getTrackId());
                if (trackInfo.isVideo()){
                    trackOption.setHeight(height);
                    trackOption.setWidth(baseWidth);
                    trackOption.setX(0);
                    trackOption.setY(0);
                    trackOption.setZ(0);
                }
                tracks.add(trackOption);
            }
            //静音时不混入对方的声音
            for (QNTrackInfo trackInfo:remoteTracks){
            QNMergeTrackOption trackOption = new QNMergeTrackOption();
            trackOption.setTrackId(trackInfo.getTrackId());
            if (trackInfo.isVideo()){
                trackOption.setHeight(height);
                trackOption.setWidth(baseWidth);
                trackOption.setX(baseWidth);
                trackOption.setY(0);
                trackOption.setZ(0);
            }else if (trackInfo.isAudio()){
                // For example, when muted with one remote video and one remote audio track, the
                // video is laid out at x 240 and the audio goes to unmergeTracks.
                if (muteRemoteAudio){
                    unmergeTracks.add(trackOption);
                    continue;
                }
            }
            tracks.add(trackOption);
        }
        // Empty lists are not sent, so a call made before any track exists only creates the job.
        if (!tracks.isEmpty()){
            engine.setMergeStreamLayouts(tracks, mergeJobId);
        }
        if (!unmergeTracks.isEmpty()){
            engine.removeMergeStreamLayouts(unmergeTracks, mergeJobId);
        }
    }



}
}
