package com.baidu.haokan.app.feature.video.detail;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.logic.data.model.CommentOwnerType;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.logic.operation.BlackListHelper;
import com.baidu.haokan.app.feature.comment.base.logic.operation.CommentAdder;
import com.baidu.haokan.app.feature.comment.base.logic.operation.CommentDeleter;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.skin.SkinUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionData;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener,
        HkBaseVideoView.GestureCallback, HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback,
        HkVideoPlayer.VideoSizeListener, KpiCallback, FragmentState, TouchInterceptListener,
        EGoodsSingleView.ActionListener {
    /**
     * When an Interceptable is installed here and its invoke call returns a non-null result, that
     * result is used and the method body is skipped. When it is null or returns null, the body
     * below runs as written. Every method in this class follows that pattern.
     */
    public static Interceptable $ic;

    public String mPopupPanelType;
    public boolean collectionPanelShown = false;
    public boolean needShowCollectionPanel = false;

    public RelativeLayout bottomLayout;
    public View vLine;
    public ListView mListView;

    /**
     * The handler holds the fragment only through a WeakReference, so queued messages do not keep
     * a destroyed fragment in memory. Messages that arrive after it is collected are dropped.
     */
    static class FragmentHandler extends Handler {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public WeakReference<VideoDetailFragment> fragmentRef;

        public FragmentHandler(VideoDetailFragment fragment) {
            super();
            Interceptable interceptable = $ic;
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
                    // Message 1 shows the load-more view and message 2 hides it. Any other code is
                    // ignored.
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

    public VideoEntity mVideoEntity;
    public boolean isPlayAfterMaskShown;
    public RelativeLayout headerLayout;
    public VideoDetailSubscribeView mSubscribeView;
    public LoadingView mLoadingView;

    public VideoDetailModel detailData;
    public HkVideoView mVideoView;
    public DetailAdapter detailAdapter;
    //评论view

    public AddCommentView addCommentView;
    public CommentDetailView commentDetailView;
    public RelativeLayout commentContainer;
    public VideoCollectionView collectionView;
    public View bottomBar;
    public PastAllShowsView pastAllShowsView;
    public AllShowsSelectionsView allShowsSelectionsView;
    public VideoIntroductionView introductionView;
    public VideoHighlightsView highlightsView;
    public ErrorView mErrorView;
    public LoadingView loadingView;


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

    @Override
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
        // Without an interceptor there is no pager, so callers must handle null.
        return null;
    }

    private void copySeriesInfo(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65562, this, videoEntity) == null) {
            if (detailData != null && detailData.detailEntity != null && detailData.detailEntity.videoInfo != null) {
                VideoEntity entity = detailData.detailEntity.videoInfo;
                // TV series info wins over past-show info, and only one of them is copied. Nothing
                // is copied until detail data with video info has loaded. videoEntity must not be
                // null.
                if (entity.hasTvSeries()) {
                    videoEntity.tvSeries = entity.tvSeries;
                } else if (entity.hasPastShow()) {
                    videoEntity.pastShow = entity.pastShow;
                }
            }
        }
    }

    public void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048596, this) == null) {
            // These SkinUtils calls pass their views unchecked, while the sub-views below are
            // null-checked before applySkin.
            SkinUtils.setBackgroundColor(mContext, mListView, R.color.color_bg1);
            SkinUtils.setBackgroundColor(mContext, commentContainer, R.color.color_bg1);
            if (mSubscribeView != null) {
                mSubscribeView.applySkin();
            }
            SkinUtils.setBackgroundColor(mContext, headerLayout, R.color.color_bg1);
            SkinUtils.setBackgroundColor(mContext, vLine, R.color.color_li2);
            if (addCommentView != null) {
                addCommentView.applySkin();
            }
            SkinUtils.setBackgroundColor(mContext, commentDetailView, R.color.color_bg1);
            SkinUtils.setBackgroundColor(mContext, bottomLayout, R.color.color_bg1);
            SkinUtils.setBackgroundColor(mContext, bottomBar, R.color.color_bg1);
            if (mErrorView != null) {
                mErrorView.applySkin();
            }
        }
    }

    @Override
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
            // The base skin change runs first, then the status bar is recolored. This needs an
            // attached activity, because getActivity() is dereferenced without a check.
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
            // The adapter is notified so existing list rows are rebound with the new skin colors.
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

    public void resetContinuousStartTime(boolean isPlayBackFinish) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048602, this, isPlayBackFinish) == null) {
            // The continuous start time is reset to -1 only on a page with highlights data and
            // only when playback has not finished. A finished playback keeps its start time.
            if (detailData != null && detailData.detailEntity != null && detailData.detailEntity.videoHighlightsData != null) {
                if (!isPlayBackFinish) {
                    mVideoEntity.continuousVideoStartTime = -1L;
                }
            }
        }
    }

    public void syncHighlightsInfo() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            // This runs only for entities with excellent info. It copies the highlights title and
            // short-data vid into the statistics. The source is overwritten with "seamless_play"
            // only for continuous videos.
            if (mVideoEntity.mExcellentInfo != null) {
                mVideoEntity.videoStatisticsEntity.name = HighlightsManager.getInstance().getTitle();
                mVideoEntity.mFte.fromVid = HighlightsManager.getInstance().getShortDataVid();
                if (mVideoEntity.isContinusVideo) {
                    mVideoEntity.videoStatisticsEntity.source = "seamless_play";
                }
                // The read report and the pending vid are recorded only while highlights are
                // visible.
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
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65645, this, collectionData, animated) == null) {
            // The panel is closed instead of shown when the fragment is not visible, there is no
            // data, or the data has no current entry.
            if (!isVisible() || collectionData == null || collectionData.getCurrentEntity() == null) {
                hideCollectionPanel();
                return;
            }

            // The data is stored even when the panel is already open, so the manager always holds
            // the latest collection.
            VideoCollectionManager.getInstance().setVideoCollectionData(collectionData);

            // The panel is reloaded and scrolled only when it is closed or the collection has
            // changed. This keeps repeated calls for the same collection from reloading it and
            // logging another display.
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
            // Closing clears both the shown flag and the pending-show flag and empties the panel
            // type, so nothing reopens the panel later.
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
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65591, this) == null) {
            // The flag is set only when every overlay view exists and is hidden while the video is
            // playing. This method never clears it.
            if (mVideoView != null && mVideoView.isInPlaybackState()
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
        // This only acts while the casting view is showing. The player is released, and the
        // callback later restores orientation and fullscreen using the captured temp array. The
        // casting view is shown with the video only outside fullscreen. Returning true tells the
        // caller the back event was consumed.
        if (mVideoView != null && mVideoView.toupingView != null && mVideoView.toupingView.isShowing()) {
            mVideoView.toupingView.setiToupingCallback(new ToupingCallback() {
                @Override
                public void onStartPlay() {
                    mVideoView.setDefaultOrientation(mVideoEntity);
                    mVideoView.setVideoOrientation(false, temp, false, false);
                    mVideoView.setFullscreen(true);
                }
            });

            mVideoView.release();
            if (!isFullScreen) {
                mVideoView.toupingView.showWithVideo(mVideoEntity, false);
            }
            return true;
        }
        return false;
    }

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
         * This listens for eight comment and login actions on the application's local receiver.
         * Each register call needs a matching unregister, or the receiver keeps this fragment
         * alive.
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

        public void unregister() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
                // An IllegalArgumentException from unregistering is printed and swallowed so
                // teardown can continue.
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
                // A missing or empty action becomes "", which matches no branch, so the broadcast
                // is ignored.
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
                    // The added comment is marked with this page's is-me flag before it is merged
                    // into the cached list and the total count.
                    addedComment.getExt().setIsMe(VideoDetailFragment.detailDataOf(VideoDetailFragment.this).isMe);
                    CommentAdder.add(VideoDetailFragment.contextForAdd(VideoDetailFragment.this),
                            urlKey, VideoDetailFragment.detailDataOf(VideoDetailFragment.this).getUrl(), addedComment,
                            parentReplyId, isReplyOrigin, VideoDetailFragment.commentCountOf(VideoDetailFragment.this),
                            VideoDetailFragment.detailDataOf(VideoDetailFragment.this).commentExtra,
                            VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments,
                            new CommentAdder.Callback() {
                                @Override
                                public void onFinish() {
                                    VideoDetailFragment.notifyCommentList(VideoDetailFragment.this);
                                }
                            });
                } else if ("action_detail_comment_delete".equals(action)) {
                    String replyId = intent.getStringExtra("tag_reply_id");
                    String parentReplyId = intent.getStringExtra("tag_parent_reply_id");
                    int isMe = intent.getIntExtra("tag_comment_is_me", -1);
                    boolean isAuthor = intent.getBooleanExtra("tag_comment_is_author", false);
                    // A missing is-me extra reads as -1 and skips the delete log, but the delete
                    // itself still runs. A value of 1 logs as MINE and any other value logs as
                    // OTHERS.
                    if (isMe != -1) {
                        int ownerType = isMe == 1 ? CommentOwnerType.MINE : CommentOwnerType.OTHERS;
                        CommentActionLog.sendDeleteLog(VideoDetailFragment.vidOf(VideoDetailFragment.this),
                                ownerType, isAuthor);
                    }
                    CommentDeleter.delete(VideoDetailFragment.contextForDelete(VideoDetailFragment.this),
                            replyId, parentReplyId, VideoDetailFragment.commentCountOf(VideoDetailFragment.this),
                            VideoDetailFragment.detailDataOf(VideoDetailFragment.this).commentExtra,
                            VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments,
                            new CommentDeleter.Callback() {
                                @Override
                                public void onFinish() {
                                    VideoDetailFragment.notifyCommentList(VideoDetailFragment.this);
                                }
                            });
                } else if ("action_detail_comment_count_change".equals(action)) {
                    String urlKey = intent.getStringExtra("tag_comment_url_key");
                    // Count changes for other videos are dropped by comparing the broadcast URL
                    // key with this page's URL. An empty or missing key never matches.
                    if (!TextUtils.isEmpty(urlKey)
                            && urlKey.equals(VideoDetailFragment.detailDataOf(VideoDetailFragment.this).getUrl())) {
                        int commentCount = intent.getIntExtra("tag_comment_count", 0);
                        VideoDetailFragment.detailDataOf(VideoDetailFragment.this).setCommentCount(commentCount);
                        VideoDetailFragment.refreshCommentCount(VideoDetailFragment.this, commentCount, true);
                        VideoDetailFragment.setCommentTotal(VideoDetailFragment.this, commentCount);
                        // When the count drops to 0 but comments are still cached, the list is
                        // emptied so the page does not show stale rows next to a zero total.
                        if (commentCount == 0 && VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments != null
                                && VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments.size() != 0) {
                            VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments.clear();
                            VideoDetailFragment.notifyCommentList(VideoDetailFragment.this);
                        }
                    }
                } else if ("action_detail_comment_like_count_change".equals(action)) {
                    String replyId = intent.getStringExtra("tag_reply_id");
                    boolean countPlus = intent.getBooleanExtra("tag_count_plus", true);
                    boolean fromFullScreen = intent.getBooleanExtra("tag_from_full_screen", false);
                    if (!TextUtils.isEmpty(replyId) && VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments != null
                            && VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments.size() > 0) {
                        // Only the first comment whose reply id or related reply id matches is
                        // updated, because the loop returns after handling it. The list is
                        // refreshed even when the liked state was already equal to countPlus.
                        for (DetailComment comment : VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments) {
                            if (!replyId.equals(comment.getReplyId())
                                    && !replyId.equals(comment.getRelateReplyId())) {
                                continue;
                            }
                            // The like count changes only when the liked state actually flips, and
                            // only for events from full screen. For example, a comment with 5
                            // likes that was not liked, with countPlus true from full screen,
                            // becomes liked with 6 likes. A repeated event for it leaves it at 6.
                            if (comment.isUped() != countPlus) {
                                comment.setUped(countPlus);
                                if (fromFullScreen) {
                                    int likeCount = comment.getLikeCount();
                                    comment.setLikeCount(countPlus ? likeCount + 1 : likeCount - 1);
                                }
                            }
                            VideoDetailFragment.notifyCommentList(VideoDetailFragment.this);
                            if (VideoDetailFragment.isCommentDetailShown(VideoDetailFragment.this) && fromFullScreen) {
                                VideoDetailFragment.this.commentDetailView.updateView();
                            }
                            return;
                        }
                    }
                } else if ("action_detail_comment_author_favor".equals(action)) {
                    String replyId = intent.getStringExtra("tag_reply_id");
                    String threadId = intent.getStringExtra("tag_thread_id");
                    boolean authorFavor = intent.getBooleanExtra("tag_author_favor", false);
                    // Unlike the other branches, this one checks the detail data for null before
                    // updating author favor.
                    if (VideoDetailFragment.detailDataOf(VideoDetailFragment.this) != null
                            && VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments != null) {
                        AuthorFavorHelper.updateFavor(VideoDetailFragment.contextForFavor(VideoDetailFragment.this),
                                VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments, threadId, replyId,
                                authorFavor);
                        if (VideoDetailFragment.isCommentDetailShown(VideoDetailFragment.this)) {
                            VideoDetailFragment.this.commentDetailView.refreshAuthorFavor();
                        }
                        VideoDetailFragment.notifyCommentList(VideoDetailFragment.this);
                        VideoDetailFragment.refreshCommentHeader(VideoDetailFragment.this);
                    }
                } else if ("action_refresh_login".equals(action)) {
                    // A login refresh counts only when status is 0 and a comment login is still
                    // pending. Any other status, including the -1 default for a missing extra, is
                    // ignored.
                    if (intent.getIntExtra("status", -1) == 0 && VideoDetailFragment.isCommentLoginPending(VideoDetailFragment.this)) {
                        VideoDetailFragment.setLoginSucceeded(VideoDetailFragment.this, true);
                    }
                } else if ("action_detail_comment_add_black_list".equals(action)) {
                    CommentOperationEntity operationEntity = (CommentOperationEntity) intent.getSerializableExtra("tag_add_black_list_entity");
                    String from = intent.getStringExtra("tag_add_black_list_is_from");
                    // Blocking needs both the entity and a non-empty source. After the list is
                    // filtered, a block from the detail header hides the detail view. A block from
                    // a list item instead lets a visible detail view update itself with the
                    // entity.
                    if (operationEntity != null && !TextUtils.isEmpty(from)) {
                        BlackListHelper.addToBlackList(VideoDetailFragment.contextForBlackList(VideoDetailFragment.this),
                                VideoDetailFragment.detailDataOf(VideoDetailFragment.this).comments, operationEntity,
                                new BlackListHelper.Callback() {
                                    @Override
                                    public void onFinish() {
                                        VideoDetailFragment.notifyCommentList(VideoDetailFragment.this);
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
                            VideoDetailFragment.this.commentDetailView.onBlackListAdded(operationEntity);
                        }
                    }
                }
            }
        }
    }

}
