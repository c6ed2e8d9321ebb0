package com.lorvidor.elvetor.chatgroup;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.adapter.ChatAdapter;
import com.lorvidor.elvetor.chatgroup.define.BaseChatListCallback;
import com.lorvidor.elvetor.chatgroup.define.BaseChatListComponent;
import com.lorvidor.elvetor.chatgroup.define.ChatListComponent;
import com.lorvidor.elvetor.chatgroup.define.ChatListConfig;
import com.lorvidor.elvetor.chatgroup.error.ChatGroupBlockException;
import com.lorvidor.elvetor.chatgroup.error.ChatGroupNotExistException;
import com.lorvidor.elvetor.chatgroup.error.ErrorReport;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupFetchSingArenaEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupFuncFragment;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupShowGiftBoardEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatListCellFragment;
import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.im.RoomData;
import com.lorvidor.elvetor.chatgroup.log.ChatGiftLog;
import com.lorvidor.elvetor.chatgroup.log.GroupAudioMessageResent;
import com.lorvidor.elvetor.chatgroup.log.GroupChat;
import com.lorvidor.elvetor.chatgroup.log.GroupChatFail;
import com.lorvidor.elvetor.chatgroup.log.GroupMessageSent;
import com.lorvidor.elvetor.chatgroup.log.GroupMessageSentFail;
import com.lorvidor.elvetor.chatgroup.log.GroupMessageSentSuccess;
import com.lorvidor.elvetor.chatgroup.log.GroupRoomQuit;
import com.lorvidor.elvetor.chatgroup.log.LeftGroup;
import com.lorvidor.elvetor.chatgroup.lyric.music.MusicCenter;
import com.lorvidor.elvetor.chatgroup.lyric.music.MusicRecordListener;
import com.lorvidor.elvetor.chatgroup.model.AudioEnableEvent;
import com.lorvidor.elvetor.chatgroup.model.BaseChatProxy;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.ChatRoom;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.chatgroup.model.ChatWelcomeCommand;
import com.lorvidor.elvetor.chatgroup.model.ClearChatDamnuEvent;
import com.lorvidor.elvetor.chatgroup.model.GiftInfo;
import com.lorvidor.elvetor.chatgroup.model.IGiftCallback;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.chatgroup.model.LikeEvent;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.OfflineGiftsInfo;
import com.lorvidor.elvetor.chatgroup.model.QuitChatGroupEvent;
import com.lorvidor.elvetor.chatgroup.model.RedPacketBanner;
import com.lorvidor.elvetor.chatgroup.model.ReplyMsg;
import com.lorvidor.elvetor.chatgroup.model.ReplyResult;
import com.lorvidor.elvetor.chatgroup.model.SecurityResp;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.UnreadLikes;
import com.lorvidor.elvetor.chatgroup.model.ViewStatus;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MessageDealHelper;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MsgMaker;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdDisLikeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdLikeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdRecallMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdRedPacketMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdRemoveMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaStartMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaStopMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaWaitMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdUpdateMoneyMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdWelcomeBannerMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdWelcomeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GifMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GiftMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.MusicMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.NoticeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TextMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaViewManager;
import com.lorvidor.elvetor.chatgroup.singarena.view.SingArenDanmuInfo;
import com.lorvidor.elvetor.chatgroup.singarena.view.SingArenaGiftItemHolder;
import com.lorvidor.elvetor.chatgroup.view.ChatGroupInputView;
import com.lorvidor.elvetor.chatgroup.view.ChatViewReply;
import com.lorvidor.elvetor.chatgroup.view.RecentFlowerView;
import com.lorvidor.elvetor.chatgroup.view.WelcomeLayout;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatGroupGiftLayout;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatGroupGiftManager;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatGroupSvgaView;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.GiftComboCallback;
import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.GroupBottomViewManager;
import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.IBottomPopView;
import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.SpeakGuideView;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.JsonHelper;
import com.lorvidor.elvetor.commonlib.KeyboardUtil;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.eventbus.ChatGroupNoticeEvent;
import com.lorvidor.elvetor.eventbus.GroupDismissEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.util.PathUtil;
import com.lorvidor.elvetor.util.chat.redpacket.RedPacketStatusHelper;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.AudioInterface;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.cloud.Cloud;
import com.zalretor.comment.AnimatorListenerWrapper;
import com.zalretor.comment.eventbus.ChatGroupJoinFailEvent;
import com.zalretor.comment.eventbus.WishAudioUploadFinishEvent;
import com.zalretor.emoji.listener.AppClickListener;
import com.zalretor.emoji.data.AppBean;
import com.zalretor.emoji.data.EmojiEntity;
import com.zalretor.gift.GiftParams;
import com.zalretor.gift.network.entity.Extra;
import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.gift.network.entity.VoiceGiftBean;
import com.zalretor.gift.widget.GiftPlayer;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.permission.PermissionUtil;
import com.zalretor.record.util.ClickThrottle;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import top.zibin.luban.Luban;

/**
 * Implements the callbacks of the input view, the bottom pop manager, the weak handler, the music
 * recorder and the message handler, so most UI and network events end up in this class.
 * BaseFragment is typed with ChatManager, which createPresenter supplies as mPresenter.
 */
public class ChatGroupFragment extends BaseFragment<ChatManager> implements
        IChatGroupBusiness, IMMessageHandler, OnBottomPopListener, ChatAdapter.OnSendListener,
        ChatProxyProvider,
        MusicRecordListener,
        GroupBottomViewManager.BottomViewManagerListener, WeakHandler.WeakHandlerCallback, AudioInterface {
    public final static String TAG = "ChatGroupFragment";

    /**
     * Created in initView over giftCombo and ivSvga and released in destroyRelease; recvGiftShow
     * and clickGiftItem do nothing while it is null.
     */
    private GiftPlayer giftWrapper;
    private ChatGroupGiftLayout giftCombo;

    private ChatGroupSvgaView ivSvga;
    /**
     * Every delayed or posted job in this class goes through this handler, and destroyRelease
     * clears all of them with removeCallbacksAndMessages(null). Messages are delivered to
     * handleWeakMessage.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * What code for the delayed speak guide: maybePopHints sends it after 3000 ms,
     * handleWeakMessage reacts to it, and saveTips removes it when the user engages first.
     */
    private static final int MSG_HINTS = 10010;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; isShowTime shows the recall warning only when the last
     * showing is older than this.
     */
    private static final long INTERVAL_MSG_WARNING_SHOW = 24 * 60 * 60 * 1000;   // 1天
    /**
     * Used both as the preferences file name and as the key inside it by isFirstInGroup and
     * storeFirstInGroup.
     */
    private static final String IS_FIRST_IN_GROUP = "IS_FIRST_IN_GROUP";   // 新用户提示
    private static final int WELCOME_DELAY_MILLIS = 6000;

    private final static String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath();
    /**
     * INPUT_KEYBOARD and INPUT_AUDIO are compared with the topic's interact_type in
     * getDefaultInputType, so they must keep the values 1 and 2.
     */
    private static final int INPUT_KEYBOARD = 1;
    private static final int INPUT_AUDIO = 2;

    private MessageDealHelper messageDealHelper;
    /**
     * Replaced in assignArgument from the SOURCE argument and can become null there when that
     * argument is absent, so readers either null-check it or use it inside a try block.
     */
    private EMConstant.GroupChatSource source = EMConstant.GroupChatSource.no_source;

    /**
     * Style tag attached to text send analytics; onTextSend sets it, maybeResend sets it back to
     * chat, and sendMessageToServer reads it when reporting text and emoji results.
     */
    private String textStyle = "chat";

    /**
     * replyMode and replyMsg are set together by handlePopReply and cleared together by
     * dismissReply; refreshReplyData also sets replyMsg for the recent-reply card.
     */
    private boolean replyMode;
    private ChatGroupMsg replyMsg;

    private boolean isResume;
    /**
     * Start time of the current visible stretch, set in onResume; drainDuration reports the
     * elapsed time and zeroes it, so 0 means no stretch is open.
     */
    private long enterGroupTime;

    String mGroupId;
    private FrameLayout flReplyInfoContainer;
    private ImageView audioImageView;
    private TextView textFirstInHint;
    private ImageView voiceChangeInput;
    private ImageView songInput;
    private ImageView rankInput;
    private ImageView ivSmile;
    private View recentReply;

    /**
     * The banned dialog currently on screen; while non-null, popBannedDialog returns early, and
     * each of the dialog's confirm, cancel and dismiss paths resets it to null.
     */
    DialogFragment dialogFragment;
    private ChatViewReply chatViewReply;
    private RelativeLayout rlBottomPopRoot;
    public ChatGroupInputView chatInputView;
    private View llPageTurning;
    private TextView replyTitle;
    private Button replyNext;
    private View replyPrivous;
    private ChatAdapter chatAdapter;
    private View inputRoot;
    private TextView tvGray;
    private View vwAudio;


    private View inputBottomBg;

    /**
     * refresh puts live replies aimed at the current user at index 0, so the newest is first;
     * readReply moves an entry into readReplyChatMsg, and refresh never re-adds a message already
     * there.
     */
    private List<ChatGroupMsg> unreadReplyChatMsg = new ArrayList<>();
    private List<ChatGroupMsg> readReplyChatMsg = new ArrayList<>();


    /**
     * Message from the latest disabling AudioEnableEvent, shown as a toast when the user taps the
     * song button or the audio overlay; audioEnable sets it back to null on enable.
     */
    private String audioEnableReason;
    private RelativeLayout recordView;
    private RelativeLayout rlGift;

    private boolean isLogin;
    public RecyclerView rvRecent;
    /**
     * Position in the recent-reply list shown by the card; popRecentReply resets it to 0 and the
     * previous and next buttons move it by one.
     */
    private int currentIndex;
    /**
     * Keeps fetchLike from passing unread-like items to the red packet banner more than once per
     * fragment instance.
     */
    private boolean isRedBannerShowed;

    private ViewGroup chatContainer;
    private RelativeLayout rlReplyContainer;
    /**
     * Initial value only; doCapture replaces it with a fresh file Uri before each capture, and
     * onActivityResult reads it back for REQUEST_CODE_CAPTURE.
     */
    private Uri photoUriTmp = Uri.parse(IMAGE_FILE_LOCATION + File.separator + "tempChatGroupCamera");
    private ChatGroupFuncFragment chatGroupFuncFragment;


    /**
     * Paired with lastSendText so onTextSend can drop the same text sent again within
     * INTERVAL_MSG_SEND.
     */
    private long lastSendTextTime;
    /**
     * Starts as an empty config so reads such as gift_box_link and new_user_greet_text work before
     * fetchConfig replaces it with the server copy.
     */
    private ChatRoomConfig chatRoomConfig = new ChatRoomConfig();
    /**
     * A BaseChatProxy placeholder absorbs calls made before onGroupInfoMount swaps in the
     * ChatGroupProxy built around the loaded group.
     */
    private ChatProxy chatProxy = new BaseChatProxy();
    /**
     * Comes from the ARG_DATA_VIDEO_ENTITY argument when the caller passes it, otherwise from the
     * fetch in initData; fetchGroupData replaces it with the latest server copy.
     */
    private ChatGroup.GroupInfosBean groupInfosBean;


    /**
     * Time of the last recall warning check; checkMsgWarningDialog ignores further calls for 60
     * seconds after it.
     */
    private long lastReceiveRecallMsgTime = 0;
    /**
     * Analytics parameters read from ARG_DATA_VIDEO_PARAM in onLoadingFinish and attached to the
     * room-quit and lyric-panel calls; null until then.
     */
    private HashMap<String, String> params;

    /**
     * Makes destroyRelease run only once even though onPause and onDestroyView can both call it.
     */
    private boolean isDestroyed = false;

    private RelativeLayout rlAnim;
    private LottieAnimationView lottieAnimationView;
    public View rlLyricBg;
    public View panelContainer;
    private RelativeLayout rlRootBg;
    private ImageView ivBg;
    /**
     * Volatile because the recorder callbacks set it; while true, audioEnable ignores disable
     * events so a recording in progress keeps its button.
     */
    private volatile boolean isRecording = false;

    /**
     * Gift play condition handed to giftWrapper in initView; match() returns true, so every
     * incoming gift may play.
     */
    private GiftPlayer.GiftMatcher giftAnimCondition = new GiftPlayer.GiftMatcher() {
        @Override
        public boolean match() {
            return true;
        }

        @Override
        public String reason() {
            return "playing...";
        }

        @Override
        public String toastStr() {
            return "";
        }
    };

    /**
     * rlGift is the shared container of the combo view and the SVGA view, so it is hidden only
     * when neither child is visible and shown only when at least one is. For example, a hide
     * request from giftCombo while ivSvga still plays leaves the container up.
     */
    private void setGiftUIVisible(boolean show) {
        if (!show) {
            if (giftCombo.getVisibility() == View.VISIBLE || ivSvga.getVisibility() == View.VISIBLE) return;
            rlGift.setVisibility(View.GONE);
        } else {
            if (giftCombo.getVisibility() == View.VISIBLE || ivSvga.getVisibility() == View.VISIBLE) {
                rlGift.setVisibility(View.VISIBLE);
            }
        }
    }

    private View ivReplyClose;
    private ViewStub singArenaDanmuStub;
    private GroupBottomViewManager groupBottomViewManager;
    /**
     * Window in ms for dropping repeated text: sending the same text twice within 1000 ms keeps
     * only the first.
     */
    private static final long INTERVAL_MSG_SEND = 1000;

    public final int SCENE_CHAT = 0;
    public final int SCENE_EDIT_USER_INFO = 1;


    /**
     * Posted 250 ms after a keyboard or input-type change; callers remove it before posting, so a
     * burst of changes leads to a single scroll to the bottom.
     */
    private Runnable inputRunnable = new Runnable() {
        @Override
        public void run() {
            if (chatListComponent != null)
                chatListComponent.scrollBottom();
        }
    };

    /**
     * Public so other components can reach it; displayWelcomeLayout forwards welcome data to it.
     */
    public WelcomeLayout welcomeLayout;
    /**
     * A Music passed through ARG_DATA_VIDEO_MUSIC; once group data has loaded, fetchGroupData
     * opens the lyric panel with it.
     */
    private Music sharedMusic;
    /**
     * resendPath and resendDuration hold a voice recording made while logged out; maybeResend
     * sends it after login and clears both fields.
     */
    private String resendPath;

    private int resendDuration;
    private View replyBg;
    private final static String SOURCE = "SOURCE";
    /**
     * True while the recent-reply card is open; dispatchTouchEvent and onWishAudioRecordFinish
     * check it.
     */
    private boolean recentReplyMode;
    /**
     * When null, onChatGroupError finishes the host activity instead of calling back.
     */
    private IChatGroupErrorCallback chatGroupErrorCallback;

    /**
     * Text typed while logged out, or the speak-guide greeting; maybeResend sends it after the
     * next successful group load and then clears it.
     */
    private String resendText;
    private RecentFlowerView recentFlower;
    /**
     * danmakuContext and mDanmakuView stay null until initSingArenaDanmu runs for a sing arena
     * group; destroyRelease releases the view and nulls it.
     */
    private DanmakuContext danmakuContext;
    private IDanmakuView mDanmakuView;
    /**
     * Set when arguments are read; onBackPressed reports whole seconds since this time in its
     * LeftGroup event.
     */
    long enterTime;

    private com.zalretor.share.SharePopupWindow wxSharePopupWindow;
    private Call<BaseRsp> videoOneCall;

    /**
     * Message id passed through ARG_DATA_VIDEO_REPLY; the last runnable posted by fetchGroupData
     * opens a reply to it and then clears it, so it is used at most once.
     */
    private String outsideReplyMessageId;
    /**
     * Placeholder until onGroupInfoMount replaces it with a ChatListCellFragment, so early calls
     * such as scrollBottom and inactive land on a harmless object.
     */
    private ChatListComponent chatListComponent = new BaseChatListComponent();
    /**
     * Request codes 0x3E8, 0x3E9 and 0x3EA are 1000, 1001 and 1002; onActivityResult tells the
     * album and camera results apart by them.
     */
    private static final int REQUEST_CODE_ALBUM = 0x3E8;
    public static final int REQUEST_CODE_CAPTURE = 0x3E9;
    public static final int REQUEST_CODE_PICK = 0x3EA;
    /**
     * Argument keys: group id, reply message id, shared music, analytics params and the serialized
     * group info.
     */
    private static final String ARG_DATA_VIDEO_DATA = "xgroup_video_data";
    private static final String ARG_DATA_VIDEO_REPLY = "xgroup_video_reply";
    private static final String ARG_DATA_VIDEO_MUSIC = "xgroup_video_music";
    private static final String ARG_DATA_VIDEO_PARAM = "xgroup_video_params";
    private static final String ARG_DATA_VIDEO_ENTITY = "xgroup_video_entity";
    private boolean mFirstJoinChat = true;
    /**
     * Set only by the third runnable posted in fetchGroupData, after the config, hint and resend
     * runnables queued before it; onStart logs it.
     */
    private boolean renderFinish;

    /**
     * Static, so one single thread serves every instance; sendMessageToServer subscribes on it,
     * which makes sends run one at a time in the order they were made, on a thread named
     * chat_group_fragment.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "chat_group_fragment");
        }
    });

    /**
     * Layout that assignView and initView look up their views in.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_chat_group;
    }

    /**
     * Order matters: assignView fills the view fields that initRecyclerView, initView and
     * initInputView use, initView creates mGiftManager and initBottomView creates
     * groupBottomViewManager, and onGroupInfoMount hands both to ChatGroupProxy. EventBus
     * registers before argument checks, so the error path still has a registered fragment for
     * destroyRelease to unregister.
     */
    @Override
    public void initData() {
        Log.i("xgroup", android.os.Process.myPid() + " initData start " + this.hashCode() + " - " + this.getId());

        messageDealHelper = new MessageDealHelper();
        messageDealHelper.attach(this);
        applyFileProvider();
        EventBus.getDefault().register(this);

        // assignArgument returns true when the group id is absent; initData then reports the
        // failure and stops before any view is built.
        if (assignArgument()) {
            handleError(new Exception("argument invalid"), true);
            return;
        }

        assignView();
        initRecyclerView();
        initView();
        initInputView();
        initBottomView();
        // Without group info from the arguments, the room is fetched on the io scheduler and
        // mounting resumes on the main thread; with it, mounting and loading start right away.
        if (groupInfosBean == null) {
            ChatManager.get().fetch(mGroupId).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ChatRoom>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(ChatRoom chatRoom) {
                            Log.e("xgroup", "group info prepare 0");
                            groupInfosBean = chatRoom.getChatGroup().getGroup_infos();
                            Log.e("xgroup", "group info prepare");
                            onGroupInfoMount();
                            Log.e("xgroup", "group info prepare1");
                            fetchData(false, true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("xgroup", "request error " + e.getMessage());
                            requestError(e, true);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            onGroupInfoMount();
            fetchData(false, true);
        }

        Log.i("xgroup", android.os.Process.myPid() + " initData end " + this.hashCode() + " - " + this.getId());

    }

    /**
     * Admin UI is hidden only for the topic and topicpage sources; a null source and every other
     * source show it.
     */
    private boolean isAdminShow() {
        if (source == null) return true;

        switch (source) {
            case topic:
            case topicpage:
                return false;
            default:
                return true;
        }
    }

    /**
     * Takes effect only for errors raised after it is set; before that, errors finish the
     * activity.
     */
    public void setChatGroupErrorCallback(IChatGroupErrorCallback chatGroupErrorCallback) {
        this.chatGroupErrorCallback = chatGroupErrorCallback;
    }

    /**
     * Runs once group info exists. It creates the list fragment and the function fragment,
     * connects list scrolling and bottom-view visibility to the function fragment, configures the
     * list, builds the ChatGroupProxy and finally attaches the function fragment through
     * applyListFragment.
     */
    private void onGroupInfoMount() {

        chatListComponent = new ChatListCellFragment();
        chatListComponent.setChatProxyProvider(this);
        chatListComponent.addEventListener(new BaseChatListCallback() {
            @Override
            public void scroll(RecyclerView recyclerView, boolean isReachedBottom) {
                super.scroll(recyclerView, isReachedBottom);

                // Scroll callbacks can fire while the function fragment is still being set up, so
                // exceptions here are only printed.
                try {
                    if (chatGroupFuncFragment != null)
                        chatGroupFuncFragment.showGoToBottom(recyclerView, isReachedBottom);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void setBottomViewVisible(boolean visible) {
                super.setBottomViewVisible(visible);
                if (chatGroupFuncFragment != null) {
                    chatGroupFuncFragment.setBottomViewVisible(visible);
                }
            }

            // Loading more history asks for page 1 of older messages and hands them to
            // handleMessage as fromHistory with insert set and neither scroll nor clear, so they
            // go above the current list without moving the view.
            @Override
            public void onLoadMore() {
                RoomData roomData = new RoomData(mGroupId, groupInfosBean, EMConstant.GroupJoinSource.click);

                int isChatRoom = groupInfosBean.getIs_chatroom();
                ChatManager.get().getImComponent().fetchHistory(roomData, isChatRoom, 1).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<List<ChatGroupMsg>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                addDisposable(disposable);
                            }

                            @Override
                            public void onNext(List<ChatGroupMsg> chatGroupMsgs) {
                                // The load-more indicator is stopped in both the success and the
                                // error path, so a failed page never leaves the list stuck in
                                // loading.
                                chatListComponent.finishLoadMore();
                                handleMessage(true, chatGroupMsgs, false, false, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e != null) {
                                    ErrorReport.sendError("fetchHistory:" + e.getMessage());
                                }
                                chatListComponent.finishLoadMore();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });

        chatGroupFuncFragment = new ChatGroupFuncFragment();
        chatGroupFuncFragment.setChatProxyProvider(this);
        // The cast holds because chatListComponent was assigned a new ChatListCellFragment at the
        // start of this method.
        chatGroupFuncFragment.setFragment((ChatListCellFragment) chatListComponent);


        ChatListConfig chatListConfig = new ChatListConfig();
        chatListConfig.setFunctionPanelEnable(true);
        chatListConfig.setFunctionPopEnable(true);
        chatListConfig.setReportEnable(true);
        chatListConfig.setSupportFlower(true);
        chatListConfig.setSupportRank(true);
        chatListConfig.setSupportCharm(true);
        // Colour type 1 marks a sing arena group and 0 any other, following isSupportSingArena.
        chatListConfig.setColorType(isSupportSingArena() ? 1 : 0);

        chatListComponent.initialize(chatListConfig);

        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_DATA", mGroupId);
        bundle.putBoolean("ADMIN_SHOW", isAdminShow());

        bundle.putSerializable("VIDEO_ENTITY", groupInfosBean);
        chatGroupFuncFragment.setArguments(bundle);

        // The function fragment asks for the input bar height on demand, so it always gets the
        // current measured height.
        chatGroupFuncFragment.setIChatInputView(new ChatGroupFuncFragment.IChatInputView() {
            @Override
            public int getChatInputViewHeight() {
                return chatInputView.getChatView().getHeight();
            }
        });


        // groupBottomViewManager and mGiftManager are non-null here only because initData called
        // initBottomView and initView before mounting.
        chatProxy = new ChatGroupProxy(this,
                chatListComponent,
                groupInfosBean,
                groupBottomViewManager,
                chatGroupFuncFragment,
                mGiftManager);

        applyListFragment();

    }


    private Observable<ChatGroup.GroupInfosBean> prepareGroup() {
        return Observable.create(new ObservableOnSubscribe<ChatGroup.GroupInfosBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChatGroup.GroupInfosBean> emitter) throws Exception {
                try {
                    if (groupInfosBean == null) {
                        groupInfosBean = ChatManager.get().fetch(mGroupId).blockingFirst().getChatGroup().getGroup_infos();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReport.sendError("fetchGroupInfo:" + e.getMessage());
                    emitter.onError(new Throwable("fetch group info bean invalid"));
                    return;
                }
                emitter.onNext(groupInfosBean);
                emitter.onComplete();
            }
        });


    }

    /**
     * Bottom pop views (reply, recent replies, speak guide, flowers, recall warning) are laid out
     * in rlBottomPopRoot and reported back through this fragment's BottomViewManagerListener
     * methods.
     */
    private void initBottomView() {
        groupBottomViewManager = new GroupBottomViewManager(rlBottomPopRoot, this);
    }


    /**
     * 基本数据获取
     */
    private boolean assignArgument() {
        // Returns true only when the arguments carry no group id; any other outcome returns false
        // and initData carries on.
        if (getArguments() == null) return false;

        mGroupId = getArguments().getString(ARG_DATA_VIDEO_DATA);
        outsideReplyMessageId = getArguments().getString(ARG_DATA_VIDEO_REPLY);

        if (mGroupId == null) {
            Log.e(TAG, "chat room data invalid");
            onChatGroupError();
            return true;
        }
        // Optional group info; when present, initData skips the network fetch and mounts right
        // away.
        groupInfosBean = (ChatGroup.GroupInfosBean) getArguments().getSerializable(ARG_DATA_VIDEO_ENTITY);

        enterTime = System.currentTimeMillis();
        // Callers may pass the source as the enum or as its name; a failed cast falls back to
        // looking the enum up by the string.
        try {
            source = (EMConstant.GroupChatSource) getArguments().getSerializable(SOURCE);
        } catch (Exception e) {
            e.printStackTrace();
            source = EMConstant.GroupChatSource.getGroupChatSource(getArguments().getString(SOURCE));
        }
        // Only a real Music instance is accepted; anything else stored under the key is ignored.
        Serializable serializable = getArguments().getSerializable(ARG_DATA_VIDEO_MUSIC);

        if (serializable instanceof Music) {
            sharedMusic = (Music) serializable;
        }
        return false;
    }

    /**
     * Leaves the room: finishes the activity when no error callback is set, otherwise lets the
     * callback decide.
     */
    private void onChatGroupError() {
        if (chatGroupErrorCallback == null) getActivity().finish();
        else chatGroupErrorCallback.onError();
    }

    /**
     * Sets up the small list used by the recent-reply card. Its session forwards lyric and like
     * actions to whatever chatProxy holds at call time, so they reach the ChatGroupProxy once it
     * exists.
     */
    private void initRecyclerView() {
        chatAdapter = new ChatAdapter(rvRecent);
        chatAdapter.setConfig(new ChatListConfig().setFunctionPanelEnable(true)
                .setFunctionPopEnable(false)
                .setReportEnable(false)
                .setSimpleReplyMode(true));

        chatAdapter.bindSession(new BaseChatProxy() {
            @Override
            public BaseMVPActivity getChatActivity() {
                return (BaseMVPActivity) getActivity();
            }

            @Override
            public void popLyricPanel(Music music, boolean simple, String param, HashMap<String, String> params) {
                chatProxy.popLyricPanel(music, simple, param, params);
            }

            @Override
            public void applyLike(ChatGroupMsg target, int[] location, String from) {
                chatProxy.applyLike(target, location, from);
            }

            @Override
            public void refresh() {
                chatAdapter.notifyDataSetChanged();
            }
        });
        rvRecent.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvRecent.setAdapter(chatAdapter);
        // Zero durations and no change animations make resetData, which swaps the two-item reply
        // pair, redraw at once without a cross-fade.
        rvRecent.getItemAnimator().setAddDuration(0);
        rvRecent.getItemAnimator().setMoveDuration(0);
        rvRecent.getItemAnimator().setRemoveDuration(0);
        rvRecent.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) rvRecent.getItemAnimator()).setSupportsChangeAnimations(false);
        // InternalImp receives text, emoji, gift and recording events from the input view.
        chatInputView.setInputImp(new InternalImp());

        // groupInfosBean can still be null here, in which case the default audio input shows;
        // initChatData calls showInputType again once group info is known.
        showInputType();
    }


    /**
     * The tag check keeps a second ChatGroupFuncFragment from being added when one is already
     * attached; commitNowAllowingStateLoss adds it at once, even after state has been saved.
     */
    private void applyListFragment() {
        if (getChildFragmentManager().findFragmentByTag(ChatGroupFuncFragment.class.getName()) == null) {
            String tag = ChatGroupFuncFragment.class.getName();
            getChildFragmentManager().
                    beginTransaction().
                    add(R.id.fl_xgroup_chat_container, chatGroupFuncFragment, tag).
                    commitNowAllowingStateLoss();
        }
    }

    /**
     * Hooks the input view to the audio button and record indicator, adds the media actions and
     * starts in the normal, non-reply input state.
     */
    private void initInputView() {
        View audioRecordView = rootView.findViewById(R.id.base_audio_record_indicator_layout);
        // An empty click listener makes the recording indicator consume taps so they do not reach
        // the views behind it.
        audioRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        chatInputView.initAudio(audioImageView, audioRecordView);
        chatInputView.initAudio(audioRecordView);
        rlBottomPopRoot.setVisibility(View.GONE);
        chatInputView.setTabTextColor(getResources().getColor(R.color.primary_text_color_FF666666), getResources().getColor(R.color.primary_text_color_FF333333));
        chatInputView.setTabIndicatorColor(getResources().getColor(R.color.primary_color));
        ArrayList<AppBean> actions = applyAction();
        // The media button shows only when applyAction returned at least one action.
        chatInputView.setMultiMediaVisible(actions.size() > 0);
        chatInputView.addMultiMediaData(actions);

        applyInputState(false, null);
    }


    private void applyFileProvider() {
        // android 7.0系统解决拍照的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up every view field and sets their click handlers; it must run before the other init
     * methods that use these fields.
     */
    private void assignView() {
        rlLyricBg = rootView.findViewById(R.id.rl_lyric_bg);
        // A tap on the dimmed lyric background behaves like the back key, which lets MusicCenter
        // pop the panel.
        rlLyricBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An empty listener makes the panel consume taps, so they do not fall through to the lyric
        // background and close the panel.
        rootView.findViewById(R.id.fl_music_panel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        panelContainer = rootView.findViewById(R.id.fl_music_panel_container);
        rlReplyContainer = (RelativeLayout) rootView.findViewById(R.id.rl_reply_con);
        flReplyInfoContainer = (FrameLayout) rootView.findViewById(R.id.fl_reply_info_container);
        ivReplyClose = rootView.findViewById(R.id.iv_reply_close);
        replyBg = rootView.findViewById(R.id.rl_reply_bg);
        recordView = (RelativeLayout) rootView.findViewById(R.id.rl_record);
        mainFeedRecordStatusView = (MainFeedRecordStatusView) rootView.findViewById(R.id.sv_h5_view);
        mainFeedRecordStatusView.setClickable(true);

        rlAnim = (RelativeLayout) rootView.findViewById(R.id.rl_anim);
        chatContainer = (ViewGroup) rootView.findViewById(R.id.fl_xgroup_chat_container);
        recentFlower = (RecentFlowerView) rootView.findViewById(R.id.recent_flower);
        welcomeLayout = (WelcomeLayout) rootView.findViewById(R.id.vw_welcome);
        lottieAnimationView = (LottieAnimationView) rootView.findViewById(R.id.ll_audio_favorite_container);
        rvRecent = (RecyclerView) rootView.findViewById(R.id.rv_recent_chat_group);
        llPageTurning = rootView.findViewById(R.id.ll_page_turning);
        replyPrivous = rootView.findViewById(R.id.tv_recent_reply_privous);
        replyNext = (Button) rootView.findViewById(R.id.tv_recent_reply_next);
        replyTitle = (TextView) rootView.findViewById(R.id.tv_recent_reply_title);

        inputRoot = rootView.findViewById(R.id.input_detail);
        inputBottomBg = rootView.findViewById(R.id.input_bottom_bg);
        chatInputView = (ChatGroupInputView) rootView.findViewById(R.id.vw_chat);
        rlBottomPopRoot = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_pop_root);
        recentReply = rootView.findViewById(R.id.ll_recent_reply);
        rlGift = (RelativeLayout) rootView.findViewById(R.id.rl_gift);

        this.chatInputView.setGiftIconVisible(true);
        // Voice mode shows the input detail area and its background; text mode hides both.
        this.chatInputView.setCallback(new ChatGroupInputView.Callback() {
            @Override
            public void showVoice() {
                inputBottomBg.setVisibility(View.VISIBLE);
                if (inputRoot != null)
                    inputRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void showText() {
                inputBottomBg.setVisibility(View.GONE);
                if (inputRoot != null)
                    inputRoot.setVisibility(View.GONE);
            }
        });
        audioImageView = (ImageView) rootView.findViewById(R.id.audio_record_input);
        tvGray = (TextView) rootView.findViewById(R.id.tv_gray);
        textFirstInHint = (TextView) rootView.findViewById(R.id.bg_text);
        // isFirstInGroup also records that the hint was shown, so the first-time hint appears only
        // on the first entry into any group.
        if (isFirstInGroup()) {
            textFirstInHint.setVisibility(View.VISIBLE);
        } else {
            textFirstInHint.setVisibility(View.INVISIBLE);
        }
        voiceChangeInput = (ImageView) rootView.findViewById(R.id.btn_voice_change_input);
        voiceChangeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from voice to keyboard input and hides the voice detail area; the click
                // is logged only when that area exists.
                chatInputView.toTextInput();
                if (inputRoot != null) {
                    inputRoot.setVisibility(View.GONE);

                    HashMap<String, Object> props = new HashMap<>();
                    props.put("group_id", mGroupId);
                    EventLogger.get().log("group_keyboard_clk", "", props);
                }
            }
        });
        songInput = (ImageView) rootView.findViewById(R.id.iv_song_input);
        songInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While audio is disabled, the song button only shows the reason from the last
                // AudioEnableEvent.
                if (audioImageView != null && !audioImageView.isEnabled()) {
                    if (!TextUtils.isEmpty(audioEnableReason)) {
                        ToastUtil.show(audioEnableReason);
                    }
                    return;
                }

                if (chatProxy != null) {

                    HashMap<String, Object> props = new HashMap<>();
                    props.put("group_id", mGroupId);
                    EventLogger.get().log("group_find_lyric_clk", "toolbar", props);

                    // Opens the lyric panel with no preselected music and an empty source
                    // parameter.
                    chatProxy.popLyricPanel(null,
                            false,
                            "",
                            params, true);
                }
            }
        });
        rankInput = (ImageView) rootView.findViewById(R.id.iv_rank_input);
        rankInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are throttled, and nothing opens until ChatManager holds a room
                // for this group.
                if (ClickThrottle.isFastClick()) return;

                ChatRoom chatRoom = ChatManager.get().getChatRoom(mGroupId);
                if (chatRoom == null)
                    return;
                try {
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("group_id", mGroupId);
                    EventLogger.get().log("group_rank_clk", "", props);
                    // The rank page URL comes from the room's cached group info; exceptions along
                    // that chain are only printed.
                    CampaignActivity.startCampaign(chatRoom.getChatGroup().getGroup_infos().getGroup_h5_rank_url(),
                            EMConstant.LoginPageSource.group_chat
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ivSmile = (ImageView) rootView.findViewById(R.id.iv_smile);
        ivSmile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) return;

                // Opens the group emoji panel and hides the voice detail area so the panel has the
                // space.
                if (chatInputView != null && chatInputView.getInputImp() != null) {
                    chatInputView.clickGroupEmoji();
                    inputRoot.setVisibility(View.GONE);
                    inputBottomBg.setVisibility(View.GONE);
                }
            }
        });
        // Overlay over the audio button, shown by audioEnable while audio is disabled so taps on
        // it can explain why.
        vwAudio = rootView.findViewById(R.id.vw_audio);
        vwAudio.setVisibility(View.GONE);
        vwAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!audioImageView.isEnabled()) {
                    if (!TextUtils.isEmpty(audioEnableReason)) {
                        ToastUtil.show(audioEnableReason);
                    }
                }
            }
        });
    }

    @NonNull
    private ArrayList<AppBean> applyAction() {
        ArrayList<AppBean> actions = new ArrayList<>();
        if (getActivity() != null && AppConfig2.isMediaActionEnabled()) {
            AppBean appBean = new AppBean(R.drawable.icon_more_feature_picture, "相册", new AppClickListener() {
                @Override
                public void click(AppBean bean) {
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("group_id", mGroupId);
                    EventLogger.get().log("group_photo_clk", null, props);

                    // Both actions check in the same order: log the click, stop if banned, ask for
                    // login, then ask for storage or camera permission.
                    if (checkBanned()) return;

                    if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                        login("登录后才可发送图片");
                        return;
                    }

                    String[] allPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    PermissionUtil permissionUtil = new PermissionUtil();
                    // Permission is requested through the application context; the album opens
                    // only if the activity is still alive when permission is granted.
                    permissionUtil.requestPermissions(MainApplication.getInstance(), new PermissionUtil.OnAllowListener() {
                        @Override
                        public void onAllowTodo() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                MatisseHelper.openForSingleStaticImageSelect(ChatGroupFragment.this.getActivity(), REQUEST_CODE_ALBUM);
                            }
                        }
                    }, result -> {
                    }, PermissionUtil.PERMISSION_POP_ENUM.open_album.toString(),
                            ChatGroupFragment.this.getString(R.string.permission_write_storage_describe),
                            ChatGroupFragment.this.getString(R.string.permission_send_message_title),
                            ChatGroupFragment.this.getString(R.string.capture_failed),
                            false, allPermission);
                }
            });
            actions.add(appBean);
            appBean = new AppBean(R.drawable.icon_more_feature_shoot, "拍摄", new AppClickListener() {
                @Override
                public void click(AppBean bean) {
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("group_id", mGroupId);
                    EventLogger.get().log("group_camera_clk", null, props);
                    if (checkBanned()) return;

                    if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                        login("登录后才可发送图片");
                        return;
                    }

                    String[] allPermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // With all three permissions already granted the camera opens straight away;
                    // otherwise doCapture runs from the permission callback.
                    if (AndPermission.hasPermissions(ChatGroupFragment.this, Manifest.permission.CAMERA) &&
                            AndPermission.hasPermissions(ChatGroupFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            AndPermission.hasPermissions(ChatGroupFragment.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        doCapture();
                    } else {
                        PermissionUtil permissionUtil = new PermissionUtil();
                        permissionUtil.requestPermissions(getActivity(), new PermissionUtil.OnAllowListener() {
                            @Override
                            public void onAllowTodo() {
                                doCapture();

                            }
                        }, result -> {
                        }, PermissionUtil.PERMISSION_POP_ENUM.take_photo.toString(),
                                ChatGroupFragment.this.getString(R.string.permission_open_camera_describe),
                                ChatGroupFragment.this.getString(R.string.permission_send_message_title),
                                ChatGroupFragment.this.getString(R.string.capture_failed),
                                false, allPermission);
                    }
                }
            });
            actions.add(appBean);

        }
        return actions;
    }

    @Override
    public void intentToGiftBox() {
        if (this.chatRoomConfig != null && !TextUtils.isEmpty(this.chatRoomConfig.gift_box_link)) {
            try {
                CampaignActivity
                        .startCampaignWithAnim(
                                chatRoomConfig.gift_box_link +
                                        String.format("?groupId=%s&userId=%s&groupOwner=%s",
                                                mGroupId,
                                                AccountUtils.getUid(getActivity()),
                                                ChatManager.get().getChatRoom(mGroupId).getChatGroup().getGroup_infos().getGroup_admin().getUid()
                                        ),
                                EMConstant.LoginPageSource.group_chat,
                                null,
                                true
                        );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isLogin marks a login flow in progress; fetchGroupData clears it after the reload that
     * onLogin triggers.
     */
    private void login(String hint) {
        isLogin = true;
        LoginManager2.getInstance().source(EMConstant.LoginPageSource.group_chat.toString()).with(getActivity(), new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                onLogin();
            }

            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onLoginFail(EMConstant.LoginFailEnum loginFailEnum) {

            }
        }).tip(hint).start();
    }

    /**
     * Writes the photo to a new file Uri whose name ends in currentTimeMillis % 1000, a value from
     * 0 to 999; at a time ending in 437 ms the file is tempChatGroupCamera437.jpg. The Uri is kept
     * in photoUriTmp for onActivityResult.
     */
    private void doCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUriTmp = Uri.parse(IMAGE_FILE_LOCATION + File.separator + "tempChatGroupCamera" + System.currentTimeMillis() % 1000 + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUriTmp);
        intent.putExtra("camerasensortype", 2);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    private void sendGifMsg(int position, EmojiEntity entity, boolean isRecent) {
        if (checkBanned()) return;
        // Round-tripping through Gson copies the fields that EmojiEntity and MessageResourceInfo
        // share by name; width, height and resource id are then set by hand, and message type 3 is
        // used for emoji.
        String emojiInfo = new Gson().toJson(entity);
        MessageResourceInfo msg = new Gson().fromJson(emojiInfo, MessageResourceInfo.class);
        msg.setWidth(entity.getOrigin_width());
        msg.setHeight(entity.getOrigin_height());
        msg.setRes_id(entity.getId());
        msg.setMsg_type(3);
        EventBus2.get().post(new GroupMessageSent(EMConstant.GroupMessageSentSource.emoji, "", mGroupId, 0, ""));
        sendMessage(MsgMaker.selfGif(msg, null));
        // Only emoji picked from the recent tab are stored back into the recent list at their
        // position.
        if (isRecent) {
            this.chatInputView.storeEmojiToRecent(position, entity);
        }
    }

    private MainFeedRecordStatusView mainFeedRecordStatusView;


    /**
     * Fetches replies aimed at the current user; on response code A0000 it queues a REPLY_RECENT
     * bottom view whose show callback lands in popRecentReply. Errors are ignored.
     */
    private void fetchRecentReply() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put returns the same object, so the reassignment keeps the one instance.
            jsonObject = jsonObject.put("group_id", mGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Speedy.get().
                appendObservalApi(ChatApi.class).
                fetchRecentReply(jsonObject.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<RealRsp<List<ReplyResult>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RealRsp<List<ReplyResult>> listRealRsp) {
                        if (listRealRsp != null && TextUtils.equals(listRealRsp.code, "A0000")) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("reply_list", listRealRsp.data);
                            groupBottomViewManager.show(GroupBottomViewManager.ViewType.REPLY_RECENT, map);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Fetches unread likes: passes any red packet items to the banner once, shows the
     * recent-flower pop only while the fragment is resumed, and logs the like count either way.
     * Nothing else happens when the like count is 0 or there are no like users.
     */
    private void fetchLike() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", mGroupId);
            Speedy.get().
                    appendObservalApi(ChatApi.class).
                    fetchUnreadLikes(jsonObject.toString()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<RealRsp<UnreadLikes>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(RealRsp<UnreadLikes> listRealRsp) {

                            if (!isRedBannerShowed && listRealRsp.data.getItems() != null && !listRealRsp.data.getItems().isEmpty()) {
                                RedPacketBanner redPacketBanner = new RedPacketBanner();
                                redPacketBanner.setDisplay_end_timestamp(listRealRsp.data.getDisplay_end_timestamp());
                                redPacketBanner.setItems(listRealRsp.data.getItems());

                                chatGroupFuncFragment.handleRedPacketMsg(redPacketBanner);
                                isRedBannerShowed = true;
                            }

                            long likeNum = listRealRsp.data.like_num;
                            if (likeNum == 0 || listRealRsp.data.like_users.size() == 0) {
                                return;
                            }

                            if (ChatGroupFragment.this.isResume) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("like_num", likeNum);
                                map.put("like_users", listRealRsp.data.like_users);
                                groupBottomViewManager.show(GroupBottomViewManager.ViewType.RECENT_FLOWER, map);
                            }
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("group_id", mGroupId);
                            map.put("count", likeNum);
                            EventLogger.get().log("flower_record_show", "", map);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a new visible stretch for room-duration analytics and resumes the chat manager, gift
     * panel balance and danmaku.
     */
    @Override
    public void onResume() {
        Log.i("xgroup", android.os.Process.myPid() + " onResume start " + this.hashCode() + " - " + this.getId());
        super.onResume();

        // onPause normally closes the stretch, so this only reports one that is still open when
        // onResume runs again.
        if (enterGroupTime != 0) {
            drainDuration();
        }
        enterGroupTime = System.currentTimeMillis();
        isResume = true;
        ChatManager.get().onResume();

        // A visible gift panel reloads its property data after returning to the screen.
        if (mGiftManager != null && mGiftManager.isShowing()) {
            mGiftManager.fetchProperty();
        }
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            if (mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        }
    }

    /**
     * Reports the time since enterGroupTime as a GroupRoomQuit event and zeroes the start; entered
     * at 10,000 ms and left at 70,000 ms gives a duration of 60,000.
     */
    private void drainDuration() {
        long duration = System.currentTimeMillis() - enterGroupTime;
        EventBus2.get().post(new GroupRoomQuit(source == null ? "" : source.name(), mGroupId, duration, ChatManager.get().sessionID(), ChatManager.get().imprId(), params));
        enterGroupTime = 0;
        Log.e("xgroup", "room duration by millisecond" + duration);

        Log.i("xgroup", android.os.Process.myPid() + " onResume end " + this.hashCode() + " - " + this.getId());
    }


    /**
     * fetchData and fetchDataInternal both hand straight through to initChatData. notifyMain false
     * makes the first history page scroll to the bottom, and quitOnError decides whether a load
     * failure leaves the room.
     */
    private void fetchData(boolean notifyMain, boolean quitOnError) {
        fetchDataInternal(notifyMain, quitOnError);
    }

    private void fetchDataInternal(boolean notifyMain, boolean quitOnError) {
        initChatData(notifyMain, quitOnError);
    }

    /**
     * Second step of loading, run after history arrives: fetches the room, checks it with
     * ensureGroup, stores the new group info, applies the background and renders, then posts the
     * follow-up work to the handler.
     */
    private void fetchGroupData(boolean notifyMain, boolean quitOnError) {

        Log.e("xgroup", "fetch group data start");
        mPresenter.
                fetch(mGroupId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ChatRoom>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ChatRoom data) {
                        Log.e("xgroup", "fetch group data success");
                        // The activity may have finished while the request was in flight; nothing
                        // is applied then.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        try {
                            ensureGroup(mGroupId, data);
                        } catch (ChatGroupNotExistException e) {
                            onChatGroupError();
                            EventBus.getDefault().post(new GroupDismissEvent().setGroupId(mGroupId));
                            e.printStackTrace();
                            return;
                        } catch (ChatGroupBlockException e) {
                            onChatGroupError();
                            ToastUtil.show("您已被请出这个群了～");
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // The shared group info and the proxy are updated before
                            // groupInfosBean is reassigned, so all three hold the same server
                            // copy.
                            ChatManager.get().setSharedGroupInfo(data.getChatGroup().getGroup_infos());
                            chatProxy.updateGroupInfoBean(data.getChatGroup().getGroup_infos());
                            groupInfosBean = data.getChatGroup().getGroup_infos();
                            Log.e("xgroup", "fetch group data success" + groupInfosBean.getShare_info().getShare_audio_url());
                            chatListComponent.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        onLoadingFinish(data);

                        // Sing arena groups get a purple root background plus a Glide-loaded topic
                        // background image; other groups get a transparent root and no image.
                        if (isSupportSingArena()) {
                            rlRootBg.setBackgroundColor(getResources().getColor(R.color.color_492B78));
                            ImageLoader2.with(getActivity()).load(groupInfosBean.getTopic().getAll_background_img_url()).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(ivBg);
                        } else {
                            rlRootBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                            ivBg.setVisibility(View.GONE);
                        }

                        chatGroupFuncFragment.render(data.getChatGroup());

                        if (isSupportSingArena()) {
                            initSingArenaDanmu();
                        }
                        groupInfosBean.getAuto_play_enable();

                        // Four separate posts run in this order on the main thread after this
                        // callback returns: offline gifts, config, hints and shared music; pending
                        // resends; completion flags; then the reply card. The first two catch
                        // their own exceptions and route them to handleError.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    fetchGift();
                                    fetchConfig();
                                    maybePopHints();
                                    if (sharedMusic != null) {
                                        chatProxy.popLyricPanel(sharedMusic, false, source.name(), params);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handleError(e, quitOnError);
                                }

                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    maybeResend();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handleError(e, quitOnError);
                                }

                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the load as complete and ends the login flow started by
                                // login, onTextSend or onWishAudioRecordFinish.
                                renderFinish = true;
                                isLogin = false;
                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A reply target passed in the arguments wins and is consumed
                                // once; without it, the recent-reply card is fetched instead.
                                if (!TextUtils.isEmpty(outsideReplyMessageId)) {
                                    popReply(outsideReplyMessageId);
                                    outsideReplyMessageId = null;
                                } else {
                                    fetchRecentReply();
                                }
                            }
                        });


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("xgroup", "history request error");
                        try {
                            // requestError reports the failure and, when quitOnError is set,
                            // leaves the room.
                            requestError(e, quitOnError);
                            ErrorReport.sendError("history request error:" + e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Plays gifts sent while the user was away; fetchLike runs only when there are none or the
     * request fails, so the flower pop is not stacked on top of replayed gifts.
     */
    private void fetchGift() {
        ChatManager.get().getOfflineGifts(mGroupId)
                .subscribe(new Observer<OfflineGiftsInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(OfflineGiftsInfo gifts) {
                        if (gifts == null || gifts.getOffline_gifts() == null || gifts.getOffline_gifts().isEmpty()) {
                            fetchLike();
                            return;
                        }

                        for (GiftInfo offline_gift : gifts.getOffline_gifts()) {
                            recvGiftShow(offline_gift);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        fetchLike();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Throws ChatGroupNotExistException when any part of the room or its group id is absent,
     * ChatGroupBlockException when gag_status is 1, and IllegalArgumentException for an empty id
     * or a room whose isShow() is false.
     */
    private void ensureGroup(String id, ChatRoom chatRoom) throws ChatGroupNotExistException, ChatGroupBlockException {
        if (TextUtils.isEmpty(id))
            throw new IllegalArgumentException("chat group id invalid");
        if (chatRoom == null || chatRoom.getChatGroup() == null ||
                chatRoom.getChatGroup().getGroup_infos() == null ||
                TextUtils.isEmpty(chatRoom.getChatGroup().getGroup_infos().getGroup_id())) {
            throw new ChatGroupNotExistException();
        }

        if (chatRoom.getChatGroup().getGag_status() == 1) {
            throw new ChatGroupBlockException();
        }
        if (!chatRoom.isShow()) throw new IllegalArgumentException("chat room deactive");
    }

    /**
     * Stores the room config, shows the lyric entry when is_songs_visible is 1, may raise the
     * recall warning for recall_alert.msg_id and shows the config notice banner.
     */
    private void fetchConfig() {
        ChatManager.get().fetchConfig(mGroupId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ChatRoomConfig>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ChatRoomConfig config) {
                        chatRoomConfig = config;
                        chatGroupFuncFragment.lyricVisible(chatRoomConfig.is_songs_visible == 1);
                        if (chatRoomConfig != null) {
                            if (chatRoomConfig.recall_alert != null) {
                                checkMsgWarningDialog(chatRoomConfig.recall_alert.msg_id);
                            }

                            if (chatRoomConfig.notice != null)
                                chatGroupFuncFragment.handleNoticeBanner(mGroupId, chatRoomConfig.notice);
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
     * Posts a GroupChatFail event, adding the login state only for the banner source, reports the
     * error, then shows the network toast and leaves the room when quitOnError is set.
     */
    private void requestError(Throwable e, boolean quitOnError) {
        try {
            if (TextUtils.equals(source.name(), EMConstant.GroupChatSource.banner.toString())) {
                EventBus2.get().post(new GroupChatFail(source.name(), mGroupId, 0, 0, AccountUtils.isLogin(MainApplication.getInstance()) ? "YES" : "NO", e.getMessage()));
            } else {
                EventBus2.get().post(new GroupChatFail(source.name(), mGroupId, 0, 0, e.getMessage()));
            }
        } catch (Exception eee) {
            eee.printStackTrace();
        }

        try {
            Log.e("xgroup", "error" + e.getMessage());
            ErrorReport.sendError("requestError:" + e.getMessage());
        } catch (Exception eee) {
            eee.printStackTrace();
        }
        handleError(quitOnError);
    }

    /**
     * First step of loading; does nothing until group info exists. It hides the loading animation,
     * shows the chat area and loads the latest history with clear set, so a reload after login
     * replaces the list instead of adding to it.
     */
    private void initChatData(boolean notifyMain, boolean quitOnError) {
        if (groupInfosBean == null) return;
        try {
            showInputType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            rlAnim.setVisibility(View.GONE);
            chatContainer.setVisibility(View.VISIBLE);
            Log.e("xgroup", "fetch history start");

            mPresenter.
                    fetchHistory(groupInfosBean, EMConstant.GroupJoinSource.click).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<List<ChatGroupMsg>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(List<ChatGroupMsg> chatGroupMsgs) {
                            chatListComponent.onPlay();
                            // Scroll is !notifyMain, so the usual fetchData(false, …) call scrolls
                            // to the newest message; the room details are fetched only after
                            // history succeeds.
                            handleMessage(true, chatGroupMsgs, !notifyMain, true, false);
                            Log.e("xgroup", "fetch history succ msg size = " + chatGroupMsgs.size());
                            fetchGroupData(notifyMain, quitOnError);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("xgroup", "history request error");
                            try {
                                requestError(e, quitOnError);
                                ErrorReport.sendError("initChatData:" + e.getMessage());

                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the album and camera results: resolves a local path, compresses a thumbnail off the
     * main thread with Luban, then sends an image message. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        String path = null;
        try {
            if (requestCode == REQUEST_CODE_ALBUM) {
                // Only the first picked Uri is used; the album picker is opened for a single
                // image.
                List<Uri> pathList = Matisse.obtainResult(data);
                if (pathList != null && !pathList.isEmpty()) {
                    Uri uri = pathList.get(0);
                    path = PathUtil.getPath(MainApplication.getInstance(), uri);
                }
            } else if (requestCode == REQUEST_CODE_CAPTURE) {//照相机接受返回值
                path = PathUtil.getPath(MainApplication.getInstance(), photoUriTmp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty path aborts only for the camera request, which shows a failure toast.
        if (TextUtils.isEmpty(path) && requestCode == REQUEST_CODE_CAPTURE) {
            ToastUtil.show("拍摄失败");
            return;
        }

        String finalPath = path;
        Observable.create(new ObservableOnSubscribe<MessageResourceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MessageResourceInfo> emitter) throws Exception {
                MessageResourceInfo messageResourceInfo = new MessageResourceInfo();
                messageResourceInfo.setOrigin_url(finalPath);
                messageResourceInfo.setClearness_url(finalPath);

                // Luban's ignoreBy(200) sets the size below which a file is returned as it is; the
                // first output file becomes both the remote thumbnail and the local thumbnail,
                // while the full-size fields keep the local path.
                String thumbnail_url = Luban.with(MainApplication.getInstance()).load(finalPath).ignoreBy(200).get().get(0).getAbsolutePath();
                messageResourceInfo.setThumbnail_url(thumbnail_url);
                messageResourceInfo.setLocal_thumb(thumbnail_url);

                emitter.onNext(messageResourceInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<MessageResourceInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(MessageResourceInfo info) {
                        // The room's user count is reported as 0 when ChatManager has no room for
                        // this group.
                        ChatRoom chatRoom = ChatManager.get().getChatRoom(mGroupId);
                        EventBus2.get().post(new GroupMessageSent(EMConstant.GroupMessageSentSource.photo, "",
                                mGroupId, chatRoom == null ? 0 : chatRoom.getTotalUserCount(), ""));
                        sendMessage(MsgMaker.selfImage(info, null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.show("图片发送失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * When the speak guide is enabled in AppConfig2, MSG_HINTS fires after 3000 ms and reaches
     * showSpeakGuideView through handleWeakMessage, unless saveTips removes it first.
     */
    private void maybePopHints() {
        if (!AppConfig2.isSpeakGuideEnabled()) return;
        handler.sendEmptyMessageDelayed(MSG_HINTS, 3 * 1000);
    }

    /**
     * Shows the generic network toast and, only when quitOnError is set, leaves the room.
     */
    private void handleError(boolean quitOnError) {
        ToastUtil.show("网络异常，请稍后重试");
        if (quitOnError)
            onChatGroupError();
    }


    /**
     * Sends what was typed or recorded before login: text first, then voice, each cleared right
     * after so it is sent once.
     */
    private void maybeResend() {
        if (!TextUtils.isEmpty(resendText)) {
            sendMessage(MsgMaker.selfText(resendText));
            chatInputView.clearInputText();
            resendText = null;
            textStyle = "chat";
        }
        if (!TextUtils.isEmpty(resendPath)) {
            sendMessage(MsgMaker.selfVoice(resendPath, resendDuration, null));
            resendPath = null;
            resendDuration = 0;
        }
    }

    /**
     * Reports the exception, shows the join-failed toast and leaves the room only when quitOnError
     * is set.
     */
    private void handleError(Exception e, boolean quitOnError) {
        try {
            Log.e("xgroup", "error" + e.getMessage());
            ErrorReport.sendError("handleError: " + e.getMessage());
        } catch (Exception eee) {
            eee.printStackTrace();
        }
        ToastUtil.show("进入群聊失败");
        if (quitOnError)
            onChatGroupError();
    }

    @Override
    protected ChatManager createPresenter() {
        return ChatManager.get();
    }

    /**
     * Finishes loading for the room: records the user's own flower count, updates the top-three
     * rank, reads analytics params and posts the GroupChat event; it throws
     * IllegalArgumentException when the id or group info is absent.
     */
    private void onLoadingFinish(ChatRoom data) {
        try {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if (AccountUtils.isLogin(getActivity())) {
                ChatManager.get().setUserFlowerCount(AccountUtils.getUid(getActivity()),
                        data.getChatGroup().getGroup_infos().getSelf_flower_count());
            }

            chatGroupFuncFragment.flushRank(data.getChatGroup().getGroup_infos().getFlower_rank_top3());
        } catch (Exception e) {
            e.printStackTrace();
        }


        params = null;
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(ARG_DATA_VIDEO_PARAM);
            // The instanceof check covers the map type only; element types are erased at runtime,
            // so the unchecked cast cannot fail here even if the entries are not strings.
            if (serializable instanceof HashMap) {
                try {
                    params = (HashMap<String, String>) serializable;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        EventBus2.get().post(new GroupChat(source == null ? "" : source.name(), mGroupId, AccountUtils.isLogin(getActivity()) ? "YES" : "NO",
                ChatManager.get().sessionID(), ChatManager.get().imprId(), params));

        if (TextUtils.isEmpty(mGroupId))
            throw new IllegalArgumentException("chat group id invalid");

        rlAnim.setVisibility(View.GONE);

        data.getChatGroup().getGroup_infos();
        if (data.getChatGroup() == null || data.getChatGroup().getGroup_infos() == null) {
            throw new IllegalArgumentException("chat group info invalid");
        }
    }

    /**
     * Handles back in layers: a dismissible bottom pop view first, then the recent-flower view,
     * then the music panel stack; only when none of them consumes it does it post LeftGroup. It
     * does not close the screen itself. Duration is whole seconds, so 95,400 ms gives 95.
     */
    @Override
    public void onBackPressed() {
        if (groupBottomViewManager != null && groupBottomViewManager.getCurrentBottomView() != null &&
                groupBottomViewManager.isOnBackPressDismiss()) {
            groupBottomViewManager.getCurrentBottomView().onDismiss();
            return;
        }
        if (recentFlower != null && recentFlower.getVisibility() == View.VISIBLE) {
            recentFlower.dismiss();
            return;
        }

        if (MusicCenter.tryPopStack(getActivity()))
            return;
        boolean blockOperation = false;
        try {
            blockOperation = ensureImageUploading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (blockOperation) {
            return;
        }
        EventBus2.get().post(new LeftGroup(EMConstant.LeftGroupSource.hardware_button,
                mGroupId, (System.currentTimeMillis() - enterTime) / 1000,
                ChatManager.get().sessionID(), ChatManager.get().imprId()));
    }

    private boolean checkTextSecurity() {
        return false;
    }

    private boolean ensureImageUploading() {
        boolean result = false;
        return result;
    }

    /**
     * Hides the lyric panel and its background, brings back the chat input and tells the sing
     * arena views that recording has stopped.
     */
    @Override
    public void hideLyricPanel() {
        rlLyricBg.setVisibility(View.GONE);
        panelContainer.setVisibility(View.GONE);
        if (chatInputView.getChatView() != null)
            chatInputView.getChatView().setVisibility(View.VISIBLE);

        SingArenaViewManager.get().onRecording(false);
    }

    /**
     * Returns true when the touch falls outside the view's window rectangle; edges count as
     * outside. For a view at (0, 1500) sized 1080×200, a touch at y 1400 is outside and one at y
     * 1600 is inside.
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent ev) {
        int[] l = {0, 0};
        view.getLocationInWindow(l);
        int left = l[0],
                top = l[1],
                bottom = top + view.getHeight(),
                right = left + view.getWidth();
        return !(ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom);
    }

    /**
     * Only ACTION_DOWN is checked. A tap outside both the reply panel and the input closes reply
     * mode, one outside the recent card and the input closes that card, and any other tap outside
     * the input hides the keyboard; returning true tells the caller the touch was used.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getActivity().getCurrentFocus();

            if (replyMode &&
                    isShouldHideKeyboard(rlReplyContainer, ev) &&
                    isShouldHideKeyboard(chatInputView.getChatView(), ev)) {
                dismissReply();
                return true;
            } else if (recentReplyMode &&
                    isShouldHideKeyboard(recentReply, ev) &&
                    isShouldHideKeyboard(chatInputView.getChatView(), ev)) {
                dissmisRecentReply();
                return true;
            } else if (isShouldHideKeyboard(chatInputView.getChatView(), ev)) {
                if (maybeHideInput()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets up the background, the gift player and its two views, the reply close buttons and the
     * gift manager; the gift player and the gift params both use scene value 4.
     */
    private void initView() {
        ivBg = (ImageView) rootView.findViewById(R.id.iv_bg);
        rlRootBg = (RelativeLayout) rootView.findViewById(R.id.rl_root_bg);
        singArenaDanmuStub = (ViewStub) rootView.findViewById(R.id.stub_sing_arena_danmu);
        ivSvga = (ChatGroupSvgaView) rootView.findViewById(R.id.iv_svga);
        giftCombo = (ChatGroupGiftLayout) rootView.findViewById(R.id.gift_combo);

        // groupInfosBean is usually still null here, and isSupportSingArena returns true for null,
        // so the sing arena background shows until fetchGroupData decides.
        if (isSupportSingArena()) {
            rlRootBg.setBackgroundColor(getResources().getColor(R.color.color_492B78));
        } else {
            rlRootBg.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivBg.setVisibility(View.GONE);
        }

        giftWrapper = new GiftPlayer(giftCombo, ivSvga, new GiftPlayer.GiftPlayCallback() {
            @Override
            public void play(VoiceGiftBean bean) {
            }
        }, new com.zalretor.live.business.GiftResourceProvider());

        // Both gift views report their visibility through setGiftUIVisible, which keeps the shared
        // container in step with them.
        giftCombo.setCallback(new GiftComboCallback() {
            @Override
            public void visible(boolean show) {
                setGiftUIVisible(show);
            }
        });

        ivSvga.setCallback(new GiftComboCallback() {
            @Override
            public void visible(boolean show) {
                setGiftUIVisible(show);
            }
        });

        giftWrapper.setScene(4);
        giftWrapper.setCondition(giftAnimCondition);
        ivReplyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissReply();
            }
        });

        rootView.findViewById(R.id.iv_recent_reply_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmisRecentReply();
            }
        });
        // Consumes taps on the record area so they do not reach the list behind it.
        recordView.setClickable(true);

        // Created here rather than at mount because onGroupInfoMount passes it into
        // ChatGroupProxy.
        mGiftManager = new ChatGroupGiftManager(getActivity(), null, getmGroupId(), new GiftParams() {
            @Override
            public int getScene() {
                return 4;
            }
        });

        ChatGiftLog chatGiftLog = new ChatGiftLog();
        chatGiftLog.setRoomId(getmGroupId());
        mGiftManager.setGiftLogDelegate(chatGiftLog);
        // Flower sends from the gift panel go to sendFlower; opening the box and picking a user
        // have no action here.
        mGiftManager.setCallback(new IGiftCallback() {
            @Override
            public void sendFlower(ChatGroupMsg msg) {
                ChatGroupFragment.this.sendFlower(msg);
            }

            @Override
            public void openBox() {

            }

            @Override
            public void selectUser() {

            }
        });
    }


    /**
     * sendFlower and sendEgg go through the proxy with the current sing arena session id from the
     * function fragment.
     */
    private void sendFlower(ChatGroupMsg msg) {
        if (chatProxy != null) {
            chatProxy.doLike(msg, "", chatGroupFuncFragment.getSingArenaSeesionId());
        }
    }

    private void sendEgg(SingArenaInfo singArenaInfo) {
        if (chatProxy != null) {
            chatProxy.doDisLike(singArenaInfo, "", chatGroupFuncFragment.getSingArenaSeesionId());
        }
    }


    private ChatGroupGiftManager mGiftManager;

    /**
     * Registers for live messages here; unregistering happens in destroyRelease, so a stopped but
     * living fragment still receives them.
     */
    @Override
    public void onStart() {
        Log.i("xgroup", android.os.Process.myPid() + " onStart start " + this.hashCode() + " - " + this.getId());
        super.onStart();
        ChatManager.get().registerMessageHandler(this);
        Log.e("xgroup", "on start" + renderFinish + "  " + isLogin);

        Log.i("xgroup", android.os.Process.myPid() + " onStart end " + this.hashCode() + " - " + this.getId());
    }

    /**
     * Closes the visible stretch for analytics, pauses the chat manager, list, bottom pops and
     * audio playback, and releases everything when the activity is finishing.
     */
    @Override
    public void onPause() {
        Log.i("xgroup", android.os.Process.myPid() + " onPause start " + this.hashCode() + " - " + this.getId());
        super.onPause();

        drainDuration();

        ChatManager.get().onPause();
        chatListComponent.inactive();
        isResume = false;
        pauseBottomPop();
        if (chatAdapter != null)
            chatAdapter.stopVoice();

        if (chatViewReply != null) {
            chatViewReply.stop();
        }

        // A finishing activity is released here, ahead of onDestroyView, so sockets and players
        // stop as soon as the screen leaves.
        if (getActivity() != null && getActivity().isFinishing()) {
            destroyRelease();
        }

        Log.i("xgroup", android.os.Process.myPid() + " onPause isfinishing = " + getActivity().isFinishing() + "  " + this.hashCode() + " - " + this.getId());

        Log.i("xgroup", android.os.Process.myPid() + " onPause end " + this.hashCode() + " - " + this.getId());
        // destroyRelease nulls mDanmakuView, so after a release this pause is skipped.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }


    @Override
    public void onStop() {
        Log.i("xgroup", android.os.Process.myPid() + " onStop start " + this.hashCode() + " - " + this.getId());
        super.onStop();
        // Clears the MediaControl listener and hides the recent-flower view when the fragment goes
        // off screen.
        MediaControl.getInstance().setCallBListen(null);

        if (recentFlower != null) {
            recentFlower.dismiss();
        }

        Log.i("xgroup", android.os.Process.myPid() + " onStop end " + this.hashCode() + " - " + this.getId());

    }

    /**
     * Asks the presenter to leave the group on the server; the outcome is only logged.
     */
    private void doDispose() {
        if (mGroupId != null) {
            mPresenter.
                    dispose(mGroupId, EMConstant.GroupJoinSource.click).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(Boolean data) {
                            Log.e("xgroup", "dispose success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("xgroup", "dispose failed" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Text from outside the input bar defaults to the security check.
     */
    public void onTextSend(String text, String style) {
        onTextSend(true, text, style);
    }

    @Override
    public void onTextSend(boolean check, String text, String style) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) return;
        if (text.equals(lastSendText) && System.currentTimeMillis() - lastSendTextTime < INTERVAL_MSG_SEND)
            return;
        if (checkBanned()) return;
        lastSendTextTime = System.currentTimeMillis();
        lastSendText = text;

        // Logged-out users have the text and style stashed for maybeResend and are sent to login;
        // nothing is sent now.
        if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            resendText = text;
            this.textStyle = style;
            isLogin = true;
            LoginManager2.getInstance().source(EMConstant.LoginPageSource.group_chat.toString()).with(getActivity(), new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    onLogin();
                }

                @Override
                public void onLoginCancel() {

                }

                @Override
                public void onLoginFail(EMConstant.LoginFailEnum loginFailEnum) {

                }
            }).tip("登录后才可聊天").start();

            return;
        }

        this.textStyle = style;

        HashMap<String, Object> texMap = new HashMap<>();
        texMap.put("content", text);

        // With check false the text goes out directly; otherwise the server security check must
        // return is_secured 1 first, and anything else shows a blocking dialog and logs a security
        // failure.
        if (!check) {
            _onTextSend(text, style);
        } else {
            // The content map is turned into JSON off the main thread and then posted to
            // checkSecurity.
            JsonUtils.toJsonObservable(texMap).flatMap(new Function<String, ObservableSource<RealRsp<SecurityResp>>>() {
                @Override
                public ObservableSource<RealRsp<SecurityResp>> apply(String s) throws Exception {
                    return Speedy.get().appendObservalApi(ChatApi.class).checkSecurity(s);
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<RealRsp<SecurityResp>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(RealRsp<SecurityResp> securityRespRealRsp) {
                            if (securityRespRealRsp.data != null && securityRespRealRsp.data.is_secured == 1) {//非敏感信息
                                _onTextSend(text, style);
                            } else {
                                ConfirmDialog.newInstance("请注意您的言论", "您发送的消息里包含敏感信息,不能发送", "知道了").setClickListener(new DialogListener.DialogClickListener() {
                                    @Override
                                    public void onConfirmClick(View v, DialogFragment fragment) {

                                    }

                                    @Override
                                    public void onCancelClick(View v, DialogFragment fragment) {

                                    }
                                }).showDialog(getActivity().getSupportFragmentManager());
                                EventBus2.get().post(new GroupMessageSentFail(1,
                                        0, EMConstant.GroupMessageSentFailSource.text, "security", mGroupId, "include sensitive words"));

                            }
                        }

                        // A failed security request also stops the send, with a toast and a
                        // failure event.
                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show("网络异常,发送失败");
                            EventBus2.get().post(new GroupMessageSentFail(1,
                                    0, EMConstant.GroupMessageSentFailSource.text, "", mGroupId, e.getMessage()));

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void onMessageResend(ChatGroupMsg message) {
        resend(message);
    }

    /**
     * Clears the input before sending, so the text is gone even if the send later fails.
     */
    private void _onTextSend(String text, String style) {
        chatInputView.clearInputText();
        TextMsg textMsg = MsgMaker.selfText(text);
        ChatRoom chatRoom = ChatManager.get().getChatRoom(mGroupId);
        EventBus2.get().post(new GroupMessageSent(EMConstant.GroupMessageSentSource.text, style,
                mGroupId, chatRoom == null ? 0 : chatRoom.getTotalUserCount(), ""));
        sendMessage(textMsg);
    }


    /**
     * Drops the message when the function fragment is not mounted yet or the user is banned;
     * unlike checkBanned, no dialog is shown here.
     */
    private void sendMessage(ChatGroupMsg message) {
        if (chatGroupFuncFragment == null) {
            return;
        }

        if (ChatManager.get().isBanned()) return;


        checkJoinSingArena(message);
    }

    /**
     * Marks the message as sending (100), shows it at once unless it is a sing arena voice, sends
     * it on the single-thread executor and on the main thread marks it sent (102) or failed (101)
     * and reports analytics by message kind.
     */
    private void sendMessageToServer(ChatGroupMsg message) {
        message.setStatus(100);
        // Sing arena voices (content type 3, sub type 11) are not appended here; refresh filters
        // them out the same way.
        if (isNeedAppendMsg(message)) {
            ArrayList<ChatGroupMsg> chatGroupMsgs = new ArrayList<>();
            chatGroupMsgs.add(message);
            chatListComponent.append(chatGroupMsgs, true, false);
            chatListComponent.scrollBottom();
        }

        mPresenter.
                sendMessage(message, mGroupId).
                subscribeOn(Schedulers.from(executorService)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(Boolean b) {
                        // A successful reply also saves a reply record holding both messages as
                        // Base64 NO_WRAP of their Gson JSON; the result is not checked.
                        if (message.getReplyTo() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("group_id", mGroupId);
                                jsonObject.put("origin_msg_id", message.getReplyTo().getMsg_id());
                                jsonObject.put("origin_uid", message.getReplyTo().getFromId());
                                jsonObject.put("reply_msg_id", message.getMsg_id());
                                jsonObject.put("reply_uid", message.getFromId());
                                String chatMessage = new Gson().toJson(message);
                                String chatMessageTo = new Gson().toJson(message.getReplyTo());
                                jsonObject.put("origin_info", Base64.encodeToString(chatMessage.getBytes(), Base64.NO_WRAP));
                                jsonObject.put("reply_info", Base64.encodeToString(chatMessageTo.getBytes(), Base64.NO_WRAP));

                                jsonObject.put("reply_message_from", Base64.encodeToString(chatMessageTo.getBytes(), Base64.NO_WRAP));
                                jsonObject.put("reply_message_to", Base64.encodeToString(chatMessage.getBytes(), Base64.NO_WRAP));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Speedy.get().
                                    appendObservalApi(ChatApi.class).
                                    saveReply(jsonObject.toString()).
                                    subscribeOn(Schedulers.io()).
                                    observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Observer<RealRsp<KickResult>>() {
                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            addDisposable(disposable);
                                        }

                                        @Override
                                        public void onNext(RealRsp<KickResult> kickResultRealRsp) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                        message.setStatus(102);
                        chatListComponent.update(message);
                        // Analytics branch by kind: images, then voices (whose persona becomes
                        // reply, or song with a music id for a MusicMsg carrying music), then
                        // content type 1 text and emoji.
                        if (message instanceof ImageMsg) {
                            EventBus2.get().post(new GroupMessageSentSuccess(message.getContent_type(), message.getSubType(),
                                    EMConstant.GroupMessageSentSuccessSource.photo, "", mGroupId, message.getFromId(),
                                    message.getReplyTo() != null ? message.getReplyTo().getFromId() : "",
                                    0,
                                    ChatManager.get().sessionID(),
                                    ChatManager.get().imprId(),null,message.getMsg_id()));

                        } else if (message instanceof VoiceMsg) {
                            String persona = "chat";
                            if (message.getReplyTo() != null) {
                                persona = "reply";
                            }
                            String musicId = null;
                            if (message instanceof MusicMsg) {
                                MusicMsg musicMsg = (MusicMsg) message;
                                if (musicMsg.getMusic() != null) {
                                    persona = "song";
                                    musicId = musicMsg.getMusic().getId() + "";
                                }
                            }

                            EventBus2.get().post(new GroupMessageSentSuccess(message.getContent_type(), message.getSubType(),
                                    EMConstant.GroupMessageSentSuccessSource.audio, persona, mGroupId, message.getFromId(),
                                    message.getReplyTo() != null ? message.getReplyTo().getFromId() : "",
                                    ((VoiceMsg) message).getVoiceExtra().getRemain_duration(),
                                    ChatManager.get().sessionID(),
                                    ChatManager.get().imprId(),musicId,message.getMsg_id()));
                            // Sub type 11 is the sing arena voice made by
                            // changeVoiceMsgToSingArenaMsg, and its success gets its own toast.
                            if (message.getSubType() == 11) {
                                ToastUtil.show("参加唱擂成功");
                            }

                        } else if (message.getContent_type() == 1) {
                            EMConstant.GroupMessageSentSuccessSource source = EMConstant.GroupMessageSentSuccessSource.text;
                            if (message instanceof GifMsg) {
                                ToastUtil.show("发送成功");
                                source = EMConstant.GroupMessageSentSuccessSource.emoji;
                            } else if (message instanceof TextMsg) {
                                ToastUtil.show("发送成功");
                            }
                            EventBus2.get().post(new GroupMessageSentSuccess(message.getContent_type(), message.getSubType(), source,
                                    textStyle, mGroupId, message.getFromId(),
                                    message.getReplyTo() != null ? message.getReplyTo().getFromId() : "",
                                            0,
                                    ChatManager.get().sessionID(),
                                    ChatManager.get().imprId(),null,message.getMsg_id()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("发送失败，请检查网络连接");
                        ErrorReport.sendError("sendMessage:" + e.getMessage());
                        e.printStackTrace();
                        Log.e("xgroup", "send message error res " + e.getMessage());
                        // The message gets a new id before it is marked failed and updated in the
                        // list.
                        message.createMsgId();
                        message.setStatus(101);
                        chatListComponent.update(message);

                        if (message instanceof ImageMsg) {
                            EventBus2.get().post(new GroupMessageSentFail(message.getContent_type(), message.getSubType(),
                                    EMConstant.GroupMessageSentFailSource.photo, "", mGroupId, e.getMessage()));

                        } else if (message.getContent_type() == 3) {
                            String persona = "chat";
                            if (message.getReplyTo() != null) {
                                persona = "reply";
                            }
                            EventBus2.get().post(new GroupMessageSentFail(message.getContent_type(), message.getSubType(),
                                    EMConstant.GroupMessageSentFailSource.audio, persona, mGroupId, e.getMessage()));
                        } else if (message.getContent_type() == 1) {
                            EMConstant.GroupMessageSentFailSource source = EMConstant.GroupMessageSentFailSource.text;

                            if (message instanceof GifMsg) {
                                source = EMConstant.GroupMessageSentFailSource.emoji;
                            }

                            EventBus2.get().post(new GroupMessageSentFail(message.getContent_type(), message.getSubType(),
                                    source, textStyle, mGroupId, e.getMessage()));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Decides how a message goes out: the remote flag chat_group_show_voice_pop set to 1 converts
     * eligible voices to sing arena entries; a remembered choice of 1 for join_sing_arena sends as
     * it is; a plain, non-reply voice longer than the remote threshold (default 20) during an
     * arena fight asks first; anything else is sent unchanged. With the default, a 25 s voice asks
     * and a 20 s voice does not.
     */
    private void checkJoinSingArena(ChatGroupMsg message) {

        if (Cloud.get().getInt("chat_group_show_voice_pop", 0) == 1) {
            sendMessageToServer(changeVoiceMsgToSingArenaMsg(message));
            return;
        }

        if (com.lorvidor.elvetor.uikit.prefs.DialogPrefs.get(getContext(), "join_sing_arena").equals("1")) {
            sendMessageToServer(message);
            return;
        }

        if (chatGroupFuncFragment.isSingArenaFighting() &&
                message.getContent_type() == 3 &&
                message.getSubType() == 0 &&
                message.getReplyTo() == null &&
                ((VoiceMsg) message).getVoiceExtra().getDuration() > Cloud.get().getInt("chat_group_sing_arena_join_duration", 20)) {

            // The dialog uses the same remember key, join_sing_arena, that DialogPrefs is read
            // with above; declining sends the plain voice and accepting sends it as an arena
            // entry.
            ConfirmDialog.newInstance("唱的这么好不如来参加打擂",
                    "让更多友友听到你的好歌声",
                    "不参加", "参加")
                    .setRememberKey("join_sing_arena").setClickListener(new DialogListener.DialogClickListener() {
                @Override
                public void onCancelClick(View v, DialogFragment fragment) {
                    sendMessageToServer(message);

                }

                @Override
                public void onConfirmClick(View v, DialogFragment fragment) {

                    ChatGroupMsg msg = changeVoiceMsgToSingArenaMsg(message);
                    sendMessageToServer(msg);

                    HashMap<String, Object> props = new HashMap<>();
                    props.put("group_id", groupInfosBean.getGroup_id());
                    EventLogger.get().log("group_challenge_invite_clk", "", props);
                }
            }).showDialog(getFragmentManager());
            HashMap<String, Object> props = new HashMap<>();
            props.put("group_id", groupInfosBean.getGroup_id());
            EventLogger.get().log("group_challenge_invite_show", "", props);
        } else {
            sendMessageToServer(message);
        }

    }

    /**
     * Only a VoiceMsg that is not a reply changes, and only during an arena fight: it gets the
     * session id, its extra is written back with updateExtra, and it is turned into sub type 11;
     * every other message is returned as it is.
     */
    private ChatGroupMsg changeVoiceMsgToSingArenaMsg(ChatGroupMsg msg) {
        if (!(msg instanceof VoiceMsg)) return msg;
        if (msg.getReplyTo() != null) return msg;

        if (chatGroupFuncFragment.isSingArenaFighting()) {

            ((VoiceMsg) msg).getVoiceExtra().setSession_id(chatGroupFuncFragment.getSingArenaSeesionId());
            msg.updateExtra();
            msg = ChatMsgManager.getInstance().translateMsg(msg, 11);
        }
        return msg;
    }


    /**
     * Sends a finished voice recording. Logged-out users have it stashed for maybeResend; banned
     * users and an unknown room drop it; in reply modes it goes out as a reply to replyMsg.
     */
    public void onWishAudioRecordFinish(int duration, String path, String finger) {
        EventBus.getDefault().post(new WishAudioUploadFinishEvent());
        if (!AccountUtils.isLogin(MainApplication.getInstance())) {
            resendPath = path;
            resendDuration = duration;
            isLogin = true;

            Log.e("xgroup", "login start uid = " + AccountUtils.getUid(MainApplication.getInstance()));
            LoginManager2.getInstance().source(EMConstant.LoginPageSource.group_chat.toString()).with(getActivity(), new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    onLogin();
                }

                @Override
                public void onLoginCancel() {
                }

                @Override
                public void onLoginFail(EMConstant.LoginFailEnum loginFailEnum) {
                }
            }).tip("登录后才可聊天").start();

            return;
        }
        if (checkBanned()) return;

        ChatRoom chatRoom = ChatManager.get().getChatRoom(mGroupId);
        if (chatRoom == null) return;

        EventBus2.get().post(new GroupMessageSent(EMConstant.GroupMessageSentSource.audio,
                (replyMode || recentReplyMode) && replyMsg != null ? "reply" : "chat", mGroupId,
                ChatManager.get().getChatRoom(mGroupId).getTotalUserCount(), replyMsg != null ? replyMsg.getFromId() : ""));

        VoiceMsg voiceMsg;
        if ((replyMode || recentReplyMode) && replyMsg != null) {
            voiceMsg = MsgMaker.selfVoice(path, duration, ChatMsgManager.getInstance().parseMsg(replyMsg));
            // In recent-reply mode the tip flag is false, so the reply background and input state
            // stay on the card while the single reply state is cleared.
            dismissReply(!recentReplyMode);
        } else {
            voiceMsg = MsgMaker.selfVoice(path, duration, null);
        }
        sendMessage(voiceMsg);
    }

    /**
     * The height is not used; any keyboard change only reschedules the 250 ms scroll, and only
     * once the function fragment exists.
     */
    public void onKeyboardChange(int height) {
        if (chatGroupFuncFragment != null) {
            handler.removeCallbacks(inputRunnable);
            handler.postDelayed(inputRunnable, 250);
        }
    }

    /**
     * Only the switch to text input scrolls the list to the bottom.
     */
    public void onChatGroupInputChange(String currentType) {
        if (TextUtils.equals(currentType, EMConstant.TextAudioSwitchSource.to_text.name())) {
            handler.removeCallbacks(inputRunnable);
            handler.postDelayed(inputRunnable, 250);
        }
    }

    /**
     * Posting the upload finish event when login starts clears any waiting state tied to that
     * event.
     */
    public void onStartLogin() {
        EventBus.getDefault().post(new WishAudioUploadFinishEvent());
    }

    /**
     * Shows the banned dialog as a side effect and returns the banned state, so callers can just
     * return on true.
     */
    @Override
    public boolean checkBanned() {
        boolean isBanned = ChatManager.get().isBanned();
        if (isBanned) popBannedDialog();
        return isBanned;
    }

    @Override
    public void setLyricBgVisibility(int visibility) {
        rlLyricBg.setVisibility(visibility);
    }

    @Override
    public View getChatView() {
        return chatInputView.getChatView();
    }

    @Override
    public void setPanelContainerVisibility(int visibility) {
        panelContainer.setVisibility(visibility);
    }

    @Override
    public void displayWelcomeLayout(String nickName, String headImg, String levelIcon, String finalText,
                                     boolean isMyself) {
        welcomeLayout.display(nickName, headImg, levelIcon, finalText, isMyself);
    }

    @Override
    public BaseMVPActivity getChatGroupActivity() {
        return (BaseMVPActivity) getActivity();
    }

    /**
     * Waits 2500 ms, closes both reply modes and reloads the room with quitOnError false, so a
     * failure after login only shows a toast.
     */
    @Override
    public void onLogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("xgroup", "login success uid = " + AccountUtils.getUid(MainApplication.getInstance()));
                dismissReply();
                dissmisRecentReply();
                Log.e("xgroup", "on login");
                fetchData(false, false);
            }
        }, 2500);

    }

    /**
     * Shows at most one banned dialog. banned_expire is in seconds and becomes milliseconds for
     * the date text, so 1,000 s gives 1,000,000 ms; without a room the expiry line is left out.
     */
    private void popBannedDialog() {
        if (dialogFragment != null)
            return;
        ChatRoom chatRoom = ChatManager.get().getChatRoom(ChatGroupFragment.this.mGroupId);
        String timeStr = "";
        if (chatRoom != null && chatRoom.getChatGroup() != null) {
            long timeInMillisSeconds = chatRoom.getChatGroup().getBanned_expire() * 1000L;
            timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm分", Locale.CHINA).format(new Date(timeInMillisSeconds));
        }
        dialogFragment = ConfirmDialog.newInstance("您目前被禁言", !TextUtils.isEmpty(timeStr) ? "您因发布了违反平台规定被禁言\r\n\n解禁时间: " + timeStr : "您因发布了违反平台规定被禁言\r\n\n",
                "知道了").setClickListener(new DialogListener.DialogClickListener() {
            @Override
            public void onConfirmClick(View v, DialogFragment fragment) {
                dialogFragment = null;
            }

            @Override
            public void onCancelClick(View v, DialogFragment fragment) {
                dialogFragment = null;
            }
        }).setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                dialogFragment = null;
            }
        }).show(getActivity().getSupportFragmentManager());
    }

    /**
     * Can be called off the main thread by the message handler, in which case the work is posted
     * to the main thread and scrolling is kept only for clearing loads; on the main thread the
     * flags pass through unchanged. A live message arriving on a background thread therefore never
     * scrolls.
     */
    @Override
    public void handleMessage(boolean fromHistory, List<ChatGroupMsg> msgs, boolean scroll,
                              boolean isClear, boolean isInsert) {

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateRedPacketStatusAndRefresh(fromHistory, msgs, isClear ? scroll : false, isClear, isInsert);
                }
            });
        } else {
            updateRedPacketStatusAndRefresh(fromHistory, msgs, scroll, isClear, isInsert);
        }

    }

    /**
     * Updates red packet status for the current user first and then refreshes; refresh runs on the
     * input list on success and on error alike, so a status failure never loses messages.
     */
    private void updateRedPacketStatusAndRefresh(final boolean fromHistory, final List<ChatGroupMsg> msgs,
                                                 boolean scroll,
                                                 boolean isClear, boolean isInsert) {
        RedPacketStatusHelper.getInstance()
                .updateStatus(msgs, AccountUtils.getUid(getActivity()))
                .subscribe(new Observer<List<ChatGroupMsg>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(List<ChatGroupMsg> chatGroupMsgs) {
                        refresh(fromHistory, msgs, scroll,
                                isClear, isInsert);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh(fromHistory, msgs, scroll,
                                isClear, isInsert);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Plays only when the message carries gift info and both the player and the gift manager
     * exist.
     */
    private void recvGiftShow(GiftMsg giftMsg) {
        if (giftMsg != null && giftWrapper != null && giftMsg.getGiftInfo() != null && mGiftManager != null) {
            recvGiftShow(giftMsg.getGiftInfo());
        }
    }

    /**
     * 回到本来的模式
     */
    private void initGiftPannel() {
        if (giftCombo != null)
            giftCombo.setVisibility(View.GONE);
        if (ivSvga != null)
            ivSvga.setVisibility(View.GONE);
        if (rlGift != null)
            rlGift.setVisibility(View.VISIBLE);
    }


    /**
     * Plays the gift animation and, when the sender is the current user and the gift panel is
     * open, reloads the gift panel property data.
     */
    private void recvGiftShow(GiftInfo giftInfo) {
        List<GiftBean> gifts = new ArrayList<>();
        gifts.add(giftInfo.buildGift());
        if (giftWrapper != null)
            giftWrapper.play(gifts);

        try {
            if (giftInfo.getFromUser() != null &&
                    !TextUtils.isEmpty(giftInfo.getFromUser().getsUid()) &&
                    TextUtils.equals(giftInfo.getFromUser().getsUid(), AccountUtils.getUid(AppManger.getInstance().getApp())) &&
                    mGiftManager.isShowing()) {
                mGiftManager.fetchProperty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a batch into list rows in two passes: first filters messages meant for this group and
     * visible to the user, then expands each through MessageDealHelper and drops recalled ones
     * before appending.
     */
    private void refresh(boolean fromHistory, List<ChatGroupMsg> msgs, boolean scroll, boolean isClear, boolean isInsert) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        ViewStatus viewStatus = new ViewStatus();
        viewStatus.setClear(isClear);
        viewStatus.setInsert(isInsert);
        viewStatus.setScrollBottom(scroll);
        viewStatus.setFromHistory(fromHistory);

        List<ChatGroupMsg> cacheResult = new ArrayList<>();
        for (ChatGroupMsg msg : msgs) {
            try {
                boolean needInterrupt = false;
                // A message with an empty target id passes; one aimed at another group is logged
                // and skipped.
                if (!TextUtils.isEmpty(msg.getToId()) && !TextUtils.equals(mGroupId, msg.getToId())) {
                    needInterrupt = true;
                }

                if (!TextUtils.isEmpty(mGroupId) && !needInterrupt) {
                    // updateImage returning true means the message only updated an image already
                    // in the list, so it is not added again.
                    if (chatListComponent.updateImage(msg)) {
                        continue;
                    }
                    if (MsgMaker.isVisibleForMe(msg)) {

                        // Failed messages (status 101) are left out of the batch.
                        if (msg.getStatus() == 101) continue;


                        // Only live messages (neither insert nor clear) that reply to the current
                        // user and were not read yet are added to the unread replies.
                        if (!viewStatus.isInsert() && !viewStatus.isClear() &&
                                msg.getReplyTo() != null && TextUtils.equals(msg.getReplyTo().getFromId(), AccountUtils.getUid(MainApplication.getInstance())) &&
                                !readReplyChatMsg.contains(msg)) {
                            unreadReplyChatMsg.add(0, msg);
                        }

                        cacheResult.add(msg);
                    }
                } else {
                    Log.e("xgroup", "chat message not match" + mGroupId + " " + msg.getToId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<String> charmUids = new ArrayList<>();
        List<ChatGroupMsg> dealMsgs = new ArrayList<>();

        for (ChatGroupMsg cacheMsg : cacheResult) {

            // Sing arena voices are skipped before dealing, so deal handlers never see them.
            if (!isNeedAppendMsg(cacheMsg)) continue;

            List<ChatGroupMsg> msgList = messageDealHelper.deal(cacheMsg, viewStatus);
            if (msgList != null) {
                for (ChatGroupMsg msg : msgList) {
                    // Null entries and entries with content type 0 or less are dropped, which
                    // covers command messages whose handlers return nothing useful.
                    if (msg != null && msg.getContent_type() > 0) {
                        if (ChatManager.get().isRecallMsg(msg.getMsg_id())) {
                            continue;
                        }
                        dealMsgs.add(msg);
                        charmUids.add(msg.getFromId());
                    }
                }
            }
        }

        if (!dealMsgs.isEmpty()) {
            if (!mFirstJoinChat) {
                mFirstJoinChat = false;
                Vibrator vibrator = (Vibrator) ServiceFetcher.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(100);
                }
            }

            // A clearing load empties the list before appending, then message details and charm
            // data are fetched for exactly the rows added.
            if (isClear) {
                chatListComponent.flush();
            }
            chatListComponent.append(dealMsgs, viewStatus.isScrollBottom(), viewStatus.isInsert());
            fetchMsgDetails(dealMsgs);

            refreshCharmData(charmUids);
        }

    }

    private void refreshCharmData(List<String> charmUids) {
        ChatManager.get().flushCharmData(charmUids, false);
    }


    /**
     * False only for a voice (content type 3) with sub type 11; for example type 3 sub 0 or type 1
     * sub 11 returns true.
     */
    private boolean isNeedAppendMsg(ChatGroupMsg cacheMsg) {
        return cacheMsg.getContent_type() != 3 || cacheMsg.getSubType() != 11;
    }


    @MsgType(type = "V8:CmdMsg", value = "user_pk_start")
    public List<ChatGroupMsg> dealSingArenaUpdate(CmdSingArenaMsg cmdSingArenaMsg, ViewStatus viewStatus) {

        if (cmdSingArenaMsg != null && cmdSingArenaMsg.getSingArenaInfo() != null && cmdSingArenaMsg.getSingArenaInfo().getGroup_id().equals(groupInfosBean.getGroup_id())) {
            Log.i("xgroup-tmp", "长链 dealSingArenaUpdate");
            EventBus.getDefault().post(new ChatGroupFetchSingArenaEvent(cmdSingArenaMsg.getSingArenaInfo().getMessage_id()));
        }
        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "arena_session_start")
    public List<ChatGroupMsg> dealSingArenaStart(CmdSingArenaStartMsg cmdSingArenaStartMsg, ViewStatus viewStatus) {
        if (cmdSingArenaStartMsg != null && cmdSingArenaStartMsg.getSingArenaInfo() != null &&
                cmdSingArenaStartMsg.getSingArenaInfo().getGroup_id().equals(groupInfosBean.getGroup_id())) {
            Log.i("xgroup-tmp", "长链 dealSingArenaStart");
            EventBus.getDefault().post(new ChatGroupFetchSingArenaEvent());
        }
        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "arena_session_stop")
    public List<ChatGroupMsg> dealSingArenaStop(CmdSingArenaStopMsg cmdSingArenaStopMsg, ViewStatus viewStatus) {
        if (cmdSingArenaStopMsg != null && cmdSingArenaStopMsg.getSingArenaInfo() != null
                && cmdSingArenaStopMsg.getSingArenaInfo().getGroup_id().equals(groupInfosBean.getGroup_id())) {
            Log.i("xgroup-tmp", "长链 dealSingArenaStop");
            EventBus.getDefault().post(new ChatGroupFetchSingArenaEvent());
        }
        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "pk_line_up_count")
    public List<ChatGroupMsg> dealSingArenaWait(CmdSingArenaWaitMsg CmdSingArenaWaitMsg, ViewStatus viewStatus) {
        if (CmdSingArenaWaitMsg != null && CmdSingArenaWaitMsg.getWaitInfo() != null
                && CmdSingArenaWaitMsg.getWaitInfo().getGroup_id().equals(groupInfosBean.getGroup_id())) {
            SingArenaViewManager.get().notifyObserver(CmdSingArenaWaitMsg.getWaitInfo());
        }
        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "welcome")
    public List<ChatGroupMsg> dealWelcome(CmdWelcomeMsg msg, ViewStatus viewStatus) {
        List<ChatGroupMsg> chatGroupMsgs = new ArrayList<>();
        ChatWelcomeCommand welcomeCommand = msg.getWelcomeCommand();
        if (AccountUtils.getUid(getContext()).equals("" + welcomeCommand.getUid())) {
            return chatGroupMsgs;
        }
        ChatGroupMsg welcomeTips = MsgMaker.createWelcomeTips(String.format("欢迎 %s %s 进入群聊", TextUtils.isEmpty(welcomeCommand.getCity()) ? "" : welcomeCommand.getCity() + "的", welcomeCommand.getNick_name()), welcomeCommand);
        chatGroupMsgs.add(welcomeTips);
        return chatGroupMsgs;
    }


    @MsgType(type = "V8:CmdMsg", value = "like_message")
    public List<ChatGroupMsg> dealLike(CmdLikeMsg cmdLikeMsg, ViewStatus viewStatus) {
        if (!viewStatus.isFromHistory() && cmdLikeMsg.getLikeCommand() != null && cmdLikeMsg.getLikeCommand().getSend_source() == 1 && chatGroupFuncFragment.isCurrentSingArenaMatching(cmdLikeMsg.getLikeCommand().getTUid())) {
            receiveGiftOrFlower(cmdLikeMsg.getFromAvatar(), cmdLikeMsg.getFromName(), "打赏 1 鲜花", "flower");
            if (cmdLikeMsg.getLikeCommand().getArena_detail() != null) {
                SingArenaViewManager.get().receiveGiftMsg(cmdLikeMsg.getLikeCommand().getArena_detail());
                chatGroupFuncFragment.updateMatchingGap(cmdLikeMsg.getLikeCommand().getArena_detail());
            }

        } else {
            chatProxy.handleLikeMsg(cmdLikeMsg);
        }


        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "dislike_message")
    public List<ChatGroupMsg> dealDisLike(CmdDisLikeMsg cmdDisLikeMsg, ViewStatus viewStatus) {
        if (!viewStatus.isFromHistory() && cmdDisLikeMsg.getDisLikeData() != null && chatGroupFuncFragment.isCurrentSingArenaMatching(cmdDisLikeMsg.getDisLikeData().getDislike_uid())) {
            receiveGiftOrFlower(cmdDisLikeMsg.getFromAvatar(), cmdDisLikeMsg.getFromName(), "扔了 1 臭鸡蛋", "egg_from_local");
            if (cmdDisLikeMsg.getDisLikeData().getIs_kill() != 0) {
                EventBus.getDefault().post(new ChatGroupFetchSingArenaEvent());
            }
        }

        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "updateMoney")
    public List<ChatGroupMsg> dealRefreshMoney(CmdUpdateMoneyMsg cmdDisLikeMsg, ViewStatus viewStatus) {
        try {
            if (TextUtils.equals("" + cmdDisLikeMsg.getMoneyCommand().getUid(), AccountUtils.getUid(AppManger.getInstance().getApp())) &&
                    mGiftManager != null && mGiftManager.isShowing()) {
                mGiftManager.fetchProperty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "welcome_message")
    public List<ChatGroupMsg> dealWelcomeBanner(CmdWelcomeBannerMsg cmdWelcomeBannerMsg, ViewStatus viewStatus) {
        chatProxy.handleWelcomedMsg(cmdWelcomeBannerMsg);
        return null;
    }


    @MsgType(type = "V8:CmdMsg", value = "red_envelope_display_msg")
    public List<ChatGroupMsg> dealRedPacketBanner(CmdRedPacketMsg cmdRedPacketMsg, ViewStatus viewStatus) {
        RedPacketBanner _redPacketBanner = cmdRedPacketMsg.getRedPacketBanner();
        chatGroupFuncFragment.handleRedPacketMsg(_redPacketBanner);
        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "remove")
    public List<ChatGroupMsg> dealRemove(CmdRemoveMsg cmdRecallMsg, ViewStatus viewStatus) {
        if (TextUtils.equals(AccountUtils.getUid(getActivity()), cmdRecallMsg.getUid())) {
            ToastUtil.show("您已被管理员请出群～");
            onChatGroupError();
        }
        return null;
    }

    @MsgType(type = "V8:CmdMsg", value = "recall")
    public List<ChatGroupMsg> dealRecall(CmdRecallMsg cmdRecallMsg, ViewStatus viewStatus) {
        if (cmdRecallMsg == null) return null;
        try {
            ChatManager.get().addRecallMsg(cmdRecallMsg.getChatRecallData().getMsg_id());
            recallMsg(cmdRecallMsg.getChatRecallData().getMsg_id());
            SingArenaViewManager.get().recallMsgIds(cmdRecallMsg.getChatRecallData().getMsg_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @ChatMsgType(mainType = 1, subType = 5)
    public List<ChatGroupMsg> dealNoticeInfo(NoticeMsg noticeMsg, ViewStatus viewStatus) {
        List<ChatGroupMsg> applyMsg = new ArrayList<>();
        if (!viewStatus.isFromHistory()) {
            applyMsg.add(MsgMaker.createNoticeTips(noticeMsg.getFromName(),
                    noticeMsg.getFromId(),
                    noticeMsg.getToId(),
                    JsonHelper.toJson((Object) noticeMsg.getExtra())));
        }
        ChatRoomNoticeInfo noticeInfo = noticeMsg.getNoticeInfo();
        if (noticeInfo != null) {
            chatGroupFuncFragment.handleNoticeBanner(noticeMsg.getToId(), noticeInfo);
            chatRoomConfig.notice = noticeInfo;
        }
        applyMsg.add(noticeMsg);
        return applyMsg;

    }

    @ChatMsgType(mainType = 1, subType = 6)
    public List<ChatGroupMsg> dealGift(GiftMsg giftMsg, ViewStatus viewStatus) {
        List<ChatGroupMsg> applyMsgs = new ArrayList<>();
        if (!viewStatus.isInsert() && !viewStatus.isFromHistory() && giftMsg.getFromId().equals(AccountUtils.getUid(getContext()))) {
            viewStatus.setScrollBottom(true);
        }
        applyMsgs.add(giftMsg);

        if (!viewStatus.isFromHistory()) {
            showGift(giftMsg);

            if (giftMsg != null && giftMsg.getGiftInfo() != null && giftMsg.getGiftInfo().getSend_source() == 1 && chatGroupFuncFragment.isCurrentSingArenaMatching(giftMsg.getGiftInfo().getToUser().getsUid())) {
                receiveGiftOrFlower(giftMsg.getFromAvatar(), giftMsg.getFromName(), "打赏 " + giftMsg.getGiftInfo().getGift().getPrice() + " 金币", giftMsg.getGiftInfo().getGift().getImage_url());
                if (giftMsg.getGiftInfo().getArena_detail() != null) {
                    SingArenaViewManager.get().receiveGiftMsg(giftMsg.getGiftInfo().getArena_detail());
                    chatGroupFuncFragment.updateMatchingGap(giftMsg.getGiftInfo().getArena_detail());
                }

            }
            try {
                ChatManager.get().updateCharmData(giftMsg.getGiftInfo().getToUser().getsUid(),
                        giftMsg.getGiftInfo().getToUser().getCharmValue(),
                        giftMsg.getGiftInfo().getToUser().getCharmLevel());
            } catch (Exception e) {
                Log.e("xgrpop", "gift recv :" + giftMsg.getMsg_id() + "   " + e.getMessage());
            }
        }
        return applyMsgs;
    }

    /**
     * Shows a gift or flower as danmaku only while an arena match runs; the danmaku is added from
     * a TaskExecutor post.
     */
    private void receiveGiftOrFlower(final String fromAvatar, final String fromName, final String title, final String giftImg) {
        if (!chatGroupFuncFragment.isSingArenaMatching()) return;
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            if (mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        }

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                addDanmu(new SingArenDanmuInfo(fromAvatar, fromName, title, giftImg), true);
            }
        });

    }

    private void initSingArenaDanmu() {
        // A ViewStub loses its parent once inflated, so this check makes the danmaku set-up run
        // once.
        if (singArenaDanmuStub == null || singArenaDanmuStub.getParent() == null) return;

        singArenaDanmuStub.inflate();
        danmakuContext = DanmakuContext.create();

        mDanmakuView = (IDanmakuView) rootView.findViewById(R.id.sv_danmaku);

        danmakuContext.setDanmakuBold(true);
        danmakuContext.setDanmakuStyle(2, new float[]{3.0f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setCacheStuffer(new SingArenaGiftItemHolder(getActivity()), null);
        mDanmakuView.showFPS(false);
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {
                Log.i("xgroup", "弹幕 drawingFinished");

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                Log.i("xgroup", "弹幕 danmakuShown");
            }

            @Override
            public void prepared() {
                Log.i("xgroup", "弹幕 prepared");
                if (getActivity() == null || getActivity().isFinishing()) return;
                mDanmakuView.start();
            }
        });

        // The parser returns an empty Danmakus, so the view starts with nothing and items come
        // only from addDanmu; the prepared callback starts the view if the activity is still
        // there.
        mDanmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                Log.i("xgroup", "弹幕 prepare parse, " + (mDanmakuView == null ? "弹幕view is null" : "弹幕view isShown=" + mDanmakuView.isShown()));
                return new Danmakus();
            }
        }, danmakuContext);

    }

    /**
     * Creates a type-1 danmaku tagged with the gift info, gives live items priority 1, and
     * schedules it 100 ms after the view's current time.
     */
    private void addDanmu(SingArenDanmuInfo singArenDanmuInfo, boolean islive) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Log.i("xgroup", "弹幕 addDanmu");

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }
        danmaku.setTag(singArenDanmuInfo);

        danmaku.padding = 5;
        if (islive) {
            danmaku.priority = 1;
        } else {
            danmaku.priority = 0;
        }
        danmaku.isLive = false;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 100);
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Collects ids of the new rows, skipping empty ones, asks for their details and attaches each
     * detail and flower count by id before one list refresh. If two rows share an id, the map
     * keeps only the later one.
     */
    private void fetchMsgDetails(List<ChatGroupMsg> dealMsgs) {
        JSONArray ids = new JSONArray();
        Map<String, ChatGroupMsg> idMsgs = new HashMap<>();
        for (ChatGroupMsg dealMsg : dealMsgs) {
            if (TextUtils.isEmpty(dealMsg.getMsg_id())) continue;
            ids.put(dealMsg.getMsg_id());
            idMsgs.put(dealMsg.getMsg_id(), dealMsg);
        }
        if (idMsgs.isEmpty()) return;

        ChatManager.get().getMsgDetail(mGroupId, ids).subscribe(new Observer<MsgDetailResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(MsgDetailResponse msgDetailResponse) {
                for (MsgDetailResponse.MsgInfosBean msgInfosBean : msgDetailResponse.getMsgInfos()) {
                    String id = msgInfosBean.getMsgId();
                    ChatGroupMsg msg = idMsgs.get(id);
                    if (msg != null) {
                        msg.setMsgDetail(msgInfosBean);
                        try {
                            ChatManager.get().setUserFlowerCount(msg.getFromId(),
                                    msg.getMsgDetail().getFlowerCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                chatListComponent.refresh();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void recall(long msgId) {
        if (chatListComponent != null) {
            chatListComponent.recall(msgId);
        }
        checkMsgWarningDialog(String.valueOf(msgId));
    }

    @Override
    public void recallMsg(List<String> data) {
        if (chatListComponent != null && data != null && !data.isEmpty()) {
            chatListComponent.recall(data);
        }
        if (data != null && !data.isEmpty()) {
            checkMsgWarningDialog(String.valueOf(data.get(0)));
        }
    }

    @Override
    public void showGift(GiftMsg giftMsg) {
        recvGiftShow(giftMsg);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void quit(QuitChatGroupEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        onChatGroupError();
        ToastUtil.show("您已退出本群");
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void showGiftBoard(ChatGroupShowGiftBoardEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (event != null && event.getMsg() != null) {

            ChatUserBean chatUserBean = new ChatUserBean();
            chatUserBean.setUser_icon(event.getMsg().getFromAvatar());
            chatUserBean.setNick_name(event.getMsg().getFromName());
            chatUserBean.setUser_id(event.getMsg().getFromId());
            Extra extra = null;
            if (event.getSession_id() != 0) {
                extra = new Extra();
                extra.setSend_source(String.valueOf(event.getSend_source()));
                extra.setSession_id(String.valueOf(event.getSession_id()));
            }
            mGiftManager.selectUser(chatUserBean, event.getMsg(), extra);
            mGiftManager.showGiftsWindow();
        }
    }


    @Override
    public void onDestroyView() {
        Log.i("xgroup", android.os.Process.myPid() + " onDestroyView start " + this.hashCode() + " - " + this.getId());
        super.onDestroyView();

        destroyRelease();
        Log.i("xgroup", android.os.Process.myPid() + " onDestroyView end " + this.hashCode() + " - " + this.getId());

    }

    /**
     * Idempotent release: stops gifts, handler jobs and audio, leaves the group, unregisters from
     * ChatManager and EventBus, and frees the danmaku view and the chat manager.
     */
    private void destroyRelease() {
        Log.i("xgroup", android.os.Process.myPid() + " destroyRelease start isDestroyed = " + isDestroyed + "   " + this.hashCode() + " - " + this.getId());
        Log.i("xgroup", "弹幕 destroyRelease");
        if (isDestroyed)
            return;
        isDestroyed = true;

        if (giftWrapper != null)
            giftWrapper.release();
        if (mGiftManager != null)
            mGiftManager.destroy();

        // Handler jobs are cleared early so posted runnables do not reach the objects released
        // below.
        handler.removeCallbacksAndMessages(null);

        if (chatAdapter != null)
            chatAdapter.release();

        chatProxy.onDestory();
        com.lorvidor.elvetor.player.AudioPlayer.getInstance().release();
        doDispose();
        ChatManager.get().unregisterMessageHandler(this);
        ChatManager.get().clearFlowerData();
        EventBus.getDefault().unregister(this);
        LoginManager2.getInstance().release();
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
            mDanmakuView.setCallback(null);
            mDanmakuView.release();
            mDanmakuView = null;
            Log.i("xgroup", "释放弹幕资源");

        }
        ChatManager.get().release();
        Log.i("xgroup", android.os.Process.myPid() + " destroyRelease end " + this.hashCode() + " - " + this.getId());

    }

    @Override
    public void resend(ChatGroupMsg msg) {
        if (checkBanned()) return;

        ChatGroupMsg newMsg = ChatMsgManager.getInstance().parseMsg(msg);
        newMsg.createMsgId();
        if (msg.getContent_type() == 3) {
            EventBus2.get().post(new GroupAudioMessageResent(mGroupId));
        }
        sendMessage(newMsg);
    }

    /**
     * Resets the input panels; returns true only when the keyboard was open and has been hidden.
     */
    public boolean maybeHideInput() {
        chatInputView.reset();
        if (KeyboardUtil.isShowing(getActivity())) {
            KeyboardUtil.hide(getActivity());
            return true;
        }
        return false;
    }

    public void popReply(ChatGroupMsg chatMessage) {

    }

    private void dismissReply() {
        dismissReply(true);
    }

    /**
     * With tip false the reply background and input state stay as they are; both forms clear the
     * reply and tell the bottom manager the reply view closed.
     */
    private void dismissReply(boolean tip) {
        if (tip) {
            replyBg.setVisibility(View.GONE);
            applyInputState(false, null);
        }
        replyMode = false;
        replyMsg = null;
        rlReplyContainer.setVisibility(View.GONE);
        onBottomViewDismiss(GroupBottomViewManager.ViewType.REPLY);
    }

    /**
     * Closes the recent-reply card, stops its voice playback and returns the input to normal.
     */
    private void dissmisRecentReply() {
        replyBg.setVisibility(View.GONE);
        recentReplyMode = false;
        recentReply.setVisibility(View.GONE);
        chatAdapter.stopVoice();
        applyInputState(false, null);
        onBottomViewDismiss(GroupBottomViewManager.ViewType.REPLY_RECENT);
    }


    @Override
    public void showRecentFlowerAnimator() {
        if (lottieAnimationView.isAnimating()) return;
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.addAnimatorListener(new AnimatorListenerWrapper() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieAnimationView.removeAnimatorListener(this);
                lottieAnimationView.setVisibility(View.GONE);
            }
        });
        lottieAnimationView.playAnimation();
    }


    /**
     * Fetches a message by id and opens the reply pop for it when the response carries message
     * info.
     */
    public void popReply(String messageId) {
        ChatManager.get().fetchChatGroupMsgById(messageId).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Observer<RealRsp<ReplyMsg>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(RealRsp<ReplyMsg> realRsp) {
                if (realRsp != null && realRsp.data != null && realRsp.data.getMsg_info() != null) {
                    popReply(realRsp.data.getMsg_info());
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
     * Enters reply mode for one message: saves the hints, logs the click, shows the reply panel
     * with a ChatViewReply created on first use, deactivates the list on the next loop and
     * switches the input to voice reply.
     */
    private void handlePopReply(ChatGroupMsg chatMessage, String style) {
        saveTips();
        HashMap<String, Object> props = new HashMap<>();
        props.put("group_id", mGroupId);
        props.put("to_uid", chatMessage.getFromId());
        props.put("message_id", chatMessage.getMsg_id());
        props.put("message_type", chatMessage.getLogMessageType());
        props.put("style", style);

        EventLogger.get().log("group_reply_clk", "", props);

        replyBg.setVisibility(View.VISIBLE);
        rlReplyContainer.setVisibility(View.VISIBLE);
        if (chatViewReply == null) {
            chatViewReply = new ChatViewReply(getActivity());
            flReplyInfoContainer.addView(chatViewReply);
        }
        chatViewReply.setData(chatMessage);
        chatViewReply.setVisibility(View.VISIBLE);
        replyMsg = chatMessage;
        replyMode = true;


        handler.post(new Runnable() {
            @Override
            public void run() {
                chatListComponent.inactive();
            }
        });
        this.chatInputView.showVoice();
        applyInputState(true, "按住回复 " + chatMessage.getFromName());
    }

    /**
     * Shows the recent-reply card starting at the first entry; the previous and next handlers rely
     * on refreshReplyData having disabled the button at each end. An empty list hides the card and
     * closes the bottom view.
     */
    public void popRecentReply(final List<ReplyResult> chatMessage) {
        if (chatMessage.size() > 0) {
            saveTips();
            currentIndex = 0;
            recentReply.setVisibility(View.VISIBLE);
            refreshReplyData(chatMessage.get(currentIndex), chatMessage.size());
            HashMap<String, Object> props = new HashMap<>();
            props.put("group_id", mGroupId);
            EventLogger.get().log("group_reply_card_show", "", props);
            replyBg.setVisibility(View.VISIBLE);
            recentReplyMode = true;
            replyTitle.setText("你收到了" + chatMessage.size() + "条回复消息");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatListComponent.inactive();
                    SingArenaViewManager.get().onStopVoice();
                }
            });
            replyPrivous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!replyPrivous.isEnabled()) return;

                    ReplyResult replyResult = chatMessage.get(--currentIndex);
                    refreshReplyData(replyResult, chatMessage.size());
                }
            });
            replyNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!replyNext.isEnabled()) return;
                    ReplyResult replyResult = chatMessage.get(++currentIndex);
                    refreshReplyData(replyResult, chatMessage.size());

                    HashMap<String, Object> props = new HashMap<>();
                    props.put("group_id", mGroupId);
                    EventLogger.get().log("group_reply_next_clk", "", props);
                }
            });

        } else {
            rootView.findViewById(R.id.ll_recent_reply).setVisibility(View.GONE);
            onBottomViewDismiss(GroupBottomViewManager.ViewType.REPLY_RECENT);
        }
    }

    /**
     * Removes the pending hint and adds this room's group id to the tips set; the set is copied
     * first because a set returned by SharedPreferences must not be changed.
     */
    @Override
    public void saveTips() {//关闭引导
        handler.removeMessages(MSG_HINTS);
        Set<String> chatRoomIds = AppContextHolder.get()
                .getSharedPreferences("XGroup_hints", Context.MODE_PRIVATE)
                .getStringSet("tips", new HashSet<String>());
        Set<String> chatRoomIdsNew = new HashSet<>();
        chatRoomIdsNew.addAll(chatRoomIds);
        String newChatRoomId = null;
        try {
            newChatRoomId = ChatManager.get().getChatRoom(mGroupId).getChatGroup().getGroup_infos().getGroup_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(newChatRoomId)) {
            chatRoomIdsNew.add(newChatRoomId);
            AppContextHolder.get().getSharedPreferences("XGroup_hints", Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet("tips", chatRoomIdsNew)
                    .apply();
        }
    }

    /**
     * Updates paging for the current index: with 3 replies at index 0, previous is off and next
     * shows "(2)"; at index 2 next is off and has no count. Paging hides for a single reply, and
     * the card shows the decoded reply pair and sets replyMsg to the "to" message.
     */
    private void refreshReplyData(ReplyResult replyResult, int count) {
        try {
            replyPrivous.setEnabled(currentIndex > 0);
            replyNext.setEnabled(currentIndex < count - 1);
            if (count - currentIndex - 1 > 0) {
                replyNext.setText("下一条" + "(" + (count - currentIndex - 1) + ")");
            } else {
                replyNext.setText("下一条");
            }

            if (count == 1) {
                llPageTurning.setVisibility(View.GONE);
            } else {
                llPageTurning.setVisibility(View.VISIBLE);
            }

            String replyFrom = new String(Base64.decode(replyResult.getReply_message_from().getBytes(), Base64.NO_WRAP));
            ChatGroupMsg msgFrom = new Gson().fromJson(replyFrom, ChatGroupMsg.class);
            ChatGroupMsg chatMessageFrom = ChatMsgManager.getInstance().parseMsg(msgFrom);

            String replyTo = new String(Base64.decode(replyResult.getReply_message_to().getBytes(), Base64.NO_WRAP));
            ChatGroupMsg msgTo = new Gson().fromJson(replyTo, ChatGroupMsg.class);
            ChatGroupMsg chatMessageTo = ChatMsgManager.getInstance().parseMsg(msgTo);
            List<ChatGroupMsg> chatMessages = new ArrayList<>();
            chatMessages.add(chatMessageFrom);
            chatMessages.add(chatMessageTo);

            chatAdapter.resetData(chatMessages);
            replyMsg = chatMessageTo;
            chatListComponent.inactive();
            SingArenaViewManager.get().onStopVoice();
            this.chatInputView.showVoice();
            applyInputState(true, "按住回复 " + chatMessageTo.getFromName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChatGroupMsg> unreadReplyMsg() {
        return unreadReplyChatMsg;
    }

    @Override
    public synchronized void readReply(ChatGroupMsg chatGroupMsg) {
        this.unreadReplyChatMsg.remove(chatGroupMsg);
        if (!this.readReplyChatMsg.contains(chatGroupMsg))
            this.readReplyChatMsg.add(chatGroupMsg);
    }

    @Override
    public void notifyRecentReplyList() {
        rvRecent.getAdapter().notifyDataSetChanged();
    }

    /**
     * entered true switches the input to reply recording with the given hint and hides the type
     * switch, emoji, gift and media buttons; false restores the normal chat input.
     */
    public void applyInputState(boolean entered, String hint) {

        if (entered) {
            this.chatInputView.setStartRecordText(hint);
            this.chatInputView.setInputTypeVisible(false);
            this.chatInputView.showOldVoice();
            inputBottomBg.setVisibility(View.GONE);

            if (inputRoot != null) {
                inputRoot.setVisibility(View.GONE);
            }
            this.chatInputView.setEmojiVisible(false);
            this.chatInputView.setGiftIconVisible(false);
            this.chatInputView.setMultiMediaVisible(false);
            this.chatInputView.setVoiceBackground(R.drawable.emoji_audio_record_btn_bg);
            this.chatInputView.setVoiceTextIcon(R.drawable.mic_black);
            this.chatInputView.setVoiceTextColor(getResources().getColor(R.color.primary_text_color_with_bg));
        } else {
            inputBottomBg.setVisibility(View.VISIBLE);
            this.chatInputView.setStartRecordText("按住聊天");
            this.chatInputView.setInputTypeVisible(true);
            this.chatInputView.showVoice();
            this.chatInputView.setGiftIconVisible(true);
            this.chatInputView.setEmojiVisible(true);
            this.chatInputView.setMultiMediaVisible(true);
            this.chatInputView.setVoiceBackground(R.drawable.emoji_audio_record_btn_bg);
            this.chatInputView.setVoiceTextColor(getResources().getColor(R.color.primary_text_color_with_bg));
            this.chatInputView.setVoiceTextIcon(R.drawable.mic_black);
        }

    }

    /**
     * Offers the speak guide; its greeting uses the config text when set, otherwise the default,
     * and goes through onTextSend with style hi and its security check.
     */
    private void showSpeakGuideView() {
        Activity activity = this.getActivity();

        if (activity == null || activity.isFinishing()) return;

        SpeakGuideView speakGuideView = new SpeakGuideView(activity, this, new SpeakGuideView.OnSayHelloListener() {
            @Override
            public void onSayHello() {
                resendText = "大家好，相识是缘，让我们聊起来~";

                if (chatRoomConfig != null && !TextUtils.isEmpty(chatRoomConfig.new_user_greet_text)) {
                    resendText = chatRoomConfig.new_user_greet_text;
                }


                onTextSend(resendText, "hi");
            }
        });
        groupBottomViewManager.show(speakGuideView);
    }

    /**
     * Shows the guide once per group: a stored id closes the view right away, otherwise the id is
     * saved before showing and the guide closes itself after 6000 ms if still on top.
     */
    private void handleTips(IBottomPopView view) {
        Set<String> chatRoomIds = new HashSet<>(AppContextHolder.get().getSharedPreferences("XGroup_hints", Context.MODE_PRIVATE).getStringSet("tips", new HashSet<String>()));
        if (!TextUtils.isEmpty(mGroupId)) {
            if (chatRoomIds.contains(mGroupId)) {
                onBottomViewDismiss(GroupBottomViewManager.ViewType.SPEAK_GUIDE);
                return;
            }
            chatRoomIds.add(mGroupId);
            AppContextHolder.get()
                    .getSharedPreferences("XGroup_hints",
                            Context.MODE_PRIVATE).
                    edit().
                    putStringSet("tips", chatRoomIds).apply();

            view.init();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (groupBottomViewManager.getCurrentBottomView() != null && groupBottomViewManager.getCurrentBottomView().getType() == GroupBottomViewManager.ViewType.SPEAK_GUIDE) {
                        groupBottomViewManager.getCurrentBottomView().onDismiss();
                    }
                }
            }, 6000);

            Map<String, Object> props = new HashMap<>();
            props.put("group_id", mGroupId);
            EventLogger.get().log("group_hi_show", "", props);
        }
    }

    @Override
    public void setChatInputViewEnable(boolean b, int resid) {
        chatInputView.setVoiceClickable(b);
        if (resid != -1) {
            chatInputView.setVoiceBackground(resid);
        }
    }

    @Override
    public void clickGiftItem(GiftMsg giftMsg) {
        if (giftWrapper == null) return;
        if (giftMsg.getGiftInfo() == null) return;
        GiftInfo giftInfo = giftMsg.getGiftInfo();
        if (giftInfo == null) return;
        GiftBean giftBean = giftInfo.buildGift();
        if (giftBean != null) {
            giftWrapper.replay(giftBean);
        }
    }

    @Override
    public void onBottomViewDismiss(GroupBottomViewManager.ViewType dismissType) {
        groupBottomViewManager.onDismiss(dismissType);
    }

    private void pauseBottomPop() {
        groupBottomViewManager.onPause();
    }


    @Override
    public void onBottomViewShow(IBottomPopView view) {
        try {
            switch (view.getType()) {
                case REPLY:
                    if (view.getExtra() != null) {
                        handlePopReply((ChatGroupMsg) view.getExtra().get("chat_message"), (String) view.getExtra().get("style"));
                    }
                    break;
                case REPLY_RECENT://加入群聊现场拉取的回复
                    if (view.getExtra() != null) {
                        popRecentReply((List) view.getExtra().get("reply_list"));
                    }
                    break;
                case SPEAK_GUIDE://发言引导
                    handleTips(view);
                    break;
                case RECENT_FLOWER:
                    recentFlower.show((Long) view.getExtra().get("like_num"), (List) view.getExtra().get("like_users"), this);
                    break;
                case MSG_WARNING:
                    chatProxy.showMsgWaringDialog((String) view.getExtra().get("msg_id"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            onBottomViewDismiss(view.getType());
            e.printStackTrace();
        }
    }

    @Override
    public void onBottomViewDismiss(IBottomPopView view) {
        switch (view.getType()) {
            case REPLY:
                dismissReply();
                break;
            case REPLY_RECENT:
                dissmisRecentReply();
                break;
            default:
                onBottomViewDismiss(view.getType());
                break;
        }
    }

    /**
     * Throttled to one check per 60 seconds, and the time is recorded before the checks, so two
     * recalls 30 s apart raise at most one warning even if the first had no id.
     */
    private void checkMsgWarningDialog(String msgId) {
        if (System.currentTimeMillis() - lastReceiveRecallMsgTime < 60 * 1000) return;
        lastReceiveRecallMsgTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(msgId) && isShowTime()) {
            Map<String, Object> props = new HashMap<>();
            props.put("msg_id", msgId);
            groupBottomViewManager.show(GroupBottomViewManager.ViewType.MSG_WARNING, props);
        }
    }

    /**
     * True when the last recall warning is older than 86,400,000 ms.
     */
    private boolean isShowTime() {
        long showTime = ActivityHelper.getMsgWarningTime(getActivity());
        return System.currentTimeMillis() - showTime > INTERVAL_MSG_WARNING_SHOW;

    }

    private String lastSendText;


    /**
     * Receives events from the input view; every recording end path resets the audio button and
     * tells the arena views recording stopped.
     */
    private class InternalImp extends com.zalretor.emoji.InputImpAdapter {
        @Override
        public void sendMsg(String msg) {
            // Fast repeated sends are dropped before the text check.
            if (ClickUtils.isFastClick())
                return;
            onTextSend(msg, "chat");
        }

        @Override
        public void recordShortCancel() {
            super.recordShortCancel();
            Log.e("xgroup", "recordShortCancel");
            resetAudioRecordStatus();
            SingArenaViewManager.get().onRecording(false);
        }

        @Override
        public void recordFinish(int duration, String path) {
            resetAudioRecordStatus();
            Log.e("xgroup", "recordFinish");
            onWishAudioRecordFinish(duration, path, "");
            SingArenaViewManager.get().onRecording(false);
        }

        @Override
        public void recordStart() {
            Log.e("xgroup", "recordStart");
            isRecording = true;
            if (textFirstInHint != null) {
                textFirstInHint.setVisibility(View.INVISIBLE);
            }
            HashMap<String, Object> props = new HashMap<>();
            props.put("group_id", mGroupId);
            EventLogger.get().log("group_enter_audio", "", props);
            saveTips();
            try {
                chatListComponent.inactive();
                SingArenaViewManager.get().onRecording(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnSoftPop(int height) {
            onKeyboardChange(height);
        }

        @Override
        public void onInputChange(String type) {
            onChatGroupInputChange(type);
        }

        @Override
        public void clickGift() {
            super.clickGift();
            if (ClickUtils.isFastClick())
                return;
            if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                login("登录后才可查看礼物盒");
                return;
            }
            Map<String, Object> props = new HashMap<>();
            props.put("group_id", mGroupId);
            EventLogger.get().log("gift_box_enter", "box", props);
            intentToGiftBox();
        }

        @Override
        public void clickEmoji(int position, EmojiEntity emoji, boolean isRecent) {
            if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                LoginManager2.getInstance().source(EMConstant.LoginPageSource.group_chat.toString()).with(getActivity(), new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        onLogin();
                    }

                    @Override
                    public void onLoginCancel() {
                    }

                    @Override
                    public void onLoginFail(EMConstant.LoginFailEnum loginFailEnum) {
                    }
                }).tip("登录后才可发送表情").start();
                return;
            }
            if (chatInputView != null) {
                chatInputView.reset();
            }
            sendGifMsg(position, emoji, isRecent);
        }

        @Override
        public void clickAddBtn() {
            Map<String, Object> props = new HashMap<>();
            props.put("group_id", mGroupId);
            EventLogger.get().log("group_add_clk", null, props);
        }

        @Override
        public void clickEmojiBtn(boolean fromToolbar) {
            try {
                Map<String, Object> props = new HashMap<>();
                props.put("group_id", mGroupId);
                EventLogger.get().log("group_emoji_clk", fromToolbar ? "toolbar" : "keyboard", props);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void recordError(int errorCode) {
            super.recordError(errorCode);
            Log.e("xgroup", "recordError");
            resetAudioRecordStatus();
            SingArenaViewManager.get().onRecording(false);
        }

        @Override
        public void recordCancel(boolean isCancel) {
            Log.e("xgroup", "recordCancel");
            resetAudioRecordStatus();
            super.recordCancel(isCancel);
            SingArenaViewManager.get().onRecording(false);
        }
    }


    /**
     * Disables the audio button for 1000 ms after a recording ends; the earlier re-enable is
     * removed first, so only the latest timer runs.
     */
    private void resetAudioRecordStatus() {
        if (audioImageView != null)
            audioImageView.setEnabled(false);
        isRecording = false;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (audioImageView != null)
                audioImageView.setEnabled(true);
        }
    };

    @Override
    public void onMusicRecord(int duration, String musicPath, Music music, int subType) {
        try {
            EventBus2.get().post(new GroupMessageSent(EMConstant.GroupMessageSentSource.audio, "song", mGroupId,
                    ChatManager.get().getChatRoom(mGroupId).getTotalUserCount(), replyMsg != null ? replyMsg.getFromId() : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subType != 11) {
            sendMessage(MsgMaker.selfMusic(musicPath, duration, null, music));
        } else {
            if (chatGroupFuncFragment.getSingArenaSeesionId() > 0)
                sendMessage(MsgMaker.selfSingArena(musicPath, duration, null, music, chatGroupFuncFragment.getSingArenaSeesionId()));
            else
                ToastUtil.show("上一场次已结束哦，欢迎下次继续打擂 ~ ");
        }
    }

    @Override
    public ChatProxy getProxy() {
        return chatProxy;
    }

    @Override
    public ChatGroupFragment getChatGroupFragment() {
        return this;
    }

    @Override
    public OnBottomPopListener getOnBottomPopListener() {
        return this;
    }

    @Override
    public String getSingleTabToast() {
        return AppManger.getInstance().getApp().getString(R.string.press_chat);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        if (msg.what == MSG_HINTS) {
            showSpeakGuideView();
        }

    }

    public String getmGroupId() {
        return mGroupId;
    }

    public ChatProxy getChatProxy() {
        return chatProxy;
    }

    public ChatListComponent getChatListComponent() {
        return chatListComponent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onChatGroupJoinFailEvent(ChatGroupJoinFailEvent event) {
        handleError(event.getE(), true);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onNoticeSetEvent(ChatGroupNoticeEvent event) {
        if (event == null || event.getNoticeInfo() == null) return;
        chatRoomConfig.notice = event.getNoticeInfo();
        chatGroupFuncFragment.handleNoticeBanner(event.getGroupId(), event.getNoticeInfo());
    }

    /**
     * Uses interact_type 1 (keyboard) or 2 (audio) from the topic and falls back to 2 for any
     * other value or a missing topic; 3 gives 2.
     */
    private int getDefaultInputType() {
        int type = INPUT_AUDIO;
        try {
            int interact_type = groupInfosBean.getTopic().getInteract_type();
            if (interact_type == 2 || interact_type == 1) {
                type = interact_type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }


    private boolean isKeyBoard() {
        return getDefaultInputType() == INPUT_KEYBOARD;
    }

    /**
     * Shows keyboard input only when the default type is INPUT_KEYBOARD, voice otherwise.
     */
    private void showInputType() {
        if (isKeyBoard()) {
            chatInputView.showTextInput();
        } else {
            chatInputView.showVoice();
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void doLikeByUser(LikeEvent likeEvent) {
        if (likeEvent == null || likeEvent.getMsg() == null || likeEvent.getMsg().getMsg_info() == null) return;

        if (likeEvent.isLike()) {
            sendFlower(likeEvent.getMsg().getMsg_info());
        } else {
            sendEgg(likeEvent.getMsg());
        }

    }

    /**
     * Reads and sets the flag in one call, so only the first call ever returns true.
     */
    private boolean isFirstInGroup() {
        boolean isFirstInGroup = ActivityHelper.getInt(AppManger.getInstance().getApp(),
                IS_FIRST_IN_GROUP, IS_FIRST_IN_GROUP, 0) == 0;
        if (isFirstInGroup) {
            storeFirstInGroup();
        }
        return isFirstInGroup;
    }


    private void storeFirstInGroup() {
        ActivityHelper.putInt(AppManger.getInstance().getApp(), IS_FIRST_IN_GROUP, IS_FIRST_IN_GROUP, 1);
    }


    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void audioEnable(AudioEnableEvent audioEnableEvent) {
        if (audioEnableEvent == null) return;
        if (audioImageView == null) return;

        if (!audioEnableEvent.isEnable() && !isRecording) {
            audioEnableReason = audioEnableEvent.getMsg();
            tvGray.setText(audioEnableReason);
            this.audioImageView.setImageResource(R.drawable.icon_talk_toolbar_disable);
            this.audioImageView.setEnabled(false);
            vwAudio.setVisibility(View.VISIBLE);
            tvGray.setVisibility(View.VISIBLE);
        } else {
            audioEnableReason = null;
            this.audioImageView.setImageResource(R.drawable.icon_talk_toolbar);
            this.audioImageView.setEnabled(true);
            vwAudio.setVisibility(View.GONE);
            tvGray.setVisibility(View.GONE);

        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void clearChatDamnuEvent(ClearChatDamnuEvent event) {
    }

    /**
     * Null group info counts as a sing arena group; otherwise the multimedia list must contain 1.
     */
    public boolean isSupportSingArena() {
        if (groupInfosBean == null) return true;
        return groupInfosBean.getMultimedia_list() != null &&
                !groupInfosBean.getMultimedia_list().isEmpty() &&
                groupInfosBean.getMultimedia_list().contains(1);
    }
}
