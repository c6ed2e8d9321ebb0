package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.app.feature.huodong.view.NewRapView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightEntity;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsData;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.VideoHistory;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenDataStore;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.TouchUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.pay.PayHelper;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.rm.utils.NotchUtils;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener,
        HkBaseVideoView.GestureCallback, HkBaseVideoView.VoidCallback,
        HkBaseVideoView.ControlCallback, HkVideoPlayer.VideoSizeListener, KpiCallback,
        FragmentState, TouchInterceptListener,
        EGoodsSingleView.ActionListener {

    public NewRapView mRapView;
    public DetailData detailData;
    public VideoCoverLayoutView coverLayout;
    public LoadingView loadingView;
    public CommentDetailView commentDetailView;
    public ViewGroup halfScreenContainer;
    public String landingSource;
    public AddCommentView addCommentView;
    public PastAllShowsView pastAllShowsView;
    public AllShowsSelectionsView allShowsSelectionsView;
    public VideoIntroductionView introductionView;
    public VideoHighlightsView highlightsView;
    public VideoCollectionView collectionView;
    public ShortToLongHalfScreen shortToLongHalfScreen;
    public DetailAdapter detailAdapter;
    public int columnIndex;
    public ListView mListView;
    public VideoEntity mVideoEntity;
    public HkVideoView mVideoView;
    public boolean needDelayShowExcellent;
    public String vid;
    public boolean isIntroductionShowing = false;
    public boolean isHighlightsShown = false;
    public ArrayList<VideoEntity> mPlayList = new ArrayList<>();

    /**
     * Uses the vid from detailData and falls back to the entity's vid when that is empty. If
     * neither exists, the vid passed on is "". addCommentView must already exist, because its
     * height is read.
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
        RapTaskManager.getInstance().showRapView(taskType, addCommentView.getHeight(), mRapView, mPageTab,
                landingSource, currentVid);
    }

    /**
     * The comment row is placed just below halfScreenContainer, using its measured height as the
     * top offset. A position of 0 or less leaves the list unscrolled. The loading view is hidden
     * in every case once the adapter exists.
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
        return detailAdapter.getCommentStartPosition();
    }

    private void setCommentCount(int count, boolean refresh) {
        if (refresh) {
            addCommentView.setCommentCount(count, refresh);
        } else {
            addCommentView.setCommentCount(count, refresh);
        }
    }

    /**
     * Closes every visible panel, not only the top one, and returns true if any was closed. A
     * visible comment detail view is handled last and always reports true.
     */
    public boolean dismissPanels() {
        boolean retValue = false;
        if (null != pastAllShowsView && pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(View.INVISIBLE);
            // Scrolling back to the top makes the next opening start from the first item.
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
     * Covers the same panels as dismissPanels, except the short-to-long half screen and the
     * comment detail view, which never make this return true.
     */
    @Override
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
        runAnimation(view, AnimationUtils.loadAnimation(mContext, com.baidu.spswitch.R.anim.slide_in_from_bottom));
    }

    private void hideViewWithAnim(View view) {
        runAnimation(view, AnimationUtils.loadAnimation(mContext, com.baidu.spswitch.R.anim.slide_out_to_bottom));
    }

    /**
     * Duration and interpolator set here override whatever the animation resource specifies. Every
     * panel slides for 200 ms at a constant rate.
     */
    private void runAnimation(View view, Animation anim) {
        anim.setDuration(200L);
        view.setAnimation(anim);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * The pay column takes precedence over the normal and third-party playlists.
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
        return getPayColumnData() != null && isPayColumnEnabled();
    }

    private void refreshNormalPlaylist() {
        if (mVideoView != null && mVideoView.isFullscreen()) {
            VideoHistory history = SharedInstanceHolder.getVideoHistory();
            // The playlist is history, then the current video, then the next video if one exists.
            // currentIndex is the history size, which is the current video's slot. With 3 history
            // items, the current video sits at index 3 and the next one at 4.
            ArrayList<VideoEntity> playlist = new ArrayList<>();
            int currentIndex = 0;
            if (history != null && history.getHistoryList() != null && history.getHistoryList().size() > 0) {
                playlist.addAll(history.getHistoryList());
                currentIndex = history.getHistoryList().size();
            }
            playlist.add(mVideoView.getVideoEntity());
            // When the third-party playlist applies, this path stops before touching the player,
            // so that list is left in place.
            if (shouldUseThirdPlaylist()) {
                return;
            }
            if (detailData != null && detailData.getNextVideoEntity() != null) {
                playlist.add(detailData.getNextVideoEntity());
            }
            if (!PictureInPictureUtils.isInPictureInPicture()) {
                mVideoView.updatePlaylist(playlist, currentIndex, true);
            }
        }
    }

    /**
     * Builds one entity per column item, so the starting index columnIndex must fall within the
     * item list. Nothing is pushed while picture-in-picture is active.
     */
    private void refreshPayColumnPlaylist() {
        ArrayList<VideoEntity> playlist = new ArrayList<>();
        if (getPayColumnData() != null && getPayColumnData().getItems() != null) {
            List<PayColumnItem> items = getPayColumnData().getItems();
            for (int i = 0; i < items.size(); i++) {
                VideoEntity entity = new VideoEntity();
                entity.special2VideoEntity(getPayColumnData().getItems(), i, getPayColumnData().getStatus(),
                        getPayColumnData().getColumnId());
                playlist.add(entity);
            }
            if (!PictureInPictureUtils.isInPictureInPicture()) {
                mVideoView.setPlaylist(playlist, columnIndex);
            }
        }
    }

    /**
     * Keeps the player's current play position as the index into mPlayList.
     */
    private void refreshThirdPlaylist() {
        if (shouldUseThirdPlaylist() && !PictureInPictureUtils.isInPictureInPicture()) {
            mVideoView.setPlaylist(mPlayList, mVideoView.getCurrentPlayPostion());
        }
    }

    /**
     * Applies only in fullscreen, outside pay columns and long videos, and only when third-party
     * data is enabled.
     */
    private boolean shouldUseThirdPlaylist() {
        if (FullscreenDataStore.isThirdDataEnabled()) {
            if (mVideoView != null && mVideoView.isFullscreen() && !isPayColumnPlaying() && !isLongVideo()) {
                return true;
            }
        }
        return false;
    }

    public void sendOfflinePlayLog() {
        KPILog.sendVideoPlayLog("offline", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag,
                mVideoEntity.video_src, mVideoEntity.vid, mVideoEntity.author, mVideoEntity.tplName, "",
                mVideoEntity.videoStatisticsEntity.source, mVideoEntity.videoStatisticsEntity.ishand,
                mVideoEntity.videoStatisticsEntity.preTab, mVideoEntity.videoStatisticsEntity.preTag,
                mVideoEntity.duration, "", "", mVideoEntity.mFte.searchFrom, mVideoEntity.mFte.distingType,
                mVideoEntity.title, mVideoEntity.videoStatisticsEntity.albumType, "", mVideoEntity.liveFrom);
    }

    /**
     * A price that fails to parse leaves both price and status at 0. A status that fails after the
     * price parsed keeps that price. Price "9" with status "x" gives price 9 and status 0.
     */
    private void startPayColumn(PayColumnData columnData) {
        if (mContext == null) {
            return;
        }
        int price = 0;
        int status;
        try {
            price = Integer.valueOf(columnData.getPrice());
            status = Integer.valueOf(columnData.getStatus());
        } catch (Exception e) {
            status = 0;
        }
        PayHelper.startPay(mContext, columnData.getNid(), columnData.getTitle(), columnData.getPoster(),
                columnData.getAuthor(), price, columnData.getPriceText(), columnData.getPayScheme(), status,
                "detail", "pay_column");
    }

    /**
     * needHide is true whenever either the topic or the hotplay floating entry can show.
     */
    private void registerActivity() {
        List<Integer> ignorNids = new ArrayList<>();
        ignorNids.add(Integer.valueOf(235));
        ignorNids.add(Integer.valueOf(225));
        ignorNids.add(Integer.valueOf(22));
        boolean needHide = canShowTopicFloating()
                || canShowHotplayFloating();
        FloatingManager.getInstance().attachIfEnabled(getActivity(), ignorNids, needHide);
    }

    private boolean canShowTopicFloating() {
        return hasTopicTitle()
                && FloatingManager.getInstance().isFeedTask();
    }

    private boolean canShowHotplayFloating() {
        return isHotplayTopPage()
                && FloatingManager.getInstance().isHotPlayTask();
    }

    private boolean hasTopicTitle() {
        return mVideoEntity != null
                && !TextUtils.isEmpty(mVideoEntity.getFirstVideoTopicTitle());

    }

    private boolean isLongVideo() {
        return mVideoEntity != null
                && "longvideo".equals(mVideoEntity.contentTag);
    }

    private boolean isHotplayTopPage() {
        return "hk_hotplay_top".equals(mPageEntry);
    }

    // Shows the highlights panel; the list is only rebuilt when the parent video changes.
    private void showHighlights(VideoHighlightsData data, String source, boolean withAnim,
                                ShortDataEntity shortDataEntity) {
        if (needDelayShowExcellent) {
            return;
        }
        boolean notFromFeed = !"feed".equals(source);
        VideoHighlightEntity playingEntity = HighlightsManager.getInstance().getPlayingEntity();
        if (data != null && data.getCurrentEntity() != null) {
            String parentVid = data.getCurrentEntity().parentVid;
            if (TextUtils.isEmpty(parentVid)) {
                isHighlightsShown = false;
                highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
                return;
            }
            // The shown parent only counts when the view already holds data and a playing entity
            // exists. Otherwise any parent is treated as new and the list is rebuilt.
            String shownParentVid = highlightsView.getmHighlightsData() != null && playingEntity != null
                    ? playingEntity.parentVid : null;
            // The short data entity is updated even when the panel is not re-shown below.
            HighlightsManager.getInstance().setShortDataEntity(shortDataEntity);
            if (parentVid.equals(shownParentVid)) {
                // For the same parent, a "feed" source leaves visibility and isHighlightsShown
                // untouched.
                if (notFromFeed) {
                    isHighlightsShown = true;
                    HighlightsManager.getInstance().setSource(source);
                    highlightsView.setVisibility(View.VISIBLE, mPageEntry);
                    if (withAnim) {
                        showViewWithAnim(highlightsView);
                    }
                    highlightsView.scrollToPlaying();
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
            highlightsView.notifyDataChanged();
            highlightsView.scrollToPlaying();
            // Runs only when the list is rebuilt for a new parent.
            fillExcellentInfo(data);
            return;
        }
        isHighlightsShown = false;
        highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
    }

    private void fillExcellentInfo(VideoHighlightsData data) {
        // Fills excellent info only when the entity has none, so an existing value is never
        // overwritten.
        if (mVideoView != null && mVideoView.getVideoEntity() != null
                && mVideoView.getVideoEntity().mExcellentInfo == null) {
            mVideoView.getVideoEntity().mExcellentInfo = ExcellentInfoHelper.fromHighlights(data);
        }
    }

    /**
     * Only visible views count. y must be in the same coordinate space as view.getY(), which is
     * the parent's.
     */
    private boolean isBelowViewTop(float y, View view) {
        return view.getVisibility() == View.VISIBLE && y > view.getY();
    }

    /**
     * Height is screen height minus topOffset. A 1920 px screen with a 600 px offset gives 1320
     * px.
     */
    private void adjustViewHeight(View view, int topOffset) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenManager.get().getScreenHeight() - topOffset;
        view.setLayoutParams(layoutParams);
    }

    /**
     * A missing video view counts as not fullscreen.
     */
    public boolean isHighlightsPlaying() {
        if (this.highlightsView.isShown()
                && (this.mVideoView == null || !this.mVideoView.isFullscreen())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decided from loaded collection data alone, not from whether the collection view is visible.
     */
    public boolean isCollectionPlaying() {
        return this.detailData != null
                && this.detailData.detailEntity != null
                && this.detailData.detailEntity.videoCollectionData != null
                && (this.mVideoView == null || !this.mVideoView.isFullscreen());
    }

    /**
     * Applies only inside VideoDetailActivity with an immersive status bar on a notched device.
     * The video is shifted down by the status bar height.
     */
    private void adjustForNotch() {
        if (HkVideoPlayer.isImmersiveStatusBar() && (NotchUtils.hasNotchInScreen(mContext)
                || DeviceModelChecks.isNotchModel()) && getActivity() instanceof VideoDetailActivity) {
            if (mVideoView != null) {
                mVideoView.setY(ScreenManager.get().getStatusBarHeight());
            }
        }
    }

    /**
     * Compares raw screen coordinates. With no video view, every touch counts as outside.
     */
    private boolean isTouchOutsideVideo(MotionEvent motionEvent) {
        if (mVideoView != null) {
            return !TouchUtils.isPointInView(mVideoView, motionEvent.getRawX(), motionEvent.getRawY());
        }
        return true;
    }

    /**
     * The x padding is always 0. The y padding is the cover's top in the window, but on a notched
     * screen the status bar height replaces it. A cover at window y 300 on a notched device with a
     * 72 px status bar passes 72.
     */
    private void playFromCover() {
        if (mVideoView != null) {
            int[] paddings = new int[2];
            coverLayout.getLocationInWindow(paddings);
            paddings[0] = 0;
            if (NotchUtils.hasNotchInScreen(mVideoView.getContext())) {
                paddings[1] =  ScreenManager.get().getStatusBarHeight();
            }
            mVideoView.startPlay(null,
                    mVideoEntity,
                    paddings, null, 1);
        }
    }

    private void bindCoverEntity() {
        if (coverLayout != null) {
            coverLayout.updateSmallWindow(mVideoEntity);
        }
    }
}
