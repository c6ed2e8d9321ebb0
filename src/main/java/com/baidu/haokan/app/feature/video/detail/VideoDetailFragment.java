/*
 * Runs the detail page of one video. Launch arguments become a VideoEntity, the page takes a
 * player from its host activity or builds its own, and it asks VideoDetailLoader for the video's
 * detail; the answer goes through onLoaded into bindDetailResult and applyLoadedData, which fill a
 * DetailAdapter list, the bottom comment bar and side panels. Moving to another video posts a
 * video event that comes back through onEventMainThread(VideoSelectedEvent) into playVideoEntity,
 * which restarts playback and asks for the new detail. Numbered TabParamBuilder events and a local
 * broadcast receiver keep likes, collections, comments and panels in step. Touch drags resize the
 * player between a default and a taller height, and setVideoHeight moves the list and panels to
 * sit under it. State shared across these paths includes mVideoEntity, detailData, isShowing, the
 * panel-shown flags and isDestroyed, which is true while a detail or comment request is in flight.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.MotionDetector;
import com.baidu.fc.sdk.TouchListener;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.ad.visibility.AdExposureTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorGuideHelper;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.detail.comment.CommentListRequest;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.app.feature.huodong.hongbaorain.RedPacketRainManager;
import com.baidu.haokan.app.feature.huodong.view.NewRapView;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionData;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentCallback;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightEntity;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsData;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.launch.VideoSelectedEvent;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoHistory;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceModelLoader;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenDataStore;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.RecommendRequest;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.app.hkvideoplayer.utils.TouchUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.login.AccountUtils;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.pay.PayHelper;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.floating.manager.ScreenFloatManager;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.config.Settings2;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.InterceptTouchRelativeLayout;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.EGoodsSwitchView;
import com.baidu.haokan.widget.shorttolong.IEGoodsStatisticsListener;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Detail page of a single video.
public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener,
        HkBaseVideoView.GestureCallback, HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback,
        HkVideoPlayer.VideoSizeListener, KpiCallback, FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {


    /**
     * Static, so one value is shared by every instance. onResume sets it when an active page comes
     * back in back-play mode and closes the small window. onResume, onPause and onDestroy clear it
     * at their start, so it stays true only between that onResume step and the next lifecycle
     * call.
     */
    public static boolean isReturningFromPlayer = false;


    public int mIndex;

    /**
     * True when the entity's status is anything other than -1, or when the is_pay_video argument
     * is set. bindDetailResult also turns it on once the detail carries collection info. It
     * switches the adapter and comment bar into pay mode, hides vLine, and makes the access log
     * use the pay_column tag.
     */
    public boolean isPageActive;

    /**
     * Window position of the feed item the page was opened from. It travels in the exit event so
     * the feed can animate back to it. onBack exits without animation when both values are 0.
     */
    public int[] mFeedItemXy;

    public NewRapView rapView;

    /**
     * Set in onPause when an active page is still playing. resumePlayback reads it on return from
     * back-play mode, posts the current entity to play again, and clears it.
     */
    public boolean mIsVideoEnded;


    /**
     * Detail model from the loader. initData replaces it with an empty model before a fresh load,
     * and bindDetailResult replaces it with the loaded one. Many handlers read
     * detailData.detailEntity without a null check, so they expect a load to have finished.
     */
    public VideoDetailModel detailData;


    /**
     * Timing record for the landing-time log. requestVideoDetail makes a new one unless the log
     * for this video was already sent. reportLandingTime and reportFirstScreenError set it to null
     * once they report, and onBack drops it as well.
     */
    public CustomFlowEntity flowEntity;


    /**
     * Pre-incremented on every detail request and passed into the ad request stats, so the first
     * request counts 1. onExit resets it to 0.
     */
    public int adRequestCount;


    public VideoOfflineView mOfflineView;

    // video player cover
    public VideoCoverLayoutView coverLayout;

    public LoadingView playerLoadingView;
//视频覆盖的布局
    public CommentDetailView commentDetailView;

    public ViewGroup videoContainer;

    public RelativeLayout headerLayout;
//当前剧集的index
    public int commentCount;

    public int likeCount;

    public int videoHeight;


    /*******************以下是touch事件*》》》》》*/
    public boolean mIgnoreSwipe;
 //判断页面是否展示

    public float mLastRawY;

    /**
     * Raw Y of the event before the latest one. The difference mLastRawY minus mPrevRawY is the
     * per-move drag step that resizes the player.
     */
    public float mPrevRawY;

    public float mLastRawX;

    public float mPrevRawX;

    /**
     * True once a gesture has passed the touch slop mostly vertically (dx below 1.5 times dy),
     * meaning the drag resizes the player. It is cleared on ACTION_DOWN and ACTION_UP.
     */
    public boolean mIsCommentShown;

    /**
     * Whether the last vertical move resized the player. On ACTION_UP it becomes the return value,
     * so the up event is consumed only when the drag actually resized the player.
     */
    public boolean mIsIntroShown;

    /**
     * initData sets it from the entity's needScrollToComment, and ACTION_DOWN clears it. While it
     * is true, onVideoSizeChanged keeps the player at the default height instead of the taller
     * computed height.
     */
    public boolean mIsHighlightShown;

    public boolean mIsFeedVisibleDefault;

    /**
     * Holds the platform's maximum fling velocity, read in onApplyData.
     */
    public int mSpanCount;

    /**
     * True from onCreate. The first requestVideoDetail folds it into the force flag and clears it,
     * so only the first load is forced on this account.
     */
    public boolean mIsFeedVisible;

    public boolean isHalfScreenShown;

    /**
     * Holds the activity_ext argument. When it contains "isshow", onQueryArguments passes it to
     * FloatingManager as a JSON config.
     */
    public String mTab;

    public String mLocId;

    public boolean isPayVideo;

    public VideoDetailSubscribeView mSubscribeView;

    public EGoodsSwitchView eGoodsSwitchView;
           //评论列表
    public AddCommentView addCommentView;

    public View titleBar;

    public ImageView backImageView;


    public RelativeLayout bottomLayout;


    //大V专辑
    public PastAllShowsView pastAllShowsView;

    //所有选集
    public AllShowsSelectionsView allShowsSelectionsView;

    //视频介绍
    public VideoIntroductionView introductionView;


    //精彩片段
    public VideoHighlightsView highlightsView;


    //合集
    public VideoCollectionView collectionView;



    //短稿子半屏
    public ShortToLongHalfScreen shortToLongHalfScreen;

    public RelativeLayout halfScreenLayout;


    public DetailAdapter detailAdapter;


    public DetailData detailData2;

    public boolean needScrollComment;

    public boolean needPopupCommentView;

    /**
     * Motion tracker for detail-list ad exposure. It exists only while detail ads are enabled. The
     * list's scroll states and the page's touches are fed to it.
     */
    public TouchListener adManager;

    public RedPacketRainManager mHongbaoRain;

    /**
     * Read from the need_popup_comment_view argument. When true, bindDetailResult opens the
     * comment input as soon as the detail arrives.
     */
    public boolean mIsHongbaoShowing;
//视频基本信息
    public int columnIndex;

    public boolean allowShowAd;

    /**
     * Created in onCreate. It requests recommended videos for the full-screen feed whenever
     * registerFullScreenListener runs.
     */
    public RecommendRequest fullScreenManager;

    /**
     * While true, handleAutoPlayEvent does not advance directly to the next video; it falls back
     * to the mask or to a cancelled auto play.
     */
    public boolean inputShowing;

    /**
     * Set by event 17001 when the column cannot be reloaded yet because there is no collection
     * info, no entity, or the page is not showing. onResume then reloads the detail and clears it.
     */
    public boolean isPendingShow;



    public CountViewAnimHelper commentCountHelper;

    public PlaybackNotifier.PlaybackListener playbackListener;

    /**
     * feed展示是否为双列
     */
    public boolean isFeedDoubleColumn;

    /**
     * Copied from the entity. In a UgcActivity host, onBack exits directly without animation when
     * it is set.
     */
    public boolean isForward;

    /**
     * From the from_small_window argument. When set and the small window holds an entity, that
     * entity is reused and playback starts from the cover position in onApplyData.
     */
    public boolean isFromSmallWindow;
 //视频封面布局

    public DetailComment mDetailComment;

    public ErrorView mErrorView;

    /**
     * The ext_content argument. It goes with the next detail request, then requestVideoDetail
     * clears it to "" so later requests do not repeat it.
     */
    public String mExtContent;


    /**
     * Gold overlay that exists only on a player the page built itself (see onBindListener). It is
     * hidden at first.
     */
    public GoldController mGoldController;

    /**
     * 点亮好看
     */
    public boolean mIsLike;

    public ListView mListView;


    public View mLoadMoreView;


    /**
     * Loading view shown over the list in full-screen mode and for excellent videos. Not to be
     * confused with loadingView, which covers the comment-scroll and related-list wait.
     */
    public LoadingView mLoadingView;

    public int mMinimumVelocity;


    /**
     * The panel_type argument. It is passed to VideoCollectionManager.shouldShowPanel when the
     * detail loads, and hideCollectionPanel clears it to "".
     */
    public String mPopupPanelType;

    /**
     * When 1, the red-packet schedule runs even if the entity has no red-packet image URL.
     */
    public int mRainFlag = 0;

    public int mTotalItem;

    public int mTouchSlop;

    public String mType;


    /**
     * The vid used by the last detail request. It keys the comment source, the clearVideoCache key
     * fallback and the landing log.
     */
    public String mVid;


    public VideoEntity mVideoEntity;
//页面下进来的vid 不一定播放的是这个vid

    public HkVideoView mVideoView;

    /**
     * While true, showHighlights returns at once, so the highlights panel stays hidden. Event
     * 19004 clears it before showing the panel.
     */
    public boolean needDelayShowExcellent;


    public boolean needShowHalfScreenShort;


    /**
     * Written by isBackPressTooSoon each time a back press is let through.
     */
    public long prevPressedTime;

    /**
     * Divider line, hidden for active (pay) pages and shown otherwise.
     */
    public View vLine;


    /**
     * Vid of the video last requested. initListView hands it to the adapter as its source.
     */
    public String vid;


    /**
     * Set by onVideoSizeChanged when the layout feature is on and the video is narrower than 16:9.
     * It enables drag resizing in handleTouchEvent, selects the computed taller player height, and
     * gates the auto-play retry in setVideoHeight.
     */
    public boolean autoPlayPending = false;

    public boolean isAppIdEmpty = false;


    /**
     * Marks that a reload was started by a pay event or resume.
     * onEventMainThread(VideoSelectedEvent) clears it.
     */
    public boolean isEventPending = false;

    public boolean mIsWaitingPlay = false;


    /**
     * Status-bar height when the screen has a notch and the host is VideoDetailActivity, otherwise
     * 0. setVideoHeight adds it to the Y of the list and every panel.
     */
    public int headerOffset = 0;
//距顶部的偏移
    public boolean autoStartPending = false;


    /**
     * onSwipeFinish checks it, together with autoStartPending, before it resets the swipe and
     * hides the player outside swipe-enabled hosts.
     */
    public boolean isVideoAttached = false;


    public long lastClick = 0L;

    public boolean mIsAutoScroll = true;

    /**
     * Last visible list position, computed as firstVisibleItem + visibleItemCount - 1. For
     * example, first 3 with 5 visible gives 7.
     */
    public int mVisibleLast = 0;

    public int firstVisible = 0;

    public int mSelectedPosition = -1;

    /**
     * Comment page to request next. It starts at 1, initData resets it, loadMoreComments raises
     * it, and failures roll it back to no lower than 1.
     */
    public int mLastPn = 1;


    /**
     * Despite its name, true while a detail or comment request is in flight. requestVideoDetail
     * and requestComments set it, and the results, showErrorState and the offline path clear it.
     * It stops duplicate requests, and event handlers use it to skip work while a load is pending.
     */
    public volatile boolean isDestroyed = false;


    /**
     * True while a single comment's detail view is open. The list refresh then re-binds that
     * comment, and full-screen back closes it first.
     */
    public boolean hasComment = false;

    public boolean isPastShowsShown = false;

    public boolean allShowsShown = false;
 // 是否展示全部剧集
    public boolean isHighlightsShown = false;
 //精彩推荐界面是否展示
    public boolean collectionPanelShown = false;

    /**
     * Set by event 17001.
     */
    public boolean isWaitingForResume = false;

    public boolean isWaitingForEnd = false;

    /**
     * When true, auto-advance does not play the next video directly. It is set by a touch while an
     * ad shows, or by refreshOverlayState, and reset by playVideoEntity.
     */
    public boolean isPlayAfterMaskShown = false;


    /**
     * Copied from the loaded detail. While true, onPause resets the comment bar's tip.
     */
    public boolean canComment = true;

    /**
     * Set once resetLogState runs with a page tab.
     */
    public boolean initLogState = false;

    public boolean commentLoginPending = false;

    public boolean loginSucceeded = false;


    /**
     * Registered in onApplyData and unregistered in onDestroy. It applies comment add, delete,
     * count, like, favor, login and black-list broadcasts to this page.
     */
    public CommentActionReceiver mNetworkReceiver = new CommentActionReceiver();

    /**
     * 查询词
     */
    public String mQuery = "";


    /**
     * Defaults to true and is changed only through setShowing. Many paths require it: comment-bar
     * resume, back handling, auto-play completion, and the end of applyLoadedData.
     */
    public boolean isShowing = true;


    /**
     * URL used by the last detail request. initData reuses the cached model only when the entity's
     * URL still equals it, and the offline path clears it so that the next load is fresh.
     */
    public String mUrl = "";

    /**
     * 模版名
     */
    public String mProTplName = "";

    /**
     * Once true, the landing-time and first-screen-error logs are not sent again for this video.
     * playEntityAtPosition resets it for the next one.
     */
    public boolean isFlowReported = false;

    /**
     * "comment" when the page opens at the comments, otherwise "recommend". It decides whether the
     * landing time is reported when the detail is bound or when onStart2 reports the related list
     * rendered.
     */
    public String mLogType = "recommend";

    /**
     * -1 means the launch arguments carried no like count. Any other value, with mIsLike,
     * overrides the loaded detail's like state.
     */
    public int mLikeNum = -1;

    /**
     * -1 means no subscribe flag was given. Otherwise 1 marks the author as subscribed in the
     * loaded detail, and any other value marks not subscribed.
     */
    public int mIsSubscribe = -1;


    public boolean needShowFullCollectionPanel = false;

    /**
     * Gates growing the player past its default height by dragging or swiping. While it is true,
     * showShortToLong also leaves the goods card unbound.
     */
    public boolean allowExpand = false;

    /**
     * Makes the next detail request bypass the loader's cache. requestVideoDetail clears it after
     * sending.
     */
    public boolean forceRefresh = false;


    /**
     * From the entity's columnFromFeed. When set on an inline page, applyLoadedData prompts once
     * to buy an unpaid column, then clears it.
     */
    public boolean mIsCollectionLoaded = false;

    public VideoDetailLoader.VideoKeyType mVideoKeyType = null;

    public String mCommentSourceDefault = "";

    public boolean isDetailLoaded = false;

    public long continuousStartTimeDefault = 0L;


    /**
     * From the entity. Together with mPopupPanelType it lets the collection panel open on load;
     * hideCollectionPanel clears it.
     */
    public boolean needShowCollectionPanel = false;


    /**
     * Play list of the full-screen recommended feed. A landscape switch clears it and adds the
     * current entity first, the recommended answer is appended, and a portrait switch clears it
     * again.
     */
    public ArrayList<VideoEntity> mPlayList = new ArrayList<>();


    /**
     * When set, applyLoadedData reloads a column whose status is "0" once, then clears it.
     */
    public boolean mIsSmallWindowClosed = false;


    public DetailStateManager.Listener stateListener = new DetailStateManager.Listener() {
    };

    /**
     * Handler with a weak reference to this page; messages 1 and 2 show and hide the load-more
     * footer.
     */
    public FragmentHandler eventHandler = new FragmentHandler(this);

    public BackToComeView2.OnActionListener finishListener = new VideoDetailFragment$28(this);

    public SubscribeEventHelper subscribeListener = new VideoDetailFragment$29(this);

    public BaseCallback detailCallback = new VideoDetailFragment$30(this);


    /**
     * Arguments come through the newInstance factories, not the constructor.
     */
    public VideoDetailFragment() {
    }

    public static void setSubscribeChanged(VideoDetailFragment fragment, boolean changed) {
        // Static accessors and setters that let helper classes reach this instance's state.
        fragment.subscribeChanged = changed;
    }

    public static boolean isSubscribeChanged(VideoDetailFragment fragment) {
        return fragment.subscribeChanged;
    }

    public static void setLoadMoreVisible(VideoDetailFragment fragment, boolean visible) {
        // true shows the loading footer, false hides both footer rows.
        if (visible) {
            fragment.showLoadMore(true);
        } else {
            fragment.hideLoadMore();
        }
    }

    public static void openVideo(VideoDetailFragment fragment, VideoEntity entity, boolean isAutoStartPlay, boolean isAutoPlay) {
        // Goes through playVideoEntity, so the picked entity plays and its detail is requested.
        fragment.playVideoEntity(entity, isAutoStartPlay, isAutoPlay);
    }

    public static Activity getAttachedActivity(VideoDetailFragment fragment) {
        return fragment.getActivity();
    }

    public static VideoEntity getCurrentVideo(VideoDetailFragment fragment) {
        return fragment.mVideoEntity;
    }

    public static String getType(VideoDetailFragment fragment) {
        return fragment.mType;
    }

    /** The recommended-videos request is over: the next one may be sent. */
    public static void setNoMoreData(VideoDetailFragment fragment, boolean registered) {
        // Passing false lets onFullscreenExit call registerFullScreenListener again when the play
        // position nears the end of mPlayList.
        fragment.fullScreenRegistered = registered;
    }

    public static boolean canAppendVideos(VideoDetailFragment fragment) {
        // True only while the full-screen player shows the recommended feed; see
        // shouldUseThirdPlaylist.
        return fragment.isShowingFullscreenFeed();
    }

    public static ArrayList<VideoEntity> getPendingVideos(VideoDetailFragment fragment) {
        return fragment.mPlayList;
    }

    public static void appendPendingVideos(VideoDetailFragment fragment) {
        // Pushes mPlayList into the full-screen player at its current position;
        // refreshThirdPlaylist does nothing outside the recommended-feed case.
        fragment.refreshThirdPlaylist();
    }

    /** The full-screen player shows the recommended feed (third-party data) rather than a column or long video. */
    private boolean isShowingFullscreenFeed() {
        // Delegates to shouldUseThirdPlaylist, so third-party data must exist and the player must
        // be full screen with neither a paid column nor a long video.
        return shouldUseThirdPlaylist();
    }


    @Override
    public void onLoaded(Object object) {
        // Loader answer; it must be a VideoDetailModel or the cast throws. A null answer goes to
        // the error state inside bindDetailResult.
        VideoDetailModel videoDetailModel = (VideoDetailModel) object;
        bindDetailResult(videoDetailModel);
    }


    /**
     * Factory for a launch from the feed: the entity and its on-screen rectangle are read back in
     * onQueryArguments. Without a url or vid argument, the feed path there is taken.
     */
    public static VideoDetailFragment newInstance(VideoEntity entity, int[] xy) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("video_entity", entity);
        args.putIntArray("video_rect", xy);
        // Panel type "1" asks for the collection panel once the detail loads.
        if (entity != null && entity.needShowCollectionPanel) {
            args.putString("panel_type", "1");
        }
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Factory for a scheme launch. Giving a url or vid makes onQueryArguments build the entity
     * from these strings and open the page in full-screen mode.
     */
    public static VideoDetailFragment newInstance(String url,
                                                 String vid,
                                                 String loc_id,
                                                 String tab,
                                                 String tag,
                                                 String source,
                                                 boolean isFromSmallWindow,
                                                 boolean isGoScoll,
                                                 String query,
                                                 String gold,
                                                 String duration,
                                                 String index,
                                                 String activityExt,
                                                 String extContent,
                                                 String protplname, String type,
                                                 int rainFlag, boolean needPopupCommentView, boolean isPayVideo, boolean isFeedDoubleColumn, String start_time, String panel_type) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("vid", vid);
        args.putString("loc_id", loc_id);
        args.putString("tab", tab);
        args.putString("tag", tag);
        args.putString("source", source);
        args.putString("query", query);
        args.putString("coin", gold);
        args.putString("duration", duration);
        args.putString("index", index);
        args.putBoolean("from_small_window", isFromSmallWindow);
        args.putBoolean("need_scroll_comment", isGoScoll);
        args.putBoolean("need_popup_comment_view", needPopupCommentView);
        args.putBoolean("is_pay_video", isPayVideo);
        args.putBoolean("isFeedDoubleColumn", isFeedDoubleColumn);
        args.putString("ext_content", extContent);
        args.putString("start_time", start_time);

        // Optional keys are stored only when non-empty, so onQueryArguments reads its "" default
        // for them.
        if (!TextUtils.isEmpty(activityExt)) {
            args.putString("activity_ext", activityExt);
        }

        if (!TextUtils.isEmpty(protplname)) {
            args.putString("protplname", protplname);
        }

        args.putString("type", type);
        args.putInt("rain_flag", rainFlag);
        args.putString("panel_type", panel_type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Same as the factory above, plus the like count, liked state and subscribe flag. These
     * override the loaded detail in bindDetailResult, where -1 means not given.
     */
    public static VideoDetailFragment newInstance(String url,
                                                  String vid,
                                                  String loc_id,
                                                  String tab,
                                                  String tag,
                                                  String source,
                                                  boolean isFromSmallWindow,
                                                  boolean isGoScoll,
                                                  String query,
                                                  String gold,
                                                  String duration,
                                                  String index,
                                                  String activityExt,
                                                  String extContent,
                                                  String protplname,
                                                  int likeNum, boolean isLike,
                                                  int subscribeFlag, String type,
                                                  int rainFlag, boolean needPopupCommentView,
                                                  boolean isPayVideo, boolean isFeedDoubleColumn,
                                                  String startTime, String panelType) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("vid", vid);
        args.putString("loc_id", loc_id);
        args.putString("tab", tab);
        args.putString("tag", tag);
        args.putString("source", source);
        args.putString("query", query);
        args.putString("coin", gold);
        args.putString("duration", duration);
        args.putString("index", index);
        args.putBoolean("from_small_window", isFromSmallWindow);
        args.putBoolean("need_scroll_comment", isGoScoll);
        args.putBoolean("need_popup_comment_view", needPopupCommentView);
        args.putBoolean("isFeedDoubleColumn", isFeedDoubleColumn);
        args.putString("ext_content", extContent);
        args.putInt("video_like_num", likeNum);
        args.putBoolean("video_is_liked", isLike);
        args.putInt("video_is_subscribe", subscribeFlag);
        args.putBoolean("is_pay_video", isPayVideo);
        args.putString("start_time", startTime);


        if (!TextUtils.isEmpty(activityExt)) {
            args.putString("activity_ext", activityExt);
        }

        if (!TextUtils.isEmpty(protplname)) {
            args.putString("protplname", protplname);
        }

        args.putString("type", type);

        args.putInt("rain_flag", rainFlag);
        args.putString("panel_type", panelType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When set, each guarded method first passes its own numeric key and arguments to it. A
     * non-null result replaces the method's body, or its return value; when it is null, the body
     * below runs as usual.
     */
    public static Interceptable $ic;


    /**
     * 全屏
     */
    public boolean isFullScreen;

    public LoadingView loadingView;

    public String landingSource;

    public boolean mIsPayVideo;

    public View bottomBar;

    public RelativeLayout commentContainer;


    public PlaybackNotifier.PlaybackListener collectionListener;

    public boolean mIsAutoScrollEnabled = true;

    public long mContinuousStartTime = 0L;


    /** Info row and share panel callbacks: mark whether the subscribe state changed (VideoDetailInfoCallback). */
    public VideoDetailInfoItem.VideoDetailInfoListener loadCallback = new VideoDetailInfoCallback(this);

    public boolean subscribeChanged;

    public FragmentHandler mHandler = new FragmentHandler(this);
    /** The novel helper of the page; no view of this page's layout provides one. */
    public LoadNovelHelperView loadNovelHelperView;

    /** Told the page's tab, and whether its video plays as a full-screen type, once the page loaded. */
    public interface LoadNovelHelperView {
        void setLoadNovelHelper(String pageTab, boolean fullScreenType);
    }


    /** Registered with the fragment: applies subscribe changes to the page (subscribeListener). */
    public SubscribeEventHelper mSubscribeCallback = subscribeListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        // The body runs only when the interceptable is absent or returns null.
        if (interceptable == null || interceptable.invokeL(1048622, this, savedInstanceState) == null) {
            super.onCreate(savedInstanceState);

            // 视频类型
            mType = getQueryParamString("type");
            // The page tab is derived from the type argument, with a default when the type is
            // unknown.
            mPageTab = VideoDetailLauncher.getDetailPageOrDefault(mType);

            mPageTag = "relate";
            mPageEntry = "";

            if (getActivity() instanceof VideoDetailActivity) {
                // Only a VideoDetailActivity host uses the life-time mode.
                mUseLifeTime = true;
            } else {
                mUseLifeTime = false;
            }

            // Subscribe events start reaching the page from here; onDestroy unregisters them.
            mSubscribeCallback.register();
            // On the listed device models, the feed item size is set from the display width at
            // 16:9. For example, a width of 1080 gives a height of 607.
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                int feedWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                ViewUtils.setFoldItemWidth(feedWidth);
                ViewUtils.setFoldItemHeight((int) (feedWidth * 9 / 16f));
            }
            // Forces the first detail request past the loader cache; see requestVideoDetail.
            mIsFeedVisible = true;
            fullScreenManager = new RecommendRequest();
        }
    }


    /**
     * Reuses this page for another feed entity. The flags are copied from the entity, the cached
     * related list is dropped, and initData reloads. Callers pass a non-null entity, since its
     * fields are read first.
     */
    public void playEntityAtPosition(VideoEntity videoEntity, int[] xy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048598, this, videoEntity, xy) == null) {
            needDelayShowExcellent = videoEntity.needDelayShowExcellent;
            this.needShowCollectionPanel = videoEntity.needShowCollectionPanel;
            this.needShowHalfScreenShort = videoEntity.needShowHalfScreenShort;
            forceRefresh = true;
            isForward = videoEntity.isForward;
            this.mVideoEntity = videoEntity;
            this.mFeedItemXy = xy;
            SharedInstanceHolder.getInstance().setCurrent(mVideoEntity);
            isFlowReported = false;

            // forceRefresh was set just above, so the cached related videos are cleared on every
            // call.
            if (forceRefresh) {
                if (detailData != null && detailData.cachedVideos != null) {
                    detailData.cachedVideos.clear();
                }
            }
            if (mVideoEntity != null) {
                // Any status other than -1 marks the page active, in pay mode.
                if (mVideoEntity.status != -1) {
                    isPageActive = true;
                } else {
                    isPageActive = false;
                }
                mIsCollectionLoaded = mVideoEntity.columnFromFeed;
            }
            if (!isFullScreen && mVideoView != null) {
                // Payment overlays from the previous video are hidden in inline mode before the
                // reload.
                mVideoView.hidePaymentView();
            }
            if (detailAdapter != null) {
                detailAdapter.setPayVideo(isPageActive);
            }
            initData();
            // Shared highlights and collection data are cleared, so the new video's load sets them
            // fresh.
            HighlightsManager.getInstance().setHighlightsData(null);
            VideoCollectionManager.getInstance().setVideoCollectionData((VideoCollectionData) null);
        }
    }




    @Override
    public void onQueryArguments() {
        // Two launch paths. With neither a url nor a vid argument, the serialized feed entity is
        // used and the page opens inline (isFullScreen false). Otherwise an entity is built from
        // the scheme strings, or taken from the small window, and the page opens in full-screen
        // mode.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048636, this) == null) {
            super.onQueryArguments();
            isFromSmallWindow = getQueryParamBoolean("from_small_window", false);
            String videoUrl = getQueryParamString("url", "");
            String videoId = getQueryParamString("vid", "");
            mRainFlag = getQueryParamInteger("rain_flag", 0);
            mExtContent = getQueryParamString("ext_content", "");
            mTab = getQueryParamString("activity_ext", "");
            mPopupPanelType = getQueryParamString("panel_type", "");

            if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoId)) {
                // A missing entity leaves mVideoEntity null and both delayed-show flags false.
                mVideoEntity = (VideoEntity) getQueryParamSerializable("video_entity");
                if (mVideoEntity != null) {
                    needDelayShowExcellent = mVideoEntity.needDelayShowExcellent;
                    needShowHalfScreenShort = mVideoEntity.needShowHalfScreenShort;
                } else {
                    needDelayShowExcellent = false;
                    needShowHalfScreenShort = false;
                }
                Object rect = getQueryParam("video_rect");
                if (rect != null) {
                    mFeedItemXy = (int[]) rect;
                }
                if (mVideoEntity != null) {
                    if (mVideoEntity.status != -1) {
                        isPageActive = true;
                    } else {
                        isPageActive = false;
                    }
                    isForward = mVideoEntity.isForward;
                    mPageEntry = mVideoEntity.videoStatisticsEntity.preTab;
                    landingSource = mVideoEntity.contentTag;
                    mIsCollectionLoaded = mVideoEntity.columnFromFeed;
                }
                isFullScreen = false;
            } else {
                String videoRecommendTab = getQueryParamString("tab", "");
                String videoRecommendTag = getQueryParamString("tag", "");
                String videoRecommendPb = getQueryParamString("pb", "");
                String videoRecommendSource = getQueryParamString("source", "");
                getQueryParamString("infrombox", "");
                String videoLocId = getQueryParamString("loc_id", "");
                String videoDuration = getQueryParamString("duration", "");
                String videoIndex = getQueryParamString("index", "");
                // start_time arrives in seconds and is stored in milliseconds: "30" becomes 30000.
                // A non-number is caught and leaves 0.
                long continuousStartTime = 0;
                try {
                    String tempStr = getQueryParamString("start_time", "");
                    if (!TextUtils.isEmpty(tempStr)) {
                        continuousStartTime = Long.parseLong(tempStr) * 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mContinuousStartTime = continuousStartTime;
                this.continuousStartTime = continuousStartTime;
                isFeedDoubleColumn = getQueryParamBoolean("isFeedDoubleColumn");
                mLikeNum = getQueryParamInteger("video_like_num", -1);
                mIsLike = getQueryParamBoolean("video_is_liked", false);
                mIsSubscribe = getQueryParamInteger("video_is_subscribe", -1);
                mQuery = getQueryParamString("query", "");
                mProTplName = getQueryParamString("protplname", "");
                boolean needScrollToComment = getQueryParamBoolean("need_scroll_comment");
                mIsHongbaoShowing = getQueryParamBoolean("need_popup_comment_view");

                // An empty tab is logged as "unknown", and an empty source falls back to that tab.
                if (TextUtils.isEmpty(videoRecommendTab)) {
                    videoRecommendTab = "unknown";
                }

                if (needScrollToComment) {
                    mLogType = "comment";
                } else {
                    mLogType = "recommend";
                }

                if (TextUtils.isEmpty(videoRecommendSource)) {
                    videoRecommendSource = videoRecommendTab;
                }
                isPageActive = getQueryParamBoolean("is_pay_video", false);
                // Coming from the small window, its entity is reused with the comment scroll
                // switched off and the highlights panel held back.
                if (isFromSmallWindow && com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().getEntity() != null) {
                    mVideoEntity = com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().getEntity();
                    mVideoEntity.needScrollToComment = false;
                    needDelayShowExcellent = true;
                } else {
                    mVideoEntity = new VideoEntity();
                    mVideoEntity.url = videoUrl;
                    mVideoEntity.locId = videoLocId;
                    mVideoEntity.vid = videoId;
                    mVideoEntity.contentTag = videoRecommendTag;
                    mVideoEntity.pb = videoRecommendPb;
                    mVideoEntity.type = mType;
                    mVideoEntity.needScrollToComment = needScrollToComment;
                    mVideoEntity.videoStatisticsEntity.tab = VideoDetailLauncher.getDetailPageOrDefault(mType);
                    mVideoEntity.videoStatisticsEntity.source = videoRecommendSource;
                    mVideoEntity.videoStatisticsEntity.vid = videoId;
                    mVideoEntity.videoStatisticsEntity.preTab = videoRecommendTab;
                    mVideoEntity.videoStatisticsEntity.preTag = videoRecommendTag;
                    mVideoEntity.duration = videoDuration;
                    mVideoEntity.continuousVideoStartTime = continuousStartTime;
                    if (isFeedDoubleColumn) {
                        mVideoEntity.isFeedDoubleColumn = true;
                    }
                    // A non-numeric index is caught and leaves itemPosition unchanged.
                    try {
                        mVideoEntity.itemPosition = Integer.valueOf(videoIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mVideoEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                    mVideoEntity.query = mQuery;
                    mVideoEntity.proTplName = mProTplName;
                    mVideoEntity.extContent = mExtContent;
                }
                vid = mVideoEntity.vid;
                mPageEntry = videoRecommendTab;
                mPageTag = videoRecommendTag;
                mPageSource = videoRecommendSource;
                landingSource = videoRecommendTag;
                isFullScreen = true;

                // Full-screen launches turn auto scrolling off.
                mIsAutoScrollEnabled = false;
            }

            // Only an activity_ext value containing "isshow" is passed on as a floating config.
            if (!TextUtils.isEmpty(mTab) && mTab.contains("isshow")) {
                FloatingManager.getInstance().applyJsonConfig(mTab, mPageSource);
            }
        }

    }


    @Override
    public void onFindView(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048632, this, view) == null) {
            super.onFindView(view);

        }
    }


    @Override
    public void onApplyData() {
        // Runs once the views are bound. initListView must come before initData, because initData
        // and bindLoadCallback use detailAdapter.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048619, this) == null) {
            super.onApplyData();
            // The entity is published as current only once it has a title, that is, when it came
            // from the feed.
            if (mVideoEntity != null && mVideoEntity.title != null) {
                SharedInstanceHolder.getInstance().setCurrent(mVideoEntity);
            }
            if (NotchUtils.hasNotchInScreen(mContext) && (mContext instanceof VideoDetailActivity)) {
                headerOffset = ScreenManager.get().getStatusBarHeight();
            }
            initListView();
            initData();
            // Inline mode puts the error view just below the player.
            if (!isFullScreen) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mErrorView.getLayoutParams();
                layoutParams.topMargin = mVideoView.getHeight();
                mErrorView.setLayoutParams(layoutParams);
                mErrorView.requestLayout();
            }
            mNetworkReceiver.register();
            final ViewConfiguration configuration = ViewConfiguration.get(mContext);
            // Touch slop and fling limits for handleTouchEvent. The max fling velocity is read
            // through the static call and kept in mSpanCount.
            mTouchSlop = configuration.getScaledTouchSlop();
            ViewConfiguration.get(mContext);
            mSpanCount = ViewConfiguration.getMaximumFlingVelocity();
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();

            if (!initLogState) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);

            }
            // Coming from the small window in full-screen mode, the small window's entity is
            // cleared and playback starts at the cover's window position. X is forced to 0, and Y
            // is the status-bar height on a notched screen.
            if (isFullScreen && isFromSmallWindow && com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().getEntity() != null) {
                com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().setCurrentEntity(null);

                int[] coverLoc = new int[2];
                coverLayout.getLocationInWindow(coverLoc);
                //左
                coverLoc[0] = 0;
                if (NotchUtils.hasNotchInScreen(mVideoView.getContext())) {
                    coverLoc[1] = ScreenManager.get().getStatusBarHeight();
                }
                mVideoView.startPlayback(null, mVideoEntity, coverLoc, null, 1);
            }
            // Outside full-screen mode, right-edge swipe-back is refused while the half-screen
            // view or the adapter needs the gesture.
            if (!isFullScreen && swipeBackLayout != null) {
                swipeBackLayout.setInterceptSwipeBackCallback(new SwipeBackLayout
                        .InterceptSwipeBackCallback() {
                    @Override
                    public boolean interceptSwipeBack(int swipeBackEdge) {
                        // Only right-edge swipe-back can be intercepted. It is blocked while the
                        // half-screen short view is shown. Every other case falls through to false.
                        if (swipeBackEdge == SwipeBackLayout.EDGE_RIGHT) {
                            if (needShowHalfScreenShort && shortToLongHalfScreen != null
                                    && shortToLongHalfScreen.getVisibility() == View.VISIBLE) {
                                return true;
                            }
                            // The adapter can also block swipe-back, for example while one of its
                            // items needs the gesture.
                            if (detailAdapter != null && detailAdapter.needInterceptSwipeBack()) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // The small window's entity is cleared on every path, so a later launch does not reuse
            // it.
            com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().setCurrentEntity(null);
        }

    }



    @Override
    public void onDestroyView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048625, this) == null) {
            // Undoes the view-bound hooks: the count animation, the playback guide listener, and
            // the player when the page built its own.
            super.onDestroyView();
            if (commentCountHelper != null) {
                commentCountHelper.clearAll();
            }
            if (collectionListener != null) {
                PlaybackNotifier.getInstance().removeListener(collectionListener);
            }
            // mIsPayVideo is set only when onBindListener built a player for this page, so shared
            // players are not released here.
            if (mIsPayVideo) {
                mVideoView.release();
            }
            releaseListeners();
        }
    }


    /**
     * Unhooks the EventBus subscriber, the small-window registration and the swipe interceptor.
     * The isRegistered checks make repeated calls harmless.
     */
    public void releaseListeners() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().isRegistered(this)) {
                com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().unregister(this);
            }
            if (!isFullScreen && swipeBackLayout != null) {
                swipeBackLayout.setInterceptSwipeBackCallback(null);
            }
        }
    }


    /**
     * Prepares a load for mVideoEntity. When the last requested URL matches and cached related
     * videos exist, the cached model is refreshed from the entity and shown at once. Otherwise
     * fresh models are made and a detail request starts.
     */
    private void initData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65678, this) == null) {
            // Turns Settings2 on for the detail page.
            Settings2.enabled = true;
            if (detailData != null) {
                detailData.hasMore = true;
            }
            if (mVideoEntity != null && mVideoEntity.videoStatisticsEntity != null) {
                mPageEntry = mVideoEntity.videoStatisticsEntity.preTab;
            }
            // A page opened at the comments keeps the player at its default height; see
            // onVideoSizeChanged.
            mIsHighlightShown = mVideoEntity != null && mVideoEntity.needScrollToComment;

            // Opening at the comments shows loadingView until the scroll lands, except for long
            // videos.
            if (mVideoEntity != null && mVideoEntity.needScrollToComment) {
                if (!VideoDetailLauncher.isLongVideoType(mType)) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                mLogType = "comment";
            }

            // Full-screen mode hides the bottom comment bar container.
            if (isFullScreen) {
                commentContainer.setVisibility(View.GONE);
            } else {
                commentContainer.setVisibility(View.VISIBLE);
            }

            mOfflineView.hide();
            mOfflineView.setErrorViewHeight(mVideoView.getHeight());
            autoStartPending = false;

            // Cache-reuse path: the same URL as the last request, and a model that still has
            // related videos.
            if (!TextUtils.isEmpty(mUrl) && mVideoEntity != null && mUrl.equals(mVideoEntity.url) && detailData != null && detailData.cachedVideos.size() > 0) {
                commentCount = mVideoEntity.commentCnt;
                detailData.detailEntity.videoInfo.isLike = mVideoEntity.isLike;
                detailData.detailEntity.videoInfo.likeNum = mVideoEntity.likeNum;
                // isFristInit marks whether the cached author icon was already set before the
                // entity's icon overwrites it.
                if (!TextUtils.isEmpty(detailData.detailEntity.videoInfo.author_icon)) {
                    detailData.detailEntity.videoInfo.isFristInit = true;
                } else {
                    detailData.detailEntity.videoInfo.isFristInit = false;
                }
                detailData.detailEntity.videoInfo.title = mVideoEntity.title;
                detailData.detailEntity.videoInfo.author_icon = mVideoEntity.author_icon;
                detailData.detailEntity.videoInfo.mShortToLongEntity = mVideoEntity.mShortToLongEntity;
                detailData.detailEntity.videoInfo.needShowHalfScreenShort = mVideoEntity.needShowHalfScreenShort;

                detailData.entry = mPageEntry;
                detailAdapter.refreshDetail(
                        true, detailData, loadCallback, null);
                bindSubscribeSource(this.detailData.detailEntity.videoInfo, (SubscribeModel.SubscribeOperateModel.EntrySource) null);
                addCommentView.setCollect(mVideoEntity.videoIsCollect);

                scrollToCommentOrTop();
                // The return skips the red-packet, casting and skin steps below; those ran when
                // the cached model was first loaded.
                return;
            } else {
                // A fresh load starts again at comment page 1.
                mLastPn = 1;
                ScreenManager.get().getScreenWidth();
                int height = ViewUtils.getFeedItemHeight();
                // The cover takes the feed item height, so it lines up with the player.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.height = height;
                coverLayout.setLayoutParams(layoutParams);
                // In full-screen mode the player is added to the activity's root_view at the feed
                // item height, then the list and panels are placed under it.
                if (isFullScreen) {
                    FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    mVideoView.setLayoutParams(videoParams);
                    ((FrameLayout) getActivity().findViewById(R.id.root_view)).addView(mVideoView);
                    setVideoHeight(height, height);
                }
                detailData = new VideoDetailModel();
                detailData.entry = mPageEntry;
                detailData2 = new DetailData();

                // Offline: the bottom bar shows and the error view is centred; the request below
                // still goes out.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    bottomBar.setVisibility(View.VISIBLE);
                    mErrorView.setCenter();
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                // Full-screen mode hides the list and comment bar behind the loading view, except
                // for long videos, and waits for the detail. Inline mode shows the video row at
                // once.
                if (isFullScreen) {
                    if (!VideoDetailLauncher.isLongVideoType(mType)) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        addCommentView.setVisibility(View.GONE);
                    }
                    requestVideoDetail(true);
                } else {
                    // Excellent short-to-long videos wait behind the loading view, with the
                    // comment bar hidden.
                    boolean isExcellent = ExcellentInfoHelper.isShortToLongExcellent(mVideoEntity);

                    mLoadingView.setVisibility(View.GONE);
                    if (mVideoEntity != null && !mVideoEntity.needScrollToComment)
                        loadingView.setVisibility(View.GONE);

                    addCommentView.setVisibility(View.VISIBLE);

                    if (isExcellent && !VideoDetailLauncher.isLongVideoType(mType)) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        addCommentView.setVisibility(View.GONE);
                    }

                    bindLoadCallback(loadCallback);
                }

                // Posted 50 ms later. The novel helper receives the page tab, and its full-screen
                // flag is true only for status -1 videos of a full-screen type.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoEntity != null && loadNovelHelperView != null) {
                            if ((mVideoEntity.status == -1)) {
                                loadNovelHelperView.setLoadNovelHelper(mPageTab,
                                        VideoDetailLauncher.isFullScreenVideoType(mPageTab));
                            } else {
                                loadNovelHelperView.setLoadNovelHelper(mPageTab, false);
                            }
                        }

                    }
                }, 50);
            }
            // Red packets, the casting flag, the floating ball and the skin are set only on the
            // fresh-load path.
            scheduleRedPacket();
            DlnaPlayer.getInstance().flag = true;
            ScreenFloatManager.getInstance().updateBallVisibility(false);

            applySkin();
        }
    }
    //当前页面是否初始化log状态
    public int mCurrentIndex;

    /**
     * Default player height, the feed item height taken in onCreateView. Drag resizing never goes
     * below it, while mCurrentIndex is the upper bound.
     */
    public int defaultScreenMode;
//半屏短转长视频
    public ViewGroup halfScreenContainer;


    /**
     * Schedules the red-packet rain. It needs an entity with a red-packet image URL or rain flag
     * 1, and non-empty cloud-control JSON. lottery_begin_time is in seconds: 5 posts the task
     * after 5000 ms, and a missing key posts it with no delay. A JSON error is caught and nothing
     * is scheduled.
     */
    private void scheduleRedPacket() {
        if (mVideoEntity == null) {
            return;
        }
        try {
            if (UrlUtils.isEmpty(mVideoEntity.redPacketImgUrl) && mRainFlag != 1) {
                return;
            }

            String redPacketControl = Preference.getRedPacketCloudControl();
            if (UrlUtils.isEmpty(redPacketControl)) {
                return;
            }

            JSONObject cloudControl = new JSONObject(redPacketControl);
            // 开始时间，单位s
            int lotteryBeginTime = cloudControl.optInt("lottery_begin_time") * 1000;

            getActivity().getWindow().getDecorView().postDelayed(new VideoDetailFragment$34(this), lotteryBeginTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The full load: the page shows the video alone until its detail (asked here, with the list's
     * ads) comes to onLoaded.
     */
    private void bindLoadCallback(VideoDetailInfoItem.VideoDetailInfoListener callback) {
        // Inline load: the video row and comment bar show at once, and the detail request carries
        // ads.
        showDetail(callback);
        requestVideoDetail(true);
    }

    /**
     * Binds the entity into the adapter and comment bar before the detail arrives, and scrolls the
     * list to the top.
     */
    private void showDetail(VideoDetailInfoItem.VideoDetailInfoListener callback) {
        if (mVideoEntity != null) {
            detailAdapter.bindVideo(mVideoEntity, callback);
        }
        mListView.setVisibility(View.VISIBLE);
        mListView.setSelection(0);
        if (mVideoEntity != null) {
            addCommentView.setCollect(mVideoEntity.videoIsCollect);
            addCommentView.setLikeBtn(mVideoEntity);
            setCommentCount(mVideoEntity.commentCnt, true);
        }
    }


    /**
     * isAppIdEmpty is recomputed only for a non-null entity; the subscribe view is bound in either
     * case.
     */
    private void bindSubscribeSource(VideoEntity entity, SubscribeModel.SubscribeOperateModel.EntrySource source) {
        if (entity != null) {
            // appid 为空或为 "null" 时记为无作者信息
            if (!TextUtils.isEmpty(entity.appid) && !"null".equals(entity.appid)) {
                isAppIdEmpty = false;
            } else {
                isAppIdEmpty = true;
            }
        }
        mSubscribeView.setDataSource(entity, source);
    }


    // ========================= list view ========================

    private void initListView() {
        // 添加尾部加载更多
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, null);
        // The footer is added before setAdapter below, which older ListView versions require.
        mListView.addFooterView(mLoadMoreView);

        // The adapter gets this page's hashCode. Video events carry that id, and
        // onEventMainThread(VideoSelectedEvent) accepts only matching ones.
        detailAdapter = new DetailAdapter(getActivity(), this.mPageTab, landingSource, hashCode());
        detailAdapter.setKpiLogger(this);
        if (isPageActive && vLine != null) {
            vLine.setVisibility(View.GONE);
        } else {
            if (vLine != null) {
                vLine.setVisibility(View.VISIBLE);
            }
        }
        detailAdapter.setPayVideo(isPageActive);
        detailAdapter.setSource(vid);
        // A column item plays in this page in place of the current one.
        detailAdapter.setCallback(new PaidCollectionSection.ItemListener() {
            @Override
            public void onItemClick(VideoItem videoItem) {
                // The clicked item is found by vid in the column, the current entity is rewritten
                // in place to that item, and a video event with this page's hashCode replays it. A
                // missing column, item or entity does nothing.
                VideoDetail collectionInfo = getCollectionInfo();
                if (collectionInfo == null || videoItem == null || mVideoEntity == null) {
                    return;
                }
                columnIndex = getColumnIndex(videoItem.getVid());
                mVideoEntity.special2VideoEntity(collectionInfo.getItems(), columnIndex, collectionInfo.getStatus(),
                        collectionInfo.getIsPayColumn());
                VideoDetailLauncher.postVideoEvent(getActivity(), mVideoEntity, hashCode(), true);
            }
        });
        // The column's pay info: buy it (after login).
        detailAdapter.setCollectionListener(new PaidCollectionSection.InfoListener() {
            @Override
            public void onPayInfoClick(VideoDetail collectionInfo) {
                // Type 0 logs the click as purchase_now after the login check.
                checkLoginAndPurchase(0);
            }
        });
        mListView.setAdapter(detailAdapter);
        showLoadMore(false);
        // The exposure tracker is built once and kept across loads; it is dropped whenever detail
        // ads are off.
        if (AdSdkFacade.getManager().getAdInfo().isDetailAdEnabled()) {
            if (adManager == null) {
                MotionDetector adTracker = new MotionDetector();
                adTracker.setRangeListener(new AdExposureTracker(mListView));
                adManager = adTracker;
            }
        } else {
            adManager = null;
        }
        mListView.setOnScrollListener(new ListView.OnScrollListener() {
            private int mState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                mState = scrollState;
                detailAdapter.setScrollState(scrollState);
                // A drag records the first visible row as the start of the range, a fling resets
                // the tracker, and idle records the row where the range ends.
                if (adManager != null) {
                    // a drag starts a range, a fling marks its start, idle ends it
                    if (mState == SCROLL_STATE_TOUCH_SCROLL) {
                        adManager.setTop(mListView.getFirstVisiblePosition());
                    } else if (mState == SCROLL_STATE_FLING) {
                        adManager.reset();
                    } else {
                        adManager.setBottom(mListView.getFirstVisiblePosition());
                    }
                }

                if (mState == SCROLL_STATE_IDLE) {
                    // Idle scrolling lets a paused auto-play countdown continue.
                    AutoPlayCountDownViewManager.getInstance().resumeAutoPlayWhenListScroll();
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
                // isStyleVisible and hasVisibleOverlay read these.
                mVisibleLast = firstVisibleItem + visibleItemCount - 1;
            }
        });
        mListView.setRecyclerListener(new VideoDetailFragment$2(this));
    }


    /**
     * Shows the goods card for the current video when its short-to-long entity is a goods type
     * with data, marked for display and for the detail page, not closed by the user, and its first
     * item matches the current vid. The half-screen short view must not be pending. It returns
     * true when the card applies. With pass true, an already visible card is bound again with new
     * data.
     */
    private boolean showShortToLong(boolean pass) {

        if (detailData != null && detailData.detailEntity != null
                && detailData.detailEntity.videoInfo != null && detailData.detailEntity.videoInfo.mShortToLongEntity != null
                && detailData.detailEntity.videoInfo.mShortToLongEntity.isShortToEgoods()
                && detailData.detailEntity.videoInfo.mShortToLongEntity.hasData()
                && detailData.detailEntity.videoInfo.mShortToLongEntity.isAdShow && !detailData.detailEntity.videoInfo.mShortToLongEntity.isClosedByUser
                && detailData.detailEntity.videoInfo.mShortToLongEntity.isShowInDetail
                //确保插入卡片的视频vid是当前vid
                && detailData.detailEntity.videoInfo.vid.equals(detailData.detailEntity.videoInfo.mShortToLongEntity.shortDataEntities.get(0).vid)
                && (!needShowHalfScreenShort)
                ) {
            final ShortToLongEntity shortToLongEntity = detailData.detailEntity.videoInfo.mShortToLongEntity;

            // The first showing wires the listeners and hides the subscribe view. While
            // allowExpand is set, the card itself is not bound or shown.
            if (eGoodsSwitchView.getVisibility() != View.VISIBLE) {
                eGoodsSwitchView.setGoodsStatisticsListener(new IEGoodsStatisticsListener() {
                    @Override
                    public void onEGoodsStatistic(ShortDataEntity shortDataEntity, String pageType, String type) {
                        sendShortToLongStatistics(shortDataEntity, pageType, type);
                    }
                });
                eGoodsSwitchView.setShortToLongClickListener(this);

                if (!allowExpand) {
                    eGoodsSwitchView.bindData(shortToLongEntity, Als.Page.NA_VIDEO.value);
                    eGoodsSwitchView.setVisibility(View.VISIBLE);
                }

                mSubscribeView.setVisibility(View.GONE);
            } else {
                if (pass) {
                    eGoodsSwitchView.bindData(shortToLongEntity, Als.Page.NA_VIDEO.value);
                }
            }

            // The half-screen container must be visible for the card to appear.
            if (halfScreenContainer.getVisibility() != View.VISIBLE) {
                halfScreenContainer.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }


    private void sendShortToLongStatistics(ShortDataEntity shortDataEntity, String pageType, String type) {
        // Only events from the detail page's goods card are logged. Clicks are logged only when
        // their link is non-empty, and a close is always logged.
        if (shortDataEntity == null || detailData == null || detailData.detailEntity == null
                || detailData.detailEntity.videoInfo == null || !pageType.equals(Als.Page.NA_VIDEO.value)) {
            return;
        }

        if (type.equals(IEGoodsStatisticsListener.Type.SHOW.value)) {
            KPILog.sendShortRecLongLog("display", "detail",
                    detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.link,
                    "video", shortDataEntity.upType, "short_long", shortDataEntity);
        } else if (type.equals(IEGoodsStatisticsListener.Type.BUTTON_CLICK.value)) {
            if (!TextUtils.isEmpty(shortDataEntity.egoodsInfoEntity.btnLink)) {
                KPILog.sendShortRecLongLog("click", "detail",
                        detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.btnLink,
                        "go_h5", shortDataEntity.upType, "short_long_button", shortDataEntity);
            }
        } else if (type.equals(IEGoodsStatisticsListener.Type.PAGE_CLICK.value)) {
            if (!TextUtils.isEmpty(shortDataEntity.egoodsInfoEntity.link)) {
                KPILog.sendShortRecLongLog("click", "detail",
                        detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.link,
                        "go_h5", shortDataEntity.upType, "short_long", shortDataEntity);
            }
        } else if (type.equals(IEGoodsStatisticsListener.Type.CLOSE.value)) {
            KPILog.sendShortRecLongLog("click_close", "detail",
                    detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.link,
                    "go_h5", shortDataEntity.upType, "short_long", shortDataEntity);
        }

    }


    /**
     * 是否是VideoDetailStyle类型可见
     */
    private boolean isStyleVisible(VideoDetailStyle style) {
        // Long videos never report a style as visible.
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            return false;
        }
        // Starts as true unless the last visible position is 0. When an item of the style is found
        // in the visible range, the result is whether it is the first visible row. For example,
        // with first 2 and last 6, a match at 2 gives true and one at 4 gives false; no match
        // keeps the starting value.
        boolean result = mVisibleLast != 0;
        for (int i = this.firstVisible; i <= mVisibleLast; i++) {
            VideoDetailItem event = (VideoDetailItem) detailAdapter.getItem(i);
            if (event != null && event.getDetailStyle() == style) {
                result = i == this.firstVisible;
                break;
            }
        }
        return result;
    }


    /**
     * 评论栏目是否出现在第一个可见位置
     */
    private boolean hasVisibleOverlay() {
        // True when the comment section's item is at the first visible row, that is, the user has
        // scrolled to the comments.
        if (detailAdapter != null) {
            VideoDetailItem item = (VideoDetailItem) detailAdapter.getItem(firstVisible);
            if (item != null && item.getDetailStyle() == VideoDetailStyle.VIDEO_COMMENT) {
                return true;
            }
        }
        return false;
    }


    /**
     * view点击回调
     */
    @Override
    public void onViewClick(View view) {

        if (detailData != null && detailData.detailEntity.isInitNotNull  && !detailData.detailEntity.videoInfo.isInitNotNull ) {
        }
    }


    /**
     * 点击播放
     *
     * @param videoEntity
     * @param isAutoStartPlay 是否是自动播放场景
     * @param isAutoPlay      是否是推荐视频列表的自动播放逻辑
     */
    private void playVideoEntity(final VideoEntity videoEntity, boolean isAutoStartPlay, boolean isAutoPlay) {
        // Switches the page to another video. Statistics come from the previous entity, playback
        // starts or pay overlays show by status, and a detail request follows. Callers pass a
        // non-null entity, and mVideoEntity must still hold the previous one.
        autoStartPending = true;
        likeCount = videoEntity.likeNum;
        commentCount = videoEntity.commentCnt;

        // The previous tab and tag are read before mVideoEntity is replaced below.
        String lastTab = mVideoEntity.videoStatisticsEntity.tab;
        videoEntity.videoStatisticsEntity.preTab = lastTab;
        videoEntity.videoStatisticsEntity.preTag = mVideoEntity.contentTag;
        videoEntity.videoStatisticsEntity.type = "recomment";

        videoEntity.videoStatisticsEntity.isAutoStartPlay = isAutoStartPlay;
        // Long videos keep the page's tab and use their title as the statistics name; other videos
        // are tagged relate.
        if (VideoDetailLauncher.isLongVideoType(videoEntity.type)) {
            videoEntity.contentTag = "";
            videoEntity.videoStatisticsEntity.tab = mVideoEntity.videoStatisticsEntity.tab;
            videoEntity.videoStatisticsEntity.name = videoEntity.title;
        } else {
            videoEntity.contentTag = "relate";
        }

        videoEntity.proTplName = mProTplName;
        mVideoEntity = videoEntity;
        if (isFeedDoubleColumn) {
            mVideoEntity.isFeedDoubleColumn = true;
        }
        VideoPlayFlowLogger.startCustomFlow(mVideoEntity.vid);

        // Pay overlays are cleared for every video except the plain ones, whose status is -1.
        if (mVideoView != null && mVideoEntity.status != -1) {
            mVideoView.hidePaymentViews();
        }

        // Inline player: playback starts in place, except for status 0 items, which get the
        // payment start below. A video from the current collection updates the collection row
        // instead of showing the loading view.
        if (mVideoView != null && !mVideoView.isFullscreen()) {
            int[] outVideoLocation = getVideoLocation();
            boolean inCollection = VideoCollectionManager.getInstance().isInCollection(mVideoEntity);
            if (mVideoEntity.status != 0) {
                if (inCollection) {
                    if (detailData != null && detailData.detailEntity != null
                            && detailData.detailEntity.videoCollectionData != null) {
                        detailData.detailEntity.videoCollectionData.currentPlayVid = mVideoEntity.vid;
                        detailData.detailEntity.videoInfo.mShortToLongEntity = null;
                        detailAdapter.refreshDetail(false, detailData, loadCallback, null);
                    }
                }
                HighlightsManager.getInstance().onDetailLoaded(detailData);
                VideoCollectionManager.getInstance().onDetailLoaded(detailData);
                syncHighlightsInfo();

                // While the casting controller is showing, that path takes over and inline
                // playback is not started.
                if (!handleToupingBack(outVideoLocation, isAutoStartPlay)) {
                    mVideoView.startPlayback(null, mVideoEntity, outVideoLocation, null, 1);
                    resetContinuousStartTime(isAutoStartPlay);
                }
            }

            // Outside long videos and collections, the list hides behind the loading view until
            // the new detail binds.
            if (!VideoDetailLauncher.isLongVideoType(mType)) {
                if (!inCollection) {
                    loadingView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    addCommentView.setVisibility(View.GONE);
                }
            }

            mVideoView.pauseAdPlayer();
        } else if (mVideoView != null && mVideoView.isCurrentEntity(mVideoEntity)) {
            mVideoView.pauseAdPlayer();
            return;
        } else {
            // Full-screen player on another entity: the entity is swapped in, and PiP-capable
            // devices get the landscape UI.
            if (mVideoView != null && mVideoEntity.status != 0) {
                mVideoView.setVideoEntityWithType(mVideoEntity, mVideoView.getUiType());
            }

            if (mVideoView != null && PictureInPictureUtils.isPipSupported(mContext)) {
                mVideoView.showLandscapeUi();
            }

            hideCollectionPanel();
        }

        // -------------- 付费颗粒功能的处理 --------------
        if (mVideoView != null
                && (mVideoEntity.status == 0)) {
            if (mVideoView.isPlaying()) {
                mVideoView.release();
                mVideoView.setEntityVid(null);
            }
            if (getCollectionInfo() != null) {
                VideoDetail detail = getCollectionInfo();
                mVideoView.showPaymentStart(mVideoEntity.cover_src, mVideoEntity.cover_src, mVideoEntity.vid,
                        detail.getViewCount());
                KPILog.sendDisplayLog("purchase_now", mPageTab, "pay_column", null);
            }
        } else if (mVideoView != null && mVideoEntity.status ==1) {
            if (getCollectionInfo() != null) {
                mVideoEntity.columnDiscountStatus = getCollectionInfo().getViewCount();
            }
            mVideoView.showPaymentBannerText(String.valueOf(mVideoEntity.freeLong),
                    mVideoEntity.columnDiscountStatus);
            KPILog.sendDisplayLog("purchase_toast", mPageTab, "pay_column", null);
        }

        // Ads are requested only when this play came from auto play.
        requestVideoDetail(isAutoPlay);

        SharedInstanceHolder.getInstance().setCurrent(mVideoEntity);
        isPlayAfterMaskShown = false;

        // Other comment popups are told to refresh after a video change.
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
    }


    /**
     * Cover position in window coordinates; all zeros without a cover. On devices in the legacy
     * list but outside the second model group, the status bar is subtracted when Y is at least its
     * height. For example, Y 300 with a 72 px bar becomes 228, while Y 50 stays 50.
     */
    private int[] getVideoLocation() {
        int[] outVideoLocation = new int[2];
        if (coverLayout == null) {
            return outVideoLocation;
        }
        coverLayout.getLocationInWindow(outVideoLocation);
        if (DeviceModelChecks.isLegacyDeviceList() && !DeviceModelChecks.isVivoModelGroup()) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            if (outVideoLocation[1] >= statusBarHeight) {
                outVideoLocation[1] = outVideoLocation[1] - statusBarHeight;
            }
        }
        return outVideoLocation;
    }


    @Subscribe
    public void onEventMainThread(VideoSelectedEvent event) {
        // Only events tagged with this page's hashCode are handled, so another detail page's
        // events are ignored.
        if (event != null && event.matchesSourceType(hashCode())) {
            isEventPending = false;
            VideoEntity videoEntity = event.getVideoEntity();
            // The previous serial-switch listener is removed before the new video plays.
            mVideoView.setOnSerialSwitchListener(null);

            String currentPageTab = VideoDetailLauncher.getDetailPageOrDefault(mType);
            String newPageTab = VideoDetailLauncher.getDetailPageOrDefault(videoEntity.type);
            // When the new video maps to another page tab, the KPI timer is paused under the old
            // tab and resumed under the new one.
            if (!currentPageTab.equals(newPageTab)) {
                KPILog.kpiOnPause(this);
                mPageTab = newPageTab;
                KPILog.kpiOnResume(this);
                mType = videoEntity.type;
            }
            playVideoEntity(videoEntity, false, event.isAutoPlay());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires touch interception from the root layout, pads below the status bar on notched
        // screens, and sets both height limits to the default.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        InterceptTouchRelativeLayout root = (InterceptTouchRelativeLayout) view.findViewById(R.id.video_detail_root_layout);
        root.setInterceptTouchListener(this);

        if (NotchUtils.hasNotchInScreen(VideoDetailFragment.this.getContext())) {
            view.setPadding(
                    view.getPaddingLeft(),
                    ScreenManager.get().getStatusBarHeight(),
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }

        defaultScreenMode = VideoLayoutHelper.getFeedItemHeight();
        // The upper height limit starts at the default, so the player cannot grow until
        // onVideoSizeChanged computes a taller height.
        mCurrentIndex = defaultScreenMode;

        return view;
    }


    // ========================= 生命周期 ========================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Needs addCommentView, which is bound by this point.
        super.onActivityCreated(savedInstanceState);

        initCommentCounter();
    }


    /**
     * Prepares the comment count guide animation. When it should show, a playback listener starts
     * it once the video has played for the guide duration.
     */
    private void initCommentCounter() {
        commentCountHelper = new CountViewAnimHelper();
        commentCountHelper.attach(addCommentView.getCommentCountView());

        // 详情页回复引导动画显示持续时间
        long guideDuration = commentCountHelper.getGuideDuration();
        final boolean finalHasGuideData = commentCountHelper.shouldShow();

        if (!finalHasGuideData) {
            return;
        }
        collectionListener = new PlaybackNotifier.PlaybackListener() {
            @Override
            public void onNotify(VideoEntity entity) {
                if (finalHasGuideData) {
                    // The reply guide animation runs once the video has played for the guide time.
                    commentCountHelper.start();
                }
            }
        };
        PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag4, (int) guideDuration, collectionListener);
    }


    @Subscribe(sticky = true)
    public void onEventMainThreadSticky(TabParamBuilder event) {
        // Sticky event 10031 destroys the list's player; when obj is true, the list also scrolls
        // to the comments. The scroll is posted again in case the first try landed before layout
        // settled.
        if (event.type == 10031) {
            if (detailAdapter != null) {
                boolean scroll = (boolean) event.obj;
                detailAdapter.onDestroyPlayer();
                if (scroll) {
                    scrollToCommentArea();
                    addCommentView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasVisibleOverlay()) {
                                scrollToCommentArea();
                            }
                        }
                    });
                }
            }
        }
        // Removing the sticky event keeps it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public boolean isIntroductionShowing = false;


    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // Single dispatcher for numbered TabParamBuilder events; each branch reads obj, obj1 and
        // extraFirst in its own way.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048626, this, event) != null) {
            return;
        }
        // Event 10006 pages related videos ten at a time from the cache. With 10 shown and 25
        // cached, 20 < 25, so the first 20 show and paging stays on. With 18 cached, 20 >= 18, so
        // all 18 show and paging stops.
        if (event.type == 10006) {
            if (detailData == null) {
                return;
            }
            if (detailData.videoList.size() + 10 >= detailData.cachedVideos.size()) {
                detailData.videoList = detailData.cachedVideos;
                detailData.isPageLoading = false;
            } else {
                // subList is a view of cachedVideos; it is read into videoList right after the
                // clear.
                List<VideoEntity> subEntities = detailData.cachedVideos.subList(0, detailData.videoList.size() + 10);
                detailData.videoList.clear();
                detailData.videoList.addAll(subEntities);
                detailData.isPageLoading = true;
            }
            notifyData();
        } else if (event.type == 10007) {
            // Event 10007 opens the comment input, only for this page and while the detail allows
            // comments. A comment in obj makes it a reply to that comment.
            if (isDestroyed) {
                return;
            }
            if (!isEventForCurrentFragment(event)) return;
            if (detailData.autoPlayPending) {
                DetailComment detailComment = (DetailComment) event.obj;
                if (detailComment != null) {
                    DetailData detailData1 = new DetailData();
                    detailData1.setUrl_key(detailData.getUrl());
                    detailData1.setVid(detailData.getVid());
                    addCommentView.setReplyInfo(detailComment.getReplyId(), detailComment.getUserName(), detailComment.getUserName());
                    detailData1.entry = mPageEntry;
                    showAddCommentView(detailData1, null, detailComment.getUserName());
                } else {
                    addCommentView.setParentComment(null);
                    addCommentView.setReplyInfo(null, null, null);
                    addCommentView.show(true);
                }
            }
        } else if (event.type == 15011) {
            // Event 15011 marks the first comment matching the successful report's thread and
            // reply ids, then refreshes. The next load is forced.
            ReportRequest request = (ReportRequest) event.obj;
            for (DetailComment detailComment : detailData.comments) {
                if (request != null && request.success) {
                    if (TextUtils.equals(detailComment.getThreadId(), request.threadId)
                            && TextUtils.equals(detailComment.getReplyId(), request.replyId)) {
                        detailComment.setReportSuccess(true);
                        break;
                    }
                }
            }
            detailAdapter.refreshDetail(false, detailData, loadCallback, null);
            forceRefresh = true;
        } else if (event.type == 10010) {
            // Event 10010 opens one comment's detail view for this page. A comment that was
            // already reported shows a toast instead.
            if (isDestroyed) {
                return;
            }
            if (!isEventForCurrentFragment(event)) return;
            if (detailData != null && detailData.autoPlayPending) {
                DetailComment detailComment = (DetailComment) event.obj;
                if (detailComment.isReportSuccess()) {
                    MToast.showToastMessage(getString(R.string.comment_report_repetition));
                    return;
                }
                hasComment = true;
                mDetailComment = detailComment;
                commentDetailView.loadComment(detailData.getUrl(), detailData.getVid(), detailComment, mPageEntry);
                commentDetailView.setVisibility(View.VISIBLE);
            }
        } else if (event.type == 10011) {
            hasComment = false;
            commentDetailView.setVisibility(View.GONE);
        } else if (event.type == 10008) {
            notifyData();
        } else if (event.type == 10013) {
            // Event 10013: a status 1 video is marked complete. A status 2 video shows the
            // completion view when it is the last column item, and moves to the next item
            // otherwise.
            isWaitingForEnd = false;
            if (mVideoView != null && mVideoEntity.status == 1) {
                mVideoView.setVideoComplete();
            }
            if (mVideoView != null && mVideoEntity.status == 2) {
                if (mVideoEntity.columnIndex == mVideoEntity.columnCount) {
                    mVideoView.showCompletePlay();
                } else {
                    onFullscreenExit();
                }
            }
        } else if (event.type == 10023) {
            // Event 10023 drives auto play only for plain videos, whose status is -1.
            if (mVideoEntity.status == -1) {
                handleAutoPlayEvent(event);
            }
        } else if (event.type == 11002) {
            bindCoverEntity();
        } else if (event.type == 11001) {
            // Event 11001 moves the player into the small window, then the cover is updated for
            // it.
            com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.showSmallWindow(mVideoView);
            bindCoverEntity();
        } else if (event.type == 13001) {
            // Event 13001 removes an ad slot: obj1 2 clears the recommend ad, 7 the comment ad.
            int type = (int) event.obj1;
            if (type == 2) {
                detailData.preAd = null;
                notifyData();
            } else if (type == 7) {
                detailData.midAd = null;
                notifyData();
            }
        } else if (event.type == 10012) {
            // Event 10012: feed type 8 or 9 collects or uncollects, and 3 or 4 likes or unlikes.
            // Like counts move by one. For a like, obj1 true marks it as a replayed like for the
            // bar's animation.
            FeedVideoInfo feedVideoInfo = (FeedVideoInfo) event.obj;
            if (feedVideoInfo == null) {
                return;
            }
            String collectVid = feedVideoInfo.getVid();
            if (feedVideoInfo.getType() == 8) {
                detailData.detailEntity.videoInfo.videoIsCollect = true;
                VideoCollector.updateCollectState(collectVid, true, mVideoView, detailData.detailEntity.videoInfo, mVideoEntity);
                addCommentView.setCollect(true);
            } else if (feedVideoInfo.getType() == 9) {
                detailData.detailEntity.videoInfo.videoIsCollect = false;
                VideoCollector.updateCollectState(collectVid, false, mVideoView, detailData.detailEntity.videoInfo, mVideoEntity);
                addCommentView.setCollect(false);
            } else if (feedVideoInfo.getType() == 3) {
                detailData.detailEntity.videoInfo.likeNum = detailData.detailEntity.videoInfo.likeNum + 1;
                detailData.detailEntity.videoInfo.isLike = true;
                if (mVideoView != null) {
                    if (autoStartPending) {
                        mVideoView.updateVideoInfo(mVideoEntity);
                    }
                }
                if (feedVideoInfo.isRefresh()) {
                    notifyData();
                }
                if (addCommentView != null) {
                    boolean isReplayLike = false;
                    if (event.obj1 instanceof Boolean) {
                        isReplayLike = (boolean) event.obj1;
                    }
                    addCommentView.updateLikeState(true, isReplayLike);
                }
            } else if (feedVideoInfo.getType() == 4) {
                detailData.detailEntity.videoInfo.likeNum = detailData.detailEntity.videoInfo.likeNum - 1;
                detailData.detailEntity.videoInfo.isLike = false;
                if (feedVideoInfo.isRefresh()) {
                    notifyData();
                }
                if (mVideoView != null) {
                    if (autoStartPending) {
                        mVideoView.updateVideoInfo(mVideoEntity);
                    }
                }
                if (addCommentView != null) {
                    addCommentView.updateLikeState(false, false);
                }
            }
        } else if (event.type == 10038) {
            // Event 10038 keeps the short-to-long data for the current vid. It is applied to the
            // video at once unless it is excellent data while highlights are shown; closing
            // highlights restores it later.
            if (detailData.detailEntity.videoInfo.vid.equals(event.obj1)) {
                ShortToLongEntity shortToLongEntity = (ShortToLongEntity) event.extraFirst;
                detailData.shortToLong = shortToLongEntity;
                if (!ExcellentInfoHelper.isExcellent(shortToLongEntity.getShortToLongData()) || !isHighlightsShown) {
                    detailData.detailEntity.videoInfo.mShortToLongEntity = shortToLongEntity;
                    notifyData();
                }
            }
        } else if (event.type == 15032) {
            // Event 15032 applies the short-to-long data for the current vid and shows or rebinds
            // the goods card.
            if (detailData.detailEntity.videoInfo.vid.equals(event.obj1)) {
                ShortToLongEntity entity = (ShortToLongEntity) event.extraFirst;
                detailData.detailEntity.videoInfo.mShortToLongEntity = entity;
                showShortToLong(true);
                notifyData();
            }
        } else if (event.type == 15003) {
            showPastAllShows();
        } else if (event.type == 15004) {
            isPastShowsShown = false;
            pastAllShowsView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(pastAllShowsView);
        } else if (event.type == 15005) {
            showIntroductionView();
        } else if (event.type == 15006) {
            isIntroductionShowing = false;
            introductionView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(introductionView);
        } else if (event.type == 15007) {
            hideAllShowsSelections();
        } else if (event.type == 15008) {
            allShowsShown = false;
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(allShowsSelectionsView);
        } else if (event.type == 15009) {
            pastAllShowsView.showErrorView();
        } else if (event.type == 15010) {
            pastAllShowsView.showContent();
        } else if (event.type == 10030) {
            // Event 10030 stops related paging.
            if (detailData != null) {
                detailData.hasMore = false;
                notifyData();
            }
        } else if (event.type == 10003) {
            // Event 10003 resets the player UI type to 0 while the page is hidden.
            if (mVideoView != null && !isShowing()) {
                mVideoView.setUiType(0);
            }
        } else if (event.type == 17001) {
            // Event 17001 reloads the column now when there is collection info and an entity and
            // the page is showing. The vid is dropped so the same item can start again. Otherwise
            // the reload waits for onResume through isPendingShow. Event 10134 carries the column
            // nid in either case.
            isWaitingForResume = true;
            isPendingShow = !((getCollectionInfo() != null && mVideoEntity != null) && isShow());
            if (!isPendingShow) {
                forceRefresh = true;
                isEventPending = true;
                autoStartPending = false;
                if (mVideoView.isCurrentEntity(mVideoEntity)) {
                    mVideoView.setEntityVid(null);
                }
                mVideoView.hidePaymentViews();
                requestVideoDetail(false);
            }
            if (getCollectionInfo() != null) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10134).setObj(getCollectionInfo().getNid()));
            }
        } else if (event.type == 17002) {
            VideoDetail collectionInfo = getCollectionInfo();
            // Event 17002 starts payment only when its id matches the column nid and its type
            // matches the page tab; without a column the id is "".
            String id = collectionInfo != null && !TextUtils.isEmpty(collectionInfo.getNid()) ? collectionInfo.getNid() : "";
            String resultId = (String) event.obj;
            String type = (String) event.obj1;
            if (id.equals(resultId) && mPageTab.equals(type)) {
                PayHelper.payFromView(mContext, getView(), id, mPageTab, "pay_column");
            }
        } else if (event.type == 18020) {
            // Event 18020 closes highlights and restores any short-to-long data that was held back
            // while they showed.
            isHighlightsShown = false;
            highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
            hideViewWithAnim(highlightsView);
            if (detailData.shortToLong != null) {
                detailData.detailEntity.videoInfo.mShortToLongEntity = detailData.shortToLong;
            }
            if (!isDestroyed) {
                notifyData();
            }
        } else if (event.type == 19004) {
            // Event 19004 forces the highlights panel open from a goods card, clearing the delay
            // flag that would otherwise block it.
            needDelayShowExcellent = false;
            HighlightsManager.getInstance().setShortData((ShortDataEntity) event.obj);
            showHighlights(detailData.detailEntity.videoHighlightsData, "short_long", true, (ShortDataEntity) event.obj);
        } else if (event.type == 22002) {
            // Events 22001, 22002 and 22004 open the collection panel (only while visible), close
            // it, or open the share panel.
            hideCollectionPanel();
            hideViewWithAnim(collectionView);
            if (!isDestroyed) {
                notifyData();
            }
        } else if (event.type == 22001) {
            if (isVisible()) {
                showCollectionPanel(detailData.detailEntity.videoCollectionData, true);
            }
        } else if (event.type == 22004) {
            ShareManager.show(mContext, rootView, detailData.detailEntity.shareInfo, detailData.detailEntity.videoInfo, "",
                    mPageEntry, ShareMorePopupView.MODE_NONE, "share_zone", loadCallback, null);
        } else if (event.type == 18022) {
            ShortDataEntity shortDataEntity = (ShortDataEntity) event.obj;
            // Event 18022 opens the half-screen short view when obj1 is 2 or when one is pending;
            // the pending flag is then cleared.
            int backAction = (int) event.obj1;
            if (shortDataEntity != null && (backAction == 2 || needShowHalfScreenShort)) {
                showHalfScreenShort(shortDataEntity);
                needShowHalfScreenShort = false;
            }
        } else if (event.type == 18021) {
            // Event 18021 closes the half-screen view for good for this video and restores the
            // held short-to-long data.
            isHalfScreenShown = false;
            detailData.detailEntity.videoInfo.needShowHalfScreenShort = false;
            needShowHalfScreenShort = false;
            shortToLongHalfScreen.setVisibility(View.INVISIBLE, mPageEntry);
            hideViewWithAnim(shortToLongHalfScreen);
            if (detailData.shortToLong != null) {
                detailData.detailEntity.videoInfo.mShortToLongEntity = detailData.shortToLong;
            }
            if (!isDestroyed) {
                notifyData();
            }
        } else if (event.type == 24001) {
            FeedVideoInfo feedVideoInfo = (FeedVideoInfo) event.obj;
            // Event 24001 updates the collect state only for the collection this page shows.
            if (feedVideoInfo == null || detailData.detailEntity == null
                    || detailData.detailEntity.videoCollectionData == null || TextUtils.isEmpty(feedVideoInfo.getCollectionId())) {
                return;
            } else if (!feedVideoInfo.getCollectionId().equals(detailData.detailEntity.videoCollectionData.collectionId)) {
                return;
            }
            if (feedVideoInfo.getType() == 8) {
                detailData.detailEntity.videoCollectionData.isCollect = true;
            } else if (feedVideoInfo.getType() == 9) {
                detailData.detailEntity.videoCollectionData.isCollect = false;
            }
        } else if (event.type == 10140) {
            VideoEntity videoEntity = (VideoEntity) event.obj;
            // Event 10140 shows the casting controller while casting, and otherwise opens the
            // device search page.
            if (isShowing && videoEntity != null && mVideoView != null) {
                if (DlnaPlayer.getInstance().casting) {
                    mVideoView.showDlnaController(videoEntity, true, false);
                } else {
                    DlnaPlayer.getInstance().openSearchPage(videoEntity.vid, "detail");
                }
            }
        }
    }


    /**
     * Picks the next video in priority order: highlights, then the collection (falling back to the
     * first related video), then the paid column, then the first related video. In the paid-column
     * case mVideoEntity is rewritten in place to the next item.
     */
    private VideoEntity resolveVideoEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65572, this);
            if (result != null) {
                return (VideoEntity) result.objValue;
            }
        }
        VideoEntity entity;
        if (isHighlightsPlaying()) {
            entity = HighlightsManager.getInstance().getNextVideo(true);
        } else if (isCollectionPlaying()) {
            entity = VideoCollectionManager.getInstance().getNextEntity(true);
            if (entity == null) {
                entity = detailData.getFirstPlayableVideo();
            }
        } else if (getCollectionInfo() != null && hasSpecialColumn()) {
            columnIndex = mVideoEntity.columnIndex + 1;
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex,
                    getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            entity = mVideoEntity;
        } else {
            entity = detailData.getFirstPlayableVideo();
        }
        return entity;
    }


    private void showHalfScreenShort(ShortDataEntity shortDataEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65647, this, shortDataEntity) != null) {
            return;
        }
        // The web view is set up before the view is made visible and animated in.
        shortToLongHalfScreen.setData(shortDataEntity.halfScreenInfoEntity, shortDataEntity.upType, shortDataEntity.vid);
        shortToLongHalfScreen.initWebView();
        shortToLongHalfScreen.setVisibility(View.VISIBLE, mPageEntry);
        showViewWithAnim(shortToLongHalfScreen);
        isHalfScreenShown = true;
    }


    // obj1 carries the hashCode of the fragment the event is meant for
    private boolean isEventForCurrentFragment(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65651, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // An event without obj1 counts as this page's. A non-integer obj1 makes the cast throw;
        // that is caught and also counts as this page's.
        try {
            if (event.obj1 != null) {
                int id = (int) event.obj1;
                if (hashCode() != id) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * Advances after playback ends when auto play is allowed or the small window is active.
     * extraFirst must be the Integer 1 or 3. The next video is found in the same priority as
     * resolveVideoEntity, and the first matching mode below plays it.
     */
    private void handleAutoPlayEvent(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65658, this, event) != null) {
            return;
        }
        boolean canAutoPlay = AutoPlaySwitch.canAutoPlay(mVideoView.isFullscreen(), mVideoView.getUiType());
        boolean smallWindowActive = SmallWindowHelper.isVideoViewActive();
        if (!canAutoPlay && !smallWindowActive) {
            return;
        }
        if (event.extraFirst == null) {
            return;
        }
        if (!(event.extraFirst instanceof Integer)) {
            return;
        }
        int playSequence = (int) event.extraFirst;
        if (playSequence == 1 || playSequence == 3) {
            if (detailData == null) {
                return;
            }
            VideoEntity videoEntity;
            if (isHighlightsPlaying()) {
                videoEntity = HighlightsManager.getInstance().getNextVideo(true);
            } else if (isCollectionPlaying()) {
                videoEntity = VideoCollectionManager.getInstance().getNextEntity(true);
                if (videoEntity == null) {
                    videoEntity = detailData.getFirstPlayableVideo();
                    // At the end of the collection, the panel closes and the first related video
                    // plays.
                    if (collectionView != null) {
                        collectionView.close();
                    }
                }
            } else {
                videoEntity = detailData.getFirstPlayableVideo();
            }
            if (videoEntity == null) {
                return;
            }
            // In PiP the player moves on by itself, and in back-play mode the small window does.
            if (mVideoView != null && PictureInPictureUtils.isInPipMode(mContext)) {
                mVideoView.playNextWithNetworkCheck();
                mVideoView.showLandscapeUi();
            } else if (HkVideoView.isBackPlayMode() && SmallWindowManager.getHkVideoView() != null) {
                SmallWindowManager.getHkVideoView().goNext(false);
            } else if (HighlightsManager.getInstance().shouldHideAd()) {
                playVideoEntity(videoEntity, true, true);
            } else if (!isPlayAfterMaskShown && NextTipConfig.getInstance().isEnabled() && !inputShowing
                    && !addCommentView.isShowing() && !hasVisibleOverlay()) {
                playVideoEntity(videoEntity, true, true);
            } else if (NextTipConfig.getInstance().isEnabled() && mVideoView != null && mVideoView.isMuted() && !hasSpecialColumn()
                    && !mVideoView.isFullscreen()) {
                boolean animFullScreen = false;
                if (!inputShowing && !addCommentView.isShowing() && !hasVisibleOverlay()) {
                    animFullScreen = true;
                }
                mVideoView.setPlayAfterMaskViewData(videoEntity, mVideoView.getUiType(), animFullScreen,
                        new PlayAfterMaskHandler(this));
            } else {
                // Otherwise the player starts the next video itself, and auto play is cancelled if
                // the user is typing or reading comments.
                if (mVideoView != null) {
                    mVideoView.startPlayback(videoEntity, mVideoView.getUiType(), (SerialSwitcher.SerialSwitchListener) null);
                    if (inputShowing || addCommentView.isShowing() || hasVisibleOverlay()) {
                        mVideoView.cancelAutoPlay();
                    }
                }
            }
        }
    }


    @Subscribe
    public void onEventMainThread(final BackToComeInfo backToInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048627, this, backToInfo) != null) {
            return;
        }
        // The back-to-source bar appears on the page root with the finish listener.
        BackToComeView2.showViewWithInfo((ViewGroup) getView(), true, finishListener, backToInfo, false);
    }


    private void showIntroductionView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65573, this) != null) {
            return;
        }
        // Opens the introduction panel with its slide-in and logs the click, tagging long videos.
        isIntroductionShowing = true;
        introductionView.setVisibility(View.VISIBLE);
        showViewWithAnim(introductionView);
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry("entry", mPageEntry));
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            params.add(new AbstractMap.SimpleEntry("videotype", "long_video"));
        }
        KPILog.sendClickLog("long_jianjie", "", VideoDetailLauncher.getDetailPageOrDefault(mType), null, params);
    }

    public String mCommentSource = "";

    public boolean fullScreenRegistered = false;


    /**
     * Despite its name, it opens the all-episodes panel for the long video's route id, scrolled to
     * the current series index, and logs the click. Without a route id nothing happens.
     */
    private void hideAllShowsSelections() {
        if (mVideoEntity == null || mVideoEntity.longVideoExt == null) return;
        String routeId = mVideoEntity.longVideoExt.routeId;
        if (TextUtils.isEmpty(routeId)) return;
        allShowsShown = true;
        allShowsSelectionsView.setVisibility(View.VISIBLE);
        showViewWithAnim(allShowsSelectionsView);
        int index = VideoDetailLauncher.findTvSeriesIndex(mVideoEntity.url, mVideoEntity.tvSeries);
        allShowsSelectionsView.loadSelections(routeId, index);
        List<Map.Entry<String, String>> extra = new ArrayList<>();
        extra.add(new AbstractMap.SimpleEntry<>("entry", mPageEntry));
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            extra.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
        }
        KPILog.sendClickLog("anthology_more", "", VideoDetailLauncher.getDetailPageOrDefault(mType), null, extra);
    }


    /**
     * Opens the past-shows panel for the long video's route id and fetches its data. Without a
     * route id nothing happens.
     */
    private void showPastAllShows() {
        if (mVideoEntity == null) return;
        if (mVideoEntity.longVideoExt == null) return;
        String routeId = mVideoEntity.longVideoExt.routeId;
        if (TextUtils.isEmpty(routeId)) return;
        pastAllShowsView.setVisibility(View.VISIBLE);
        showViewWithAnim(pastAllShowsView);
        isPastShowsShown = true;
        pastAllShowsView.setSourceId(routeId);
        pastAllShowsView.getNetDate();
        List<Map.Entry<String, String>> extra = new ArrayList<>();
        extra.add(new AbstractMap.SimpleEntry<>("entry", mPageEntry));
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            extra.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
        }
        KPILog.sendClickLog("past_more", "", VideoDetailLauncher.getDetailPageOrDefault(mType), null, extra);
    }


    /**
     * Asks VideoDetailLoader for the current entity's detail. The key is the URL when present,
     * else the location id, else the vid. For example, an empty URL and location id "L1" give
     * LOC_URL with source "L1". With no key at all, nothing is sent and the in-flight flag is left
     * as it was.
     */
    private void requestVideoDetail(boolean isRequestAds) {
        if (!isFlowReported) {
            flowEntity = new CustomFlowEntity();
        }

        mUrl = mVideoEntity.url;
        mVid = mVideoEntity.vid;
        mVideoKeyType = null;
        mCommentSource = null;
        if (!TextUtils.isEmpty(mUrl)) {
            mVideoKeyType = VideoDetailLoader.VideoKeyType.URL_KEY;
            mCommentSource = mUrl;
        } else if (!TextUtils.isEmpty(mVideoEntity.locId)) {
            mVideoKeyType = VideoDetailLoader.VideoKeyType.LOC_URL;
            mCommentSource = mVideoEntity.locId;
        } else if (!TextUtils.isEmpty(mVid)) {
            mVideoKeyType = VideoDetailLoader.VideoKeyType.VID;
            mCommentSource = mVid;
        }

        // A second call while the same key is already loading is dropped.
        if (isDestroyed && VideoDetailLoader.getInstance().isLoading(mVideoKeyType, mCommentSource)) return;
        if (mVideoKeyType != null) {
            if (flowEntity != null && !isFlowReported) {
                flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
            }
            // Marks a request in flight; bindDetailResult, onFailed and showErrorState clear it.
            isDestroyed = true;
            boolean isFullScreen = mVideoView != null && mVideoView.isFullscreen();
            boolean force = forceRefresh || mIsFeedVisible;
            mIsFeedVisible = false;
            // The ad stats carry the first pull-up position of the full-screen pager, or 0 without
            // a player.
            int firstValidPos = mVideoView == null ? 0 : AdFeedHelper.getFullScreenPullUpPos(mVideoView.getFullScreenViewPagerAdapter());
            AdRequest.Stats adRequestStatus = AdFeedHelper.createCountStats(isRequestAds, ++adRequestCount, firstValidPos);
            // For an ad entity the request is built from the first related video instead. With no
            // related videos, nothing is sent, though the in-flight flag is already set.
            if (mVideoEntity instanceof AdVideoEntity) {
                if (detailData != null && detailData.videoList != null && detailData.videoList.size() > 0) {
                    VideoEntity mainFeed = detailData.videoList.get(0);
                    if (mainFeed != null) {
                        VideoDetailLoader.load(mVideoKeyType, mCommentSource, VideoDetailLauncher.getDetailPageOrDefault(mType), mainFeed.contentTag, mainFeed.vid, mExtContent, mainFeed.getSource(), flowEntity, mainFeed.type, VideoDetailFragment.this, force, mainFeed.title, isFullScreen, isPageActive, adRequestStatus);
                    }
                }
            } else {
                VideoDetailLoader.load(mVideoKeyType, mCommentSource, VideoDetailLauncher.getDetailPageOrDefault(mType), mVideoEntity.contentTag, mVideoEntity.vid, mExtContent, mVideoEntity.getSource(), flowEntity, mVideoEntity.type, VideoDetailFragment.this, force, mVideoEntity.title, isFullScreen, isPageActive, adRequestStatus);
            }
            vid = mVideoEntity.vid;
            // The force flag and the one-off ext content are used by this request only.
            forceRefresh = false;
            mExtContent = "";
            VideoStatInfo info = new VideoStatInfo();
            info.vid = mVid;
            info.videoTitle = mVideoEntity.title;
        }
    }


    /**
     * Requests recommended videos for the full-screen feed; the answer goes to mVideoLoadCallback.
     * The flag stops onFullscreenExit from asking again until setNoMoreData resets it.
     */
    private void registerFullScreenListener() {
        if (mVideoEntity != null) {
            fullScreenManager.requestRecommendedVideos(mVideoEntity.vid, mVideoLoadCallback);
            fullScreenRegistered = true;
        }
    }


    private void scrollToCommentOrTop() {
        // The comment scroll is one-shot: the flag is cleared, so later binds go to the top.
        if (mVideoEntity.needScrollToComment) {
            mVideoEntity.needScrollToComment = false;
            scrollToCommentArea();
        } else {
            mListView.setSelection(0);
        }
    }


    // 设置相关视频
    private void setRelatedVideos(List<VideoEntity> relatedList) {
        // Shows at most 10 related videos at first; event 10006 pages in the rest. For example, 25
        // become the first 10 with paging on, and 7 are shown as they are with paging off. A null
        // list leaves an empty list.
        if (relatedList == null) {
            detailData.videoList = new ArrayList<>();
            detailData.isPageLoading = false;
            return;
        }
        if (relatedList.size() > 10) {
            // The first ten are copied before videoList is cleared, since videoList can be the
            // same list object as cachedVideos after an earlier step.
            List<VideoEntity> first10 = new ArrayList<>(relatedList.subList(0, 10));
            detailData.videoList.clear();
            detailData.videoList.addAll(first10);
            detailData.isPageLoading = true;
        } else {
            detailData.videoList = relatedList;
            detailData.isPageLoading = false;
        }
    }


    private void reportVideoRead() {
        // A pending highlights play is logged by syncHighlightsInfo instead. The auto-start flag
        // is taken from the player's entity when it is the same vid.
        if (HighlightsManager.isPendingPlay(mVideoEntity)) return;
        if (mVideoView != null && mVideoEntity != null) {
            VideoEntity entity = mVideoView.getVideoEntity();
            if (entity != null && !TextUtils.isEmpty(entity.vid) && entity.vid.equals(mVideoEntity.vid)) {
                mVideoEntity.videoStatisticsEntity.isAutoStartPlay = entity.videoStatisticsEntity.isAutoStartPlay;
            }
        }
        ReadLog.get().sendReadLog(mVideoEntity);
    }


    private void showAddCommentView(DetailData detailData, DetailComment comment, String name) {
        // A null comment makes a new top-level comment; otherwise the hint names the user being
        // replied to.
        if (detailData != null) {
            if (comment == null) {
                addCommentView.setHintEdit(null);
            } else {
                addCommentView.setHintEdit("回复" + name);
            }
            addCommentView.setDetailData(detailData, "videoland");
            addCommentView.setParentComment(comment);
            addCommentView.show(true);
        }
    }


    private void resumePlayback() {
        // Used on return from back-play mode. When the page was playing at pause, the vid is
        // dropped so the same video can start again, pay overlays clear, and a video event replays
        // it.
        if (mIsVideoEnded && mVideoEntity != null && mVideoView != null) {
            if (mVideoView.isCurrentEntity(mVideoEntity)) {
                mVideoView.setEntityVid(null);
            }
            mVideoView.hidePaymentViews();
            VideoDetailLauncher.postVideoEvent(getActivity(), mVideoEntity, hashCode(), true);
            mIsVideoEnded = false;
        }
    }


    @Override
    public void onResume() {
        // EventBus registration happens here and in no other shown method, and it is guarded so
        // repeated resumes register once.
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isReturningFromPlayer) isReturningFromPlayer = false;

        // An active page back from back-play mode closes the small window and replays. PiP
        // leftovers are cleared.
        if (isPageActive && mVideoView != null) {
            if (HkVideoView.isBackPlayMode()) {
                isReturningFromPlayer = true;
                mVideoView.closeSmallWindow(false);
                resumePlayback();
            }
            if (PictureInPictureUtils.isInPipMode(mContext)) {
                PictureInPictureUtils.clear();
            }
        }

        // A showing page re-attaches the controller and size listeners that onPause removed, and
        // notes when it became visible.
        if (isShowing) {
            if (addCommentView != null) {
                addCommentView.offsetHeight = ViewUtils.getFeedItemHeight();
                addCommentView.onResume();
            }
            mLastClickTime = System.currentTimeMillis();
            if (mVideoView != null) {
                mVideoView.setOnControllerListener(this);
                mVideoView.addOnVideoSizeChangedListener(this);
            }
        }

        if (isShowing()) {
            BackToComeView2.showView((ViewGroup) getView(), false, finishListener, false);
        }

        PopupDialogHelper.showFromBundleAt(mContext, getArguments(), 5);
        registerActivity();

        AutoPlaySettings.resetSerialAutoPlayCount();

        // A column reload deferred by event 17001, or a waiting play, runs here: the vid is
        // dropped, overlays clear, and the detail is requested without ads.
        if (isPageActive && mVideoEntity != null
                && getCollectionInfo() != null
                && getCollectionInfo().getItems() != null && mVideoView != null) {
            if (isPendingShow || mIsWaitingPlay) {
                isPendingShow = false;
                mIsWaitingPlay = false;

                forceRefresh = true;
                isEventPending = true;
                if (mVideoView.isCurrentEntity(mVideoEntity)) {
                    mVideoView.setEntityVid(null);
                }
                autoStartPending = false;
                mVideoView.hidePaymentViews();

                requestVideoDetail(false);
            }
        }

        // 小窗引导展示
        if (SmallWindowConfig.shouldAutoShow()) {
            if (mVideoView == null || !mVideoView.isFullscreen()) {
                SmallWindowConfig.showIntroduceGuide(getActivity());
            }
        }

        if (coverLayout != null) {
            coverLayout.loadCover(mVideoEntity);
        }
        if (shortToLongHalfScreen != null) {
            shortToLongHalfScreen.onResume();
        }
    }


    public void updateCommentArea() {
        if (isShowing && addCommentView != null && commentContainer != null) {
            addCommentView.location = mFeedItemXy;
        } else if (commentContainer != null) {
            commentContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        // In PiP the listeners stay attached through onPause and are removed only here.
        super.onStop();
        if (PictureInPictureUtils.isInPipMode(mContext)) {
            detachVideoViewListeners();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isReturningFromPlayer) isReturningFromPlayer = false;

        if (isPageActive && mVideoView != null && mVideoView.isPlaying()) {
            // A playing active page is flagged so onResume can replay it in back-play mode.
            mIsVideoEnded = true;
        }

        if (isShowing) {
            if (mLastClickTime > 0) {
                long duration = (System.currentTimeMillis() - mLastClickTime) / 1000;
                String title;
                if (mVideoEntity != null) {
                    title = mVideoEntity.title;
                } else if (detailData != null && detailData.detailEntity.isInitNotNull && detailData.detailEntity.videoInfo.isInitNotNull) {
                    title = detailData.detailEntity.videoInfo.title;
                }
            }
            // The visible-time mark resets so the next onResume starts a new span.
            mLastClickTime = 0;
        }

        // The listeners are kept while PiP or the small window still plays.
        if (!PictureInPictureUtils.isInPipMode(mContext) && !SmallWindowHelper.isVideoViewActive()) {
            detachVideoViewListeners();
        }
        if (addCommentView != null && canComment) {
            addCommentView.resetCommentTip();
        }

        if (mVideoEntity != null && !TextUtils.isEmpty(mVideoEntity.getFirstVideoTopicTitle())) {
            FloatingManager.getInstance().onPause(getActivity());
        }
        if (shortToLongHalfScreen != null) {
            shortToLongHalfScreen.onPause();
        }
    }


    /**
     * Mirrors the listener attach in onResume and onBindListener.
     */
    private void detachVideoViewListeners() {
        if (mVideoView == null) return;
        mVideoView.removeControllerListener(this);
        mVideoView.removeOnVideoSizeChangedListener(this);
    }


    @Override
    public void onDestroy() {
        // When isReturningFromPlayer is set, the flag is cleared before the teardown below.
        if (isReturningFromPlayer) {
            isReturningFromPlayer = false;
        }
        super.onDestroy();
        // Undoes the registrations made in onApplyData and onCreate.
        mNetworkReceiver.unregister();
        mSubscribeCallback.unRegister();

        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeScrollListener(null);
        }
        // The player is hidden only when no other player view is using it.
        if (mVideoView != null && !mVideoView.isOtherVideoViewPlaying()) {
            mVideoView.hideVideoView();
        }
        if (mHongbaoRain != null) {
            mHongbaoRain.dismissDialog();
            mHongbaoRain = null;
        }
        if (com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().isAttached(this)) {
            com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().detach(this);
        }
        if (shortToLongHalfScreen != null) {
            shortToLongHalfScreen.destroyWebView();
        }
        if (highlightsView != null) {
            highlightsView.unregister2();
        }
        if (collectionView != null) {
            collectionView.unregisterEventBus();
        }
    }

    /**
     * Time the page became visible in onResume; onPause measures from it and resets it to 0.
     */
    public long mLastClickTime = 0L;


    /** Answer of the full-screen recommended videos request (detailCallback: appends to the full-screen list). */
    public BaseCallback mVideoLoadCallback = detailCallback;

    /**
     * Set once the page leaves through exitWithoutAnimation.
     */
    public boolean isExitingDirectly = false;

    /**
     * Bottom comment bar; onBindListener sets it to addCommentView.
     */
    public AddCommentView commentView;

    public ImageView mCloseButton;

    /**
     * Raw position of the gesture's ACTION_DOWN. Movement from it decides the drag direction.
     */
    public float mDownRawX;

    public float mDownRawY;


    /**
     * Picks the player by host: a home host reuses or creates its shared player, a UGC host uses
     * its own, and any other host gets a new player built for this page. Then the page's callbacks
     * are bound to it.
     */
    @Override
    public void onBindListener() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048620, this) == null) {
            super.onBindListener();
            if (getActivity() instanceof HomeActivity) {
                mVideoView = ((HomeActivity) getContext()).getHkVideoView();
                if (mVideoView == null) {
                    mVideoView = ((HomeActivity) getContext()).createHkVideoView();
                }
                FloatingManager.getInstance().hideWidget();

            } else if (getActivity() instanceof UgcActivity) {
                mVideoView = ((UgcActivity) getContext()).getHkVideoView(true);
                FloatingManager.getInstance().hideWidget();

            } else {
                mVideoView = new HkVideoView(mContext);
                // The page-built player starts with a 16:9 video size before the real one is
                // known.
                mVideoView.onVideoSizeChanged(16, 9);
                // Marks the player as built for this page; onDestroyView releases only such a
                // player.
                mIsPayVideo = true;
                mVideoView.setId(R.id.videoplayer);
                // The constructor has set the player up (init), so initGoldController can bind to
                // mVideoView and add the controller into it.
                initGoldController();
                mVideoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // In fullscreen with a nonzero left edge, the render size comes from the
                        // view's height and width swapped, with the left and right edge values
                        // taken off the width. With left at zero, the view's own size is used.
                        if (isFullScreen && left != 0) {
                            mVideoView.onVideoSizeApplied(mVideoView.getHeight() - left - right, mVideoView.getWidth());
                        } else if (isFullScreen && left == 0) {
                            mVideoView.onVideoSizeApplied(mVideoView.getWidth(), mVideoView.getHeight());
                        }
                    }
                });

                mVideoView.setOnAutoCompleteListener(new HkBaseVideoView.CompletionListener() {
                    @Override
                    public void onComplete() {
                        // The gold overlay shows on completion only when the player is not
                        // page-built.
                        if (!mIsPayVideo) {
                            if (mGoldController != null) {
                                ViewUtils.show(mGoldController);
                            }
                            if (mVideoView != null) {
                                HkBaseVideoView.hideControllerDelayed(mVideoView, 0);
                            }
                        }
                    }
                });
                FaceModelLoader.bindFirstDisplayListener(mVideoView);
                adjustForNotch();
            }

            // The inline state (the feed's share panel and after-play mask) is reset only outside
            // fullscreen, so an ongoing fullscreen session keeps its state.
            if (!isFullScreen) {
                if (mVideoView != null) {
                    mVideoView.hideShareAndMask();
                }
            }

            if (mVideoView != null) {
                if (isShowing) {
                    mVideoView.setOnControllerListener(this);
                }
                mVideoView.addOnVideoSizeChangedListener(this);
                // The player calls back for clicks, back presses and payment buttons.
                mVideoView.setClickCallBack(this::onViewClick);
                mVideoView.setOnBackBtnClickListener(this);
                mVideoView.setPaymentClickListener(this);

                // The player asks the page for the video it shows and the one to play next.
                mVideoView.setiGetNextCallback(new HkBaseVideoView.VideoEntityProvider() {
                    @Override
                    public VideoEntity getCurrentVideoEntity() {
                        return mVideoEntity;
                    }

                    @Override
                    public VideoEntity getNextEntity() {
                        // The next video is the first playable related one, or null before any
                        // detail has loaded.
                        return detailData != null ? detailData.getFirstPlayableVideo() : null;
                    }
                });
            }

            // commentView, mErrorView, mCloseButton, mOfflineView and coverLayout are used without
            // null checks, so they must be bound before onBindListener runs.
            // commentView is the bottom bar that the injector binds as addCommentView.
            commentView = addCommentView;
            commentView.setCommentCountListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the count scrolls to the comments and opens a fresh top-level
                    // comment input.
                    scrollToCommentArea();
                    commentView.setParentComment(null);
                    commentView.setReplyInfo(null, null, null);
                    commentView.show(true);
                }
            });
            commentView.setCollectListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentView.setCollectStatus(mVideoEntity);
                }
            });
            commentView.setShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Share waits for a loaded model, since the panel needs its share info.
                    if (detailData != null) {
                        ShareManager.show(mContext, rootView, detailData.detailEntity.shareInfo, detailData.detailEntity.videoInfo, "",
                                mPageEntry, ShareMorePopupView.MODE_NONE, "share_zone", loadCallback, null);
                    }
                }
            });

            commentView.setOnAddCommentCallback(new CommentCallback() {
                @Override
                public void onComment(DetailComment comment) {
                    notifyData();
                }
            });

            commentView.setAddCommentTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentView.show(true);
                }
            });

            mErrorView.setActionCallback(new ErrorView.ActionCallback() {
                @Override
                public void onRetry(View view) {
                    // Retry reloads without ads once the list is set up.
                    if (detailAdapter != null) {
                        requestVideoDetail(false);
                    }
                }
            });

            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

            // In swipe-enabled hosts the player follows the swipe-back scroll.
            if (isSwipeEnabled()) {
                swipeBackLayout.setSwipeScrollListener(mVideoView);
            }
            mOfflineView.setOnBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });

            // The cover's play button starts playback through the page (onFullscreenStart).
            coverLayout.setControllerListener(this);
            return;
        }
    }


    /**
     * Creates the gold overlay once, at full width and feed item height, inside the player, and
     * hidden. mVideoView must be set first.
     */
    public void initGoldController() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048612, this) == null) {
            if (mGoldController == null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.getFeedItemHeight());

                mGoldController = new GoldController(getContext());
                mGoldController.setLayoutParams(lp);
                mGoldController.setPlayerInfo(mVideoView);
                mGoldController.hide();
                mVideoView.addView(mGoldController);
            }
            return;
        }
    }


    /**
     * Binds the click and back callbacks again, for a player that was handed to another page and
     * back.
     */
    public void bindVideoViewCallbacks() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048641, this) == null) {
            if (mVideoView != null) {
                mVideoView.setClickCallBack(this::onViewClick);
                mVideoView.setOnBackBtnClickListener(this);
            }
            return;
        }
    }


    /**
     * Refuses a back exit while the player's transition animation runs; otherwise records the
     * press time and allows it.
     */
    private boolean isBackPressTooSoon() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65692, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (HkVideoView.isAnimating) {
            return true;
        }
        prevPressedTime = System.currentTimeMillis();
        return false;
    }


    /**
     * Leaves through the swipe layout's exit, with no animation back to the feed item.
     */
    private void exitWithoutAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65693, this) == null) {
            if (isBackPressTooSoon()) return;

            isExitingDirectly = true;
            if (swipeBackLayout != null) {
                swipeBackLayout.exitPage();
            }
            return;
        }
    }


    public void handleBackKey() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048585, this) == null) {
            // mBackInProgress is true only during this onBack. onBack then skips the direct exit
            // for pending auto-start, and postExitEvent passes the flag in its event.
            mBackInProgress = true;
            onBack();
            mBackInProgress = false;
            return;
        }
    }


    public boolean mBackFromUgc;


    /**
     * The flag lets onBack skip the UGC direct-exit check for this one press, and is reset right
     * after.
     */
    public void setBackFromUgc(boolean backFromUgc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048601, this, backFromUgc) == null) {
            this.mBackFromUgc = backFromUgc;
            handleBackKey();
            this.mBackFromUgc = false;
            return;
        }
    }


    public void back() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048599, this) == null) {
            onBack();
            return;
        }
    }


    public boolean mBackInProgress;


    /**
     * Back handling: open panels close first. Inline pages then animate back to the feed item or
     * exit directly. Full-screen pages close the topmost panel and post an exit event, or exit
     * directly. A VideoDetailActivity host finishes afterwards.
     */
    private void onBack() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65689, this) == null) {
            // When a panel was closed, this back press ends here.
            if (dismissPanels()) return;
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).getIndexFragment().backFromDetail = true;
            }
            flowEntity = null;
            // Any panel view still unbound means the page's views are not ready, so back does
            // nothing.
            if (coverLayout == null || commentDetailView == null ||
                    pastAllShowsView == null || introductionView == null ||
                    allShowsSelectionsView == null || highlightsView == null ||
                    collectionView == null || shortToLongHalfScreen == null) {
                return;
            }

            if (commentDetailView.getVisibility() == View.VISIBLE) {
                commentDetailView.setVisibility(View.INVISIBLE);
            }
            if (!isFullScreen && mVideoView != null && getActivity() != null) {
                // From a UgcActivity host, a direct exit happens when the view cannot animate back
                // or isForward is set. Back presses passed through setBackFromUgc skip this check.
                // Other hosts exit directly only when the view cannot animate back. These early
                // returns skip restoring the play page type.
                if (getActivity() instanceof UgcActivity && !mBackFromUgc) {
                    if (mVideoView.getFeedItemXy() == null || isForward) {
                        exitWithoutAnimation();
                        return;
                    }
                } else if (!(getActivity() instanceof UgcActivity)) {
                    if (mVideoView.getFeedItemXy() == null) {
                        exitWithoutAnimation();
                        return;
                    }
                }
            }
            // The player returns to its list page type, and resumes when click-to-detail is
            // enabled.
            if (mVideoView != null) {
                mVideoView.restorePlayPageType();
                if (AutoPlayHelper.isClickDetailEnabled()) {
                    mVideoView.resumeVideo();
                }
            }

            if (!isFullScreen) {
                // Pending auto-start outside a back-key press leaves at once; otherwise the player
                // shrinks to the feed item height before the exit.
                if (autoStartPending && !mBackInProgress) {
                    exitWithoutAnimation();
                } else {
                    if (mVideoView != null && (mListView != null)) {
                        int feedItemHeight = ViewUtils.getFeedItemHeight();
                        setVideoHeight(feedItemHeight, feedItemHeight);
                    }
                    // A feed position of 0,0 has nothing to animate to.
                    if (mFeedItemXy != null && mFeedItemXy[0] == 0 && mFeedItemXy[1] == 0) {
                        exitWithoutAnimation();
                    } else {
                        exitWithAnimation();
                    }
                }
            } else {
                // Full-screen mode: the first open panel in this order closes, then the exit event
                // goes to the feed (type 100171 from a UGC host, 10017 otherwise) with the feed
                // position, and onExit runs.
                if (hasComment) {
                    hasComment = false;
                    commentDetailView.setVisibility(View.GONE);
                    if (mVideoView != null) {
                        mVideoView.getFeedItemXy();
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(getActivity() instanceof UgcActivity ? 100171 : 10017).setObj(mFeedItemXy));
                    onExit();
                } else if (isPastShowsShown) {
                    pastAllShowsView.setVisibility(View.INVISIBLE);
                    if (mVideoView != null) {
                        mVideoView.getFeedItemXy();
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(getActivity() instanceof UgcActivity ? 100171 : 10017).setObj(mFeedItemXy));
                    onExit();
                } else if (isIntroductionShowing) {
                    introductionView.setVisibility(View.INVISIBLE);
                    hideViewWithAnim(introductionView);
                    if (mVideoView != null) {
                        mVideoView.getFeedItemXy();
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(getActivity() instanceof UgcActivity ? 100171 : 10017).setObj(mFeedItemXy));
                    onExit();
                } else if (allShowsShown) {
                    allShowsSelectionsView.setVisibility(View.INVISIBLE);
                    if (mVideoView != null) {
                        mVideoView.getFeedItemXy();
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(getActivity()
                            instanceof UgcActivity ? 100171 : 10017).setObj(mFeedItemXy));
                    onExit();
                } else if (isHighlightsShown) {
                    highlightsView.close();
                    if (mVideoView != null) {
                        mVideoView.getFeedItemXy();
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(getActivity()
                            instanceof UgcActivity ? 100171 : 10017).setObj(mFeedItemXy));
                    onExit();
                } else if (collectionPanelShown) {
                    collectionView.close();
                    if (mVideoView != null) {
                        mVideoView.getFeedItemXy();
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(getActivity()
                            instanceof UgcActivity ? 100171 : 10017).setObj(mFeedItemXy));
                    onExit();
                } else if (isHalfScreenShown) {
                    shortToLongHalfScreen.close();
                    if (mVideoView != null) {
                        mVideoView.getFeedItemXy();
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setType(getActivity()
                            instanceof UgcActivity ? 100171 : 10017).setObj(mFeedItemXy));
                    onExit();
                } else {
                    exitWithoutAnimation();
                }
            }
            // The hosting detail activity is finished after any of the paths above.
            Activity activity = getActivity();
            if (activity != null && activity instanceof VideoDetailActivity) {
                activity.finish();
            }

            if (mVideoView != null) {
                mVideoView.afterDetailBack();
            }
            return;
        }
    }


    private void exitWithAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65694, this) == null) {
            // Animated exit, unless the player is still animating.
            if (isBackPressTooSoon()) return;
            postExitEvent(true);
            return;
        }
    }


    /**
     * 动画退出
     */
    private void postExitEvent(boolean hasAnim) {
        // Tells the feed to take the player back: the event carries the feed position, whether to
        // animate, and whether a back key started it. Then the player is released and the page's
        // state is cleared.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65641, this, hasAnim) == null) {
            if (mVideoView != null) {
                mVideoView.getFeedItemXy();
            }
            EventBus.getDefault().post(new TabParamBuilder().setType(getActivity() instanceof UgcActivity ? 100171 : 10017)
                    .setObj(mFeedItemXy)
                    .setObj1(hasAnim)
                    .setExtraFirst(mBackInProgress)
            );
            stopVideoPlayback();
            onExit();
            return;
        }
    }



    /**
     * Releases the player when there is one.
     */
    private void stopVideoPlayback() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65596, this) == null) {
            if (mVideoView != null) {
                mVideoView.release();
            }
            return;
        }
    }


    /**
     * Clears page state on leaving: the ad count, player listeners and page type, the loader
     * listener, the loader cache when it holds a blank item, the adapter's player and shared
     * history. The floating ball returns while casting.
     */
    public void onExit() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048630, this) == null) {
            adRequestCount = 0;
            if (mVideoView != null) {
                // UI type 1 is set back to 0 before the listeners go.
                if (mVideoView.getUiType() == 1) {
                    mVideoView.setUiType(0);
                }
                mVideoView.removeControllerListener(this);
                mVideoView.removeOnVideoSizeChangedListener(this);
                mVideoView.resetPlayPageTypeToDefault();
            }
            VideoDetailLoader.removeListener(this);
            clearVideoCache();
            if (detailAdapter != null) {
                detailAdapter.onDestroyPlayer();
            }
            if (mSubscribeView != null) {
                mSubscribeView.onStop();
            }
            // 每次退出，清除播放器复用信息
            SharedInstanceHolder.getInstance().clear();
            if (DlnaPlayer.getInstance().casting) {
                DlnaPlayer.getInstance().flag = false;
                ScreenFloatManager.getInstance().showBall();
            }
            EventBus.getDefault().post(new CommentPopupWindowEntity(true));
            return;
        }
    }


    /**
     * Resets the loader's cache only when the list holds a blank item and the loader's current key
     * is this page's key. The key is rebuilt in the same order as in requestVideoDetail.
     */
    private void clearVideoCache() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65597, this) == null) {
            boolean isHasBlank = false;
            for (int i = 0; i < detailAdapter.getCount(); i++) {
                Object item = detailAdapter.getItem(i);
                if (item instanceof BlankDetailItem) {
                    isHasBlank = true;
                    break;
                }
            }

            if (isHasBlank) {
                mVideoKeyType = null;
                mCommentSource = null;
                if (!TextUtils.isEmpty(mUrl)) {
                    mVideoKeyType = VideoDetailLoader.VideoKeyType.URL_KEY;
                    mCommentSource = mUrl;
                } else if (!TextUtils.isEmpty(mVideoEntity.locId)) {
                    mVideoKeyType = VideoDetailLoader.VideoKeyType.LOC_URL;
                    mCommentSource = mVideoEntity.locId;
                } else if (!TextUtils.isEmpty(mVid)) {
                    mVideoKeyType = VideoDetailLoader.VideoKeyType.VID;
                    mCommentSource = mVid;
                }
                if (VideoDetailLoader.getInstance().isCurrentKey(mVideoKeyType, mCommentSource)) {
                    VideoDetailLoader.resetCache();
                }
            }
            return;
        }
    }


    /**
     * Drag-to-resize for the player. It returns true for move events that change the player's
     * height and for an up event that ends such a drag. It acts only when the offline view is
     * hidden, the video allows resizing, and the player is inline.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048604, this, ev);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (mOfflineView != null && mOfflineView.getVisibility() == View.VISIBLE) {
            return false;
        }

        final int action = ev.getActionMasked();
        if (!autoPlayPending || mVideoView == null || mListView == null || mVideoView.isFullscreen()) {
            return false;
        }
        // Once a gesture is judged horizontal, only a new ACTION_DOWN is processed.
        if (action == MotionEvent.ACTION_DOWN || !mIgnoreSwipe) {
            // mLastRawY is updated before the switch, so ACTION_DOWN below starts from this
            // event's Y.
            mPrevRawY = mLastRawY;
            mLastRawY = ev.getRawY();
            if (adManager != null) {
                adManager.onTouch(ev);
            }
            // Touches below the top of a visible panel go to the panel.
            if (isBelowViewTop(ev.getY(), highlightsView)) {
                return false;
            }
            if (isBelowViewTop(ev.getY(), collectionView)) {
                return false;
            }
            if (isBelowViewTop(ev.getY(), shortToLongHalfScreen)) {
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    if (mVideoView != null && mVideoView instanceof HkBaseVideoView) {
                        mVideoView.resumeIfPlaying();
                    }
                    // Past the slop, the direction is fixed. For example, dx 10 and dy 40 with a
                    // slop of 24 give 10 < 60, so the drag is vertical; dx 40 and dy 20 give a
                    // horizontal gesture, which is ignored.
                    if (!mIsCommentShown) {
                        float dx = Math.abs(ev.getRawX() - mDownRawX);
                        float dy = Math.abs(ev.getRawY() - mDownRawY);
                        if (dx > mTouchSlop || dy > mTouchSlop) {
                            mIsCommentShown = dx < 1.5f * dy;
                            mIgnoreSwipe = !mIsCommentShown;
                        }
                    }
                    if (mIgnoreSwipe) {
                        return false;
                    }
                    if (mIsCommentShown) {
                        // The step since the previous event resizes the player when canScrollVideo
                        // allows it, and the move is then consumed.
                        float dy = mLastRawY - mPrevRawY;
                        if (canScrollVideo(dy)) {
                            onVideoDrag(dy);
                            mIsIntroShown = true;
                            return true;
                        } else {
                            mIsIntroShown = false;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (mVideoView != null && mVideoView instanceof HkBaseVideoView) {
                        mVideoView.resumeIfPlaying();
                    }
                    boolean consumed;
                    // A vertical drag ends with its last move's result. Otherwise a downward pull
                    // of more than 0.3 times the screen width is consumed when expanding is
                    // allowed; on a 1080-wide screen that is over 324 px.
                    if (mIsCommentShown) {
                        mIsCommentShown = false;
                        consumed = mIsIntroShown;
                    } else {
                        consumed = ((double) (mPrevRawY - mDownRawY) > ((double) ScreenManager.get().getScreenWidth() * 0.3) && isExpandAllowed());
                    }
                    mIgnoreSwipe = false;
                    mIsCommentShown = false;
                    return consumed;
                }
                case MotionEvent.ACTION_DOWN: {
                    // A new gesture resets the height hold and all direction state.
                    mIsHighlightShown = false;
                    mDownRawX = ev.getRawX();
                    mPrevRawY = mDownRawY = mLastRawY;
                    mIgnoreSwipe = false;
                    mIsCommentShown = false;
                    break;
                }
                default:
                    break;
            }
        }
        return false;
    }

    /*******************以上是touch事件《《《《《《*/

    public VideoDetail getCollectionInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048586, this);
            if (result != null) {
                return (VideoDetail) result.objValue;
            }
        }
        // The column info of the loaded detail, or null before a load or for videos without a
        // column.
        if (detailData != null && detailData.detailEntity.collectionInfo != null) {
            return detailData.detailEntity.collectionInfo;
        }
        return null;
    }


    /**
     * 获取给定vid在剧集列表中的位置
     */
    private int getColumnIndex(String index) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65671, this, index);
            if (result != null) {
                return result.intValue;
            }
        }
        // The vid's position in the column's item list; a vid not found, or no column, gives 0.
        int position = 0;
        if (detailData != null && getCollectionInfo() != null) {
            List<VideoItem> items = getCollectionInfo().getItems();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    VideoItem item = items.get(i);
                    if (item != null && TextUtils.equals(index, item.getVid())) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }
//说明是否绑定了列表播放监听

    private void showErrorState() {
        // Load failure: the full-screen page hides its player, the error bar shows, a pay item's
        // player is released, and the in-flight flag clears.
        if (isFullScreen) {
            mVideoView.setVisibility(View.INVISIBLE);
        }
        mLoadingView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            if (mVideoEntity != null && mVideoEntity.status != -1) {
                mVideoView.release();
            }
        }
        isDestroyed = false;
    }


    /**
     * Rebinds the list without the subscribe refresh.
     */
    private void notifyData() {
        notifyDataChanged(false);
    }


    private void notifyDataChanged(boolean isSubscribed) {
        bindListData(isSubscribed, null);
    }


    private void bindListData(boolean isSubscribed, final SubscribeModel.SubscribeOperateModel.EntrySource entrySource) {
        // Refreshes the adapter, the subscribe view and the list. It also hides loadingView and
        // rebinds an open comment detail. It does nothing before initListView.
        if (detailAdapter != null) {
            detailAdapter.refreshDetail(isSubscribed, detailData, loadCallback, entrySource);
            bindSubscribeSource(detailData.detailEntity.videoInfo, entrySource);
            mListView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            if (hasComment) {
                commentDetailView.setComment(mDetailComment);
            }
        }
    }


    private void fillFeedTimeInfo() {
        // Fills the feed-time record for the detail page. Long videos use their own page tab and
        // title, and other videos use detail/relate at index 1.
        if (mVideoEntity != null) {
            if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
                mVideoEntity.mFte.tab = VideoDetailLauncher.getDetailPage(mVideoEntity.type);
                mVideoEntity.mFte.tag = "";
                mVideoEntity.mFte.videoType = "long_video";
                mVideoEntity.mFte.name = mVideoEntity.title;
            } else {
                mVideoEntity.mFte.tab = "detail";
                mVideoEntity.mFte.tag = "relate";
            }
            mVideoEntity.mFte.type = mVideoEntity.tplName;
            mVideoEntity.mFte.url = mVideoEntity.url;
            mVideoEntity.mFte.srchid = mVideoEntity.videoStatisticsEntity.srchid;
            mVideoEntity.mFte.vid = mVideoEntity.vid;
            mVideoEntity.mFte.recType = mVideoEntity.videoStatisticsEntity.recType;
            mVideoEntity.mFte.index = 1;
            mVideoEntity.mFte.postindex = 1;
            mVideoEntity.mFte.pos = "";
            mVideoEntity.mFte.title = mVideoEntity.title;
            mVideoEntity.mFte.style = "";
            mVideoEntity.mFte.isRecommend = mVideoEntity.videoStatisticsEntity.isRecommend;
            mVideoEntity.mFte.source = mVideoEntity.videoStatisticsEntity.source;
            mVideoEntity.mFte.duration = mVideoEntity.duration;
            mVideoEntity.mFte.val = mVideoEntity.video_src;
            mVideoEntity.mFte.author = mVideoEntity.author;
            mVideoEntity.mFte.recType = mVideoEntity.recType;
        }
    }


    private boolean hasSpecialColumn(){
        // True when the loaded column is a paid column, marked "1".
        return detailData != null  && getCollectionInfo() != null && TextUtils.equals(getCollectionInfo().getIsPayColumn(), "1");
    }


    //成功加载数据
    private void applyLoadedData() {
        // 部分机型上修正被下移的 DecorView
        if (DeviceModelChecks.isSamsungGalaxyModel() && getActivity() instanceof VideoDetailActivity &&
                ((VideoDetailActivity) getActivity()).getWindow().getDecorView().getY() > 0){
            ((VideoDetailActivity) getActivity()).getWindow().getDecorView().setY(0);
        }else {
            // On notched screens of that vendor, a detail activity's decor view pushed below 0 is
            // moved back to 0.
            if (NotchUtils.hasNotchInScreenAtHuawei(getActivity())) {
                if (getActivity() instanceof VideoDetailActivity &&
                        ((VideoDetailActivity) getActivity()).getWindow().getDecorView().getY() > 0){
                    ((VideoDetailActivity) getActivity()).getWindow().getDecorView().setY(0);
                }
            }
        }
        // Read and feed-time logs go out for every loaded video.
        reportVideoRead();
        fillFeedTimeInfo();
        FeedTimeLog.get().bind(mPageTab, mPageTag, mVideoEntity.mFte);
        // For a paid column, the entity is rewritten to the item at the current vid's position,
        // and the adapter is pointed at it.
        if (null != getCollectionInfo() && hasSpecialColumn()) {
            if (DeviceModelChecks.isVivoModelGroup() && mVideoView != null) {
                if (isFullScreen) {
                    mVideoView.setmTopOffset(ScreenManager.get().getStatusBarHeight());
                }
            }
            columnIndex = getColumnIndex(mVid);
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex, getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            if (detailAdapter != null){
                detailAdapter.setSource(mVideoEntity.vid);
                detailAdapter.refreshCollection(mVideoEntity.vid);
            }
            if (mIsSmallWindowClosed && "0".equals(getCollectionInfo().getStatus())) {
                requestVideoDetail(false);
            }
            mIsSmallWindowClosed = false;
            String payStatus = getCollectionInfo().getStatus();
            // A column opened from the feed prompts once to buy it when its status is neither "1"
            // nor "2".
            if (mIsCollectionLoaded && isShowing && !isFullScreen) {
                if (!TextUtils.equals(payStatus, "1") && !TextUtils.equals(payStatus, "2")) {
                    mIsCollectionLoaded = false;
                    checkLoginAndPurchase(1);
                }
            }
        }
        // Loading views and side panels are cleared before the list shows.
        mLoadingView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        if (commentDetailView.getVisibility() == View.VISIBLE) {
            commentDetailView.setVisibility(View.INVISIBLE);
        }
        if (pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(View.INVISIBLE);
        }
        if (introductionView.getVisibility() == View.VISIBLE) {
            introductionView.setVisibility(View.INVISIBLE);
        }
        if (allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
        }
        // A hidden page stops here; an incomplete detail stops below.
        if (!isShowing) {
            return;
        }
        if (!detailData.detailEntity.isInitNotNull
                || !detailData.detailEntity.videoInfo.isInitNotNull) {
            return;
        }

        addCommentView.setVisibility(View.VISIBLE);
        addCommentView.setPayVideo(isPageActive);
        addCommentView.setLikeBtn(mVideoEntity);
        detailData.setUrl(mVideoEntity.url);
        detailData.setVid(mVideoEntity.vid);
        detailData2.setUrl_key(mVideoEntity.url);
        detailData2.setVid(mVideoEntity.vid);
        detailData2.setTitle(detailData.detailEntity.videoInfo.title);
        detailData2.setSource(detailData.detailEntity.videoInfo.author);
        addCommentView.setLoadDataFail(false);
        // The shared player's entity gets the share info of the loaded detail.
        if (null != mVideoView && autoStartPending) {
            mVideoView.getVideoEntity().shareInfo = mVideoEntity.shareInfo;
        }

        if (isFeedDoubleColumn) {
            mVideoEntity.isFeedDoubleColumn = true;
        }
        // A visible full-screen page without a pending auto-start starts playback at the cover
        // position, or shows the pay views for status 0 and 1, as playVideoEntity does inline.
        if (isFullScreen && !autoStartPending && isVisible()) {
            //全屏时恢复视频播放
            int[] location = new int[2];
            coverLayout.getLocationInWindow(location);
            location[0] = 0;
            if(mVideoView != null && NotchUtils.hasNotchInScreen(mVideoView.getContext())){
                location[1] = ScreenManager.get().getStatusBarHeight();
            }

            // A video opened from the floating casting view reopens its casting controller.
            if (DlnaController.isFromFloatView(mVideoEntity)) {
                if (mVideoView != null) {
                    mVideoView.showDlnaController(mVideoEntity, "dlna_open_from_float_view".equals(mPageEntry), false);
                }
            }

            if (null != mVideoView && mVideoEntity.status != 0) {
                mVideoView.startPlayback(null, mVideoEntity, location, null, 1);
            }

            if (mVideoEntity.status == 0) {
                if (null != mVideoView) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.release();
                        mVideoView.setEntityVid(null);
                    }
                }
                if (null != getCollectionInfo()) {
                    if (null != mVideoView) {
                        VideoDetail data = getCollectionInfo();
                        mVideoView.showPaymentStart(mVideoEntity.cover_src, mVideoEntity.cover_src, mVideoEntity.vid, data.getViewCount());
                        KPILog.sendDisplayLog("purchase_now", mPageTab, "pay_column", null);
                    }
                }
            } else if (mVideoEntity.status == 1) {
                if (null != mVideoView) {
                    if (null != getCollectionInfo()) {
                        mVideoEntity.columnDiscountStatus = getCollectionInfo().getViewCount();
                    }
                    mVideoView.showPaymentBannerText(String.valueOf(mVideoEntity.freeLong), mVideoEntity.columnDiscountStatus);
                    KPILog.sendDisplayLog("purchase_toast", mPageTab, "pay_column", null);
                }
            }

            SharedInstanceHolder.getInstance().setCurrent(mVideoEntity);

        }

        // hasMoreComments is true once every comment is loaded (see requestComments), so true
        // shows the no-more row and false the loading row. With no comments, both rows hide.
        if (detailData.hasMoreComments) {
            showLoadMore(false);
        } else {
            showLoadMore(true);
        }
        if (detailData.comments.size() <= 0) {
            hideLoadMore();
        }
        pastAllShowsView.clearFragments();
        if (null != coverLayout) {
            coverLayout.setClickListener();
            coverLayout.loadCover(mVideoEntity);
        }
        // Outside the recommended feed, the full-screen list is rebuilt from history or from the
        // column.
        if (!shouldUseThirdPlaylist()) {
            refreshFullscreenPlaylist();
        }

    }


    @Override
    public boolean isSwipeEnabled() {
        // A VideoDetailActivity host does not swipe back.
        return !(getActivity() instanceof VideoDetailActivity);
    }


    @Override
    public void onSwipeFinish() {
        if (commentDetailView.getVisibility() == View.VISIBLE) {
            commentDetailView.setVisibility(View.INVISIBLE);
        }
        if (pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(View.INVISIBLE);
        }
        if (introductionView.getVisibility() == View.VISIBLE) {
            introductionView.setVisibility(View.INVISIBLE);
        }
        if (allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
        }
        if (highlightsView.getVisibility() == View.VISIBLE) {
            isHighlightsShown = false;
            highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
        }
        if (collectionView.getVisibility() == View.VISIBLE) {
            collectionPanelShown = false;
            collectionView.setVisibility(View.INVISIBLE, mPageEntry);
        }
        if (shortToLongHalfScreen.getVisibility() == View.VISIBLE) {
            isHalfScreenShown = false;
            shortToLongHalfScreen.setVisibility(View.INVISIBLE, mPageEntry);
        }
        postExitEvent(false);
        if (isSwipeEnabled()) {
            isVideoAttached = false;
            swipeBackLayout.resetSwipe();
            mVideoView.hideVideoView();
        } else {
            // In a detail activity, the swipe resets only for a pending auto-start with the player
            // attached.
            if(autoStartPending && isVideoAttached) {
                isVideoAttached = false;
                swipeBackLayout.resetSwipe();
                mVideoView.hideVideoView();
            }
        }
    }


    @Override
    public void onClose2() {
        onBack();
    }


    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager manager) {
        AutoPlayCountDownViewManager.State state = manager.getState();
        if (state == AutoPlayCountDownViewManager.State.COMPLETE_AUTO
                || state == AutoPlayCountDownViewManager.State.COMPLETE_CLICKED) {
            if (!isShowing) {
                return;
            }
            if (null != mVideoView) {
                if (mVideoEntity.status == -1) {
                    if (mVideoView.isFullscreen()) {
                        mVideoView.moveToNextPage(1);
                    } else {              // 自动播放逻辑
                        VideoPlaybackState.getInstance().setVideoEntity(manager.getEntity());
                        playVideoEntity(manager.getEntity(), false, true);
                    }
                }
            }
        }
        switch (manager.getState()) {
            case COMPLETE_CLICKED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case IDLE:
                break;
            case COMPLETE_AUTO:
                break;
            case CANCEL_CLICKED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case ABANDON_CLICKED:
                KPILog.sendClickLog("autoplay_click", "", mPageTab, mPageTag);
                break;
            case COUNTING:
                break;
        }
    }


    @Override
    public boolean interceptTouch(MotionEvent event) {
        // A down touch outside the highlights and collection panels cancels auto play. During an
        // ad it also blocks direct auto-advance.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN && mVideoView != null) {
            if (!isBelowViewTop(event.getY(), highlightsView) && !isBelowViewTop(event.getY(), collectionView)) { // 不包含精彩片段和合集面板
                mVideoView.cancelAutoPlay();
                if (mVideoView != null && mVideoView.isShowingAd()) {
                    isPlayAfterMaskShown = true;
                }
            }
        }
        return false;
    }


    @Override
    public void onFullscreenEnter() {
        if (mVideoView == null) {
            return;
        }
        VideoEntity entity = null;
        if (isHighlightsPlaying()) {
            entity = HighlightsManager.getInstance().getPreviousVideo(true);
        } else if (isCollectionPlaying()) {
            entity = VideoCollectionManager.getInstance().getPrevEntity(true);
        } else if (null != getCollectionInfo() && hasSpecialColumn()) {
            // The paid-column entity is rewritten in place to the item before the current one.
            columnIndex = mVideoEntity.columnIndex - 1;
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex, getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            entity = mVideoEntity;
        } else if (isShowingFullscreenFeed()) {
            if (mVideoView.hasPreviousItem()) {
                entity = mVideoView.getFullRecPreparePlayVideo();
            }
        } else {
            entity = SharedInstanceHolder.getInstance().popPrevious();
        }

        if (null != entity) {
            VideoDetailLauncher.postVideoEvent(getActivity(), entity, hashCode(), false);
        }
    }


    @Override
    public void onFullscreenExit() {
        if (!canGoNext()) {
            return;
        }
        if (mVideoView == null) {
            return;
        }
        String curVid = "";
        if (null != mVideoView) {
            mVideoView.cancelAutoPlay();
            VideoEntity videoEntity = mVideoView.getVideoEntity();
            if (null != videoEntity) {
                curVid = videoEntity.vid;
            }
        }
        VideoEntity entity = null;
        if (isHighlightsPlaying()) {
            entity = HighlightsManager.getInstance().getNextVideo(true);
        } else if (isCollectionPlaying()) {
            entity = VideoCollectionManager.getInstance().getNextEntity(true);
            //如果合集列表已播放到最后，默认载入详情推荐
            if (null == entity) {
                entity = detailData.getFirstPlayableVideo();
                if (null != collectionView) {
                    collectionView.close();
                }
            }
        } else if (null != getCollectionInfo() && hasSpecialColumn()) {
            columnIndex = mVideoEntity.columnIndex + 1;
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex, getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            entity = mVideoEntity;
        } else if (isShowingFullscreenFeed()) {
            entity = mVideoView.getFullRecPreparePlayVideo();
            // Nearing the end of the recommended list asks for more. For example, position 8 with
            // 10 entries gives 11 > 10, so the request goes out unless one is already registered.
            if (mVideoView.getCurrentPlayPostion() + 3 > mPlayList.size() && !fullScreenRegistered) {  //进入第几个自动注册监听拿接口数据
                registerFullScreenListener();
            }
        } else {
            entity = detailData.getFirstPlayableVideo();
        }
        if (null != entity) {
            copySeriesInfo(entity);
            if (HkVideoView.isSmallWindowShowing()) {
                // While the small window plays the chosen video, the second related video is
                // posted instead, so the same video does not start twice.
                if ((!TextUtils.isEmpty(curVid) && curVid.equalsIgnoreCase(entity.vid)) || (!TextUtils.isEmpty(SmallWindowManager.getCurrentVid()) && SmallWindowManager.getCurrentVid().equalsIgnoreCase(entity.vid))) {
                    VideoEntity secondV = detailData.getSecondVideo();
                    if (null != secondV) {
                        VideoDetailLauncher.postVideoEvent(getActivity(), secondV, hashCode(), true);
                    }
                } else {
                    VideoDetailLauncher.postVideoEvent(getActivity(), entity, hashCode(), true);
                }
            } else {
                VideoDetailLauncher.postVideoEvent(getActivity(), entity, hashCode(), true);
            }
        }

        // On the listed device models, the inline player is stretched to fill its parent.
        if (DeviceModelChecks.isHuaweiHonorModelList() && !isFullScreen) {
            if (mVideoView != null) {
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoView.setLayoutParams(lp);
            }
        }
    }


    @Override
    public boolean canGoPrev() {
        if (isShowingFullscreenFeed()) {
            return mVideoView.hasPreviousItem();
        } else if (isHighlightsPlaying()) {
            VideoEntity entity = HighlightsManager.getInstance().getPreviousVideo(false);
            return entity != null;
        } else if (isCollectionPlaying()) {
            VideoEntity entity = VideoCollectionManager.getInstance().getPrevEntity(false);
            return entity != null;
        } else {
            if (mVideoEntity.status == -1) {
                return SharedInstanceHolder.getInstance().hasPrevious();
            } else {
                return mVideoEntity.columnIndex != 0;
            }

        }
    }

    public boolean isDataLoading;

    public long continuousStartTime = 0L;


    @Override
    public boolean canGoNext() {
        if (detailData == null) {
            return false;
        }
        if (isShowingFullscreenFeed()) {
            return mVideoView.hasNextItem();
        }
        if (isHighlightsPlaying()) {
            VideoEntity videoEntity = HighlightsManager.getInstance().getNextVideo(false);
            return videoEntity != null;
        }
        if (mVideoEntity.status != -1) {
            return mVideoEntity.columnIndex != mVideoEntity.columnCount;
        }
        if (detailData.hasTvSeries()) {
            return detailData.hasNextTvEpisode();
        }
        if (detailData.hasPastShow()) {
            return detailData.hasNextPastShow();
        }
        return detailData.hasVideoList();
    }


    @Override
    public void onFullscreenEnd() {

        // Author viewers get the praise-without-collect mode; others get play-share.
        int mode = detailData.detailEntity.videoInfo.isMe == 1 ? ShareMorePopupView.MODE_PRAISE_NO_COLLECT : ShareMorePopupView.MODE_PLAY_SHARE;
        ShareManager.show(mContext, rootView, detailData.detailEntity.shareInfo, mVideoEntity, "detail", mPageEntry, mode, "more_zone", null, null);
        KPILog.sendShareVideoClickLog("detail_more", mPageTab, mPageTag, mVid, getString(R.string.more), "", null, detailData.detailEntity.videoInfo.videoType, detailData.detailEntity.videoInfo.refreshTimeStampMs);
    }



    @Override
    public void onLayoutChanged(boolean isLandscape, boolean isFullscreen) {
        isDataLoading = false;
        if (isLandscape) {
            if (isShowingFullscreenFeed()) {
                mPlayList.clear();
                if (mVideoEntity != null) {
                    mPlayList.add(mVideoEntity);
                }
                refreshFullscreenPlaylist();
                registerFullScreenListener();
            } else {
                refreshFullscreenPlaylist();
            }
        } else {
            StatusBarUtils.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.color_bg1));
            mPlayList.clear();
            detailData.adModel = null;
        }
    }


    /**
     * Binds a loaded detail: offline videos show the offline view. Otherwise the server entity
     * replaces mVideoEntity, keeping launch statistics, then comments, likes, ads, related videos,
     * collection or highlights panels and the first comment page follow.
     */
    public void bindDetailResult(VideoDetailModel data) {
        // A null answer is logged as error type 5 and shows the error state.
        if (data == null) {
            reportFirstScreenError(5, "", "");
            showErrorState();
            return;
        }
        boolean needScrollToComment = false;
        // An offline video hides the player, drops the loader's state, tells the feed, logs the
        // landing for comment launches, and sends an offline play log.
        if (data.detailEntity != null && data.detailEntity.isVideoOffline()) {// 视频不存在
            if (mVideoView != null) {
                mVideoView.hideVideoView();
                mOfflineView.setErrorViewHeight(mVideoView.getHeight());
            }
            mUrl = "";
            VideoDetailLoader.getInstance().clear();
            MToast.showToastMessage(com.baidu.spswitch.R.string.video_offline);
            mOfflineView.showAnimated();
            EventBus.getDefault().post(new TabParamBuilder(14000, data.detailEntity.videoInfo));
            if ("comment".equals(mLogType)) {
                if (flowEntity != null && !isFlowReported) {
                    flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
                }
                reportLandingTime();
            }
            isDestroyed = false;
            sendOfflinePlayLog();
            return;
        }
        mergeVideoInfo(data);
        detailData = data;
        detailData.entry = mPageEntry;
        ExcellentInfoHelper.attachExcellentInfo(detailData.detailEntity);
        if (detailData.detailEntity != null) {
            // The loaded like count never goes below the entity's count. For example, a server 10
            // with entity 12 gives 12; arguments other than -1 then override both.
            int likeNum = mVideoEntity.likeNum;
            if (detailData.detailEntity.videoInfo.likeNum < likeNum) {
                detailData.detailEntity.videoInfo.likeNum = likeNum;
            }
            if (mLikeNum != -1) {
                detailData.detailEntity.videoInfo.isLike = mIsLike;
                detailData.detailEntity.videoInfo.likeNum = mLikeNum;
            }
            if (mIsSubscribe != -1) {
                detailData.detailEntity.videoInfo.isSubcribe = mIsSubscribe == 1;
            }
            if (!TextUtils.isEmpty(mVideoEntity.extContent)) {
                detailData.detailEntity.videoInfo.extContent = mVideoEntity.extContent;
            }
        }

        if (detailData != null && detailData.detailEntity.isInitNotNull) {
            detailData2.setImg(detailData.detailEntity.thumbnailSrc);
            // Launch statistics and local flags are saved from the old entity, which is then
            // replaced by the server entity, and copied onto it.
            needScrollToComment = mVideoEntity.needScrollToComment;
            boolean isCollect = mVideoEntity.isCollect;
            String id = mVideoEntity.id;
            String preTab = mVideoEntity.videoStatisticsEntity.preTab;
            String preTag = mVideoEntity.videoStatisticsEntity.preTag;
            String source = mVideoEntity.videoStatisticsEntity.source;
            long startTime = mVideoEntity.videoStatisticsEntity.startTime;
            long firstPlayFrameTimeMS = mVideoEntity.videoStatisticsEntity.firstPlayFrameTimeMS;
            String name = null;
            if (mVideoEntity != null && VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
                name = mVideoEntity.videoStatisticsEntity.name;
            }
            mVideoEntity = detailData.detailEntity.videoInfo;
            mVideoEntity.shareInfo = detailData.detailEntity.shareInfo;
            mVideoEntity.videoStatisticsEntity.preTab = preTab;
            mVideoEntity.videoStatisticsEntity.preTag = preTag;
            mVideoEntity.videoStatisticsEntity.source = source;
            mVideoEntity.videoStatisticsEntity.startTime = startTime;
            mVideoEntity.videoStatisticsEntity.firstPlayFrameTimeMS = firstPlayFrameTimeMS;
            mVideoEntity.needScrollToComment = needScrollToComment;
            mVideoEntity.isCollect = isCollect;
            mVideoEntity.id = id;
            mVideoEntity.isLike = mVideoEntity.isLike;
            mVideoEntity.query = mQuery;
            mVideoEntity.proTplName = mProTplName;
            addCommentView.setCollect(mVideoEntity.videoIsCollect);
            mType = mVideoEntity.type;
            mPageTab = VideoDetailLauncher.getDetailPageOrDefault(mType);
            if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
                mVideoEntity.videoType = "long_video";
                String title = TextUtils.isEmpty(name) ? mVideoEntity.title : name;
                mVideoEntity.videoStatisticsEntity.name = title;
                // The launch start time applies only once, to the first long video bound; its
                // position toast shows then.
                if (continuousStartTime != 0L) {
                    mVideoEntity.continuousVideoStartTime = continuousStartTime;
                    continuousStartTime = 0L;
                    if (!TextUtils.isEmpty(mVideoEntity.longPositionToast)) {
                        MToast.showToastMessage(mVideoEntity.longPositionToast);
                    }
                }
            }
        }
        if (detailData != null) {
            // The comment bar takes the loaded count, and the model's flag decides whether
            // commenting is allowed.
            commentCount = detailData.getCommentCount();
            addCommentView.setLoadDataFail(false);
            mVideoEntity.commentCnt = commentCount;
            setCommentCount(commentCount, detailData.autoPlayPending);
            canComment = detailData.autoPlayPending;
            addCommentView.setDetailData(detailData2, "videoland");
            addCommentView.setParentComment(null);
            addCommentView.setCanComment(detailData.autoPlayPending);
            addCommentView.setImgMode(detailData.commentConf);
            commentDetailView.setImgMode(detailData.commentConf);
            if (mIsHongbaoShowing) {
                addCommentView.show(true);
            }
        }

        // The feed is told the video's like and comment state through event 10012, type 5.
        FeedVideoInfo feedInfo = new FeedVideoInfo();
        feedInfo.setType(5);
        feedInfo.setUrl(mVideoEntity.url);
        feedInfo.setVid(mVideoEntity.vid);
        feedInfo.setLike(mVideoEntity.isLike);
        feedInfo.setCommentCount(commentCount);
        if (detailData != null) {
            feedInfo.setLikeCount(detailData.detailEntity.videoInfo.likeNum);
        }
        EventBus.getDefault().post(new TabParamBuilder().setObj(feedInfo).setType(10012));

        needScrollToComment = mVideoEntity.needScrollToComment;
        // A detail with collection info turns the page into a pay page even if it was launched as
        // a plain one.
        if (!isPageActive  && detailData != null && detailData.detailEntity != null && detailData.detailEntity.collectionInfo != null) {
            isPageActive = true;
            detailAdapter.setPayVideo(true);
        }

        if (isPageActive) {
            KPILog.sendAccessLog(mPageTab, "pay_column", mPageEntry);
        } else {
            KPILog.sendAccessLog(mPageTab, mVideoEntity != null ? mVideoEntity.contentTag : "", mPageEntry);
        }

        // Ad slots are bound before the list refresh below shows them.
        bindAdModels();

        if (detailData != null) {
            // Pay pages do not show related videos.
            if (!isPageActive) {
                setRelatedVideos(detailData.cachedVideos);
            }
            applyLoadedData();
            if (getActivity() instanceof VideoDetailActivity) {
                detailData.detailEntity.videoInfo.isFristInit = true;
            } else {
                detailData.detailEntity.videoInfo.isFristInit = false;
            }
        }
        notifyDataChanged(true);
        if (mType == null) {
            mType = detailData.detailEntity.videoInfo.type;
        }
        scrollToCommentOrTop();
        isDestroyed = false;
        if ("comment".equals(mLogType)) {
            if (flowEntity != null && !isFlowReported) {
                flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
            }
            reportLandingTime();
        }

        if (detailData != null && detailData.detailEntity != null) {
            if (detailData.detailEntity.videoInfo != null) {
                VideoEntity entity = detailData.detailEntity.videoInfo;
                introductionView.bindEntity(entity);

                if (mVideoEntity != null) {
                    mVideoEntity.isLike = entity.isLike;
                    mVideoEntity.likeNum = entity.likeNum;
                    mVideoEntity.isSubcribe = entity.isSubcribe;
                    if (mVideoView != null) {
                        mVideoView.updateVideoInfo(mVideoEntity);
                    }
                }
            }
            // The collection panel takes precedence; otherwise highlights show unless the page
            // opened at comments.
            if (VideoCollectionManager.getInstance().shouldShowPanel(detailData.detailEntity.videoCollectionData, needShowCollectionPanel, mPopupPanelType)) {
                showCollectionPanel(detailData.detailEntity.videoCollectionData, false);
            } else {
                collectionPanelShown = false;
                if (detailData.detailEntity.videoHighlightsData != null && !needScrollToComment) {
                    ShortToLongEntity mShortToLongEntity = null;
                    if (detailData.detailEntity.videoInfo != null) {
                        mShortToLongEntity = detailData.detailEntity.videoInfo.mShortToLongEntity;
                    }
                    ShortDataEntity entity = mShortToLongEntity != null ? mShortToLongEntity.getShortToLongData() : null;
                    showHighlights(detailData.detailEntity.videoHighlightsData, "feed", false, entity);
                } else {
                    isHighlightsShown = false;
                    highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
                }
            }
        }
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
        // Comments load at the current page, normally 1 after initData.
        requestComments();
    }


	/**
	 * Copies server fields onto the current entity before the swap in bindDetailResult. The author
	 * is copied only with a non-empty appid. Short-to-long data goes onto the server entity, or is
	 * held in the model while excellent highlights show.
	 */
	private void mergeVideoInfo(VideoDetailModel data) {
        if (mVideoEntity == null) {
            return;
        }
        VideoDetailEntity detailEntity = data.detailEntity;
        if (detailEntity == null) {
            return;
        }
        if (detailEntity.shareInfo != null) {
            mVideoEntity.shareInfo = detailEntity.shareInfo;
        }
		VideoEntity videoInfo = detailEntity.videoInfo;
		if (videoInfo == null) {
		    return;
        }

		if (!TextUtils.isEmpty(videoInfo.appid)) {
            mVideoEntity.appid = videoInfo.appid;
            mVideoEntity.author = videoInfo.author;
        }
        mVideoEntity.sdSize = videoInfo.sdSize;
        mVideoEntity.hdSize = videoInfo.hdSize;
        mVideoEntity.scSize = videoInfo.scSize;

        if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
            mVideoEntity.duration = videoInfo.duration;
            mVideoEntity.videoType = "long_video";
        }
        if (mVideoEntity.mShortToLongEntity != null) {
            if (ExcellentInfoHelper.isShortToLongExcellent(mVideoEntity) && isHighlightsShown) {
                data.shortToLong = mVideoEntity.mShortToLongEntity;
            } else {
                videoInfo.mShortToLongEntity = mVideoEntity.mShortToLongEntity;
                videoInfo.needShowHalfScreenShort = mVideoEntity.needShowHalfScreenShort;
            }
        }
        videoInfo.itemPosition = mVideoEntity.itemPosition;
    }

    /**
     * Sends the landing time once per video, only when it is between 0 and 10000 ms exclusive; the
     * record is dropped either way.
     */
    private void reportLandingTime() {
        if (flowEntity != null && !isFlowReported) {
            isFlowReported = true;
            long firstFrameTime = flowEntity.getTimeRange();

            if (firstFrameTime > 0 && firstFrameTime < 10000) {
                KPILog.sendScreenTimeLog("perf_landingpage", String
                        .valueOf(flowEntity.getTimeRange()), mLogType, 0, mPageEntry, landingSource, mVid, mUrl, "", flowEntity.getPartJson().toString());
            }
            flowEntity = null;
        }
    }


    /**
     * Copies the three ad models from the detail entity, clearing each slot that has none.
     */
    private void bindAdModels() {
        if (detailData.detailEntity != null && detailData.detailEntity.mRecommendAdModel != null) {
            detailData.preAd = detailData.detailEntity.mRecommendAdModel;
        } else {
            detailData.preAd = null;
        }

        if (detailData.detailEntity != null && detailData.detailEntity.mCommentAdModel != null) {
            detailData.midAd = detailData.detailEntity.mCommentAdModel;
        } else {
            detailData.midAd = null;
        }

        if (detailData.detailEntity != null && detailData.detailEntity.mFullScreenRecommendAdModel != null) {
            detailData.adModel = detailData.detailEntity.mFullScreenRecommendAdModel;
        } else {
            detailData.adModel = null;
        }
    }


    @Override
    public void onFailed(String error) {
        // Loader failure: error state plus a type 2 first-screen error log.
        showErrorState();
        reportFirstScreenError(2, error, "");
    }


    /**
     * At most one first-screen error is logged per video, and the landing log is blocked with it.
     */
    private void reportFirstScreenError(int type, String msg, String timestamp) {
        if (!isFlowReported) {
            isFlowReported = true;
            flowEntity = null;
            KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "", type, msg, timestamp);
        }
    }


    /**
     * A zero width or height falls back to HkVideoManager's size for index 0. If either is
     * still zero, the layout is left unchanged.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Chooses the player height for the video's shape and animates to it. A narrower-than-16:9
        // video, such as 720x1280, gets the computed taller height as its upper limit.
        if (width == 0) {
            width = HkVideoManager.getInstance().getVideoWidthOf(0);
        }
        if (height == 0) {
            height = HkVideoManager.getInstance().getVideoHeightOf(0);
        }
        if (width == 0 || height == 0) {
            return;
        }
        if (VideoLayoutHelper.isFeatureEnabled()) {
            autoPlayPending = VideoLayoutHelper.isNarrowerThan16To9(width, height);
        }

        int targetPlayerHeight = autoPlayPending ? VideoLayoutHelper.calculateVideoHeight(width, height) : defaultScreenMode;
        mCurrentIndex = targetPlayerHeight;
        // While the hold flag is set, the player stays at the default height, though the upper
        // limit is still raised.
        if (mIsHighlightShown) {
            targetPlayerHeight = defaultScreenMode;
        }

        // On the listed device models, both heights are fixed at the feed item height.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            targetPlayerHeight = ViewUtils.getFeedItemHeight();
            defaultScreenMode = ViewUtils.getFeedItemHeight();
        }

        // Resizing runs only inline, not during data loading, and not for live videos.
        if (mVideoView != null && mListView != null && !mVideoView.isFullscreen() && !HkVideoView.isFullScreen
                && !isDataLoading && !VideoTypeUtils.isLiveType(mVideoView.getVideoEntity())) {
            if (mVideoView.isFrontAdShowing() || (mVideoView.getMeasuredHeight() != targetPlayerHeight
                    || targetPlayerHeight != mListView.getY() || VideoLayoutHelper.matchesScreenRatio(width, height))) {
                // The animation starts from the larger of the default and the current measured
                // height.
                int initialHeight = Math.max(defaultScreenMode, mVideoView.getMeasuredHeight());
                animateHeight(initialHeight, targetPlayerHeight);
            }
        }
    }


    @Override
    public void onEnd() {
        // The related list's cover at row 3 has loaded: the recommend landing is rendered.
        onStart2();
    }


    @Override
    public void onStart2() {
        // Recommend launches report the landing time here; comment launches report it in
        // bindDetailResult.
        if ("recommend".equals(mLogType)) {
            if (flowEntity != null && !isFlowReported) {
                flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
            }
            reportLandingTime();
        }
    }


    public void resetState() {
        // Clears the pending key and refreshes the list.
        if (detailData != null) {
            detailData.hasPendingKey = false;
            detailData.pendingKey = "";
            notifyData();
        }
    }


    /**
     * 检查登陆状态，和是否购买
     */
    public void checkLoginAndPurchase(final int type) {
        // Purchases run only outside full screen. The player leaves full screen and the check runs
        // again 200 ms later on full-screen pages, 500 ms later otherwise.
        if (mVideoView != null && mVideoView.isFullscreen()) {
            mVideoView.exitFullscreen();
            int delay = isFullScreen ? 200 : 500;
            mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkLoginAndPurchase(type);
                }
            }, delay);
        } else {
            // A logged-out user buys only after logging in; cancelling does nothing.
            if (!UserEntity.get().isLogin()) {
                LoginManager.openMainLogin(mContext, LoginFromManager.LoginFrom.DEFAULT, new ILoginListener() {
                    @Override
                    public void onSuccess() {
                        doPurchase(type);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                doPurchase(type);
            }
        }
    }


    /**
     * 购买
     * @param type 点击来源，决定上报的点击日志
     */
    private void doPurchase(int type) {
        // Creates the column's order, after leaving full screen when needed. The click is logged
        // by type: 0 and 2 as purchase_now, 1 as purchase_toast. The log is sent even without a
        // column.
        if (getCollectionInfo() != null && isShowing()) {
            int isPayColumn = 0;
            int status = 0;

            // Columns with a publish time parse their category and the entity's pay status; a
            // parse error leaves both 0.
            boolean isDynamic = !TextUtils.isEmpty(getCollectionInfo().getPublishTime());
            if (isDynamic) {
                try {
                    int parsedPayColumn = Integer.parseInt(getCollectionInfo().getCategory());
                    status = Integer.parseInt(mVideoEntity.payStatus);
                    isPayColumn = parsedPayColumn;
                } catch (Exception e) {
                    status = 0;
                }
            }
            final int finalStatus = status;
            final int finalIsPayColumn = isPayColumn;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && getCollectionInfo() != null) {
                        // The column's order (column/ordercreate) for its nid and price.
                        PayHelper.createPayOrder(mContext, mPageTab, "pay_column", getCollectionInfo().getNid(),
                                getCollectionInfo().getPayMoney());
                    }
                }
            };

            if (mVideoView != null && mVideoView.isFullscreen()) {
                mVideoView.exitFullscreen();
                mVideoView.postDelayed(runnable, 200L);
            } else {
                runnable.run();
            }
        }
        if (type == 0) {
            KPILog.sendClickLog("purchase_now", "", mPageTab, "pay_column");
        } else if (type == 1) {
            KPILog.sendClickLog("purchase_toast", "", mPageTab, "pay_column");
        } else if (type == 2) {
            KPILog.sendClickLog("purchase_now", "", mPageTab, "pay_column");
        }
    }


    @Override
    public void onPageSelected(int position) {
        if (isFullScreen || isShowing()) {
            checkLoginAndPurchase(position);
        } else {
            if (getActivity() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null && activity.isInIndexTab()) {
                    IndexAct indexFragment = activity.getIndexFragment();
                    if (indexFragment != null) {
                        IndexView indexView = indexFragment.getIndexView();
                        if (indexView != null && TextUtils.equals(activity.getCurrentTab(), "index")) { // 当且仅当当前活跃tab为index的情况
                            indexView.setCurrentTab(position);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onGestureBegin() {
        if (mVideoView != null) {
            mVideoView.replay(true);
            if (isShowing()) {
                KPILog.sendClickLog("try_see_again", "", mPageTab, "pay_column");
            } else {
                KPILog.sendClickLog("try_see_again", "", "index", "recommend");
            }
        }
    }


    @Override
    public void onBrightnessStep(int step) {
        if (mVideoView != null && getCollectionInfo() != null) {
            VideoDetail detail = getCollectionInfo();
            mVideoView.showPaymentEnd(mVideoEntity.cover_src, mVideoEntity.vid, detail.getViewCount());
            if (isShowing()) {
                KPILog.sendDisplayLog("purchase_layer", mPageTab, "pay_column", null);
            } else {
                KPILog.sendDisplayLog("purchase_layer", "index", "recommend", null);
            }
        }
    }


    @Override
    public void onGestureFinish() {
        if (getCollectionInfo() != null) {
            columnIndex = 0;
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex, getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            if (mVideoEntity.columnCount == 0) {
                mVideoView.setEntityVid(null);
            }
            VideoDetailLauncher.postVideoEvent(getActivity(), mVideoEntity, hashCode(), true);
        }
    }


    @Override
    public void onGestureCancel() {
        if (!isFullScreen && !isShowing()) {
            if (getActivity() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null && activity.isInIndexTab()) {
                    IndexAct indexFragment = activity.getIndexFragment();
                    if (indexFragment != null) {
                        IndexView indexView = indexFragment.getIndexView();
                        if (indexView != null && TextUtils.equals(activity.getCurrentTab(), "index")) {    // 当且仅当当前活跃tab为index的情况
                            indexView.refreshChannel();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClose() {
        // The user closed the short-to-long card: it is not shown again for this video.
        if (detailData != null && detailData.detailEntity != null && detailData.detailEntity.videoInfo != null
                && detailData.detailEntity.videoInfo.mShortToLongEntity != null) {
            detailData.detailEntity.videoInfo.mShortToLongEntity.isClosedByUser = true;
        }
        if (eGoodsSwitchView != null) {
            eGoodsSwitchView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAction(int action, ShortDataEntity data) {
        if (data.halfScreenInfoEntity != null && data.halfScreenInfoEntity.isHalfScreenShort) {
            showHalfScreenShort(data);
            return;
        }
        if (action == 1) {
            if (data.egoodsInfoEntity != null) {
                SchemeBuilder schemeBuilder = new SchemeBuilder(data.egoodsInfoEntity.link);
                schemeBuilder.handle(mContext);
            }
        } else if (action == 2) {
            if (data.egoodsInfoEntity != null) {
                SchemeBuilder schemeBuilder = new SchemeBuilder(data.egoodsInfoEntity.btnLink);
                schemeBuilder.handle(mContext);
            }
        }
    }


    @Override
    public boolean handleBackPressed() {
        if (!isShowing) {
            return false;
        }
        if (commentDetailView.getVisibility() == View.VISIBLE) {
            commentDetailView.setVisibility(View.INVISIBLE);
            return true;
        }
        if (pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(View.INVISIBLE);
            return true;
        }
        if(introductionView.getVisibility() == View.VISIBLE){
            introductionView.setVisibility(View.INVISIBLE);
            return true;
        }
        if (allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
            return true;
        }
        if (highlightsView.getVisibility() == View.VISIBLE) {
            isHighlightsShown = false;
            // 4 is View.INVISIBLE.
            highlightsView.setVisibility(4, mPageEntry);
            highlightsView.close();
            return true;
        }
        if (collectionView.getVisibility() == View.VISIBLE) {
            collectionPanelShown = false;
            collectionView.setVisibility(4, mPageEntry);
            collectionView.close();
            return true;
        }
        if (shortToLongHalfScreen.getVisibility() == View.VISIBLE) {
            isHalfScreenShown = false;
            shortToLongHalfScreen.setVisibility(4, mPageEntry);
            shortToLongHalfScreen.close();
            return true;
        }
        if (autoStartPending) {
            exitWithoutAnimation();
        } else {
            onBack();
        }
        return true;
    }


    public void setShowing(boolean showing) {
        // Many paths check this flag, the end of applyLoadedData among them.
        isShowing = showing;
    }


    public boolean isShowing() {
        return isShowing;
    }


    @Override
    public void onFragmentPause() {
        // Pausing the fragment pauses its KPI timer; resuming restarts it when the tab is known.
        KPILog.kpiOnPause(this);
    }


    @Override
    public void onFragmentResume() {
        resetLogState();
    }


    private void resetLogState(){
        if (!TextUtils.isEmpty(mPageTab)) {
            initLogState = true;
            KPILog.kpiOnResume(this);
        }
    }


    /**
     * Sends the video's like and comment state to the feed through event 10012, type 5.
     */
    private void postVideoUpdateEvent() {
        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setType(5);
        videoInfo.setUrl(detailData.getUrl());
        videoInfo.setVid(detailData.getVid());
        videoInfo.setLike(mVideoEntity.isLike);
        videoInfo.setCommentCount(commentCount);
        videoInfo.setLikeCount(mVideoEntity.likeNum);
        EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(10012));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (addCommentView != null) {
                addCommentView.show(false);
            }

            if (commentDetailView != null && commentDetailView.getVisibility() == View.VISIBLE) {
                commentDetailView.hideAddCommentView();
            }

        } else {
            if (DeviceModelChecks.isHuaweiHonorModelList() && !mVideoView.isFullscreen()) {
                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                ViewUtils.setFoldItemWidth(screenWidth);
                // Fold height is 9/16 of the width: 1080 gives 607.
                ViewUtils.setFoldItemHeight((int) (screenWidth * 9 / 16f));
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                lp.width = ViewUtils.getFeedItemWidth();
                lp.height = ViewUtils.getFeedItemHeight();
                mVideoView.setLayoutParams(lp);

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.height = ViewUtils.getFeedItemHeight();
                coverLayout.setLayoutParams(layoutParams);
            }
        }
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
        AuthorGuideHelper.postGuideEvent();
    }


    /**
     * Loads the next comment page. It returns when a request is in flight, there are no comments,
     * or all are loaded, showing the right footer. The page is at least 2, or one past the model's
     * page: a model page of 3 gives 4.
     */
    private void loadMoreComments() {
        synchronized (this) {
            // 无评论 || 无更多评论
            if (isDestroyed || detailData == null || detailData.comments.size() <= 0 || detailData.hasMoreComments) {
                showLoadMore(false);
                if (detailData == null || detailData.comments.size() <= 0) {
                    hideLoadMore();
                }
                return;
            }
            if (mLastPn < 2) {
                mLastPn = 2;
            }
            if (detailData.getPn() > 1) {
                this.mLastPn = detailData.getPn() + 1;
            }
            requestComments();
        }
    }


    private void requestComments() {
        // Marks a comment request in flight until the result or the failure.
        this.isDestroyed = true;
        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Asks for 10 comments per page, ordered by 3, with 2 child replies each.
        sb.append("method=get").append("&url_key=").append(UrlUtils.encodeUrl(mVideoEntity.url)).append("&")
                .append("vid=").append(mVideoEntity.vid).append("&")
                .append("order=3").append("&")
                .append("pn=").append(this.mLastPn).append("&")
                .append("rn=").append(10).append("&")
                .append("from=").append("videoland").append("&")
                .append("child_rn=").append(2).append("&")
                .append("need_ainfo=").append(0).append("&")
                .append("type=").append(0);
        params.put("data", sb.toString());
        final int pn = this.mLastPn;
        HttpPoolManager.request(ApiConstant.getApiBase("comment/v1/list"), params, new JsonListener() {

            @Override
            public void onLoad(JSONObject json) {
                VideoDetailFragment.this.isDestroyed = false;
                // Only pages after the first are merged here.
                if (pn > 1) {//加载更多
                    if (json != null && json.optInt("status") == 0) {
                        CommentListRequest request = new CommentListRequest();
                        request.setRequestCmd("comment/v1/list");
                        detailData.comments.addAll(request.parseList(json.toString()).array);
                        mVideoEntity.comments = detailData.comments;
                        // All comments are loaded once the count reaches totalCount: 20 loaded
                        // with a total of 18 gives true.
                        detailData.hasMoreComments = detailData.comments.size() >= json.optInt("totalCount");
                        if (detailData.hasMoreComments) {
                            hideLoadMore();
                        } else {
                            showLoadMore(false);
                        }
                        detailData.setPn(pn);
                    } else {
                        // A bad status rolls the page back, to no lower than 1.
                        showLoadMore(false);
                        mLastPn = pn - 1;
                        if (mLastPn <= 0) {
                            mLastPn = 1;
                        }
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                VideoDetailFragment.this.isDestroyed = false;
                showLoadMore(false);
                // A failed page rolls back, so loadMoreComments asks for it again.
                mLastPn = pn - 1;
                if (mLastPn <= 0) {
                    mLastPn = 1;
                }
            }
        });
    }


    private void showLoadMore(boolean loading) {
        // true shows the loading row, false the no-more row; both are re-coloured for the current
        // skin.
        if (loading) {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
            SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView.findViewById(R.id.loadmore_layout), R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id), R.color.color_tx4);
            mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.GONE);
        } else {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
            mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.VISIBLE);

            SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView.findViewById(R.id.nomore_layout), R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id), R.color.color_tx4);
        }
    }


    private void hideLoadMore() {
        // Hides both footer rows, for lists with no comments.
        mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
        mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.GONE);
    }



    /**
     * Animates the player height over 100 ms. The last frame lands exactly on the target. For
     * example, from 607 to 900, halfway gives 607 + 146 = 753.
     */
    private void animateHeight(final int from, final int to) {
        ValueAnimator animator = ValueAnimator.ofInt(1, 200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                int distance = to - from;
                int h = fraction == 1 ? to : from + (int) (fraction * distance);
                setVideoHeight(h, h);
            }
        });
        animator.start();
    }


    /**
     * Expanding past the default height is allowed only when allowExpand is set.
     */
    private boolean isExpandAllowed() {
        return allowExpand;
    }


    /**
     * Dragging up shrinks the player while it is above the default height. Dragging down grows it
     * while it is below the upper limit and expanding is allowed.
     */
    private boolean canScrollVideo(float deltaY) {
        if (mVideoView == null) {
            return false;
        }

        return (deltaY < 0f && mVideoView.getMeasuredHeight() > defaultScreenMode)
                || (deltaY > 0f && mVideoView.getMeasuredHeight() < mCurrentIndex && isExpandAllowed());
    }


    /**
     * 控制播放器、评论面板、推荐列表等的Y、高度
     *
     * @param vh 视频播放器的高度
     * @param y  评论面板、推荐列表的Y
     */
    private void setVideoHeight(int vh, float y) {
        // When the layout params already hold the height but the measured size differs, layout is
        // pending, so the height is set again in a post.
        if ((mVideoView != null) && (mVideoView.getMeasuredHeight() != vh)) {
            ViewGroup.LayoutParams player_lp = mVideoView.getLayoutParams();
            if (player_lp == null || player_lp.height == vh) {
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                        if (lp != null) {
                            lp.height = vh;
                            mVideoView.setLayoutParams(lp);
                        }
                    }
                });
            } else {
                player_lp.height = vh;
                mVideoView.setLayoutParams(player_lp);
            }
        }

        // Before the list has been laid out, it and the panels are placed relative to the default
        // height, and the list moves to its real Y after its first layout.
        if (mListView.getMeasuredHeight() == 0) {
            mListView.setY(y - defaultScreenMode + headerOffset);
            allShowsSelectionsView.setY(y - defaultScreenMode + headerOffset);
            pastAllShowsView.setY(y - defaultScreenMode + headerOffset);
            introductionView.setY(y - defaultScreenMode + headerOffset);
            highlightsView.setY(y - defaultScreenMode + headerOffset);
            shortToLongHalfScreen.setY(y - defaultScreenMode + headerOffset);
            collectionView.setY(y - defaultScreenMode + headerOffset);
            mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // 列表完成布局后再按实际位置摆放
                    mListView.removeOnLayoutChangeListener(this);
                    mListView.setY(headerOffset + y);
                }
            });
        } else {
            mListView.setY(headerOffset + y);
            allShowsSelectionsView.setY(headerOffset + y);
            pastAllShowsView.setY(headerOffset + y);
            introductionView.setY(headerOffset + y);
            highlightsView.setY(headerOffset + y);
            // Panels under the player are sized to the screen height minus their offset.
            adjustViewHeight(highlightsView, (int) y - defaultScreenMode + headerOffset);
            collectionView.setY(headerOffset + y);
            adjustViewHeight(collectionView, (int) y - defaultScreenMode + headerOffset);
            shortToLongHalfScreen.setY(headerOffset + y);
            adjustViewHeight(shortToLongHalfScreen, (int) y - defaultScreenMode + headerOffset);
            if (isFullScreen) {
                halfScreenContainer.setY(headerOffset + y);
            }
        }
        // At the full tall height, a full-size player either hides a muted play-after mask or
        // restarts a stopped auto-play prompt with the first related video.
        if (autoPlayPending && vh == mCurrentIndex) {
            if (mVideoView != null && (mVideoView.getUiType() == 1 || mVideoView.getUiType() == 3)) {
                if (NextTipConfig.getInstance().isEnabled() && mVideoView.isMuted() && mVideoView.isPlayAfterMaskShowing()) {
                    mVideoView.hidePlayAfterMask();
                } else {
                    if (detailData != null
                            && mVideoView.isAutoPlayShowing()
                            && mVideoView.getAutoPlayCountDownState() == AutoPlayCountDownViewManager.State.STOP) {
                        VideoEntity entity = detailData.getFirstPlayableVideo();
                        if (entity != null) {
                            mVideoView.tryShowAutoPlay(entity, mVideoView.getUiType(), this);
                        }
                    }
                }
            }
        }
    }


    /**
     * Resizes the player by the drag step, clamped between the default and upper limits. For
     * example, 607 + 30 gives 637, and 607 - 30 stays 607.
     */
    private void onVideoDrag(float deltaY) {
        if (mVideoView == null || mListView == null) {
            return;
        }
        final ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        int newHeight = lp.height + (int) deltaY;
        if (newHeight > mCurrentIndex) {
            newHeight = mCurrentIndex;
        } else if (newHeight < defaultScreenMode) {
            newHeight = defaultScreenMode;
        }

        if (newHeight != lp.height) {
            setVideoHeight(newHeight, newHeight);
        }
    }


    public NewRapView mRapView;


    /**
     * The task is matched against the detail's vid, or the entity's vid when the detail has none.
     */
    public void handleRapTask(int taskType) {
        String currentVid;
        if (detailData != null) {
            currentVid = detailData.getVid();
        } else {
            currentVid = "";
        }
        if (TextUtils.isEmpty(currentVid)) {
            if (mVideoEntity != null) {
                currentVid = mVideoEntity.vid;
            }
        }
        RapTaskManager.getInstance().reportIfTaskMatches(taskType, addCommentView.getHeight(), mRapView, mPageTab,
                landingSource, currentVid);
    }


    /**
     * Scrolls the comment section to the top, below the half-screen container. A position of 0 or
     * less does not scroll. The comment loading view is hidden either way.
     */
    private void scrollToCommentArea() {
        if (detailAdapter == null) {
            return;
        }
        int position = getCommentPosition();
        int offset = 0;
        if (halfScreenContainer != null) {
            offset = halfScreenContainer.getMeasuredHeight();
        }
        if (position > 0) {
            mListView.setSelectionFromTop(position, offset);
            detailAdapter.setCommentLocated(true);
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }


    private int getCommentPosition() {
        // The adapter's first comment row.
        return detailAdapter.getCommentStartIndex();
    }


    /** The comment section's header (the comment count) shows the model's count again. */
    private void refreshCommentHeader() {
        if (detailData != null) {
            setCommentCount(detailData.getCommentCount(), true);
        }
    }

    private void setCommentCount(int count, boolean refresh) {
        // Both branches pass the same refresh flag through.
        if (refresh) {
            addCommentView.setCommentCount(count, refresh);
        } else {
            addCommentView.setCommentCount(count, refresh);
        }
    }


    /**
     * Closes every open panel with its slide-out and returns whether any was open. An open comment
     * detail is closed through event 10011 and always counts as handled.
     */
    public boolean dismissPanels() {
        boolean retValue = false;
        if (null != pastAllShowsView && pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(View.INVISIBLE);
            pastAllShowsView.scrollToTop();
            hideViewWithAnim(pastAllShowsView);
            retValue = true;
        }
        if (null != allShowsSelectionsView && allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(allShowsSelectionsView);
            retValue = true;
        }
        if (null != introductionView && introductionView.getVisibility() == View.VISIBLE) {
            isIntroductionShowing = false;
            introductionView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(introductionView);
            retValue = true;
        }
        if (null != highlightsView && highlightsView.getVisibility() == View.VISIBLE) {
            highlightsView.close();
            retValue = true;
        }
        if (null != collectionView && collectionView.getVisibility() == View.VISIBLE) {
            collectionView.close();
            retValue = true;
        }
        if (null != shortToLongHalfScreen && shortToLongHalfScreen.getVisibility() == View.VISIBLE) {
            shortToLongHalfScreen.close();
            retValue = true;
        }
        if (commentDetailView != null && commentDetailView.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new TabParamBuilder().setType(10011));
            return true;
        }
        return retValue;
    }


    /**
     * True when a panel that takes touches is open; the half-screen and comment detail are not
     * counted.
     */
    public boolean needIntercept() {
        boolean retValue = false;
        if (pastAllShowsView != null && pastAllShowsView.getVisibility() == View.VISIBLE) {
            retValue = true;
        }
        if (allShowsSelectionsView != null && allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            retValue = true;
        }
        if (introductionView != null && introductionView.getVisibility() == View.VISIBLE) {
            retValue = true;
        }
        if (null != highlightsView && highlightsView.getVisibility() == View.VISIBLE) {
            retValue = true;
        }
        if (null != collectionView && collectionView.getVisibility() == View.VISIBLE) {
            retValue = true;
        }
        return retValue;
    }


    private void showViewWithAnim(View view) {
        // Panels slide in from and out to the bottom.
        runAnimation(view, AnimationUtils.loadAnimation(mContext, com.baidu.spswitch.R.anim.slide_in_from_bottom));
    }


    private void hideViewWithAnim(View view) {
        runAnimation(view, AnimationUtils.loadAnimation(mContext, com.baidu.spswitch.R.anim.slide_out_to_bottom));
    }


    /**
     * Every panel animation runs for 200 ms with a linear interpolator.
     */
    private void runAnimation(View view, Animation anim) {
        anim.setDuration(200L);
        view.setAnimation(anim);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }


    /**
     * Paid columns list their items; other videos list history, the current and next videos.
     */
    private void refreshFullscreenPlaylist() {
        if (mVideoEntity == null) {
            return;
        }
        if (isPayColumnPlaying()) {
            refreshPayColumnPlaylist();
        } else {
            refreshNormalPlaylist();
        }
    }


    private boolean isPayColumnPlaying() {
        // Same test as hasSpecialColumn plus a non-null column.
        return getCollectionInfo() != null && hasSpecialColumn();
    }


    /**
     * Full-screen list of history, then the current video, then the first related video. The
     * current index is the history size, so with 3 history entries it is 3. The recommended feed
     * keeps its own list, so the build stops there.
     */
    private void refreshNormalPlaylist() {
        if (mVideoView != null && mVideoView.isFullscreen()) {
            VideoHistory history = SharedInstanceHolder.getInstance();
            ArrayList<VideoEntity> playlist = new ArrayList<>();
            int currentIndex = 0;
            if (history != null && history.getHistory() != null && history.getHistory().size() > 0) {
                playlist.addAll(history.getHistory());
                currentIndex = history.getHistory().size();
            }
            playlist.add(mVideoView.getVideoEntity());
            if (shouldUseThirdPlaylist()) {
                return;
            }
            if (detailData != null && detailData.getFirstPlayableVideo() != null) {
                playlist.add(detailData.getFirstPlayableVideo());
            }
            if (!PictureInPictureUtils.isPipActive()) {
                mVideoView.setFullScreenList(playlist, currentIndex, true);
            }
        }
    }


    /**
     * Builds one entity per column item and starts at columnIndex; skipped while PiP is active.
     */
    private void refreshPayColumnPlaylist() {
        ArrayList<VideoEntity> playlist = new ArrayList<>();
        if (getCollectionInfo() != null && getCollectionInfo().getItems() != null) {
            List<VideoItem> items = getCollectionInfo().getItems();
            for (int i = 0; i < items.size(); i++) {
                VideoEntity entity = new VideoEntity();
                entity.special2VideoEntity(getCollectionInfo().getItems(), i, getCollectionInfo().getStatus(),
                        getCollectionInfo().getIsPayColumn());
                playlist.add(entity);
            }
            if (!PictureInPictureUtils.isPipActive()) {
                mVideoView.setFullScreenList(playlist, columnIndex, true);
            }
        }
    }


    private void refreshThirdPlaylist() {
        // Pushes the recommended list at the player's current position.
        if (shouldUseThirdPlaylist() && !PictureInPictureUtils.isPipActive()) {
            mVideoView.setFullScreenList(mPlayList, mVideoView.getCurrentPlayPostion(), true);
        }
    }


    /**
     * True with third-party detail data while the player is full screen, showing neither a paid
     * column nor a long video.
     */
    private boolean shouldUseThirdPlaylist() {
        if (FullscreenDataStore.hasThirdDetailData()) {
            if (mVideoView != null && mVideoView.isFullscreen() && !isPayColumnPlaying() && !isLongVideo()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Logs the play attempt of an offline video with its statistics.
     */
    public void sendOfflinePlayLog() {
        KPILog.sendVideoPlayLog("offline", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag,
                mVideoEntity.video_src, mVideoEntity.vid, mVideoEntity.author, mVideoEntity.tplName, "",
                mVideoEntity.videoStatisticsEntity.source, mVideoEntity.videoStatisticsEntity.ishand,
                mVideoEntity.videoStatisticsEntity.preTab, mVideoEntity.videoStatisticsEntity.preTag,
                mVideoEntity.duration, "", "", mVideoEntity.mFte.searchFrom, mVideoEntity.mFte.distingType,
                mVideoEntity.title, mVideoEntity.videoStatisticsEntity.albumType, "", mVideoEntity.liveFrom);
    }


    /**
     * A status that fails to parse counts as 0. The column's price goes to the order as it is.
     */
    private void startPayColumn(VideoDetail columnData) {
        // A status that fails to parse counts as 0.
        if (mContext == null) {
            return;
        }
        int status;
        try {
            status = Integer.valueOf(columnData.getStatus());
        } catch (Exception e) {
            status = 0;
        }
        PayHelper.createOrder(mContext, columnData.getNid(), columnData.getTitle(), columnData.getPoster(),
                columnData.getAuthor(), columnData.getItems() != null ? columnData.getItems().size() : 0,
                columnData.getPayMoney(), columnData.getOriginalPrice(), status, "detail", "pay_column");
    }


    private void registerActivity() {
        // The floating widget attaches except on these nids, and hides when the topic or hot-play
        // task shows.
        List<Integer> ignorNids = new ArrayList<>();
        ignorNids.add(Integer.valueOf(235));
        ignorNids.add(Integer.valueOf(225));
        ignorNids.add(Integer.valueOf(22));
        boolean needHide = canShowTopicFloating()
                || canShowHotplayFloating();
        FloatingManager.getInstance().attachIfEnabled(getActivity(), ignorNids, needHide);
    }


    private boolean canShowTopicFloating() {
        // Topic floating needs a topic title and the feed task.
        return hasTopicTitle()
                && FloatingManager.getInstance().isFeedTask();
    }


    private boolean canShowHotplayFloating() {
        // Hot-play floating needs the hot-play top entry and its task.
        return isHotplayTopPage()
                && FloatingManager.getInstance().isHotPlayTask();
    }


    private boolean hasTopicTitle() {
        return mVideoEntity != null
                && !TextUtils.isEmpty(mVideoEntity.getFirstVideoTopicTitle());

    }


    private boolean isLongVideo() {
        // Long videos are marked by the longvideo content tag here.
        return mVideoEntity != null
                && "longvideo".equals(mVideoEntity.contentTag);
    }


    private boolean isHotplayTopPage() {
        return "hk_hotplay_top".equals(mPageEntry);
    }


    // Shows the highlights panel; the list is only rebuilt when the parent video changes.
    private void showHighlights(VideoHighlightsData data, String source, boolean withAnim,
                                ShortDataEntity shortDataEntity) {
        // Shows the highlights panel for data with a parent vid. The same parent already shown is
        // only re-shown for non-feed sources. A new parent rebuilds the panel and fills the
        // player's excellent info. Data without a current entity or parent hides it.
        if (needDelayShowExcellent) {
            return;
        }
        boolean notFromFeed = !"feed".equals(source);
        VideoHighlightEntity playingEntity = HighlightsManager.getInstance().highlightsData != null
                ? HighlightsManager.getInstance().highlightsData.getCurrentEntity() : null;
        if (data != null && data.getCurrentEntity() != null) {
            String parentVid = data.getCurrentEntity().parentVid;
            if (TextUtils.isEmpty(parentVid)) {
                isHighlightsShown = false;
                highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
                return;
            }
            String shownParentVid = highlightsView.getmHighlightsData() != null && playingEntity != null
                    ? playingEntity.parentVid : null;
            HighlightsManager.getInstance().setShortData(shortDataEntity);
            if (parentVid.equals(shownParentVid)) {
                if (notFromFeed) {
                    isHighlightsShown = true;
                    HighlightsManager.getInstance().setSource(source);
                    highlightsView.setVisibility(View.VISIBLE, mPageEntry);
                    if (withAnim) {
                        showViewWithAnim(highlightsView);
                    }
                    highlightsView.scrollToCurrent();
                }
                return;
            }
            HighlightsManager.getInstance().setHighlightsData(data);
            isHighlightsShown = true;
            HighlightsManager.getInstance().setSource(source);
            highlightsView.setVisibility(View.VISIBLE, mPageEntry);
            if (withAnim) {
                showViewWithAnim(highlightsView);
            }
            highlightsView.onApplyData();
            highlightsView.scrollToCurrent();
            fillExcellentInfo(data);
            return;
        }
        isHighlightsShown = false;
        highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
    }


    private void fillExcellentInfo(VideoHighlightsData data) {
        // The excellent info is built only when the player's entity has none yet.
        if (mVideoView != null && mVideoView.getVideoEntity() != null
                && mVideoView.getVideoEntity().mExcellentInfo == null) {
            mVideoView.getVideoEntity().mExcellentInfo = ExcellentInfoHelper.buildInfoFromHighlightsData(data);
        }
    }


    /**
     * True when the panel is visible and y is below its top.
     */
    private boolean isBelowViewTop(float y, View view) {
        return view.getVisibility() == View.VISIBLE && y > view.getY();
    }


    /**
     * For example, a screen height of 2340 with an offset of 700 gives 1640.
     */
    private void adjustViewHeight(View view, int topOffset) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenManager.get().getScreenHeight() - topOffset;
        view.setLayoutParams(layoutParams);
    }


    public boolean isHighlightsPlaying() {
        // Highlights play when the panel is on screen and the player is not full screen.
        if (this.highlightsView.isShown()
                && (this.mVideoView == null || !this.mVideoView.isFullscreen())) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isCollectionPlaying() {
        // A loaded collection counts as playing whenever the player is not full screen.
        return this.detailData != null
                && this.detailData.detailEntity != null
                && this.detailData.detailEntity.videoCollectionData != null
                && (this.mVideoView == null || !this.mVideoView.isFullscreen());
    }


    private void adjustForNotch() {
        // An immersive player in a detail activity on a notched screen sits below the status bar.
        if (HkVideoPlayer.isImmersiveStatusBar() && (NotchUtils.hasNotchInScreen(mContext)
                || DeviceModelChecks.isNotchModel()) && getActivity() instanceof VideoDetailActivity) {
            if (mVideoView != null) {
                mVideoView.setY(ScreenManager.get().getStatusBarHeight());
            }
        }
    }


    private boolean isTouchOutsideVideo(MotionEvent motionEvent) {
        // True without a player.
        if (mVideoView != null) {
            return !TouchUtils.isPointInView(mVideoView, motionEvent.getRawX(), motionEvent.getRawY());
        }
        return true;
    }


    private void playFromCover() {
        // Starts playback at the cover's position, with X 0 and the status-bar height as Y on
        // notched screens.
        if (mVideoView != null) {
            int[] paddings = new int[2];
            coverLayout.getLocationInWindow(paddings);
            paddings[0] = 0;
            if (NotchUtils.hasNotchInScreen(mVideoView.getContext())) {
                paddings[1] =  ScreenManager.get().getStatusBarHeight();
            }
            mVideoView.startPlayback(null,
                    mVideoEntity,
                    paddings, null, 1);
        }
    }


    private void bindCoverEntity() {
        // The cover shows the small-window state for the current entity.
        if (coverLayout != null) {
            coverLayout.updateSmallWindow(mVideoEntity);
        }
    }


    /**
     * Holds the page weakly, so queued messages do not keep a destroyed page alive. Messages
     * arriving after the page is gone do nothing.
     */
    static class FragmentHandler extends Handler {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public WeakReference<VideoDetailFragment> fragmentRef;

        public FragmentHandler(VideoDetailFragment fragment) {
            super();
            Interceptable interceptable = $ic;
            // When the interceptable takes the constructor, the weak reference is not set.
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                context.initArgs = new Object[]{fragment};
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
                VideoDetailFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    switch (msg.what) {
                        case 1:
                            VideoDetailFragment.setLoadMoreVisible(fragment, true);
                            break;
                        case 2:
                            VideoDetailFragment.setLoadMoreVisible(fragment, false);
                            break;
                    }
                }
            }
        }
    }



    /**
     * The page's layout resource.
     */
    @Override
    public int getContentResId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048606, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return R.layout.fragment_video_detail;
    }


    @Override
    public void init() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048611, this) == null) {
            return;
        }
    }


    public void onTabRefresh() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048644, this) == null) {
            return;
        }
    }


    @Override
    public void onFullscreenStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            return;
        }
    }


    @Override
    public ViewPager getViewPager2() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048649, this);
            if (result != null) {
                return (ViewPager) result.objValue;
            }
        }
        return null;
    }


    /**
     * Gives the next video the current video's series or past-show list, so navigation can
     * continue through it.
     */
    private void copySeriesInfo(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65562, this, videoEntity) == null) {
            if (detailData != null && detailData.detailEntity != null && detailData.detailEntity.videoInfo != null) {
                VideoEntity entity = detailData.detailEntity.videoInfo;
                if (entity.hasTvSeries()) {
                    videoEntity.tvSeries = entity.tvSeries;
                } else if (entity.hasPastShow()) {
                    videoEntity.pastShow = entity.pastShow;
                }
            }
        }
    }


    /**
     * Re-colours the page's own views; changeSkin also re-colours the panels.
     */
    public void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048596, this) == null) {
            SkinViewUtils.setBackgroundColor(mContext, mListView, R.color.color_bg1);
            SkinViewUtils.setBackgroundColor(mContext, commentContainer, R.color.color_bg1);
            if (mSubscribeView != null) {
                mSubscribeView.applySkin();
            }
            SkinViewUtils.setBackgroundColor(mContext, headerLayout, R.color.color_bg1);
            SkinViewUtils.setBackgroundColor(mContext, vLine, R.color.color_li2);
            if (addCommentView != null) {
                addCommentView.applySkin();
            }
            SkinViewUtils.setBackgroundColor(mContext, commentDetailView, R.color.color_bg1);
            SkinViewUtils.setBackgroundColor(mContext, bottomLayout, R.color.color_bg1);
            SkinViewUtils.setBackgroundColor(mContext, bottomBar, R.color.color_bg1);
            if (mErrorView != null) {
                mErrorView.applySkin();
            }
        }
    }


    public void onBackClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048591, this) == null) {
            return;
        }
    }


    @Override
    public void changeSkin(boolean skinMode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048600, this, skinMode) == null) {
            super.changeSkin(skinMode);
            StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true,
                    getResources().getColor(R.color.color_bg1), false);
            applySkin();

            if (collectionView != null) {
                collectionView.onSkinChanged();
            }
            if (introductionView != null) {
                introductionView.applySkin();
            }
            if (allShowsSelectionsView != null) {
                allShowsSelectionsView.applySkin();
            }
            if (commentDetailView != null) {
                commentDetailView.onSkinChanged();
            }
            if (detailAdapter != null) {
                detailAdapter.notifyDataSetChanged();
            }
            if (mLoadingView != null) {
                mLoadingView.applySkin();
            }
            if (loadingView != null) {
                loadingView.applySkin();
            }
        }
    }


    /**
     * With highlights, a video that is not finishing playback starts from the beginning, marked by
     * -1.
     */
    public void resetContinuousStartTime(boolean isPlayBackFinish) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048602, this, isPlayBackFinish) == null) {
            if (detailData != null && detailData.detailEntity != null && detailData.detailEntity.videoHighlightsData != null) {
                if (!isPlayBackFinish) {
                    mVideoEntity.continuousVideoStartTime = -1L;
                }
            }
        }
    }


    /**
     * A highlight being played takes the panel's title, source vid and seamless-play source. It is
     * logged as read, and marked pending, while the panel shows.
     */
    public void syncHighlightsInfo() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            if (mVideoEntity.mExcellentInfo != null) {
                mVideoEntity.videoStatisticsEntity.name = HighlightsManager.getInstance().getTitle();
                mVideoEntity.mFte.fromVid = HighlightsManager.getInstance().getShortDataVid();
                if (mVideoEntity.isContinusVideo) {
                    mVideoEntity.videoStatisticsEntity.source = "seamless_play";
                }
                if (HighlightsManager.getInstance().isVisible) {
                    reportVideoRead();
                    HighlightsManager.pendingVid = mVideoEntity.vid;
                }
            }
        }
    }


    /**
     * 显示选集面板
     */
    private void showCollectionPanel(VideoCollectionData collectionData, boolean animated) {
        // Hides the panel when the page is hidden or the data has no current entity. The same
        // collection that is already shown is not loaded again.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65645, this, collectionData, animated) == null) {
            if (!isVisible() || collectionData == null || collectionData.getCurrentEntity() == null) {
                hideCollectionPanel();
                return;
            }

            VideoCollectionManager.getInstance().setVideoCollectionData(collectionData);

            if (!(collectionPanelShown && VideoCollectionManager.getInstance().isSameCollection(collectionData))) {
                // 避免重复加载
                collectionPanelShown = true;
                collectionView.setVisibility(View.VISIBLE, mPageEntry);
                if (animated) {
                    showViewWithAnim(collectionView);
                }
                collectionView.loadWithSource(mVideoEntity.video_src);
                collectionView.scrollToCurrent();
                KPILog.sendDisplayLog("album_panel", "detail", "album_panel", null);
            }
        }
    }


    /**
     * 关闭选集面板
     */
    private void hideCollectionPanel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65590, this) == null) {
            // Also clears the request flags, so a later load does not reopen the panel.
            collectionPanelShown = false;
            needShowCollectionPanel = false;
            mPopupPanelType = "";
            collectionView.setVisibility(View.INVISIBLE, mPageEntry);
        }
    }


    /**
     * 播放中且各浮层均未显示时，记录标记
     */
    private void refreshOverlayState() {
        // Marks the play-after mask as shown while the video plays and no panel is on screen.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65591, this) == null) {
            if (mVideoView != null && mVideoView.isPlaying3()
                    && highlightsView != null && !highlightsView.isShown()
                    && pastAllShowsView != null && !pastAllShowsView.isShown()
                    && allShowsSelectionsView != null && !allShowsSelectionsView.isShown()
                    && collectionView != null && !collectionView.isShown()) {
                isPlayAfterMaskShown = true;
            }
        }
    }


    /**
     * @return true: 处理了投屏返回事件，false: 没有处理投屏返回事件
     */
    private boolean handleToupingBack(int[] temp, boolean isFullScreen) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLZ(65648, this, temp, isFullScreen);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // This only acts while the casting controller is showing. The player is released, and
        // the casting controller is shown with the video only outside fullscreen. Returning true
        // tells the caller the back event was consumed.
        if (mVideoView != null && mVideoView.dlnaController != null && mVideoView.dlnaController.isShowing()) {
            mVideoView.release();
            if (!isFullScreen) {
                mVideoView.showDlnaController(mVideoEntity, false, false);
            }
            return true;
        }
        return false;
    }


    /**
     * Local receiver for comment actions from other screens; onApplyData registers it and
     * onDestroy unregisters it.
     */
    class CommentActionReceiver extends BroadcastReceiver {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        private CommentActionReceiver() {
            super();
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                context.initArgs = new Object[]{VideoDetailFragment.this};
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }

        /**
         * Listens for eight comment and login actions on the app's local receiver.
         */
        public void register() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("action_detail_comment_add");
                filter.addAction("action_detail_comment_delete");
                filter.addAction("action_detail_comment_count_change");
                filter.addAction("action_detail_comment_like_count_change");
                filter.addAction("action_detail_comment_delete_detail");
                filter.addAction("action_detail_comment_author_favor");
                filter.addAction("action_refresh_login");
                filter.addAction("action_detail_comment_add_black_list");
                Application.get().registerHao123LocalReceiver(this, filter);
            }
        }

        /**
         * Unregistering twice, or before registering, throws IllegalArgumentException, which is
         * caught.
         */
        public void unregister() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
                try {
                    Application.get().unregisterHao123LocalReceiver(this);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) {
                String action;
                if (TextUtils.isEmpty(intent.getAction())) {
                    action = "";
                } else {
                    action = intent.getAction();
                }
                if ("action_detail_comment_add".equals(action)) {
                    String urlKey = intent.getStringExtra("tag_comment_url_key");
                    String parentReplyId = intent.getStringExtra("tag_parent_reply_id");
                    boolean isReplyOrigin = intent.getBooleanExtra("tag_comment_reply_origin", false);
                    DetailComment addedComment = (DetailComment) intent.getSerializableExtra("tag_comment_add_entity");
                    // The added comment is marked with the page cursor before the updater merges
                    // it into the list.
                    addedComment.getExt().setIsMe(detailData.pageCursor);
                    CommentListUpdater.loadComments(mContext,
                            urlKey, detailData.getUrl(), addedComment,
                            parentReplyId, isReplyOrigin, commentCount,
                            detailData.commentExtra,
                            detailData.comments,
                            new CommentListUpdater.CommentUpdateCallback() {
                                @Override
                                public void onAfterUpdate(CommentPageState pageState) {
                                    notifyData();
                                }
                            });
                } else if ("action_detail_comment_delete".equals(action)) {
                    String replyId = intent.getStringExtra("tag_reply_id");
                    String parentReplyId = intent.getStringExtra("tag_parent_reply_id");
                    int isMe = intent.getIntExtra("tag_comment_is_me", -1);
                    boolean isAuthor = intent.getBooleanExtra("tag_comment_is_author", false);
                    // A missing is-me extra reads as -1 and skips the delete log, but the delete
                    // itself still runs. A value of 1 logs as the user's own comment, any other
                    // value as another's.
                    if (isMe != -1) {
                        CommentActionLog.logDeleteSuccess(mVid, 0, isMe == 1);
                    }
                    CommentListHelper.loadComments(mContext,
                            replyId, parentReplyId, commentCount,
                            detailData.commentExtra,
                            detailData.comments,
                            new CommentListHelper.CommentCallback() {
                                @Override
                                public void onCommentUpdated(CommentStatus commentStatus) {
                                    notifyData();
                                }
                            });
                } else if ("action_detail_comment_count_change".equals(action)) {
                    // A count change applies only to this page's URL. A count of 0 also empties
                    // the list.
                    String urlKey = intent.getStringExtra("tag_comment_url_key");
                    if (!TextUtils.isEmpty(urlKey)
                            && urlKey.equals(detailData.getUrl())) {
                        int commentCount = intent.getIntExtra("tag_comment_count", 0);
                        detailData.setCommentCount(commentCount);
                        setCommentCount(commentCount, true);
                        VideoDetailFragment.this.commentCount = commentCount;
                        if (commentCount == 0 && detailData.comments != null
                                && detailData.comments.size() != 0) {
                            detailData.comments.clear();
                            notifyData();
                        }
                    }
                } else if ("action_detail_comment_like_count_change".equals(action)) {
                    // The first comment matching the reply or related reply id is updated and the
                    // handler returns. The count moves by one only for changes from full screen.
                    String replyId = intent.getStringExtra("tag_reply_id");
                    boolean countPlus = intent.getBooleanExtra("tag_count_plus", true);
                    boolean fromFullScreen = intent.getBooleanExtra("tag_from_full_screen", false);
                    if (!TextUtils.isEmpty(replyId) && detailData.comments != null
                            && detailData.comments.size() > 0) {
                        for (DetailComment comment : detailData.comments) {
                            if (!replyId.equals(comment.getReplyId())
                                    && !replyId.equals(comment.getRelateReplyId())) {
                                continue;
                            }
                            if (comment.isUped() != countPlus) {
                                comment.setUped(countPlus);
                                if (fromFullScreen) {
                                    int likeCount = comment.getLikeCount();
                                    comment.setLikeCount(countPlus ? likeCount + 1 : likeCount - 1);
                                }
                            }
                            notifyData();
                            if ((commentDetailView != null && commentDetailView.getVisibility() == View.VISIBLE) && fromFullScreen) {
                                VideoDetailFragment.this.commentDetailView.updateView();
                            }
                            return;
                        }
                    }
                } else if ("action_detail_comment_author_favor".equals(action)) {
                    // The favor list is refreshed, and the open comment detail, the list and the
                    // header count follow.
                    String replyId = intent.getStringExtra("tag_reply_id");
                    String threadId = intent.getStringExtra("tag_thread_id");
                    boolean authorFavor = intent.getBooleanExtra("tag_author_favor", false);
                    if (detailData != null
                            && detailData.comments != null) {
                        AuthorFavorHelper.refreshFavorList(mContext,
                                detailData.comments, threadId, replyId,
                                authorFavor);
                        if ((commentDetailView != null && commentDetailView.getVisibility() == View.VISIBLE)) {
                            VideoDetailFragment.this.commentDetailView.updateView();
                        }
                        notifyData();
                        refreshCommentHeader();
                    }
                } else if ("action_refresh_login".equals(action)) {
                    // A successful login counts only while a comment was waiting on it.
                    if (intent.getIntExtra("status", -1) == 0 && commentLoginPending) {
                        loginSucceeded = true;
                    }
                } else if ("action_detail_comment_add_black_list".equals(action)) {
                    // A temporary adapter applies the black list to the comments, which are then
                    // copied back. An open comment detail closes or applies the operation,
                    // depending on where the action came from.
                    CommentOperationEntity operationEntity = (CommentOperationEntity) intent.getSerializableExtra("tag_add_black_list_entity");
                    String from = intent.getStringExtra("tag_add_black_list_is_from");
                    if (operationEntity != null && !TextUtils.isEmpty(from)) {
                        final BaseMultipleAdapter<DetailComment> listAdapter = new BaseMultipleAdapter<>(mContext);
                        listAdapter.setData(detailData.comments);
                        CommentActions.applyBlackList(listAdapter, operationEntity, new CommentActions.OperationCallback() {
                                    @Override
                                    public void onOperationDone(CommentOperation4BlackListTransferEntity transferEntity,
                                                                CommentOperationEntity entity) {
                                        detailData.comments.clear();
                                        detailData.comments.addAll(listAdapter.getDataList());
                                        notifyData();
                                    }
                                });
                        if ("value_from_detail_header".equals(from)) {
                            if (VideoDetailFragment.this.commentDetailView != null
                                    && VideoDetailFragment.this.commentDetailView.getVisibility() == View.VISIBLE) {
                                VideoDetailFragment.this.commentDetailView.setVisibility(View.INVISIBLE);
                            }
                        } else if ("value_from_detail_list_item".equals(from)
                                && VideoDetailFragment.this.commentDetailView != null
                                && VideoDetailFragment.this.commentDetailView.getVisibility() == View.VISIBLE) {
                            VideoDetailFragment.this.commentDetailView.onCommentOperation(operationEntity);
                        }
                    }
                }
            }
        }
    }
}
