package com.baidu.haokan.app.feature.video.detail;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorGuideHelper;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.LoginState;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.network.http.HttpCallback;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener, VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener, HkBaseVideoView.GestureCallback,
        HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback, HkVideoPlayer.VideoSizeListener, KpiCallback, FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {

    public View mLoadMoreView;
    public ListView mListView;           //评论列表
    public AddCommentView addCommentView;
    public VideoDetailModel detailData;
    public boolean autoPlayPending = false;
    public int headerOffset = 0;//距顶部的偏移
    public boolean autoStartPending = false;
    public int mLastPn = 1;
    public volatile boolean isDestroyed = false;//是否正在加载评论
    public boolean isHighlightsShown = false;
    public boolean collectionPanelShown = false;
    public boolean isHalfScreenShown = false;
    public AllShowsSelectionsView allShowsSelectionsView;//全部选集
    public PastAllShowsView pastAllShowsView;//往期全部节目
    public VideoIntroductionView introductionView;//视频简介
    public VideoHighlightsView highlightsView;//精彩推荐
    public VideoCollectionView collectionView;
    public VideoCoverLayoutView coverLayout;//视频覆盖的布局
    public CommentDetailView commentDetailView;//评论详情页
    public ShortToLongHalfScreen shortToLongHalfScreen;//半屏短转长视频
    public ViewGroup halfScreenContainer;
    public boolean isFullScreen;
    public boolean initLogState = false;    //当前页面是否初始化log状态
    public int mCurrentIndex;
    public int defaultScreenMode;
    public VideoEntity mVideoEntity;//视频基本信息
    public int columnIndex;//当前剧集的index
    public int commentCount;
    public HkVideoView mVideoView;
    public boolean allowExpand;
    public boolean isShowing = true;

    /**
     * 检查登陆状态，和是否购买
     */
    public void checkLoginAndPurchase(final int type) {
        // Leaving fullscreen first and re-entering this method after a delay. The delay is 200 ms
        // when isFullScreen is set and 500 ms otherwise. The retry checks fullscreen again, so it
        // repeats until the player reports non-fullscreen.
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
            // Not logged in: the purchase goes ahead only from onLoginSuccess. Logging out or
            // quitting the login screen drops the request with no purchase and no retry.
            if (!UserEntity.get().isLogin()) {
                LoginManager.openMainLogin(mContext, LoginFromManager.LoginFrom.DEFAULT, new LoginState() {
                    @Override
                    public void onLoginSuccess() {
                        doPurchase(type);
                    }

                    @Override
                    public void onLogout() {

                    }

                    @Override
                    public void onLoginQuit() {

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
        // Purchase only runs when collection info exists and the page is showing. The click log
        // further down is sent either way.
        if (getCollectionInfo() != null && isShowing()) {
            int isPayColumn = 0;
            int status = 0;

            // Category and pay status are parsed only when a publish time is present. isPayColumn
            // is assigned only after both parses succeed, so a bad number leaves both category and
            // status at 0.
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
            // Final copies for use inside the Runnable, which may run after a delay.
            final int finalStatus = status;
            final int finalIsPayColumn = isPayColumn;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The Runnable can run 200 ms later, so the context is checked again at that
                    // point. Collection info is also read again then, not captured now.
                    if (mContext != null) {
                        HashMap<String, Object> payInfo = new HashMap<>();
                        payInfo.put("category", finalIsPayColumn);
                        payInfo.put("coll_id", mVideoEntity.collectionId);
                        payInfo.put("vid", mVideoEntity.vid);
                        payInfo.put("vip_price", getCollectionInfo().getVipPrice());
                        payInfo.put("status", finalStatus);
                        payInfo.put("purchase_from_vid", mVideoEntity.vid);

                        //跳去vip_buy
                        VideoDetailVipBuyManager.startVipBuyActivity(mContext, new JSONObject(payInfo).toString());
                    }
                }
            };

            // The vip buy screen is opened only after leaving fullscreen. It waits a fixed 200 ms
            // here, unlike the retry delay in checkLoginAndPurchase.
            if (mVideoView != null && mVideoView.isFullscreen()) {
                mVideoView.exitFullscreen();
                mVideoView.postDelayed(runnable, 200L);
            } else {
                runnable.run();
            }
        }
        // Types 0 and 2 send the same click name and 1 sends the toast name. Any other type sends
        // no click log.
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
        // While showing or fullscreen, the position is passed on as the purchase click type.
        // Otherwise it is forwarded to the index view as a tab position, and only while the active
        // tab is "index".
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
        // Replays the video. The click log uses this page's tab when showing, otherwise the fixed
        // index/recommend tags.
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
        // The purchase layer needs collection info for price, original price and view count.
        // Without it nothing is shown or logged.
        if (mVideoView != null && getCollectionInfo() != null) {
            VideoDetail detail = getCollectionInfo();
            mVideoView.showPurchaseLayer(detail.getPayMoney(), detail.getOriginalPrice(), detail.getViewCount());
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
            // Always restarts from the first item of the collection. When the rebuilt entity has
            // no columns, the player's vid is cleared before the event is posted with this
            // fragment's hashCode.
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
        // Refreshes the index channel only when this page is neither fullscreen nor showing, and
        // only while the active tab is "index".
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
    public void onAction2(int action, ShortDataEntity data) {
        // Half-screen short data takes priority over the action code. Action 1 opens link, action
        // 2 opens btnLink, and any other action or a missing egoods entry does nothing.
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
        // Returning false lets the host handle back while this page is hidden.
        if (!isShowing) {
            return false;
        }
        // Each back press hides only the first visible panel, in this order: comment detail, past
        // shows, introduction, all selections, highlights, collection, half-screen. The value 4 is
        // View.INVISIBLE.
        if (commentDetailView.getVisibility() == View.VISIBLE) {
            commentDetailView.setVisibility(4);
            return true;
        }
        if (pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(4);
            return true;
        }
        if(introductionView.getVisibility() == View.VISIBLE){
            introductionView.setVisibility(4);
            return true;
        }
        if (allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            allShowsSelectionsView.setVisibility(4);
            return true;
        }
        if (highlightsView.getVisibility() == View.VISIBLE) {
            // Panels with a shown flag clear it and call close() as well as hiding.
            isHighlightsShown = false;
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
        // Only when no panel is open does back leave the page, without animation while
        // autoStartPending is set.
        if (autoStartPending) {
            exitWithoutAnimation();
        } else {
            onBack();
        }
        return true;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onFragmentPause() {
        KPILog.kpiOnPause(this);
    }

    @Override
    public void onFragmentResume() {
        resetLogState();
    }

    private void resetLogState(){
        // KPI resume is reported only once a page tab is known, and initLogState marks that it
        // happened.
        if (!TextUtils.isEmpty(mPageTab)) {
            initLogState = true;
            KPILog.kpiOnResume(this);
        }
    }

    private void postVideoUpdateEvent() {
        FeedVideoInfo videoInfo = new FeedVideoInfo();
        // Type 5 and event type 10012 tell listeners this is a like and comment update for the
        // feed item with this vid.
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
        // In landscape the comment input is hidden, including the one inside an open comment
        // detail.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (addCommentView != null) {
                addCommentView.show(false);
            }

            if (commentDetailView != null && commentDetailView.getVisibility() == View.VISIBLE) {
                commentDetailView.hideAddCommentView();
            }

        } else {
            // On the listed models in portrait, when not fullscreen, the player and cover heights
            // are recomputed at 16:9 from the current width. For example 1080 gives (int)(9720 /
            // 16f) = 607.
            if (DeviceModelChecks.isHuaweiHonorModelList() && !mVideoView.isFullscreen()) {
                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                ViewUtils.setFoldItemWidth(screenWidth);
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
        // Posted for both orientations after the layout work above.
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
        AuthorGuideHelper.postGuideEvent();
    }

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
            // The next page is at least 2, or one past the last loaded page. For example, stored
            // pn 3 requests page 4.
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
        // Set before sending and cleared in both onResponse and onFail, so only one load-more
        // request runs at a time.
        this.isDestroyed = true;
        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Asks for 10 top-level comments per page with up to 2 child replies each.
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
        HttpPoolManager.request(ApiConstant.getApiBase("comment/v1/list"), params, new HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(int statusCode, JSONObject json) {
                VideoDetailFragment.this.isDestroyed = false;
                // Only page 2 onward is handled here. A page 1 response only clears the in-flight
                // flag.
                if (this.pn > 1) {//加载更多
                    if (json != null && json.optInt("status") == 0) {
                        JSONArray array = json.optJSONArray("data");
                        JSONArray comments = array.optJSONObject(0).optJSONArray("comments");
                        detailData.addComments(comments);
                        mVideoEntity.comments = detailData.comments;
                        // optInt returns 0 when totalCount is absent, so any page then counts as
                        // complete and the footer is hidden.
                        detailData.hasMoreComments = detailData.comments.size() >= json.optInt("totalCount");
                        if (detailData.hasMoreComments) {
                            hideLoadMore();
                        } else {
                            showLoadMore(false);
                        }
                        detailData.setPn(this.pn);
                    } else {
                        showLoadMore(false);
                        // Rolls the page back so the next attempt repeats it. For example, a
                        // failed page 3 leaves mLastPn at 2, and it never drops below 1.
                        mLastPn = this.pn - 1;
                        if (mLastPn <= 0) {
                            mLastPn = 1;
                        }
                        super.onFail(statusCode, json);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, JSONObject json) {
                VideoDetailFragment.this.isDestroyed = false;
                showLoadMore(false);
                mLastPn = this.pn - 1;
                if (mLastPn <= 0) {
                    mLastPn = 1;
                }
                super.onFail(statusCode, json);
            }
        });
    }

    private void showLoadMore(boolean loading) {
        // true shows the loading row and false shows the "no more" row. Skin colors are applied
        // again on every switch.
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
        mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
        mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.GONE);
    }


    private void animateHeight(final int from, final int to) {
        // The 1..200 range is never read; only the animated fraction is used. The last frame snaps
        // to exactly `to` so truncation cannot leave it short. For example, 600 to 800 at fraction
        // 0.5 gives 700.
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

    private boolean isExpandAllowed() {
        return allowExpand;
    }

    private boolean canScrollVideo(float deltaY) {
        if (mVideoView == null) {
            return false;
        }

        // Dragging up (negative delta) is allowed while taller than defaultScreenMode. Dragging
        // down is allowed while shorter than mCurrentIndex and expanding is allowed, the same
        // bounds onVideoDrag clamps to.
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
        if ((mVideoView != null) && (mVideoView.getMeasuredHeight() != vh)) {
            ViewGroup.LayoutParams player_lp = mVideoView.getLayoutParams();
            // When the params are missing or already hold vh but the measured height differs, the
            // change is posted to the view's queue instead of applied now.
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

        // The list has not been laid out yet. Every panel gets a provisional Y offset by
        // defaultScreenMode. Once the list lays out, only the list is moved to its final Y; the
        // other panels keep the provisional value.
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
            // Panel height follows the same offset. For example, y 600, defaultScreenMode 500 and
            // headerOffset 0 give 100.
            setViewHeightFromScreen(highlightsView, (int) y - defaultScreenMode + headerOffset);
            collectionView.setY(headerOffset + y);
            setViewHeightFromScreen(collectionView, (int) y - defaultScreenMode + headerOffset);
            shortToLongHalfScreen.setY(headerOffset + y);
            setViewHeightFromScreen(shortToLongHalfScreen, (int) y - defaultScreenMode + headerOffset);
            // The half-screen container follows only in fullscreen mode.
            if (isFullScreen) {
                halfScreenContainer.setY(headerOffset + y);
            }
        }
        // Auto-play is considered only once the player reaches mCurrentIndex height, and only for
        // UI types 1 and 3. A showing play-after mask on a muted player with next tip enabled is
        // hidden instead. The countdown is offered only from the STOP state.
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

    private void onVideoDrag(float deltaY) {
        if (mVideoView == null || mListView == null) {
            return;
        }
        final ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        // Works from the layout height, not the measured one. The result is clamped between
        // defaultScreenMode and mCurrentIndex. For example, 500 plus a delta of 30.7 gives 530. An
        // unchanged height makes no layout call.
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

}
