package com.baidu.haokan.app.feature.video.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import com.baidu.fc.sdk.TouchListener;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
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
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceModelLoader;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.floating.manager.ScreenFloatManager;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener, HkBaseVideoView.GestureCallback,
        HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback, HkVideoPlayer.VideoSizeListener, KpiCallback,
        FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {

    /**
     * When $ic is set and its invoke call returns non-null, each method skips its own body.
     * Methods that return a value hand back the result's field instead.
     */
    public static Interceptable $ic;

    public CommentDetailView commentDetailView;

    public HkVideoView mVideoView;
    public DetailAdapter detailAdapter;

    public boolean autoPlayPending = false;
    public boolean autoStartPending = false;
    public boolean isExitingDirectly = false;

    public String mVid;
    public String mUrl = "";
    public TouchListener adManager;

    public GoldController mGoldController;

    public CustomFlowEntity flowEntity;

    public VideoDetailModel detailData;

    public VideoEntity mVideoEntity;

    public VideoOfflineView mOfflineView;
    public VideoCoverLayoutView coverLayout;
    public VideoDetailSubscribeView mSubscribeView;
    public AddCommentView commentView;
    public ImageView mCloseButton;
    public PastAllShowsView pastAllShowsView;
    public AllShowsSelectionsView allShowsSelectionsView;
    public VideoIntroductionView introductionView;
    public VideoHighlightsView highlightsView;
    public VideoCollectionView collectionView;
    public ShortToLongHalfScreen shortToLongHalfScreen;
    public ErrorView mErrorView;
    public ListView mListView;

    public int[] mFeedItemXy;
    public boolean isFullScreen;
    public boolean isForward;

    public int adRequestCount;
    public boolean hasComment = false;
    public boolean mIsCommentShown;
    public boolean mIsHighlightShown;
    public boolean mIsPayVideo;
    public boolean isPastShowsShown = false;
    public boolean isIntroductionShowing = false;
    public boolean allShowsShown = false; // 是否展示全部剧集
    public boolean isHighlightsShown = false; //精彩推荐界面是否展示
    public boolean collectionPanelShown = false; //剧集状态展示
    public boolean isHalfScreenShown = false;
    public boolean isShowing = true; //判断页面是否展示

    public float mLastRawY;
    public float mPrevRawY;
    public float mDownRawX;
    public float mDownRawY;
    public int mTouchSlop;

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
                // Starts at a 16:9 size before the real video size is known.
                mVideoView.onVideoSizeChanged(16, 9);
                // Only this standalone-player branch sets mIsPayVideo, and the completion handler
                // below shows the gold controller only when it is false.
                mIsPayVideo = true;
                mVideoView.setupPlayer();
                mVideoView.setId(R.id.videoplayer);
                // Must follow setupPlayer, because initGoldController binds to mVideoView and adds
                // the controller into it.
                initGoldController();
                mVideoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // In fullscreen with a nonzero left edge, the render size comes from the
                        // view's height and width swapped, with the left and right edge values
                        // taken off the width. With left at zero, the view's own size is used and
                        // applied with true.
                        if (isFullScreen && left != 0) {
                            mVideoView.getRenderSize().setWidth(mVideoView.getHeight() - left - right);
                            mVideoView.getRenderSize().setHeight(mVideoView.getWidth());
                            mVideoView.applyRenderSize(false);
                        } else if (isFullScreen && left == 0) {
                            mVideoView.getRenderSize().setWidth(mVideoView.getWidth());
                            mVideoView.getRenderSize().setHeight(mVideoView.getHeight());
                            mVideoView.applyRenderSize(true);
                        }
                    }
                });

                mVideoView.setOnProgressChangeListener(new HkVideoView.OnProgressChangeListener() {
                    @Override
                    public void onCompletion() {
                        if (!mIsPayVideo) {
                            if (mGoldController != null) {
                                ViewUtils.show(mGoldController);
                            }
                            if (mVideoView != null) {
                                mVideoView.hideController();
                            }
                        }
                    }
                });
                FaceModelLoader.bindFirstDisplayListener(mVideoView);
                adjustForNotch();
            }

            // The inline state is reset only outside fullscreen, so an ongoing fullscreen session
            // keeps its state.
            if (!isFullScreen) {
                if (mVideoView != null) {
                    mVideoView.resetInlineState();
                }
            }

            if (mVideoView != null) {
                // The controller listener is attached only while the page is showing. The size,
                // click, back and payment listeners are always attached.
                if (isShowing) {
                    mVideoView.setOnControllerListener(this);
                }
                mVideoView.addVideoSizeListener(this);
                mVideoView.setClickCallBack(this);
                mVideoView.setOnBackBtnClickListener(this);
                mVideoView.setPaymentClickListener(this);

                mVideoView.setiGetNextCallback(new HkVideoView.IGetNextCallback() {
                    @Override
                    public void onGetPreNextClick(int position) {
                        if (mVideoEntity != null && detailAdapter != null) {
                            boolean isHasBlank = false;
                            for (int i = 0; i < detailAdapter.getCount(); i++) {
                                Object obj = detailAdapter.getItem(i);
                                // The scan stops at the first blank item. One blank anywhere is
                                // enough.
                                if (obj instanceof BlankDetailItem) {
                                    isHasBlank = true;
                                    break;
                                }
                            }
                            //如果缓存里面有blank item,则跳转时不请求缓存
                            if (isHasBlank) {
                                mVideoEntity.useCache = false;
                            }
                        }
                        // Switching to the previous or next video clears the drag state, and the
                        // swipe-back layout is re-bound to the video view.
                        mIsCommentShown = false;
                        mIsIntroShown = true;

                        if (swipeBackLayout != null) {
                            swipeBackLayout.setSwipeScrollListener(mVideoView);
                            swipeBackLayout.setScrollFromFragTop(false);
                        }
                    }
                });
            }

            // commentView, mErrorView, mCloseButton, mOfflineView and coverLayout are used without
            // null checks, so they must be bound before onBindListener runs.
            commentView.setCommentCountListener(new AddCommentView.CountListener() {
                @Override
                public void notifyCountChange(int count) {
                    if (detailAdapter != null) {
                        detailAdapter.notifyCommentCountChange(count);
                    }
                }
            });
            commentView.setCollectListener(new AddCommentView.CollectListener() {
                @Override
                public void notifyCollectStateChange(boolean isCollect, String vid) {
                    if (detailAdapter != null) {
                        if (!TextUtils.isEmpty(vid)) {
                            detailAdapter.notifyCollectStateChange(isCollect, vid);
                        } else {
                            // An empty vid from the callback falls back to the current entity's
                            // vid, so mVideoEntity must be set by then.
                            detailAdapter.notifyCollectStateChange(isCollect, mVideoEntity.vid);
                        }
                    }

                }
            });
            commentView.setShareListener(new AddCommentView.ShareListener() {
                @Override
                public void onShareSuccess(int shareCategory) {
                    if (detailAdapter != null) {
                        detailAdapter.notifyShareBtnClicked(shareCategory);
                    }
                }
            });

            commentView.setOnAddCommentCallback(new AddCommentView.CommentAnimateEnd() {
                @Override
                public void onAddCommentFinished(boolean success, String errorMsg) {
                    if (detailAdapter != null) {
                        detailAdapter.notifyAddCommentEnd(success, errorMsg);
                    }
                }
            });

            commentView.setAddCommentTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailAdapter != null) {
                        detailAdapter.notifyAddCommentTextClick();
                    }
                }
            });

            mErrorView.setActionCallback(new ErrorView.ActionCallback() {
                @Override
                public void onActionCallback() {
                    if (detailAdapter != null) {
                        detailAdapter.retry();
                    }
                }
            });

            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

            if (isSwipeEnabled()) {
                swipeBackLayout.setSwipeScrollListener(mVideoView);
            }
            mOfflineView.setOnBackListener(new VideoOfflineView.OnBackListener() {
                @Override
                public void onBack() {
                    back();
                }
            });

            coverLayout.setControllerListener(new VideoCoverLayoutView.ControllerListenerAdapter() {
                @Override
                public void onPlayClick() {
                    super.onPlayClick();
                    if (mVideoView != null) {
                        // When play is pressed from the paused state, the pause view is marked to
                        // show automatically before playback resumes. Full screen does the same.
                        if (mVideoView.getCurrentPlayerState() == HkVideoView.STATE_PAUSED) {
                            coverLayout.setAutoShowPauseView(true);
                        }
                        mVideoView.onPlayClick();
                    }
                }

                @Override
                public void onPauseClick() {
                    super.onPauseClick();
                    if (mVideoView != null) {
                        mVideoView.onPauseClick();
                    }
                }

                @Override
                public void onFullScreenClick() {
                    super.onFullScreenClick();
                    if (mVideoView != null) {
                        if (mVideoView.getCurrentPlayerState() == HkVideoView.STATE_PAUSED) {
                            coverLayout.setAutoShowPauseView(true);
                        }
                        mVideoView.onFullScreenClick();
                    }
                }

                @Override
                public void onReplayClick() {
                    super.onReplayClick();
                    if (mVideoView != null) {
                        mVideoView.onReplayClick();
                    }
                }

                @Override
                public void onContentClick() {
                    super.onContentClick();
                    if (mVideoView != null) {
                        mVideoView.resumeOrPause();
                    }
                }

                @Override
                public void onRetryClick() {
                    super.onRetryClick();
                    mVideoView.loadVideoInfo();
                }
            });
            return;
        }
    }

    public void initGoldController() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048612, this) == null) {
            // Created at most once. It gets the feed item height, starts hidden and lives inside
            // the video view.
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

    public void bindVideoViewCallbacks() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048641, this) == null) {
            if (mVideoView != null) {
                // Re-attaches only the click and back listeners, a subset of what onBindListener
                // sets.
                mVideoView.setClickCallBack(this);
                mVideoView.setOnBackBtnClickListener(this);
            }
            return;
        }
    }

    private boolean isBackPressTooSoon() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65692, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Exit is blocked while the video view is mid-transition. Otherwise the press time is
        // stamped and exit goes ahead.
        if (mVideoView.isTransitioning) {
            return true;
        }
        prevPressedTime = System.currentTimeMillis();
        return false;
    }

    private void exitWithoutAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65693, this) == null) {
            if (isBackPressTooSoon()) return;

            // Set before exitPage so code reacting to the page exit can see that no animation was
            // used.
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
            // The flag is true only while onBack runs, so code reading it can tell a back-key exit
            // from other exits.
            mBackInProgress = true;
            onBack();
            mBackInProgress = false;
            return;
        }
    }

    public boolean mBackFromUgc;

    public void setBackFromUgc(boolean backFromUgc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048601, this, backFromUgc) == null) {
            // mBackFromUgc is set only for the duration of this single back handling and is
            // cleared again right after.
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

    public long prevPressedTime;

    private void onBack() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65689, this) == null) {
            // A back press that only closes an open panel stops here. The page stays, and none of
            // the exit steps below run.
            if (dismissPanels()) return;
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).getIndexFragment().backFromDetail = true;
            }
            flowEntity = null;
            // The host flag and the flowEntity reset above have already been applied when this
            // early return leaves because a view is missing.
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
                // returns skip onDetailBack and afterDetailBack.
                if (getActivity() instanceof UgcActivity && !mBackFromUgc) {
                    if (!mVideoView.canAnimateBack() || isForward) {
                        exitWithoutAnimation();
                        return;
                    }
                } else if (!(getActivity() instanceof UgcActivity)) {
                    if (!mVideoView.canAnimateBack()) {
                        exitWithoutAnimation();
                        return;
                    }
                }
            }
            if (mVideoView != null) {
                mVideoView.onDetailBack();
                if (AutoPlayHelper.isClickDetailEnabled()) {
                    mVideoView.restoreInlinePlay();
                }
            }

            if (!isFullScreen) {
                // autoStartPending forces a direct exit unless the back key started it.
                // mBackInProgress is true only inside handleBackKey.
                if (autoStartPending && !mBackInProgress) {
                    exitWithoutAnimation();
                } else {
                    if (mVideoView != null && (mListView != null)) {
                        int feedItemHeight = ViewUtils.getFeedItemHeight();
                        // The video is shrunk to the feed item height before the exit, so the
                        // animation starts from inline size.
                        setVideoHeight(feedItemHeight, feedItemHeight);
                    }
                    // A feed position of (0, 0) leaves no on-screen origin to animate back to, so
                    // the page exits without animation.
                    if (mFeedItemXy != null && mFeedItemXy[0] == 0 && mFeedItemXy[1] == 0) {
                        exitWithoutAnimation();
                    } else {
                        exitWithAnimation();
                    }
                }
            } else {
                // In fullscreen, the first shown panel in this order is hidden and the page exits.
                // These events carry only the feed position, without the animation and back-key
                // extras that postExitEvent adds.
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
            // A VideoDetailActivity host is finished on every path that gets this far, whichever
            // exit ran above.
            Activity activity = getActivity();
            if (activity != null && activity instanceof VideoDetailActivity) {
                activity.finish();
            }

            // afterDetailBack runs last, after exit events and onExit, and only on paths that
            // reach the end.
            if (mVideoView != null) {
                mVideoView.afterDetailBack();
            }
            return;
        }
    }

    private void exitWithAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65694, this) == null) {
            if (isBackPressTooSoon()) return;
            postExitEvent(true);
            return;
        }
    }

    /**
     * 动画退出
     */
    private void postExitEvent(boolean hasAnim) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65641, this, hasAnim) == null) {
            if (mVideoView != null) {
                mVideoView.getFeedItemXy();
            }
            // The exit event is posted before playback stops and onExit runs. It carries the feed
            // position, whether to animate, and whether the back key started the exit.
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


    private void stopVideoPlayback() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65596, this) == null) {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
            return;
        }
    }

    public void onExit() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048630, this) == null) {
            // Ends the page's session: resets the ad request count, detaches this fragment's
            // callbacks from the shared video view, frees cached detail data and adapter
            // resources, and hands DLNA casting back to the floating ball.
            adRequestCount = 0;
            if (mVideoView != null) {
                // UI type 1 is reset to 0 so the shared view does not keep the detail-page UI
                // after leaving.
                if (mVideoView.getUiType() == 1) {
                    mVideoView.setUiType(0);
                }
                mVideoView.removeControlCallback(this);
                mVideoView.removeVideoSizeListener(this);
                mVideoView.onDetailExit();
            }
            VideoDetailLoader.removeListener(this);
            clearVideoCache();
            if (detailAdapter != null) {
                detailAdapter.release();
            }
            if (mSubscribeView != null) {
                mSubscribeView.onStop();
            }
            // 每次退出，清除播放器复用信息
            SharedInstanceHolder.getInstance().clear();
            // While casting, the DLNA flag is cleared and the screen float ball is shown, so
            // casting stays controllable after the page closes.
            if (DlnaPlayer.getInstance().casting) {
                DlnaPlayer.getInstance().flag = false;
                ScreenFloatManager.getInstance().showBall();
            }
            EventBus.getDefault().post(new CommentPopupWindowEntity(true));
            return;
        }
    }

    public VideoDetailLoader.VideoKeyType mVideoKeyType = null;
    public String mCommentSource = "";

    private void clearVideoCache() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65597, this) == null) {
            boolean isHasBlank = false;
            for (int i = 0; i < detailAdapter.getCount(); i++) {
                Object obj = detailAdapter.getItem(i);
                if (obj instanceof BlankDetailItem) {
                    isHasBlank = true;
                    break;
                }
            }

            // The loader cache is cleared only when the adapter holds a blank item. The key is
            // chosen by priority: mUrl, then the entity's locId, then mVid. Expects detailAdapter
            // and mVideoEntity to be set.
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
                // The cache is reset only if the loader's current key is this page's key, so a
                // cache that belongs to another page is left alone.
                if (VideoDetailLoader.getInstance().isCurrentKey(mVideoKeyType, mCommentSource)) {
                    VideoDetailLoader.resetCache();
                }
            }
            return;
        }
    }

    /*******************以下是touch事件*》》》》》*/
    public boolean mIgnoreSwipe;
    public boolean mIsIntroShown;

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048604, this, ev);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // While the offline view is visible the fragment never intercepts, so the offline page
        // receives every touch.
        if (mOfflineView != null && mOfflineView.getVisibility() == View.VISIBLE) {
            return false;
        }

        final int action = ev.getActionMasked();
        // Interception only runs while autoPlayPending is set, a list and video view exist, and
        // the player is not fullscreen. Otherwise the return is false and nothing is consumed.
        if (!autoPlayPending || mVideoView == null || mListView == null || mVideoView.isFullscreen()) {
            return false;
        }
        // Only ACTION_DOWN gets through while mIgnoreSwipe is set, so a gesture classed as
        // horizontal is left entirely to other handlers. The shift of mLastRawY into mPrevRawY
        // must come before the switch, because MOVE and UP read both values.
        if (action == MotionEvent.ACTION_DOWN || !mIgnoreSwipe) {
            mPrevRawY = mLastRawY;
            mLastRawY = ev.getRawY();
            if (adManager != null) {
                adManager.onTouch(ev);
            }
            // Touches inside the highlights, collection or half-screen panels are left to those
            // panels. This check runs before the switch, so it skips DOWN bookkeeping as well.
            if (isTouchInView(ev.getY(), highlightsView)) {
                return false;
            }
            if (isTouchInView(ev.getY(), collectionView)) {
                return false;
            }
            if (isTouchInView(ev.getY(), shortToLongHalfScreen)) {
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    if (mVideoView != null && mVideoView instanceof HkBaseVideoView) {
                        mVideoView.resumeIfPlaying();
                    }
                    if (!mIsCommentShown) {
                        float dx = Math.abs(ev.getRawX() - mDownRawX);
                        float dy = Math.abs(ev.getRawY() - mDownRawY);
                        if (dx > mTouchSlop || dy > mTouchSlop) {
                            // Picks the drag direction once the finger passes mTouchSlop on either
                            // axis. It counts as vertical while dx < 1.5 × dy, so dx=20, dy=15 is
                            // vertical (20 < 22.5) and dx=30, dy=15 is horizontal. A horizontal
                            // pick sets mIgnoreSwipe, and line 691 then drops every later event of
                            // this gesture until the next ACTION_DOWN.
                            mIsCommentShown = dx < 1.5f * dy;
                            mIgnoreSwipe = !mIsCommentShown;
                        }
                    }
                    if (mIgnoreSwipe) {
                        return false;
                    }
                    if (mIsCommentShown) {
                        // A per-event delta, not a total since DOWN. Each MOVE drags the video by
                        // how far the finger moved since the previous event.
                        float dy = mLastRawY - mPrevRawY;
                        if (canScrollVideo(dy)) {
                            onVideoDrag(dy);
                            // mIsIntroShown records whether the last vertical MOVE was consumed.
                            // UP returns it so the release matches the drag.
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
                    if (mIsCommentShown) {
                        mIsCommentShown = false;
                        consumed = mIsIntroShown;
                    } else {
                        // At UP, mPrevRawY holds the Y of the last MOVE, not of the UP itself.
                        // With a 1080 px wide screen the finger must have travelled more than 324
                        // px down since DOWN (0.3 × 1080), and isExpandAllowed must agree, for UP
                        // to be consumed.
                        consumed = ((double) (mPrevRawY - mDownRawY) > ((double) ScreenManager.get().getScreenWidth() * 0.3) && isExpandAllowed());
                    }
                    mIgnoreSwipe = false;
                    mIsCommentShown = false;
                    return consumed;
                }
                case MotionEvent.ACTION_DOWN: {
                    mIsHighlightShown = false;
                    mDownRawX = ev.getRawX();
                    // mLastRawY was already set to this event's raw Y above, so all three Y values
                    // start equal and the first MOVE delta is measured from the touch point.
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
        // Returns null when there is no detail data or no collection. detailData.videoInfo must be
        // non-null once detailData is set.
        if (detailData != null && detailData.videoInfo.collectionInfo != null) {
            return detailData.videoInfo.collectionInfo;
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
        // Returns 0 both for a match at the first item and for no match. The first matching vid
        // wins.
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
}
