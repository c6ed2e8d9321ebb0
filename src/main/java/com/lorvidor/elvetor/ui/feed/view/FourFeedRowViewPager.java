/*
 * Shows one row of the video feed as a horizontal pager with one page per video, built from the
 * list that FeedDataStore holds for the row index. init, called directly or through bindRow, reads
 * that list and creates a FeedRowPresenter and a FourVideoRowPagerAdapter, then attaches a page
 * listener. The presenter sends new videos back through onRowVideosLoaded, which merges them into
 * the adapter. The page listener and the fling handler decide when to ask for more videos, send
 * ON_RESUME and ON_STOP lifecycle events to page fragments, and record the row's position in
 * ColumnIndexMapper. Touches go through an OnTouchListener into a GestureDetector, and a
 * horizontal drag past a reduced slop stops the parent from intercepting it.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.feed.api.VideoHotTopicService;
import com.lorvidor.elvetor.feed.api.VideoPreloadService;
import com.lorvidor.elvetor.param.log.LongPressEvent;
import com.lorvidor.elvetor.ui.feed.ColumnIndexMapper;
import com.lorvidor.elvetor.ui.feed.FeedPreloadManager;
import com.lorvidor.elvetor.ui.feed.FourFeedColumnViewHolder;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.ui.feed.play.FeedConfig;
import com.lorvidor.elvetor.ui.feed.adapter.FourVideoRowPagerAdapter;
import com.lorvidor.elvetor.ui.feed.contract.FeedContract2;
import com.lorvidor.elvetor.ui.feed.util.FeedStatsReporter;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.presenter.FeedRowPresenter;
import com.lorvidor.elvetor.ui.main.FeedActionListener;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.ui.main.JarvisVideoActivity;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.PlaybackSettings;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 流-横向viewpager
 */
public class FourFeedRowViewPager extends ViewPager implements FeedContract2.FeedView {

    private FourVideoRowPagerAdapter pagerAdapter;
    private FeedContract2.FeedPresenter2 presenter;
    private int categoryId;
    private boolean isTopic;
    private int feedPosition;
    /**
     * Index of the first page whose video VcUtils.isTopic rejects. findFirstNormalPosition sets
     * it, and it falls back to 0 when every video is a topic. updateTopicState also sets it, and
     * getFirstNormalVid reads it.
     */
    public int firstNormalIndex;
    private VideoPreloadService preloadService;
    private VideoHotTopicService hotTopicService;
    private FourFeedColumnViewHolder viewHolder;
    private int maxLength;

    /**
     * Disposed in onDetachedFromWindow.
     */
    private DisposableBag pageReleaser = new DisposableBag();

    /**
     * Makes the empty-row reload in onPageScrolled fire at most once per init; init sets it back
     * to true.
     */
    private boolean firstPageLoad = true;
    /**
     * Marker id from getNextVcId; loadNextVideo only asks for another collection when the next id
     * differs from it, and otherwise requests more of the current one.
     */
    private final String noRecommendVcId = "no_recommend";
    /**
     * Collection id of the row's first video, taken in init only when non-empty, so an empty id
     * keeps the value from the previous bind; used by requestPage calls.
     */
    private String currentVcId;
    private int pendingIndex = -2;

    /**
     * Gets double and single taps; when it is null the SimpleOnGestureListener defaults run, which
     * return false.
     */
    private GestureDetector.SimpleOnGestureListener externalGestureListener; //外部的手势监听
    /**
     * 手势监听
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses go only to EventBus2 as a LongPressEvent and never reach the external
            // listener.
            EventBus2.getInstance().post(new LongPressEvent(e));
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (FourFeedRowViewPager.this.externalGestureListener != null) {
                return FourFeedRowViewPager.this.externalGestureListener.onDoubleTap(e);
            } else {
                return super.onDoubleTap(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (FourFeedRowViewPager.this.externalGestureListener != null) {
                return FourFeedRowViewPager.this.externalGestureListener.onSingleTapConfirmed(e);
            } else {
                return super.onSingleTapConfirmed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean ret = super.onFling(e1, e2, velocityX, velocityY);
            // velocityX greater than |velocityY| means a mostly horizontal fling to the right. For
            // example, vx=1200 and vy=-300 on page 0 inside JarvisVideoActivity finish that
            // activity.
            if (velocityX > Math.abs(velocityY) && FourFeedRowViewPager.this.getCurrentItem() == 0 &&
                    getContext() instanceof JarvisVideoActivity) {
                ((JarvisVideoActivity)getContext()).finish();
            }

            // A leftward fling (negative velocityX) that isHorizontalSwipe confirms asks for more
            // only in a topic row of FourFeedActivity on its last page but not page 0. For
            // example, with 5 videos this happens on item 4.
            if (getContext() instanceof FourFeedActivity && isTopic && velocityX < 0 &&
                    isHorizontalSwipe(e1, e2)){
                List<VideoData> dataList = FourFeedRowViewPager.this.pagerAdapter.getVideos();
                if (getCurrentItem() > 0 && dataList != null && getCurrentItem() == dataList.size() - 1){
                    loadMoreIfAtEnd();
                }
            }

            return ret;
        }

    };


    /**
     * 判断滑动事件是否横滑 true:横滑
     */
    private boolean isHorizontalSwipe(MotionEvent e1, MotionEvent e2){
        // Starts as true, so if reading either event throws, the swipe counts as horizontal.
        boolean isHorizontalSwipe = true;

        try{
            float startTouchX = e1.getX();
            float endTouchX = e2.getX();
            float startTouchY = e1.getY();
            float endTouchY = e2.getY();
            // Ties count as horizontal: dx=40 and dy=40 give true, while dx=30 and dy=40 give
            // false.
            isHorizontalSwipe = Math.abs(startTouchY - endTouchY) <= Math.abs(startTouchX - endTouchX) ?
                    true : false;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return isHorizontalSwipe;
    }

    public FourFeedRowViewPager(Context context) {
        this(context, null);
    }

    public FourFeedRowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both services are looked up from Router by route path; only hotTopicService is
        // null-checked before use, in onPageSelected.
        this.preloadService = (VideoPreloadService) Router.getService("/feed/service/video/preload");
        this.hotTopicService = (VideoHotTopicService) Router.getService("/feed/service/video/hot/topic");
        // System slop in pixels; touchListener and adjustTouchSlop both use touchSlop / 1.5 of it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setLongClickable(true);
        // The detector only sees events that touchListener passes to it.
        gestureDetector = new GestureDetector(context, gestureListener);
        setOnTouchListener(touchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 设置pager的adapter
     */
    private void setupAdapter(int feedPosition, FourFeedColumnViewHolder viewHolder, FragmentManager childFragmentManager, List<VideoData> dataList) {
        // A new adapter is built on every call, and its first updateVideos fills it with the row's
        // stored list.
        pagerAdapter = new FourVideoRowPagerAdapter(childFragmentManager, viewHolder);
        pagerAdapter.updateVideos(feedPosition, 1, dataList, true);
        // Gives each row's pager its own positive id, so row 0 gets 1, row 1 gets 2, and so on.
        this.setId(feedPosition + 1);
        setAdapter(pagerAdapter);
        // Listener and first-normal scan come after setAdapter because both read pagerAdapter.
        addPageListener(feedPosition);
        findFirstNormalPosition();
    }

    /**
     * pager的页面变化监听
     */
    private void addPageListener(int lastVisibleColumn) {

        // init can run again when the row is rebound, so old listeners are dropped first;
        // otherwise each rebind would add another listener that also fires loads and lifecycle
        // events.
        clearOnPageChangeListeners();
        preloadToastShown = false;
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Current item at the previous scroll-state change; onPageScrollStateChanged compares
            // it to tell the load that the user stayed on the last page.
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Runs once, only for row 0 on page 0 while ColumnIndexMapper's first-resume flag
                // is set; the flag is cleared first. The page fragment comes from the adapter's
                // tracked list or else from getItem. Preload and the "first_launch" ON_RESUME are
                // sent only while the host activity, as a FeedActionListener, reports isActive.
                if (position == 0 && lastVisibleColumn == 0) {
                    if (ColumnIndexMapper.getInstance().isFirstResumePending()) {
                        ColumnIndexMapper.getInstance().setFirstResumePending(false);
                        Fragment currentFragment = null;
                        if (!pagerAdapter.getFragments().isEmpty()) {
                            currentFragment = pagerAdapter.findFragment(position);
                        } else {
                            currentFragment = pagerAdapter.getItem(position);
                        }
                        if (currentFragment != null) {
                            if (getContext() != null && getContext() instanceof FeedActionListener) {
                                if (((FeedActionListener)getContext()).isActive()) {
                                    FeedPreloadManager.getInstance().preload(lastVisibleColumn, ColumnIndexMapper.getInstance().getIndex(lastVisibleColumn));
                                    LifecycleHelper.notifyLifeState(currentFragment, Lifecycle.Event.ON_RESUME, "first_launch");
                                }
                            }
                        }
                    }
                }
                //若列表为空数据，则重新请求一次(firstPageLoad：防止重复多次请求)
                if (firstPageLoad && position == 0 && pagerAdapter.getCount() < 2) {
                    presenter.loadVideos(categoryId, true, getFirstVcId(), false,getFirstNormalVid());
                    firstPageLoad = false;
                } else if (((FeedRowPresenter) presenter).isPreloaded() && !preloadToastShown) {
                    ToastUtil.show(MainApplication.getAppContext(),
                            categoryId + "有预加载，总个数： " + pagerAdapter.getCount());
                    preloadToastShown = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (viewHolder != null){
                    viewHolder.updatePosition(position);
                }
                VideoData videoData = pagerAdapter.getVideo(position);
                updateTopicState(videoData, position);

                String direction;// 滑动的方向
                // lastIndex is read before setIndex below, so it still names the page being left.
                // For example, stored 3 and selected 2 give leftToRight, while an equal or higher
                // position gives rightToLeft.
                int lastIndex = ColumnIndexMapper.getInstance().getIndex(lastVisibleColumn);
                if (lastIndex > position) {
                    direction = "leftToRight";
                } else {
                    direction = "rightToLeft";
                }
                // With tracked fragments, the stored index moves to the new page and the old
                // page's fragment gets ON_STOP only when the page changed; then the new page gets
                // ON_RESUME. Without tracked fragments, getItem supplies a fragment that is only
                // resumed.
                if (!pagerAdapter.getFragments().isEmpty()) {
                    if (position != ColumnIndexMapper.getInstance().getIndex(lastVisibleColumn)) {
                        ColumnIndexMapper.getInstance().setIndex(lastVisibleColumn, position);
                        Fragment lastFragment = pagerAdapter.findFragment(lastIndex);
                        if (lastFragment != null) {
                            LifecycleHelper.notifyLifeState(lastFragment, Lifecycle.Event.ON_STOP, direction);
                        }
                    }
                    Fragment currentFragment = pagerAdapter.findFragment(position);
                    if (currentFragment != null) {
                        LifecycleHelper.notifyLifeState(currentFragment, Lifecycle.Event.ON_RESUME, direction);
                    }
                } else {
                    Fragment currentFragment = pagerAdapter.getItem(position);
                    if (currentFragment != null) {
                        LifecycleHelper.notifyLifeState(currentFragment, Lifecycle.Event.ON_RESUME, direction);
                    }
                }
                //接近列表末尾时加载新数据
                if (position >= FeedDataStore.getInstance().getRowSize(lastVisibleColumn) - 2) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            if (isLoadMoreNeeded()) {
                                presenter.loadVideos(categoryId, false,
                                        getFirstVcId(), false,getFirstNormalVid());
                            }
                        }
                    });
                }
                //滑到第4个页面时预加载
                if (position == 3) {
                    // Fires only on exactly position 3, not on later pages.
                    TaskExecutor.getInstance().execute(() -> preloadPage(lastVisibleColumn));
                }
                ColumnIndexMapper.getInstance().recordPosition(lastVisibleColumn, position);
                FeedStatsReporter.report(FeedDataStore.getInstance().getItem(lastVisibleColumn, position));
                //预加载下一个视频
                if (position < pagerAdapter.getCount() - 1) {
                    VideoData next = pagerAdapter.getVideo(position + 1);
                    if (next != null && !TextUtils.isEmpty((next.getLogo()))) {
                        preloadService.preloadVideo(next);
                    }
                }

                viewHolder.refresh();
                // Only row 0 drives the hot-topic view: moving off a hot topic there closes it.
                if (lastVisibleColumn == 0 && hotTopicService != null
                        && !VcUtils.isHotTopic(videoData) && hotTopicService.isTopicShowing()) {
                    hotTopicService.dismissTopicView();
                }

                onVideoShown(videoData);
                onVideoSelected(videoData);
                // The shown and selected hooks run before autoplay state is reset for the new
                // page.
                AutoPlayManager.getInstance().reset();
            }

            // Stops when the stored row is empty or its last video ends a collection; otherwise it
            // requests the next page of currentVcId with isUp false.
            private void preloadPage(int lastVisibleColumn) {
                List<VideoData> result = FeedDataStore.getInstance().getVideos(lastVisibleColumn);
                if (result == null || result.isEmpty() || VcUtils.isVcEnd(result.get(result.size() - 1))) {
                    return;
                }
                requestPage(lastVisibleColumn, categoryId, currentVcId, false, result.get(0).getCategory(), result.get(0).getCategory_type());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SETTLING marks the time and sets EMConstant.isFirstLaunch.
                if (state == SCROLL_STATE_SETTLING) {
                    EMConstant.lastLaunchTime = System.currentTimeMillis();
                    EMConstant.isFirstLaunch = true;
                }
                int currentItem = getCurrentItem();
                final boolean isIdle = state == SCROLL_STATE_IDLE;
                // When idle on the last page, isUp is true only if the item did not change since
                // the previous state change. For example, lastPosition 9 and current 9 means the
                // user pushed past the end.
                if (isIdle && pagerAdapter.getCount() - 1 == currentItem) {
                    if (isLoadMoreNeeded()) {
                        presenter.loadVideos(categoryId, false,
                                getFirstVcId(), lastPosition == currentItem,getFirstNormalVid());
                    }
                }

                if (state == SCROLL_STATE_IDLE){
                    viewHolder.onScrollIdle(currentItem, 0);
                }
                // Must come after the comparison above so it holds the previous item there.
                lastPosition = currentItem;
            }
        });
    }

    /**
     * 滑到末尾页面时加载更多
     */
    public void loadMoreIfAtEnd(){
        if (getCurrentItem() == pagerAdapter.getCount() - 1 && isTopic) {
            VideoData videoData = pagerAdapter.getVideos().get(getCurrentItem());
            if (VcUtils.isVcEnd(videoData)) {
                loadNextVideo(videoData);
            } else {
                if (getCurrentItem() > 0) {
                    requestPage(feedPosition, categoryId, currentVcId, true, videoData.getCategory(), videoData.getCategory_type());
                }
            }
        }
    }

    /**
     * 加载下一个列表的数据
     */
    public void loadNextVideo(VideoData videoData){
        // A new collection is requested only when the next id is not the marker and the adapter's
        // last video ends a collection. isUp is true when the user is on the last page; otherwise
        // more of the current collection is requested, as long as the current item is not page 0.
        String nextVcId = getNextVcId();
        if (!noRecommendVcId.equals(nextVcId) && VcUtils.isVcEnd(pagerAdapter.getLastVideo())) {
            presenter.loadVideos(getNextVcCategoryId(), false, nextVcId, getCurrentItem() == pagerAdapter.getCount() - 1,getFirstNormalVid());
        } else {
            if (getCurrentItem() > 0) {
                requestPage(feedPosition, categoryId, currentVcId, true, videoData.getCategory(), videoData.getCategory_type());
            }
        }
    }

    private int getNextVcCategoryId() {
        return categoryId;
    }

    private String getNextVcId() {
        return noRecommendVcId;
    }

    /**
     * In topic rows this is the collection id of the row's first stored video. It is null for
     * normal rows or when the stored list is missing or empty, because the exception is caught.
     */
    private String getFirstVcId() {
        String vcid = null;
        if (isTopic) {
            try {
                vcid = FeedDataStore.getInstance().getVideos(feedPosition).get(0).getVc_id();
            } catch (Exception ex) {
                ex.printStackTrace();
                return vcid;
            }
        }
        return vcid;
    }


    boolean preloadToastShown;

    /**
     * Acts only when the selected video's topic flag differs from the row's. On a switch to
     * normal, that position becomes firstNormalIndex and its category drives later loads. For
     * example, pages 0 to 2 are topics and selecting page 3 gives firstNormalIndex=3.
     */
    private void updateTopicState(VideoData video, int position) {
        if (isTopic != VcUtils.isTopic(video)) {
            isTopic = VcUtils.isTopic(video);
            viewHolder.setTopicVisibility(isTopic ? View.VISIBLE : View.GONE);
            if (!isTopic) {
                firstNormalIndex = position;
                categoryId = video.getCategoryId();
            }
        }
    }

    private VideoData getRecommendFirstVideoData() {
        return null;
    }

    /**
     * Topic rows return 0 for a single page, and otherwise the vid of getRecommendFirstVideoData
     * only when it is non-null and not a topic. Normal rows return the vid at firstNormalIndex, or
     * 0 when that index is not below the page count.
     */
    private long getFirstNormalVid() {
        if (isTopic) {
            if (pagerAdapter.getCount() == 1) {
                return 0;
            }
            VideoData firstRecommend = getRecommendFirstVideoData();
            if (firstRecommend != null && !VcUtils.isTopic(firstRecommend)) {
                return firstRecommend.getVid();
            } else {
                return 0;
            }
        } else {
            if (firstNormalIndex < pagerAdapter.getCount()) {
                return pagerAdapter.getVideo(firstNormalIndex).getVid();
            }
        }
        return 0;
    }

    private void onVideoShown(VideoData videoData) {
    }

    public void onVideoSelected(VideoData videoData) {
    }

    /**
     * Resets to 0 first, so a list with no normal video, or an empty list, also gives 0.
     */
    private void findFirstNormalPosition() {
        firstNormalIndex = 0;
        List<VideoData> data = pagerAdapter.getVideos();
        for (int i = 0; i < data.size(); i++) {
            if (!VcUtils.isTopic(data.get(i))) {
                firstNormalIndex = i;
                return;
            }
        }
    }

    private void setChannel(VideoData data) {
        VideoData last = pagerAdapter.getLastVideo();
        if (TextUtils.isEmpty(last.getSub_group()) && pagerAdapter.getCount() - 2> -1) {
            last = pagerAdapter.getVideo(pagerAdapter.getCount() - 2);
        }
        data.setSub_group(last.getSub_group());
    }

    /**
     * Normal rows always load more. Topic rows load only with at most one page, so a 3-page topic
     * row gets false and relies on loadMoreIfAtEnd.
     */
    private boolean isLoadMoreNeeded() {
        return !isTopic || pagerAdapter.getCount() <= 1;
    }

    public FourFeedRowViewPager setExternalGestureListener(GestureDetector.SimpleOnGestureListener listener){
        this.externalGestureListener = listener;
        return this;
    }

    /** Binds this pager to grid row {@code feedPosition}, shown by {@code viewHolder}. */
    public void bindRow(FourFeedColumnViewHolder viewHolder, int feedPosition, FragmentManager fragmentManager) {
        setViewHolder(viewHolder);
        if (presenter != null) {
            presenter.release();
        }
        init(viewHolder, feedPosition, fragmentManager);
    }

    /** The listener that gets the row's double and single taps. */
    public FourFeedRowViewPager setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        return setExternalGestureListener(listener);
    }

    @Override
    public void onRowVideosLoaded(List<VideoData> videos, boolean refresh) {
        // Results that come before init built an adapter, or that are null or empty, are dropped.
        // Videos are merged at the current item, and the first-normal index is recomputed because
        // the list changed.
        if (pagerAdapter == null || videos == null || videos.isEmpty()) {
            return;
        }
        pagerAdapter.updateVideos(feedPosition, getCurrentItem(), videos, isTopic);
        findFirstNormalPosition();
    }

    public void setViewHolder(FourFeedColumnViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public FourFeedColumnViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setTopic(boolean topic) {
        isTopic = topic;
    }

    public Fragment getFragmentAt(int pos) {
        return pagerAdapter.findFragment(pos);
    }

    public FourVideoRowPagerAdapter getRowPagerAdapter() {
        return pagerAdapter;
    }

    public void init(FourFeedColumnViewHolder viewHolder, int feedPosition,
            FragmentManager childFragmentManager) {
        // The once-only empty-row reload is armed again for each bind.
        firstPageLoad = true;
        ViewParent parent = this.getParent();
        if (parent != null){
            parent.getParent();
        }
        adjustTouchSlop();
        List<VideoData> dataList = FeedDataStore.getInstance().getVideos(feedPosition);
        // With no usable data the pager is fully torn down, so requestPage and getCurrentVideoData
        // do nothing until a later init finds data.
        if (dataList == null || dataList.isEmpty() || dataList.get(0) == null) {
            clearOnPageChangeListeners();
            setAdapter(null);
            pagerAdapter = null;
            presenter = null;
            return;
        } else {
            this.feedPosition = feedPosition;

            // categoryId comes from the first video; updateTopicState can replace it later.
            categoryId = dataList.get(0).getCategoryId();
            if (!TextUtils.isEmpty(dataList.get(0).getVc_id())) {
                currentVcId = dataList.get(0).getVc_id();
            }

            presenter = new FeedRowPresenter(this, feedPosition);
            setupAdapter(feedPosition, viewHolder, childFragmentManager, dataList);
            return;
        }
    }

    public VideoData getCurrentVideoData() {
        if (pagerAdapter != null) {
            return pagerAdapter.getVideo(getCurrentItem());
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        Fragment fragment = getFragmentAt(getCurrentItem());
        return fragment;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pageReleaser.dispose();
    }

    public boolean getIsTopic() {
        return isTopic;
    }

    public boolean isRedBagNext() {
        // True when the answer page is exactly one page ahead, for example answer 7 and current 6.
        return (getRedBagRemainLocation() == 1);
    }

    public int getRedBagRemainLocation() {
        return getAnswerPosition() - getCurrentItem();
    }

    public int getAnswerPosition() {
        return pagerAdapter.getAnswerPosition(getCurrentItem());
    }

    public void scrollToNext(boolean fromRedBag) {
        // On or past the last page, it goes to loadMoreIfAtEnd instead of moving. From the red
        // bag, autoscroll is turned on, and when the next page is the answer page with at least
        // two pages ahead, it jumps 1 + FeedConfig.getSkipCount() pages. For example, count 10 and
        // current 5 gives 8 > 5, so it jumps. ViewPager clamps the target to the last page.
        if (getAdapter().getCount() - 1 <= getCurrentItem()) {
            loadMoreIfAtEnd();
        } else {
            if (fromRedBag) {
                PlaybackSettings.setAutoScroll(true);
                if (isRedBagNext() && getAdapter().getCount() - 2 > getCurrentItem()) {
                    setCurrentItem(getCurrentItem() + 1 + FeedConfig.getSkipCount());
                } else {
                    setCurrentItem(getCurrentItem() + 1);
                }
            } else {
                setCurrentItem(getCurrentItem() + 1);
            }
        }
    }

    /**
     * Asks the row presenter for the next videos of collection {@code vcId} in {@code categoryId};
     * {@code isUp} tells that the user is at the row's end. The category names are not needed by
     * the row request.
     */
    private void requestPage(final int feedPosition, final int categoryId, final String vcId, boolean isUp, String category, String categoryType) {
        // Requests for another row, or after init cleared the presenter, are ignored.
        if (presenter != null && feedPosition == this.feedPosition) {
            presenter.loadVideos(categoryId, false, vcId, isUp, getFirstNormalVid());
        }
    }

    // touch slop
    private final int touchSlop;

    private GestureDetector gestureDetector;
    /**
     * 触摸按压的手势监听
     */
    boolean isHorizontalDrag = false;
    /**
     * ACTION_DOWN records the start point. On ACTION_MOVE, once dx exceeds touchSlop / 1.5 and
     * also exceeds dy, the parent is told not to intercept for the rest of the gesture. ACTION_UP
     * clears the flag. For example, with touchSlop 24 the threshold is 16 px, so dx=20 and dy=5
     * claims the drag. Every event then goes to gestureDetector, whose result is returned.
     */
    View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                final int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = lastTouchX = event.getX();
                        touchStartY = lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isHorizontalDrag) {
                            float dx = Math.abs(event.getX() - touchStartX);
                            float dy = Math.abs(event.getY() - touchStartY);
                            if (dx > touchSlop / 1.5 && dx > dy) {
                                ViewParent parent = getParent();
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                    isHorizontalDrag = true;
                                }
                            } else {
                                // A move too small or too vertical leaves the flag false, so the
                                // next move is checked again.
                                isHorizontalDrag = false;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchStartX = lastTouchX = event.getX();
                        touchStartY = lastTouchY = event.getY();
                        isHorizontalDrag = false;
                        break;
                }
            } catch (Exception ex) {
                // Even when the tracking code throws, the event still reaches the gesture
                // detector.
                return gestureDetector.onTouchEvent(event);
            }
            return gestureDetector.onTouchEvent(event);
        }
    };

    private float touchStartX;
    private float touchStartY;
    private float lastTouchX;
    private float lastTouchY;

    /**
     * 通过反射把ViewPager的mTouchSlop调整为touchSlop / 1.5
     */
    private void adjustTouchSlop() {
        try {
            // Reads ViewPager's private field by reflection; any failure, such as the field being
            // absent, is printed and the default slop stays.
            Field field = ViewPager.class.getDeclaredField("mTouchSlop");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object currentSlop = field.get(this);
            if (currentSlop instanceof Integer) {
                // The int is compared to a double. Slop 24 gives 16.0, which matches 16 and skips
                // the write. Slop 25 gives 16.67, which never matches, so (int) truncation writes
                // 16 again on each init.
                if ((int) currentSlop == touchSlop / 1.5) {

                } else {
                    field.set(this, (int) (touchSlop / 1.5));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
