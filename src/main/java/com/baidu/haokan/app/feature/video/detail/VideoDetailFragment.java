package com.baidu.haokan.app.feature.video.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.baidu.fc.sdk.TouchListener;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.huodong.hongbaorain.RedPacketRainManager;
import com.baidu.haokan.app.feature.huodong.view.NewRapView;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.RecommendRequest;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.EGoodsSwitchView;
import java.util.ArrayList;

// Detail page of a single video.
public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener,
        HkBaseVideoView.GestureCallback, HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback,
        HkVideoPlayer.VideoSizeListener, KpiCallback, FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {

    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * page.
     */
    public static boolean isReturningFromPlayer = false;

    public int mIndex;
    public boolean isPageActive;
    public int[] mFeedItemXy;
    public NewRapView rapView;
    public boolean mIsVideoEnded;
    public VideoDetailModel detailData;
    public CustomFlowEntity flowEntity;
    public int adRequestCount;
    public VideoOfflineView mOfflineView;
    // video player cover
    public VideoCoverLayoutView coverLayout;
    public LoadingView playerLoadingView;
    public CommentDetailView commentDetailView;
    public ViewGroup videoContainer;
    public RelativeLayout headerLayout;
    public int commentCount;
    public int likeCount;
    public int videoHeight;
    public boolean mIgnoreSwipe;
    public float mLastRawY;
    public float mPrevRawY;
    public float mLastRawX;
    public float mPrevRawX;
    public boolean mIsCommentShown;
    public boolean mIsIntroShown;
    public boolean mIsHighlightShown;
    public boolean mIsFeedVisibleDefault;
    public int mSpanCount;
    public boolean mIsFeedVisible;
    public boolean isHalfScreenShown;
    public String mTab;
    public String mLocId;
    public boolean isPayVideo;
    public VideoDetailSubscribeView mSubscribeView;
    public EGoodsSwitchView eGoodsSwitchView;
    public AddCommentView addCommentView;
    public View titleBar;
    public ImageView backImageView;
    public RelativeLayout bottomLayout;
    public PastAllShowsView pastAllShowsView;
    public AllShowsSelectionsView allShowsSelectionsView;
    public VideoIntroductionView introductionView;
    public VideoHighlightsView highlightsView;
    public VideoCollectionView collectionView;
    public ShortToLongHalfScreen shortToLongHalfScreen;
    public RelativeLayout halfScreenLayout;
    public DetailAdapter detailAdapter;
    public DetailData detailData2;
    public boolean needScrollComment;
    public boolean needPopupCommentView;
    public TouchListener adManager;
    public RedPacketRainManager mHongbaoRain;
    public boolean mIsHongbaoShowing;
    public int columnIndex;
    public boolean allowShowAd;
    public RecommendRequest fullScreenManager;
    public boolean inputShowing;
    public boolean isPendingShow;
    public CountViewAnimHelper commentCountHelper;
    public PlaybackNotifier.Listener playbackListener;
    public boolean isFeedDoubleColumn;
    public boolean isForward;
    public boolean isFromSmallWindow;
    public DetailComment mDetailComment;
    public ErrorView mErrorView;
    public String mExtContent;
    public GoldController mGoldController;
    public boolean mIsLike;
    public ListView mListView;
    public View mLoadMoreView;
    public LoadingView mLoadingView;
    public int mMinimumVelocity;
    public String mPopupPanelType;
    /**
     * Explicitly 0 until set from the "rain_flag" argument.
     */
    public int mRainFlag = 0;
    public int mTotalItem;
    public int mTouchSlop;
    public String mType;
    public String mVid;
    public VideoEntity mVideoEntity;
    public HkVideoView mVideoView;
    public boolean needDelayShowExcellent;
    public boolean needShowHalfScreenShort;
    public long prevPressedTime;
    public View vLine;
    public String vid;

    public boolean autoPlayPending = false;
    public boolean isAppIdEmpty = false;
    public boolean isEventPending = false;
    public boolean mIsWaitingPlay = false;

    public int headerOffset = 0;

    public boolean autoStartPending = false;
    public boolean isVideoAttached = false;

    public long lastClick = 0L;
    public boolean mIsAutoScroll = true;
    public int mVisibleLast = 0;
    public int firstVisible = 0;
    /**
     * Starts at -1, which is outside the range of valid list positions.
     */
    public int mSelectedPosition = -1;
    /**
     * Starts at 1, not 0.
     */
    public int mLastPn = 1;

    /**
     * Marked volatile so a write on one thread is seen by reads on other threads without extra
     * locking.
     */
    public volatile boolean isDestroyed = false;

    public boolean hasComment = false;
    public boolean isPastShowsShown = false;
    public boolean allShowsShown = false;
    public boolean isHighlightsShown = false;
    public boolean collectionPanelShown = false;
    public boolean isWaitingForResume = false;
    public boolean isWaitingForEnd = false;
    public boolean isPlayAfterMaskShown = false;

    public boolean canComment = true;
    public boolean initLogState = false;

    /**
     * Created with the fragment, so the same receiver instance is used for the whole life of this
     * fragment.
     */
    public CommentActionReceiver mNetworkReceiver = new CommentActionReceiver();

    public String mQuery = "";

    public boolean isShowing = true;

    public String mUrl = "";
    public String mProTplName = "";
    public boolean isFlowReported = false;
    public String mLogType = "recommend";
    /**
     * Starts at -1 rather than 0, so an unset like count can be told apart from a real count of
     * zero.
     */
    public int mLikeNum = -1;
    /**
     * Also starts at -1, keeping the unset state apart from 0 and 1.
     */
    public int mIsSubscribe = -1;

    public boolean needShowFullCollectionPanel = false;
    public boolean allowExpand = false;
    public boolean forceRefresh = false;
    public boolean mIsCollectionLoaded = false;
    /**
     * Null until a key type is assigned.
     */
    public VideoDetailLoader.VideoKeyType mVideoKeyType = null;
    public String mCommentSourceDefault = "";
    public boolean isDetailLoaded = false;
    public long continuousStartTimeDefault = 0L;

    public boolean needShowCollectionPanel = false;

    /**
     * Created non-null at construction, so code can add to it without a null check.
     */
    public ArrayList<VideoEntity> mPlayList = new ArrayList<>();

    public boolean mIsSmallWindowClosed = false;

    /**
     * These listeners and callbacks are created once per fragment and each keeps a reference to
     * this instance, so they stay valid for as long as the fragment object exists.
     */
    public DetailStateManager.Listener stateListener = new VideoDetailFragment$1(this);
    public VideoDetailHandler eventHandler = new VideoDetailHandler(this);
    public BackToComeView2.FinishListener finishListener = new VideoDetailFragment$28(this);
    public SubscribeEventHelper subscribeListener = new VideoDetailFragment$29(this);
    public BaseCallback detailCallback = new VideoDetailFragment$30(this);

    /**
     * Android recreates fragments through this public no-argument constructor, so all inputs go
     * through the arguments Bundle set by newInstance rather than constructor parameters.
     */
    public VideoDetailFragment() {
    }

    @Override
    public void setData(Object object) {
        // The cast throws ClassCastException for anything other than a VideoDetailModel; null
        // passes the cast and goes straight to bindDetailResult.
        VideoDetailModel videoDetailModel = (VideoDetailModel) object;
        bindDetailResult(videoDetailModel);
    }

    public static VideoDetailFragment newInstance(VideoEntity entity, int[] xy) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("video_entity", entity);
        args.putIntArray("video_rect", xy);
        // The "panel_type" key is written only when the entity exists and asks for the collection
        // panel, so readers see it as absent in every other case. The entity itself is stored even
        // when null.
        if (entity != null && entity.needShowCollectionPanel) {
            args.putString("panel_type", "1");
        }
        fragment.setArguments(args);
        return fragment;
    }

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
        // Unlike activity_ext and protplname, these keys are always written, so a null argument is
        // stored as a null value under its key.
        args.putString("url", url);
        args.putString("vid", vid);
        args.putString("loc_id", loc_id);
        args.putString("tab", tab);
        args.putString("tag", tag);
        args.putString("source", source);
        args.putString("query", query);
        // The gold argument is stored under "coin", and isGoScoll under "need_scroll_comment";
        // readers must use these key names, not the parameter names.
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

        // Only a non-empty activityExt is stored, so readers get an absent "activity_ext" key
        // rather than an empty value.
        if (!TextUtils.isEmpty(activityExt)) {
            args.putString("activity_ext", activityExt);
        }

        // Likewise, "protplname" is left out when empty or null.
        if (!TextUtils.isEmpty(protplname)) {
            args.putString("protplname", protplname);
        }

        args.putString("type", type);
        args.putInt("rain_flag", rainFlag);
        args.putString("panel_type", panel_type);
        fragment.setArguments(args);
        return fragment;
    }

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
        // Same keys as the overload above, plus the like count, liked state and subscribe flag, so
        // the page can start from values the caller already has.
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
        // Stored unconditionally, so whatever the caller passes reaches the page even when it was
        // never known.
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

}
