/*
 * Runs one viewer's screen for a pulled live stream: video playback, the comment list, gifts,
 * follow actions, voice comments and the quit flow. initData registers for EventBus events and
 * builds the views, and buildPresenter wires a LivePresenter to this fragment through a
 * LiveViewProxy. Each time the page becomes visible, attachRoom copies the ids out of the
 * CommonRoomBean argument and starts playback through the AudioController singleton. It also
 * starts the heartbeat and opens a LiveRoomUtils message session, whose callbacks in
 * bindRoomEvents feed comments, gifts and notices into the views. detachRoom and releaseRoom undo
 * that setup, and they share the singletons, the mainHandler queue and the roomId, showId and
 * anchorUid fields with every logging call.
 */
package com.zalretor.live.business.pullstream.liveroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ListUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.charge.ChargeConfig;
import com.zalretor.charge.ChargeDelegate;
import com.zalretor.charge.balance.ChargeUtils;
import com.zalretor.cloud.Cloud;
import com.zalretor.gift.GiftSender;
import com.zalretor.gift.GiftSenderCallback;
import com.zalretor.gift.network.entity.Gift;
import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.gift.network.entity.VoiceGiftBean;
import com.zalretor.gift.widget.GiftComboPanel;
import com.zalretor.gift.widget.GiftPlayer;
import com.zalretor.gift.widget.GiftRootLayout;
import com.zalretor.live.R;
import com.zalretor.live.adapter.comment.CommentWrapper;
import com.zalretor.live.adapter.comment.HolderManager;
import com.zalretor.live.base.LiveBaseFragment;
import com.zalretor.live.business.LiveGiftCallback;
import com.zalretor.live.log.CommentLogger;
import com.zalretor.live.log.GiftLogDelegate;
import com.zalretor.live.log.LeaveLogger;
import com.zalretor.live.log.LiveLogDelegate;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.log.base.LogBuilder;
import com.zalretor.live.log.base.LogKey;
import com.zalretor.live.network.entity.CommonRoomBean;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.RoomLeaveResponse;
import com.zalretor.live.network.entity.RoomResponse;
import com.zalretor.live.network.entity.audio.DanmuAudioResponse;
import com.zalretor.live.network.entity.event.ControlScrollEvent;
import com.zalretor.live.network.entity.event.GiftEvent;
import com.zalretor.live.network.entity.event.StarEvent;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveData;
import com.zalretor.live.network.entity.live_msg.PlainData;
import com.zalretor.live.network.entity.live_msg.UpdateParams;
import com.zalretor.live.network.entity.live_msg.UserModel;
import com.zalretor.live.network.entity.pk.PkInfoRsp;
import com.zalretor.live.network.entity.score.RoomScoreResponse;
import com.zalretor.live.network.entity.user.LevelBean;
import com.zalretor.live.network.entity.user.UserActionRequest;
import com.zalretor.live.network.entity.user.UserLeveResponse;
import com.zalretor.live.network.manager.NetworkManager2;
import com.zalretor.live.audio.AudioController;
import com.zalretor.live.player.PlayerBase;
import com.zalretor.live.player.PlayerCallback;
import com.zalretor.live.audio.voice.AdapterRegistry;
import com.zalretor.live.audio.player.AudioPlayer;
import com.zalretor.live.utils.AfterLoginAction;
import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.utils.ListenerManager;
import com.zalretor.live.utils.LiveMessageListener;
import com.zalretor.live.utils.LiveRoomActions;
import com.zalretor.live.utils.LiveRoomState;
import com.zalretor.live.utils.LoginHelper;
import com.zalretor.live.utils.NumberFormatter;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.live.utils.StateHolder;
import com.zalretor.live.utils.UserActionReporter;
import com.zalretor.live.utils.UserIdUtil;
import com.zalretor.live.utils.image.BitmapUtils;
import com.zalretor.live.widget.LiveOverView;
import com.zalretor.live.widget.clear.ClearLayoutController;
import com.zalretor.live.widget.clear.View.RelativeRootView;
import com.zalretor.live.widget.clear.listener.ClearListener;
import com.zalretor.live.widget.comment.CommentListener;
import com.zalretor.live.widget.comment.CommentView;
import com.zalretor.live.widget.gift.FlowerGiftPopup;
import com.zalretor.live.widget.gift.LiveOutGift;
import com.zalretor.live.widget.pk.PullStreamPKRtcSurfaceView;
import com.zalretor.live.widget.praise.PraiseController;
import com.zalretor.live.widget.praise.PraiseView;
import com.zalretor.live.widget.user.DoubleClickView;
import com.zalretor.live.widget.user.StarFollowDialog;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.live.widget.user.UserGroupLayout;
import com.zalretor.live.widget.user.UserPanelManager;
import com.zalretor.live.widget.user.contribute.ContributeDialog;
import com.zalretor.live.widget.user.notice.EnterRoomView;
import com.zalretor.live.widget.user.notice.LiveStatusView;
import com.zalretor.live.widget.user.notice.NoticeView;
import com.zalretor.live.widget.user.star.StarView;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;
import com.zalretor.share.listener.ShareListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends LiveBaseFragment implements LiveRoomActions {

    /**
     * Quality label used in three places: appendAudioDanmu compares it with its quality argument,
     * the audio branch compares it with display_type_v2, and sendVoiceComment receives it when
     * isPaidAudio is true.
     */
    private final String highQuality = "high";
    private final String lowQuality = "low";

    /**
     * Set only by onPaidChanged. It picks the quality label for sent voice comments and the
     * "paid"/"normal" label in the recording logs.
     */
    private boolean isPaidAudio = false;
    private RecordView recordView;
    /**
     * Keeps the record-refused toast to one per recording attempt; onRecordStart sets it back to
     * false.
     */
    private boolean recordWarningShown = false;

    /**
     * Assigned from getActivity() in initData before initViews runs, because view setup, dialogs
     * and finish() all go through it; several callers still check it for null.
     */
    private FragmentActivity activity;
    /**
     * Read from the "key_data" argument in initViews. If it is still null when attachRoom runs,
     * the activity is finished instead of joining a room.
     */
    private CommonRoomBean roomBean;

    private LiveRoomView liveRoomView;

    /**
     * These ids stay 0 until attachRoom copies them from roomBean. onContributeChanged treats a 0
     * showId or roomId as "not attached yet".
     */
    private long roomId;
    private String coverImage;
    private long showId;
    private long anchorUid;
    private long impressionId;
    /**
     * Filled with the same pull_stream_url as playUrl; the two are joined with a comma in the
     * stream-urls state.
     */
    private String pullStreamUrl;
    private String playUrl;
    /**
     * Copied from the "key_show_gift" argument in attachRoom. initGiftChannel checks it to open
     * the gift window once the sender exists.
     */
    private boolean showGiftOnStart;

    private EntranceController activityEntrance;
    /**
     * Starts at 1 and is replaced by the fetched level, by onLevelChanged, or by a user_upgrade
     * notice only when that notice is higher. It is stamped on locally built self voice comments.
     */
    private int userLevel = 1;

    /**
     * Reset in attachRoom. Quit logs report (now - enterTime) / 1000d as seconds, so a stay of
     * 95,500 ms is logged as 95.5.
     */
    private long enterTime = System.currentTimeMillis();
    /**
     * Set by onQuitRequested so that detachRoom does not also log an updown_quit for a quit
     * already logged by the quit flow.
     */
    private boolean quitRequested;
    /**
     * Set once the live show has ended. From then on, back and close finish the activity directly
     * instead of starting the quit dialog flow.
     */
    private boolean roomOver;

    /**
     * Main-looper handler for the gift-window post and the auto-pop timer; releaseRoom clears
     * everything queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Deferred by onVideoSize and run at most once on the next onPrepared, then cleared. Only the
     * action matching canStartPk at the time of the size callback is stored.
     */
    private Runnable pendingNormalAction;
    private Runnable pendingCycleAction;
    /**
     * The gift player consults this matcher (set in initViews); it returns true only while the
     * AudioPlayer singleton is not playing.
     */
    private GiftPlayer.GiftMatcher giftMatcher = new GiftPlayer.GiftMatcher() {
        @Override
        public boolean match() {
            return !AudioPlayer.getInstance().isPlaying();
        }
    };

    /**
     * Replaced with a fresh instance on every attachRoom and released by releaseRoom and
     * detachRoom.
     */
    private LiveRoomUtils roomMessageManager;

    private ViewStub liveOverStub;
    private View closeButton;
    private MainFeedRecordStatusView recordStatusView;
    private TextView newMessageView;
    private EnterRoomView enterRoomView;

    private PullStreamPKRtcSurfaceView pkSurfaceView;
    private View recordWaveView;

    private RelativeRootView rootLayout;
    private LiveOutGift outerGiftView;
    private View clearView;
    private LiveStatusView liveStatusView;
    private UserGroupLayout userGroupLayout;
    private GiftRootLayout giftRootLayout;
    private SVGAImageView svgaImageView;
    private CommentView commentView;
    private NoticeView noticeView;
    private RecyclerView commentList;
    private View contributeLayout;
    private GiftSender giftSender;
    private TextView contributeTitle;
    private TextView contributeCount;
    private ChargeConfig chargeManager;
    private DoubleClickView doubleClickView;
    private View statusBarView;
    private PraiseView praiseView;
    private PraiseController praiseController;
    private Disposable praiseDisposable;
    private GiftComboPanel giftComboPanel;
    private CommentWrapper commentWrapper;
    private GiftPlayer giftPlayer;

    /**
     * Refuses a recording only when both the AudioPlayer and the gift player are playing. In that
     * case the warning toast appears once per attempt and false is returned; every other case
     * allows recording.
     */
    private Audio.ICheckCanRecord recordChecker = new Audio.ICheckCanRecord() {
        @Override
        public boolean isCanRecord(boolean isRecording) {

            if (AudioPlayer.getInstance().isPlaying() && giftPlayer.isPlaying()) {
                if (!recordWarningShown) {
                    showMessage("请告白结束后再录制哦", false);
                    recordWarningShown = true;
                }
                return false;
            }
            return true;
        }
    };

    /**
     * Tapping an entry in the enter-room banner opens that user's card in the not-followed state,
     * with no extra click handler.
     */
    private EnterRoomView.EnterRoomClickListener enterRoomCallback = new EnterRoomView.EnterRoomClickListener() {
        @Override
        public void onRoomClick(long userId) {
            UserDialogManager.getInstance().showFollowDialog(false, showId, roomId, userId, null);
        }
    };
    /**
     * Routes outer-gift sends: PopGift goes to sendPopGift, and every other source goes to
     * sendFeedGift, which may open the combo panel. The isNew flag is not used here.
     */
    private LiveOutGift.GiftSendListener outerGiftListener = new LiveOutGift.GiftSendListener() {
        @Override
        public void onSendGift(Gift gift, int count, boolean isNew, EMConstant.LiveGiftFrom from) {
            if (from == EMConstant.LiveGiftFrom.PopGift) {
                sendPopGift(gift, count, from);
            } else {
                sendFeedGift(gift, count, from);
            }
        }
    };

    /**
     * Installed on the message manager in bindListeners; each leave response refreshes the outer
     * gift view with its outer_gift data.
     */
    private LiveRoomUtils.RoomLeaveCallback roomLeaveCallback = new LiveRoomUtils.RoomLeaveCallback() {
        @Override
        public void onRoomLeave(RoomLeaveResponse data) {
            if (outerGiftView != null) {
                outerGiftView.setData(data.getOuter_gift());
            }
        }
    };
    /**
     * A single tap only closes the keyboard; a double tap also adds one praise animation.
     */
    private DoubleClickView.DoubleClickListener doubleClickListener = new DoubleClickView.DoubleClickListener() {
        @Override
        public void onSingleTap() {
            commentView.hideKeyboard();
        }

        @Override
        public void onDoubleTap2() {
            commentView.hideKeyboard();
            praiseController.addPraise();
        }
    };
    private ClearLayoutController clearController;
    /**
     * Handles the clear-screen swipe. Both directions log stream_room_slide with their side, and a
     * right swipe also hides the soft keyboard using the clear view's window token.
     */
    private ClearListener clearListener = new ClearListener() {
        @Override
        public void onSlideRight() {
            NumberFormatter.hideSoft(activity, clearView.getWindowToken());

            LiveLogger.track("stream_room_slide", LogKey.ROOM_SLIDE_SOURCE.right.toString(), 0L);
        }

        @Override
        public void onSlideLeft() {
            LiveLogger.track("stream_room_slide", LogKey.ROOM_SLIDE_SOURCE.left.toString(), 0L);

        }
    };


    /**
     * Runs once from initData, before any room is attached. It finds the views, creates the
     * controllers and the gift player, and shows the cover. Order matters: giftRootLayout must be
     * bound before GiftPlayer wraps it, and statusBarView must be found before initHeaderBar
     * resizes it.
     */
    private void initViews() {
        LogUtil2.debug("LM", "--- initPageView "+ this);

        // Binds the dialog manager early so dialogs can open before attachRoom binds it again.
        // Auto-show is turned off.
        UserDialogManager.getInstance().bindActivity(activity, activity.getSupportFragmentManager());
        UserDialogManager.getInstance().setAutoShow(false);

        TextView watermarkText = rootView.findViewById(R.id.watermark);
        watermarkText.setText(AppInfoUtil.getWatermark(AppContextHolder.getContext()));

        rootLayout = rootView.findViewById(R.id.root);
        outerGiftView = rootView.findViewById(R.id.rl_round_gift);
        recordStatusView = rootView.findViewById(R.id.record_status_view);
        liveOverStub = rootView.findViewById(R.id.vs_live_over);
        pkSurfaceView = rootView.findViewById(R.id.sv_live);
        liveStatusView = rootView.findViewById(R.id.lsv_live);
        recordWaveView = rootView.findViewById(R.id.v_record_waveview);
        doubleClickView = rootView.findViewById(R.id.rl_bg);
        statusBarView = rootView.findViewById(R.id.v_status_bar);
        contributeTitle = rootView.findViewById(R.id.tv_contribute_title);
        contributeLayout = rootView.findViewById(R.id.ll_contribute);
        contributeCount = rootView.findViewById(R.id.tv_contribute);
        userGroupLayout = rootView.findViewById(R.id.ugl_header);
        giftRootLayout = rootView.findViewById(R.id.giftRoot);
        // The first and last item layouts must be bound here, before the GiftPlayer below receives
        // giftRootLayout.
        giftRootLayout.bindItems(activity, rootView.findViewById(R.id.firstItemLayout), rootView.findViewById(R.id.lastItemLayout));

        commentView = rootView.findViewById(R.id.comment_view);
        praiseView = rootView.findViewById(R.id.pv_root);
        svgaImageView = rootView.findViewById(R.id.iv_svga);
        newMessageView = rootView.findViewById(R.id.tv_new);
        enterRoomView = rootView.findViewById(R.id.enter_room_view);
        noticeView = rootView.findViewById(R.id.nv_notice);
        noticeView.bindClick();

        commentList = rootView.findViewById(R.id.rv_comment);

        userGroupLayout.hideCloseButton();
        clearView = rootView.findViewById(R.id.rl_clear_view);

        clearController = new ClearLayoutController(activity, rootLayout);
        clearController.bindView(clearView);

        // The voice-comment feature is enabled only when the configured audio feature mode equals
        // 1.
        commentView.setAudioFeatureEnable(AppConfig2.getAudioFeatureMode() == 1);
        commentView.setRecordStatusView(recordStatusView);
        // The mic button starts in the unpaid state, with the configured minimum and maximum
        // durations; onPaidChanged redraws it later.
        commentView.updateMicButton(false, AnnouncementUtils.getMinDuration(), AnnouncementUtils.getMaxDuration());
        //we will init holderManager when view create
        HolderManager.init();

        praiseController = new PraiseController(praiseView);
        activityEntrance = new EntranceController(activity, rootView);

        // Playing a voice gift hands the bean to the presenter through a cast, so mPresenter must
        // be a LivePresenter.
        giftPlayer = new GiftPlayer(giftRootLayout, svgaImageView, new GiftPlayer.GiftPlayCallback() {
            @Override
            public void play(VoiceGiftBean giftBean) {
                ((LivePresenter) mPresenter).sendVoiceGift(giftBean);
            }
        }, new LiveGiftCallback());
        giftPlayer.setMatcher(giftMatcher);
        initHeaderBar();
        // getArguments() is assumed non-null here; newInstance always sets it.
        Bundle bundle = getArguments();
        Serializable ser = bundle.getSerializable("key_data");
        if (ser != null) {
            roomBean = (CommonRoomBean) ser;
            String audioPlayUrl = AudioController.getInstance().getPlayUrl();
            // The cover is shown only when the AudioController is not already playing this room's
            // pull URL. If the same stream is still playing from a previous screen, no cover
            // covers the video.
            if (!TextUtils.equals(audioPlayUrl, roomBean.getPull_stream_url())) {
                liveStatusView.showCover(roomBean.getCover_img());
            }
        }

        pkSurfaceView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(commentView != null){
                    commentView.hideKeyboard();
                }
            }
        });

        // At this point attachRoom has not run, so roomId is still 0. The room id is taken from
        // roomBean whenever one was passed.
        giftComboPanel = new GiftComboPanel(activity, roomBean != null ? roomBean.getRoom_id() : roomId);
        // sendFeedGift hides the outer gift view while the combo panel is open; this listener
        // shows it again when the panel is dismissed.
        giftComboPanel.setOnDismissLisener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                outerGiftView.setVisibility(View.VISIBLE);
            }
        });
        giftComboPanel.setComboListener(new GiftComboPanel.ComboListener() {
        });
    }

    /**
     * Sizes the status-bar spacer to the real status bar height, then adds a 24dp close button.
     * The button is aligned right, with 10dp side margins and a top margin of the status bar
     * height plus 10dp. rootView must be a RelativeLayout for the cast and addView to work.
     */
    private void initHeaderBar() {
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = NumberFormatter.getStatusBarHeight(activity);
        statusBarView.setLayoutParams(params);
        closeButton = new View(activity);
        closeButton.setBackgroundResource(R.drawable.live_icon_close_white);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(activity, 24), DensityUtils.dpToPx(activity, 24));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.leftMargin = DensityUtils.dpToPx(activity, 10);
        layoutParams.rightMargin = DensityUtils.dpToPx(activity, 10);
        layoutParams.topMargin = NumberFormatter.getStatusBarHeight(activity) + DensityUtils.dpToPx(activity, 10);
        closeButton.setLayoutParams(layoutParams);
        ((RelativeLayout) rootView).addView(closeButton);
    }

    /**
     * Does nothing until attachRoom has created commentWrapper, so comments that arrive before
     * attach are dropped.
     */
    public void appendComment(Comment c1) {
        if(commentWrapper != null) {
            commentWrapper.append(c1);
        }
    }

    /**
     * Fills the header from a room response; data.getAnchor() must be non-null because it is read
     * three times.
     */
    public void bindRoomInfo(RoomResponse data) {
        userGroupLayout.setAuthor(data.getAnchor());
        userGroupLayout.setRoomHot(data.getPopularity());
        userGroupLayout.setStarData(data.getAnchor().getIs_follow());
        userGroupLayout.setShareInfo(data.getShare_url(), data.getShare_title(), data.getShare_content());
    }

    public void bindAudience(RoomAudienceResponse data) {
        userGroupLayout.setUserNUm(data.getAudience_count());
        userGroupLayout.setUserData(data.getAudiences());
    }

    /**
     * Same as bindAudience, but it also refreshes the popularity value from the same response.
     */
    public void bindAudienceWithHot(RoomAudienceResponse data) {
        userGroupLayout.setUserNUm(data.getAudience_count());
        userGroupLayout.setUserData(data.getAudiences());
        userGroupLayout.setRoomHot(data.getPopularity());
    }

    /**
     * The toast uses the application context so it can outlive the activity. When finish is true,
     * the activity is closed after the toast is queued.
     */
    public void showMessage(String msg, boolean finish) {
        ToastUtil.show(AppManger.getInstance().getApp(), msg);
        if(finish) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Room state 0 ends the room. State 1 refreshes the outer gifts and polls the room state
     * again. State 2 does the same after showing the pause overlay. Any other value is ignored.
     */
    public void handleRoomState(RoomLeaveResponse data) {
        if (data.getRoom_state() == 0) {
            onRoomFinished();
        } else if (data.getRoom_state() == 1) {
            if (outerGiftView != null) {
                outerGiftView.setData(data.getOuter_gift());
            }
            ((LivePresenter) mPresenter).refreshRoomState();
        } else if (data.getRoom_state() == 2) {
            if (liveStatusView != null) {
                liveStatusView.showPause();
            }
            if (outerGiftView != null) {
                outerGiftView.setData(data.getOuter_gift());
            }
            ((LivePresenter) mPresenter).refreshRoomState();
        }
    }

    /**
     * data.data must be non-null. The block is made visible and its click opens the contribution
     * ranking.
     */
    public void showRoomScore(RealRsp<RoomScoreResponse> data) {

        contributeTitle.setText(data.data.getText());
        contributeLayout.setVisibility(View.VISIBLE);
        contributeCount.setText(String.valueOf(data.data.getContribute()));

        contributeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContributeList();
            }
        });

    }

    /**
     * Puts the last recorder that finished, stored in onRecordFinished, back into its normal
     * state.
     */
    public void resetRecordState() {
        if(recordView != null){
            recordView.setStateNormal();
        }
    }

    public void refreshCharge() {
        if(chargeManager != null){
            chargeManager.refresh();
        }
    }

    /**
     * Adds the user's own voice comment locally with uid 0. The comment type is the paid one when
     * quality is "high". Because of this local entry, the audio branch of onLiveMessage skips
     * display type 1 messages from the current user. Afterwards the gift sender's properties are
     * fetched again.
     */
    public void appendAudioDanmu(RealRsp<DanmuAudioResponse> data, String quality) {
        if(quality.equals(highQuality)){
            appendComment(Comment.buildSelfAudioComment(0, data.data.getVoice().getUrl(), data.data.getVoice().getDuration(),
                    data.data.getVoice().getMd5(), "live_voice_danmu_payed", userLevel));
        }else {
            appendComment(Comment.buildSelfAudioComment(0, data.data.getVoice().getUrl(), data.data.getVoice().getDuration(),
                    data.data.getVoice().getMd5(), "live_voice_danmu", userLevel));
        }

        if (giftSender != null) {
            giftSender.fetchProperty();
        }
    }

    /**
     * EventBus registration is guarded so a second initData on the same instance does not register
     * twice. activity is set before initViews because view setup uses it.
     */
    @Override
    public void initData() {
        super.initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = getActivity();
        initViews();
    }

    /**
     * Returns the proxy made by buildPresenter; it is null if called before createPresenter has
     * run.
     */
    @Override
    protected Object getPresenterView() {
        return liveRoomView;
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Wraps this fragment in a LiveViewProxy, turns it into a LiveRoomView through zipView, and
     * attaches that view to a new presenter. The proxy is also kept in liveRoomView for
     * getPresenterView.
     */
    protected LivePresenter buildPresenter() {
        LiveViewProxy viewProxy = new LiveViewProxy(this);
        LivePresenter presenter = LivePresenter.create();
        liveRoomView = LivePresenter.zipView(LiveViewProxy.class, viewProxy);
        presenter.attachView(liveRoomView);
        return presenter;
    }

    /**
     * Besides packing the arguments, this extracts the stream name from the resolved pull URL. For
     * ".../live/abc123.flv?t=1", endIndex points at ".flv" and startIndex at the last "/" before
     * it, so "abc123" is stored. A URL without ".flv" or "/" leaves the stored name unchanged.
     */
    public static LiveFragment newInstance(CommonRoomBean roomBean, boolean showGift) {
        Bundle args = new Bundle();
        args.putSerializable("key_data", roomBean);
        args.putBoolean("key_show_gift", showGift);
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);

        String streamUrl = NetworkManager2.getInstance().resolveUrl(roomBean.getPull_stream_url());
        if (streamUrl.contains("/") && streamUrl.contains(".flv")) {
            int endIndex = streamUrl.indexOf(".flv");
            int startIndex = streamUrl.lastIndexOf("/", endIndex);
            StateHolder.getInstance().setStreamName(streamUrl.substring(startIndex + 1, endIndex));
        }
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.live_room;
    }


    /**
     * Header callbacks: the author avatar, the close button, the follow star and the audience
     * count.
     */
    private void bindHeaderCallbacks() {
        userGroupLayout.setUIChangeCallBack(new UserGroupLayout.UiCallback() {
            @Override
            public void onAuthorClick(boolean isFollow, long authorId, String head, String nickname) {
                // For a followed author, the card opens with an extra button that logs and opens
                // the gift window. For an author not followed, the click falls through to the
                // audience list instead of a card.
                if (isFollow) {
                    UserDialogManager.getInstance().showFollowDialog(isFollow, showId, roomId, authorId, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            LogBuilder.getInstance().start("stream_gift_layer_show")
                                    .source(LogKey.STREAM_GIFT_LAYER_SHOW_SOURCE.author_card.toString())
                                    .showId(showId).roomId(roomId).anchorUid(anchorUid)
                                    .report();
                            giftSender.showGiftsWindow();
                        }
                    });
                }else {
                    onUserNumClick();
                }

                // Only the followed-author branch is tracked here; the other branch logs through
                // onUserNumClick.
                if (isFollow) {
                    LiveLogger.track(authorId, showId, roomId);
                }
            }

            @Override
            public void onClose() {
                onQuitRequested();
            }

            @Override
            public void onStarClick(StarView starView, int status) {
                handleStarClick(starView, status, false);
            }

            @Override
            public void onUserNumClick() {
                UserDialogManager.getInstance().showAudienceList(showId, roomId);

                LiveLogger.track("stream_room_audience_list_clk", "", 0L);

            }
        });
    }

    /**
     * Status 0 or 2 means the user wants to follow (isChecked true); any other value unfollows, so
     * status 1 gives false. A logged-out user is sent to login first, and the follow request then
     * waits until the level refresh ends. isUid marks a call from a StarEvent; that path also
     * syncs the header star and logs the watch_too source.
     */
    private void handleStarClick(final StarView starView, final int status, final boolean isUid) {
        if(!AccountUtils.isLogin(activity)){
            LoginHelper.login(activity, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();

                    boolean isChecked = status == 0 || status == 2;
                    starView.toggleFollow(isChecked, starView.getCurrentStatus());
                    if (isUid && userGroupLayout != null) {
                        userGroupLayout.setStarEnabled(isChecked);
                    }

                    final boolean finalIsChecked = isChecked;
                    refreshUserLevel(new AfterLoginAction() {
                        @Override
                        public void execute() {
                            ((LivePresenter) mPresenter).setFollowState(anchorUid, finalIsChecked);

                            LiveLogger.trackWatch("stream_room_watch",
                                    LogKey.FOLLOW_SOURCE.watch_button.toString(),
                                    roomId, showId, anchorUid);
                        }
                    });

                    if (isChecked) {
                        UserActionReporter.report(UserActionRequest.ActionType.follow_anchor, anchorUid);
                    }
                }
            });
        }else {
            boolean isChecked = status == 0 || status == 2;
            starView.toggleFollow(isChecked, starView.getCurrentStatus());

            if (isChecked) {
                UserActionReporter.report(UserActionRequest.ActionType.follow_anchor, anchorUid);
            }
            if (isUid && userGroupLayout != null) {
                userGroupLayout.setStarEnabled(isChecked);
            }

            ((LivePresenter) mPresenter).setFollowState(anchorUid, isChecked);
            LiveLogger.trackWatch("stream_room_watch",
                    isUid ? LogKey.FOLLOW_SOURCE.watch_too.toString() : LogKey.FOLLOW_SOURCE.watch_button.toString(),
                    roomId, showId, anchorUid);
        }


    }

    /**
     * Fetches the level on the main thread and pushes it into the comment view when present. The
     * follow-up action runs on both success and error, so a failed level fetch does not block the
     * follow or voice send that depends on it.
     */
    private void refreshUserLevel(final AfterLoginAction afterLoginAction) {

        ((LivePresenter) mPresenter).fetchUserLevel()
                .observeOn(ThreadSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<UserLeveResponse>>() {
                    @Override
                    public void accept(RealRsp<UserLeveResponse> data) throws Exception {
                        if (data.data != null && data.data.getLevel() != null) {
                            userLevel = data.data.getLevel().getVal();
                            if (commentView != null) {
                                commentView.setMineLevel(userLevel);
                            }
                        }

                        if (afterLoginAction != null) {
                            afterLoginAction.execute();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (afterLoginAction != null) {
                            afterLoginAction.execute();
                        }
                    }
                });
    }


    /**
     * PK playback is allowed only for a known room that is not a cycle room, while the
     * AudioController's current count is below its max count.
     */
    private boolean canStartPk() {
        if (roomBean != null && !roomBean.isIs_cycle_room() && AudioController.getInstance().getCurrentCount() < AudioController.getInstance().getMaxCount()) {
            return true;
        }
        return false;
    }

    /**
     * Starts a viewing session. It is called each time the page becomes visible, so every step
     * builds fresh objects. It reads the ids, asks the presenter for room data, starts playback,
     * binds listeners, and starts the heartbeat, the message session and the periodic praise.
     */
    public void attachRoom() {
        LogUtil2.debug("LM", "--- initattachData 2"+ this);

        // Without room data there is nothing to play, so the host activity is closed.
        if (roomBean == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        UserDialogManager.getInstance().bindActivity(activity, activity.getSupportFragmentManager());
        // A new message manager and comment wrapper are made per session; the wrapper reads new
        // messages through the manager.
        roomMessageManager = new LiveRoomUtils();
        commentWrapper = new CommentWrapper(commentList, newMessageView, roomMessageManager);
        enterTime = System.currentTimeMillis();

        roomId = roomBean.getRoom_id();
        showId = roomBean.getShow_id();
        // roomBean.getAnchor() must be non-null, or this line throws.
        anchorUid = roomBean.getAnchor().getUid();
        impressionId = roomBean.getImpression_id();
        pullStreamUrl = roomBean.getPull_stream_url();
        playUrl = roomBean.getPull_stream_url();
        coverImage = roomBean.getCover_img();
        showGiftOnStart = getArguments().getBoolean("key_show_gift");

        ((LivePresenter) mPresenter).loadRoomData(roomId, showId, anchorUid);

        // 初始化语音评论
        commentView.setup(roomId, rootView.findViewById(R.id.base_audio_record_indicator_layout), recordWaveView);

        // detachRoom hides the surface; this pair always leaves it VISIBLE for the new session.
        pkSurfaceView.setVisibility(View.GONE);
        pkSurfaceView.setVisibility(View.VISIBLE);

        // The callback is installed before play() so that onPrepared and onVideoSize of this
        // session reach LivePlayerCallback.
        AudioController.getInstance().setPlayerCallback(new LivePlayerCallback(AppManger.getInstance().getApp(), roomId, showId));
        AudioController.getInstance().setRecording(false);

        AudioController.getInstance().play(pullStreamUrl, roomBean.getNeed_cut(), roomBean.getVideo_encode_gop(), false);
        AudioController.getInstance().startPlay();

        // Publishes the current ids in static LiveRoomState fields for code that has no reference
        // to this fragment.
        LiveRoomState.roomId = roomId;
        LiveRoomState.showId = showId;

        StateHolder.getInstance().setCdn(roomBean.getCdn());

        // Needs roomMessageManager, clearController, commentView and closeButton, all created
        // above or in initViews.
        bindListeners();

        ((LivePresenter) mPresenter).startHeartbeat(3);
        enterRoomView.requestHighLevelData(3000L);
        AdapterRegistry.getInstance().init(showId, roomId, anchorUid);

        roomMessageManager.startRoom(anchorUid, roomId, showId, impressionId);

        // Both fields hold the same pull URL, so the stored value is that URL twice, separated by
        // a comma.
        StateHolder.getInstance().setStreamUrls(pullStreamUrl + "," + playUrl);
        StateHolder.getInstance().clearState();

        StateHolder.getInstance().setLiveIds(anchorUid, roomId, showId);
        startPeriodicPraise();

        // The level is fetched only for a logged-in user; otherwise userLevel stays at its current
        // value.
        if (AccountUtils.isLogin(activity)) {
            refreshUserLevel(null);
        }


        // Entrance logs report position + 1, so the first entrance (position 0) is logged as 1.
        activityEntrance.setRoomId(roomId);
        activityEntrance.setListener(new EntranceController.EntranceListener() {
            @Override
            public void onEntranceShow(int position) {
                LogBuilder.getInstance()
                        .start("stream_activity_entrance_show")
                        .roomId(roomId).showId(showId).anchorUid(anchorUid)
                        .param("position", position+1).report();
                LogUtil2.debug("LM", "showPopPage");
            }

            @Override
            public void onEntranceClick(int position) {
                LogBuilder.getInstance()
                        .start("stream_activity_entrance_clk")
                        .roomId(roomId).showId(showId).anchorUid(anchorUid)
                        .param("position", position+1).report();
            }

            @Override
            public void close() {
                LogBuilder.getInstance()
                        .start("stream_activity_entrance_close")
                        .report();
            }
        });
    }

    /**
     * Ends a session: it releases room resources, clears gifts, comments, the gift sender, praise
     * and the singletons, and unregisters from ListenerManager. scroll is true when leaving by
     * page swipe. The updown_quit log is written only when neither a swipe nor an explicit quit
     * caused the detach.
     */
    public void detachRoom(boolean scroll) {

        LogUtil2.debug("LM", "--- scroll-- detachData "+ this);

        releaseRoom();
        if (giftPlayer != null) {
            giftPlayer.clear();
        }
        if(this.commentWrapper != null){
            this.commentWrapper.release();
        }
        if (giftSender != null) {
            giftSender.destroy();
        }

        if (pkSurfaceView != null) {
            pkSurfaceView.setVisibility(View.GONE);
        }

        if (praiseDisposable != null) {
            praiseDisposable.dispose();
        }

        UserDialogManager.getInstance().reset();

        AudioController.getInstance().release();
        AudioPlayer.getInstance().stop();
        ListenerManager.getInstance().unregister(this);

        UserActionReporter.reset();
        AudioController.getInstance().setPlayerCallback((PlayerCallback) null);

        if (roomMessageManager != null) {
            roomMessageManager.release();
        }

        if (!quitRequested && !scroll) {
            // The stay length is logged in seconds, computed as in the other quit logs.
            LiveLogger.track(LogKey.STREAM_ROOM_QUIT_SOURCE.updown_quit.toString(), showId, roomId, anchorUid, (System.currentTimeMillis() - enterTime) / 1000d);
        }

        // Drops the gift combo state kept for this roomId.
        GiftComboPanel.ComboTracker.clearTracker(roomId);
    }

    /**
     * Stops the work that runs in the background or on timers: handler posts, presenter polling,
     * player, dialogs, panels, adapters, header, cover animation and message manager. The
     * double-click handler is also cleared.
     */
    private void releaseRoom() {
        // A null token removes every queued callback and message, including autoPopTask and the
        // gift-window post from initGiftChannel.
        mainHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            ((LivePresenter) mPresenter).stopPolling();
        }

        if (commentView != null) {
            commentView.hideKeyboard();
        }

        AudioController.getInstance().release();
        AudioController.getInstance().setPlayerCallback((PlayerCallback) null);
        UserDialogManager.getInstance().clearDialogs();
        UserPanelManager.getInstance().release();
        AdapterRegistry.getInstance().clear();

        if(userGroupLayout != null) {
            userGroupLayout.release();
        }

        if (liveStatusView != null) {
            liveStatusView.stopCoverAnimation();
        }

        if (roomMessageManager != null) {
            roomMessageManager.release();
        }

        if (doubleClickView != null) {
            doubleClickView.setDoubleClick(null);
        }

    }

    /**
     * The end-of-show screen is inflated only on the first call: after inflate() a ViewStub has no
     * parent, so a second live_finish skips this block. The leave report is sent before detachRoom
     * releases the message manager that sends it.
     */
    private void onRoomFinished() {
        roomOver = true;

        if(liveOverStub != null && liveOverStub.getParent() != null){
            LiveOverView overView = liveOverStub.inflate().findViewById(R.id.lov_view);
            liveOverStub.setVisibility(View.VISIBLE);
            overView.requestResult(roomId, showId);
            overView.setUserOptionCallback(new LiveOverView.UserOptionCallback() {
                @Override
                public void onFollowChanged(long uid, boolean follow) {
                    ((LivePresenter) mPresenter).setFollowState(uid, follow);
                }

                @Override
                public void onRouteOpen(String schema) {
                    SchemeRouter.route(activity, schema);
                }
            });
        }

        if (giftSender != null) {
            giftSender.dismiss();
        }

        reportLeave();
        detachRoom(false);
    }

    /**
     * Player callback for one session. It supplies the PK surface's texture, clears the pause and
     * loading states when playback is ready, and picks the PK or normal layout from the video size
     * callback.
     */
    private class LivePlayerCallback extends PlayerBase {

        public LivePlayerCallback(Context context, long roomId, long showId) {
            super(context, roomId, showId);
        }

        @Override
        public TextureView getTextureView() {
            return pkSurfaceView.getTextureView();
        }

        /**
         * Runs whichever layout action onVideoSize stored and then clears it, so each stored
         * action runs once.
         */
        @Override
        public void onPrepared() {
            super.onPrepared();
            if (liveStatusView != null) {
                liveStatusView.hidePause();
            }
            UserDialogManager.getInstance().hideLoading();

            if (pendingNormalAction != null) {
                pendingNormalAction.run();
                pendingNormalAction = null;
            }

            if (pendingCycleAction != null) {
                pendingCycleAction.run();
                pendingCycleAction = null;
            }
        }

        @Override
        public void onAudioData(int mode, byte[] data) {
            super.onAudioData(mode, data);
        }

        /**
         * Only records what to do; the layout changes on the next onPrepared. canStartPk true
         * stores the PK layout with a PK info load, and false stores the normal layout.
         */
        @Override
        public void onVideoSize(int width, int height) {
            if (canStartPk()) {
                pendingCycleAction = new Runnable() {
                    @Override
                    public void run() {
                        updatePlayback(true);
                    }
                };
            } else {
                pendingNormalAction = new Runnable() {
                    @Override
                    public void run() {
                        updatePlayback(false);
                    }
                };
            }
        }
    }

    /**
     * true shows the PK layout and loads the PK info for this room; false hides the PK layout.
     */
    private void updatePlayback(boolean isCycle) {
        if (isCycle) {
            pkSurfaceView.showPkLayout();
            loadPkInfo();
        } else {
            pkSurfaceView.hidePkLayout();
        }
    }

    /**
     * Binds the session listeners. It registers this fragment with ListenerManager, which
     * detachRoom unregisters. It must run after the message manager exists, because the room-event
     * and leave callbacks are set on it.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(closeClickListener);

        clearController.setListener(clearListener);
        outerGiftView.setGiftSendListener(outerGiftListener);

        enterRoomView.setClickCallback(enterRoomCallback);
        // The recording limit and the record checker are set only when the comment view provides a
        // RecordView.
        if (commentView.getRecordView() != null) {
            commentView.getRecordView().setMaxRecordTime(AnnouncementUtils.getRecordMaxTime());
            commentView.setiCheckCanRecord(recordChecker);
        }

        ListenerManager.getInstance().register(this);
        bindHeaderCallbacks();
        bindRoomEvents();
        bindCommentEvents();

        initGiftChannel();
        roomMessageManager.setRoomLeaveCallback(roomLeaveCallback);

        doubleClickView.setDoubleClick(doubleClickListener);

    }

    /**
     * The charge config is created first because GiftSender takes it in its constructor. Both get
     * log delegates with the session's ids.
     */
    private void initGiftChannel() {
        chargeManager = new ChargeConfig(activity, roomId);
        chargeManager.setDelegate(new ChargeDelegate());
        chargeManager.setLogDelegate(new LiveLogDelegate(showId, roomId, anchorUid));

        giftSender = new GiftSender(activity, roomId, showId, anchorUid, chargeManager, new GiftSenderCallback());
        giftSender.setGiftLogDelegate(new GiftLogDelegate(showId, roomId, anchorUid, impressionId));

        // The gift window opens through a post on mainHandler, so it runs after the current setup
        // pass; releaseRoom drops the post if the session ends first.
        if (showGiftOnStart) {
            mainHandler.post(() -> showGiftsDelayed());
        }
    }

    private void showGiftsDelayed() {
        giftSender.showGiftsWindow();
    }

    /**
     * Handlers for every message type of the room session; each one updates views from the message
     * data.
     */
    private void bindRoomEvents() {

        roomMessageManager.setMessageListener(new LiveMessageListener() {
            @Override
            protected void onEnterRoom(PlainData data, List<Comment> comments) {
                // data.getUser() and its level must be non-null here. The enter comments are
                // appended only when queueEnterInfo returns non-null.
                EnterRoomView.EnterRoomInfo enterInfo = new EnterRoomView
                        .EnterRoomInfo(data.getUser().getUid()
                        , data.getUser().getNickname()
                        , data.getUser().getLevel().getVal());
                if(enterRoomView.queueEnterInfo(enterInfo) != null){
                    commentWrapper.append(comments);
                }
            }



            @Override
            protected long getShowId() {
                return showId;
            }

            @Override
            protected void onLiveMessage(LiveData data, PlainData plainData, boolean isAudio) {

                if (!isAudio) {

                    if (TextUtils.equals(data.getType(), "live_gift")) {
                        if (data.getGiftBean() != null && !data.getGiftBean().isEmpty()) {
                            if (data.getGiftBean().get(0).getOnly_effect() != 1) {
                                commentWrapper.append(data.getComment());
                            }

                            giftPlayer.playGifts(data.getGiftBean());
                            if (data.isHasMyGift()) {
                                giftSender.fetchPropertyAfterSendGift(data.getGiftBean());
                            }
                        }

                    } else if ("live_danmu".equals(data.getType()) || "announcement".equals(data.getType())) {
                        commentWrapper.append(data.getComment());

                    }
                } else {//audio
                    com.zalretor.live.network.entity.audio.Audio voice = plainData.getVoice();
                    UserModel user = plainData.getUser();
                    if (user == null || voice == null) {
                        return;
                    }

                    int displayType = plainData.getDisplay_type();
                    // Display type 1 is a voice comment in the comment list. Messages from the
                    // current user are skipped because appendAudioDanmu already added them
                    // locally; for example, with user id "42", a message from uid 42 is not shown
                    // again.
                    if (displayType == 1) {

                        // 自己发的公屏语音消息，本地已经写入了，不做显示
                        if (user == null || TextUtils.isEmpty(AccountUtils.getUserId(activity))
                                || user.getUid() != Long.valueOf(AccountUtils.getUserId(activity))
                                ) {
                            Comment comment = Comment.buildCommonAudioComment(
                                    user.getUid(), user.getNickname(),
                                    user.getIcon(), voice.getUrl(), voice.getDuration(),
                                    voice.getMd5(), "live_voice_danmu", plainData.getUhMsgId(),
                                    user.getLevel() == null ? 0 : user.getLevel().getVal());

                            appendComment(comment);
                        }

                    } else if (displayType == 2) {
                        if (highQuality.equals(plainData.getDisplay_type_v2())) {
                            VoiceGiftBean voiceGiftBean = PlainData.buildVoiceGift(plainData);
                            if (giftPlayer != null) {
                                giftPlayer.playVoiceGift(voiceGiftBean);
                            }
                        } else {
                            ((LivePresenter) mPresenter).handleVoiceMessage(plainData);
                        }

                    }
                }

            }

            @Override
            protected void onToast(String msg) {
                UserDialogManager.getInstance().showToast(activity, msg);
            }

            @Override
            protected void onDialogMessage(PlainData data) {
                // A kick stops playback at once, and the dialog's button leaves the room. Every
                // other dialog message opens a dialog with no button action.
                if ("kick".equals(data.getType())) {
                    AudioController.getInstance().stopPlay();
                    UserDialogManager.getInstance().showDialog(activity.getSupportFragmentManager(), data.getTitle(), data.getMsg(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quitRoom();
                        }
                    });
                } else {
                    UserDialogManager.getInstance().showDialog(activity.getSupportFragmentManager(), data.getTitle(), data.getMsg(), null);
                }


            }

            @Override
            protected void onContributeChanged(String type, long contribute) {

                // Ignored until attachRoom has set both ids and the contribution block exists.
                if (contributeLayout == null || showId == 0 || roomId == 0) {
                    return;
                }

                if ("contribute".equals(type)) {
                    // Only an INVISIBLE block is revealed; a GONE block stays hidden, though its
                    // count is still updated.
                    if (contributeLayout.getVisibility() == View.INVISIBLE) {
                        contributeLayout.setVisibility(View.VISIBLE);
                    }

                    contributeCount.setText(String.valueOf(contribute));
                }
            }

            @Override
            protected void onLiveStatus(String status_type, long show_id) {

                // live_finish also takes the message's show id before ending, so the end-of-show
                // screen asks for the right show.
                if (status_type.equals("live_finish")) {
                    showId = show_id;
                    onRoomFinished();
                } else if (status_type.equals("live_pause")) {
                    liveStatusView.showPause();
                } else if (status_type.equals("live_resume")) {
                    liveStatusView.hidePause();
                    // Playback restarts on resume only when no user dialog is showing.
                    if (!UserDialogManager.getInstance().isShowing()) {
                        AudioController.getInstance().play(AudioController.getInstance().getPlayUrl());
                    }
                }
            }

            @Override
            protected void onRecallMessage(PlainData data) {

                if (data == null) {
                    return;
                }
                // Uid 0 recalls a single message by its id; any other uid recalls all messages
                // from that user.
                if (data.getUid() == 0) {
                    commentWrapper.reCallMsg(data.getMsgId());
                } else {
                    commentWrapper.reCallUserMsg(data.getUid());
                }
            }

            @Override
            protected void onNoticeMessage(final PlainData data) {

                // An upgrade notice raises userLevel only upward, so a notice of level 4 leaves
                // userLevel 5 unchanged. The notice comment is still appended in that case.
                if ("user_upgrade".equals(data.getNotice_type())) {
                    if (data.getUser() != null && data.getUser().getLevel() != null) {
                        int val = data.getUser().getLevel().getVal();
                        if (val > userLevel) {
                            userLevel = val;
                            if (commentView != null) {
                                commentView.setMineLevel(userLevel);
                            }
                        }
                        appendComment(Comment.buildUpdateNotice(data.getText(), "live_notice"));
                    }
                } else if ("big_gift".equals(data.getNotice_type())) {
                    if (noticeView != null) {
                        noticeView.queueNotice(data);
                    }
                } else if ("lottery".equals(data.getNotice_type())) {
                    if (!TextUtils.isEmpty(data.getText())) {
                        UserDialogManager.getInstance().showToast(data.getText());
                        if (giftSender != null) {
                            giftSender.showLotteryResult(data.getText());
                            giftSender.fetchProperty();
                        }
                    }
                }
            }

            @Override
            protected void onUpdateMessage(PlainData data) {
                UpdateParams params = data.getUpdateParams();
                activityEntrance.updateEntrance(params);
            }

            @Override
            protected void onUserMessage(PlainData data, String user_op_type) {

                // Share and follow actions of any user become comments; other action types are
                // ignored. action_type must be non-null for equals().
                if (user_op_type.equals("live_user_action")) {
                    if (data.getUser() != null && data.getUser().getLevel() != null) {
                        int level = data.getUser().getLevel().getVal();
                        String action_type = data.getAction_type();
                        if (action_type.equals(UserActionRequest.ActionType.share_room.toString())) {
                            Comment comment = Comment.buildUserActionComment(data.getUser().getNickname(), data.getUser().getUid(),
                                    data.getUser().getIcon(), level, "live_share", true);
                            appendComment(comment);
                        } else if (action_type.equals(UserActionRequest.ActionType.follow_anchor.toString())) {
                            Comment comment = Comment.buildUserActionComment(data.getUser().getNickname(), data.getUser().getUid(),
                                    data.getUser().getIcon(), level, "live_star", false);
                            appendComment(comment);
                        }
                    }
                } else if (user_op_type.equals("live_user_level")) {
                    if (data.getUser() != null && data.getUser().getLevel() != null) {
                        // Level progress updates the gift panel only for the current user's own
                        // level.
                        if (UserIdUtil.isCurrentUser(data.getUser().getUid())) {
                            LevelBean levelBean = data.getUser().getLevel();
                            giftSender.updateLevelProgress(levelBean.getVal(), levelBean.getCur_experience(), levelBean.getUp_experience());
                        }
                    }
                }
            }

            @Override
            protected void onSubTypeMessage(PlainData data) {

                // The sub type picks the work: panel_gift reloads gifts, panel_charge opens the
                // charge panel and refreshes the balance, and user_money only refreshes the
                // balance. popularity updates the header, and audience asks the presenter for the
                // audience list. Unknown sub types are ignored.
                if ("panel_gift".equals(data.getSub_type())) {
                    if (giftSender != null) {
                        giftSender.fetchGifts();
                    }
                } else if ("panel_charge".equals(data.getSub_type())) {

                    if(chargeManager != null){
                        chargeManager.showCharge();
                        ChargeUtils.refreshBalance();
                    }
                } else if ("user_money".equals(data.getSub_type())) {
                    ChargeUtils.refreshBalance();
                } else if ("popularity".equals(data.getSub_type())) {
                    userGroupLayout.setRoomHot(data.getValue());
                } else if ("audience".equals(data.getSub_type())) {
                    if (mPresenter != null) {
                        ((LivePresenter) mPresenter).refreshAudience();
                    }
                }

            }

            @Override
            protected void onGiftMessage(LiveData data) {
                // The gift list must hold at least one element; the comment is skipped when the
                // first gift is only_effect 1.
                GiftBean giftBean = data.getGiftBean().get(0);
                if (giftBean != null && giftBean.getOnly_effect() != 1) {
                    commentWrapper.append(data.getComment());
                }
            }

            @Override
            protected void onBattleMessage(PlainData data) {
                // Battle updates are applied only while PK is allowed for this room.
                if(!canStartPk()){
                    return;
                }
                pkSurfaceView.refreshPkInfo(data.getBattle_info());
            }

            @Override
            protected void onMessageH(PlainData data) {

            }

            @Override
            protected void onMessageI(PlainData data) {

            }

            @Override
            protected void onMessageJ(PlainData data) {

            }

            @Override
            protected void onMessageF(PlainData data) {

            }
        });
    }

    /**
     * Handlers for the comment bar: gift and share buttons, sent comments, keyboard changes, voice
     * recording and the paid-voice switch.
     */
    private void bindCommentEvents() {
        commentView.setListener(new CommentListener() {
            @Override
            public void onGiftClick() {
                LogBuilder.getInstance().start("stream_gift_layer_show")
                        .source(LogKey.STREAM_GIFT_LAYER_SHOW_SOURCE.gift_icon.toString())
                        .showId(showId).roomId(roomId).anchorUid(anchorUid)
                        .report();
                giftSender.showGiftsWindow();
            }

            @Override
            public void onShareClick() {
                // Only session and timeline shares continue, and only if the WX app is installed;
                // any other share type returns without a message. A missing share URL shows a
                // failure toast.
                UserDialogManager.getInstance().showShareDialog(getActivity(), new ShareListener() {
                    @Override
                    public void onShare(WXShareManager.ShareType shareType) {
                        if (shareType == WXShareManager.ShareType.SCENESESSION
                                || shareType == WXShareManager.ShareType.SCENETIMELINE) {
                            if(!WXShareManager.getInstance().isWXAppInstalled()){
                                ToastUtil.show(AppContextHolder.getContext(), "请安装微信");
                                return;
                            }

                        } else {
                            return;
                        }

                        if (TextUtils.isEmpty(userGroupLayout.getShareUrl())) {
                            ToastUtil.show(AppContextHolder.getContext(), "分享失败，请稍后重试");
                            return;
                        }

                        // The cover is loaded on the io scheduler and falls back to the launcher
                        // icon when loading returns null. The share then runs on the main thread;
                        // any error shows the failure toast.
                        Observable.just(coverImage)
                                .map(new Function<String, Bitmap>() {
                                    @Override
                                    public Bitmap apply(String s) throws Exception {
                                        Bitmap bitmap = BitmapUtils.loadBitmap(coverImage);
                                        return bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_app) : bitmap;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(ThreadSchedulers.mainThread())
                                .subscribe(new Consumer<Bitmap>() {
                                    @Override
                                    public void accept(Bitmap bitmap) throws Exception {
                                        WXShareManager.getInstance().shareWebpageWithBitmap(((LivePresenter) mPresenter).buildShareUrl(userGroupLayout.getShareUrl()),
                                                userGroupLayout.getShareTitle(), userGroupLayout.getShareContent(),
                                                bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_app) : bitmap,
                                                shareType, new WXShareManager.ShareResultCallback() {
                                                    @Override
                                                    public void onShareResult(boolean success) {
                                                        // The share action is reported whatever the result;
                                                        // the success event is logged only when success is
                                                        // true.
                                                        UserActionReporter.report(UserActionRequest.ActionType.share_room, roomId);

                                                        if (success) {
                                                            LiveLogger.trackEvent("stream_room_share_success",
                                                                    "", roomId, showId, anchorUid);
                                                        }
                                                    }
                                                });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        ToastUtil.show(AppContextHolder.getContext(), "分享失败，请稍后重试");
                                    }
                                });


                        // These channel logs run right after the share is started, before the
                        // cover bitmap has loaded.
                        if (shareType == WXShareManager.ShareType.SCENESESSION) {
                            LiveLogger.trackEvent("stream_room_share_card_channel_clk",
                                    LogKey.SHARE_CLK_SOURCE.wechat.toString(), roomId, showId, anchorUid);

                        } else if (shareType == WXShareManager.ShareType.SCENETIMELINE) {
                            LiveLogger.trackEvent("stream_room_share_card_channel_clk",
                                    LogKey.SHARE_CLK_SOURCE.moment.toString(), roomId, showId, anchorUid);
                        }
                    }
                }, roomId, showId, anchorUid);

                LiveLogger.trackEvent("stream_room_share_clk", "", roomId, showId, anchorUid);
            }

            @Override
            public void onCommentSent(Comment comment) {
                appendComment(comment);

                // Quick default comments and typed comments are logged under different event
                // names, with the default comment's position.
                CommentLogger.log(comment.getDefaultCommentPos(), comment.isDefaultComment() ? "stream_fast_comment_success" : "stream_comment_success",
                        roomId, anchorUid, showId);

            }

            @Override
            public void onKeyboardChanged(boolean isSoftShow) {
                // While the keyboard is up, the list jumps to the newest comment and swiping to
                // another room is disabled; hiding the keyboard turns swiping back on.
                if (isSoftShow) {
                    commentWrapper.scrollToBottom();
                    if (activity instanceof LivePagerActivity) {
                        ((LivePagerActivity) activity).setScrollEnabled(false);
                    }
                } else {
                    if (activity instanceof LivePagerActivity) {
                        ((LivePagerActivity) activity).setScrollEnabled(true);
                    }
                }
            }

            @Override
            public void onRecordStart(RecordView recordView) {
                // Starts a new attempt, so the record checker may warn once again. The wave view
                // is shown and a ControlScrollEvent(true) is posted.
                recordWarningShown = false;
                recordWaveView.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new ControlScrollEvent(true));

                LogUtil2.debug("LM", "onInterceptTouchEvent--onRecordStart");

                AdapterRegistry.getInstance().setup(false, AdapterRegistry.getInstance().getCount(), false);

                LiveLogger.track("stream_enter_audio", isPaidAudio? "paid" : "normal",
                        anchorUid, showId, roomId, "duration", null);
            }

            @Override
            public void onRecordCancel(boolean isShort) {
                // A too-short recording also posts ControlScrollEvent(false); a normal cancel does
                // not.
                AudioController.getInstance().setRecording(false);
                if (isShort) {
                    EventBus.getDefault().post(new ControlScrollEvent(false));
                }

                LogUtil2.debug("LM", "onInterceptTouchEvent--onRecordCancel");
                LiveLogger.track(isShort ? "stream_audio_short" : "stream_audio_cancel",
                        isPaidAudio ? "paid" : "normal",
                        anchorUid, showId, roomId, "duration", null);
            }

            @Override
            public void onRecordFinished(RecordView recordView, final float duration, final String path) {
                // The recorder is stored so resetRecordState and the login handlers can put it
                // back into its normal state.
                LiveFragment.this.recordView = recordView;
                LogUtil2.debug("LM", "onInterceptTouchEvent--onRecordFinished");

                EventBus.getDefault().post(new ControlScrollEvent(false));

                // A logged-out user must log in first; the voice comment is then sent after the
                // level refresh. Cancelling or failing the login leaves recording mode and puts
                // the recorder back into its normal state, so nothing is sent.
                if (!AccountUtils.isLogin(activity)) {
                    LoginHelper.login(activity, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            refreshUserLevel(new AfterLoginAction() {
                                @Override
                                public void execute() {
                                    ((LivePresenter) mPresenter).sendVoiceComment(isPaidAudio, path, duration, 1, isPaidAudio?highQuality:lowQuality);
                                }
                            });
                        }

                        @Override
                        public void onLoginCancel() {
                            super.onLoginCancel();
                            AudioController.getInstance().setRecording(false);
                            if(LiveFragment.this.recordView != null){
                                LiveFragment.this.recordView.setStateNormal();
                            }
                        }

                        @Override
                        public void onLoginFail(EMConstant.LoginFailEnum failEnum) {
                            super.onLoginFail(failEnum);
                            AudioController.getInstance().setRecording(false);
                            if(LiveFragment.this.recordView != null){
                                LiveFragment.this.recordView.setStateNormal();
                            }
                        }
                    });

                } else {
                    ((LivePresenter) mPresenter).sendVoiceComment(isPaidAudio, path, duration, 1, isPaidAudio?highQuality:lowQuality);
                }
            }



            @Override
            public void onPaidChanged(boolean isPaid) {
                // 切换时更新发语音按钮的状态
                isPaidAudio = isPaid;
                commentView.updateMicButton(isPaidAudio, AnnouncementUtils.getMinDuration(), AnnouncementUtils.getMaxDuration());

                // 记录点击日志
                LiveLogger.track("stream_audio_paid_button_clk", "", anchorUid, showId, roomId, "status", isPaid? "on" : "off");
            }

            @Override
            public void onLevelChanged(int userLevel) {
                // Takes the level reported by the comment view, so later local voice comments
                // carry it.
                LiveFragment.this.userLevel = userLevel;
            }
        });
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed(false);
        }
    };

    /**
     * While the show is live, close and back start the quit flow. After the show ended they only
     * finish the activity, and a back key press also logs the home quit source with the stay
     * length.
     */
    private void onBackPressed(boolean byKey){

        if(!roomOver){
            onQuitRequested();

        }else {
            if(byKey){
                LiveLogger.track(LogKey.STREAM_ROOM_QUIT_SOURCE.home.toString(), showId, roomId, anchorUid, (System.currentTimeMillis() - enterTime) / 1000d);
            }
            if(activity != null) {
                activity.finish();
            }
        }
    }

    private void showContributeList() {
        ContributeDialog dialog = new ContributeDialog();
        dialog.show(activity.getSupportFragmentManager(), false, activity, roomId, showId, anchorUid);

        LiveLogger.trackList("stream_paid_list_clk",
                "", anchorUid, showId, roomId);
    }

    /**
     * Any earlier timer is disposed first, so attaching again does not stack timers. The first
     * tick comes after 30 seconds and then every 30 seconds, and each tick adds 3 praises, so 90
     * seconds give 9. The disposable is also handed to the base class through addDisposable.
     */
    private void startPeriodicPraise() {
        if (praiseDisposable != null) {
            praiseDisposable.dispose();
        }
        Observable.interval(30, 30, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        praiseDisposable = disposable;
                        addDisposable(disposable);
                    }
                })
                .observeOn(ThreadSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (praiseController != null) {
                            for (int i = 0; i < 3; i++) {
                                praiseController.addPraise();
                            }
                        }
                    }
                });
    }

    /**
     * Marks the quit so detachRoom does not log it again. A user who already follows is logged as
     * fans_quit and leaves at once. Otherwise a quit dialog opens: the confirm button quits. Any
     * other button follows the anchor (after login if needed), logs watch_quit and quits.
     */
    private void onQuitRequested() {
        quitRequested = true;

        if (userGroupLayout.isStarSelected()) {
            LiveLogger.track(LogKey.STREAM_ROOM_QUIT_SOURCE.fans_quit.toString(), showId, roomId, anchorUid, (System.currentTimeMillis() - enterTime) / 1000d);

            quitRoom();
        } else {
            if (activity == null) {return;}
            UserDialogManager.getInstance().showQuitDialog(activity, activity.getSupportFragmentManager(), userGroupLayout.getAnthorHead(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_confirm) {
                        LiveLogger.track(LogKey.STREAM_ROOM_QUIT_SOURCE.direct_quit.toString(), showId, roomId, anchorUid, (System.currentTimeMillis() - enterTime) / 1000d);
                        quitRoom();
                    } else {

                        if (!AccountUtils.isLogin(activity)){
                            LoginHelper.login(activity, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    super.onLoginSuccess();
                                    ((LivePresenter) mPresenter).setFollowState(anchorUid, true);
                                    LiveLogger.trackWatch("stream_room_watch", LogKey.FOLLOW_SOURCE.watch_quit.toString(),
                                            roomId, showId, anchorUid);
                                    LiveLogger.track(LogKey.STREAM_ROOM_QUIT_SOURCE.watch_quit.toString(), showId, roomId, anchorUid, (System.currentTimeMillis() - enterTime) / 1000d);
                                    quitRoom();
                                }
                            });
                        }else {
                            ((LivePresenter) mPresenter).setFollowState(anchorUid, true);
                            LiveLogger.trackWatch("stream_room_watch", LogKey.FOLLOW_SOURCE.watch_quit.toString(),
                                    roomId, showId, anchorUid);
                            LiveLogger.track(LogKey.STREAM_ROOM_QUIT_SOURCE.watch_quit.toString(), showId, roomId, anchorUid, (System.currentTimeMillis() - enterTime) / 1000d);
                            quitRoom();
                        }

                    }
                }
            });
        }
    }

    /**
     * Without a network the activity is finished without sending a leave report. Otherwise the
     * leave is reported first and then the activity is finished.
     */
    private void quitRoom() {
        if (!ConnectivityUtil.isNetworkAvailable() && activity != null) {
            activity.finish();
            return;
        }
        reportLeave();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sends the leave request; the response is ignored. A failure is passed to LeaveLogger with
     * its message. Nothing is sent before attachRoom has created the message manager.
     */
    private void reportLeave() {
        if (mPresenter == null || roomMessageManager == null) {
            return;
        }
        roomMessageManager.leaveRoom(roomId)
                .observeOn(ThreadSchedulers.mainThread())
                .subscribe(new Consumer<RoomLeaveResponse>() {
                    @Override
                    public void accept(RoomLeaveResponse data) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            LeaveLogger.reportError(roomId, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Page switches and new intents are ignored while a user dialog is showing; otherwise the
     * presenter handles them.
     */
    @Override
    public void onPositionChanged(int position) {
        if (UserDialogManager.getInstance().isShowing()) {
            return;
        }
        ((LivePresenter) mPresenter).onPageSwitched(position);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (UserDialogManager.getInstance().isShowing()) {
            return;
        }
        ((LivePresenter) mPresenter).handleIntent(intent);
    }

    /**
     * A star event from a name card only syncs the header star and reports a follow. Any other
     * source runs the full follow toggle, with isUid true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void holderStarOption(StarEvent event) {
        if (!event.isFromNameCard()) {
            handleStarClick(event.getStarView(), event.getStatus(), true);
        }else {
            if(userGroupLayout != null) {
                userGroupLayout.setStarData(event.getStatus());
            }
            if (event.getStarView().isFollowing()) {
                UserActionReporter.report(UserActionRequest.ActionType.follow_anchor, anchorUid);
            }
        }
    }

    /**
     * The contribution ranking opens after the login prompt ends, whether it succeeded, failed or
     * was cancelled. Any other gift event opens the gift window and logs the list_compete source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(GiftEvent event) {
        if(event.isShowContributeRank()) {
            LoginHelper.login(activity, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    showContributeList();
                }

                @Override
                public void onLoginFail(EMConstant.LoginFailEnum failEnum) {
                    super.onLoginFail(failEnum);
                    showContributeList();
                }

                @Override
                public void onLoginCancel() {
                    super.onLoginCancel();
                    showContributeList();
                }
            });
        }else {
            if (giftSender != null) {
                giftSender.showGiftsWindow();
            }
            LogBuilder.getInstance().start("stream_gift_layer_show")
                    .source(LogKey.STREAM_GIFT_LAYER_SHOW_SOURCE.list_compete.toString())
                    .showId(showId).roomId(roomId).anchorUid(anchorUid)
                    .report();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the AudioController's active flag to false each time the fragment resumes.
        AudioController.getInstance().setActive(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPop();
    }

    /**
     * Becoming visible attaches the room and schedules the flower reminder; becoming hidden only
     * cancels the reminder. attachRoom therefore runs again on every visible transition.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            attachRoom();
            scheduleAutoPop();
        } else {
            cancelAutoPop();
        }

        LogUtil2.debug("LM", "fragment setUserVisibleHint "+isVisibleToUser+" f  "+this);
    }

    /**
     * Every key is treated as back and reported as handled, so the key never reaches the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        onBackPressed(true);
        return true;
    }

    @Override
    public void onDestroyView() {
        if(praiseController != null) {
            praiseController.release();
        }
        if(giftPlayer != null){
            giftPlayer.release();
        }

        // Pairs with the guarded registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Logs the pop-gift click and sends the gift with its id, price and thresholds; nothing is
     * sent before initGiftChannel has made the sender.
     */
    public void sendPopGift(Gift gift, int count, EMConstant.LiveGiftFrom from) {
        LogBuilder.getInstance().start("stream_pop_gift_clk")
                .roomId(roomId).showId(showId).anchorUid(anchorUid)
                .report();
        if (giftSender != null) {
            giftSender.sendGift(gift.getId(), count, gift.getPrice(), from, gift.getThreshold(), null);
        }
    }

    /**
     * Sends the gift once. If the gift has thresholds, it also opens the combo panel at the outer
     * gift view and logs the combo. Each combo tap resends the same gift with the same count. The
     * outer gift view stays GONE until the panel's dismiss listener shows it again.
     */
    public void sendFeedGift(final Gift gift, final int count, final EMConstant.LiveGiftFrom from) {
        LogBuilder.getInstance().start("stream_feed_gift_clk")
                .roomId(roomId).showId(showId).anchorUid(anchorUid)
                .report();
        if (giftSender != null) {
            giftSender.sendGift(gift.getId(), count, gift.getPrice(), from, gift.getThreshold(), null);
        }
        // 向连击面板添加数据，显示面板
        if (!ListUtil.isEmpty(gift.getThreshold())) {
            giftComboPanel.show(outerGiftView, gift);
            giftComboPanel.updateCombo(count, gift.getThreshold());
            LogBuilder.getInstance().start("stream_gift_contin_combo").source("feed_gift")
                    .roomId(roomId).showId(showId).anchorUid(anchorUid)
                    .param("item_id", gift.getId())
                    .param("item_num", count)
                    .report();

            giftComboPanel.setComboSender(new Runnable() {
                @Override
                public void run() {
                    giftSender.sendGift(gift.getId(), count, gift.getPrice(), from, gift.getThreshold(), null);
                }
            });

            outerGiftView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current activity rather than the field and stops if it is finishing. The popup is
     * created once and reused; its button sends the outer gift as a PopGift. Nothing is shown
     * while the popup is already open or before the header has an anchor.
     */
    public void showFlowerRemind() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (flowerGiftPopup == null) {
            flowerGiftPopup = new FlowerGiftPopup(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flowerGiftPopup.dismiss();
                    outerGiftView.sendGift(EMConstant.LiveGiftFrom.PopGift);
                }
            });
        }
        if (flowerGiftPopup.isShowing() || userGroupLayout.getAnchor() == null) {
            return;
        }
        LogBuilder.getInstance().start("stream_flower_remind_show")
                .roomId(roomId).showId(showId).anchorUid(anchorUid)
                .report();
        flowerGiftPopup.show(activity, userGroupLayout.getAnchor(), outerGiftView.getGift());

    }

    private void scheduleAutoPop() {
        // The reminder is queued only while EMConstant.loginFailCount is below the cloud value
        // "live_gift_auto_pop_count", with 3 as the fallback. With the fallback, counts 0 to 2
        // schedule it and 3 does not. It is a single post, and autoPopTask does not queue itself
        // again.
        if (EMConstant.loginFailCount < Cloud.get().getInt("live_gift_auto_pop_count", 3)) {
            mainHandler.postDelayed(autoPopTask, autoPopIntervalMs);
        }
    }

    private void cancelAutoPop() {
        mainHandler.removeCallbacks(autoPopTask);
    }

    /**
     * Delay before the flower reminder, in milliseconds: 180000 ms is 3 minutes.
     */
    private int autoPopIntervalMs = 180000;

    private Runnable autoPopTask = new Runnable() {
        @Override
        public void run() {
            showFlowerRemind();
        }
    };
    private FlowerGiftPopup flowerGiftPopup;
    /**
     * Set by loadPkInfo on success and cleared on the PK001 error; pkClickListener acts only while
     * it is non-null.
     */
    private PkInfoRsp pkInfo;

    @Override
    public void onDestroy() {
        // Closes an open flower popup before the fragment is destroyed.
        if (flowerGiftPopup != null && flowerGiftPopup.isShowing()) {
            flowerGiftPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The request is registered with the presenter through addSubscribe. Success stores and shows
     * the PK info. A CodeThrowable with code "PK001" clears it and shows the end view. Other
     * errors are only logged.
     */
    private void loadPkInfo() {
        if (mPresenter == null) {
            return;
        }
        ((LivePresenter) mPresenter).addSubscribe(((LivePresenter) mPresenter).fetchPkInfo(roomId)
                .subscribe(new Consumer<PkInfoRsp>() {
                    @Override
                    public void accept(PkInfoRsp pkInfoRsp) throws Exception {
                        Log.e("fh_res_pk", "ob1 " + pkInfoRsp.toString());
                        pkInfo = pkInfoRsp;
                        pkSurfaceView.bindPkInfo(pkInfoRsp, pkClickListener);
                        pkSurfaceView.showPkInfo(pkInfoRsp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("fh_res_pk", "ob1 " + throwable.toString() + " "
                                + (throwable instanceof CodeThrowable ? ((CodeThrowable) throwable).code : null));
                        if (throwable instanceof CodeThrowable) {
                            if (TextUtils.equals(((CodeThrowable) throwable).code, "PK001")) {
                                pkInfo = null;
                                pkSurfaceView.setEndView(true);
                            }
                        }
                    }
                }));
    }

    /**
     * While PK info is present, a click opens the follow dialog for the opposing anchor and room;
     * the dialog's subscription is registered with the presenter.
     */
    View.OnClickListener pkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pkInfo != null) {
                ((LivePresenter) mPresenter).addSubscribe(StarFollowDialog.create(LiveFragment.this.getFragmentManager())
                        .show(showId, roomId, pkInfo.getOppo_anchor().getUid(), pkInfo.getOppo_room_id(), getActivity()));
            }
        }
    };

}
