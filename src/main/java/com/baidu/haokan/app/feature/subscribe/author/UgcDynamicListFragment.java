/*
 * Shows an author's dynamic feed as a paged RecyclerView and keeps it in step with the host
 * activity's shared video player. Requests leave loadData through QueryBuilder and LogicDispatcher
 * and come back in onLogicNotify under tag 1700. onListLoaded then hands each page to the adapter
 * with a callback that updates the visible range, preloading or the footer. The scroll listener,
 * the layout listener and handleScroll keep mVisibleLast, firstVisiblePosition and visibleCount
 * current, and paging and preloading read them. Player callbacks, hot-comment requests under tag
 * 1003, bus events and broadcasts locate the on-screen SubscribeMyViewHolder to reposition the
 * player or update rows.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.downloader.preload2.PreloadConfig;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.basic.bean.HotListResult;
import com.baidu.haokan.newhaokan.basic.bean.PageInfo;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dynamic.DynamicLogic;
import com.baidu.haokan.newhaokan.logic.feed.PlayerHolder;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

public class UgcDynamicListFragment extends BaseFragment implements HkBaseVideoView.ControlCallback, HotCommentController.OnHotCommentsEventListener, VideoEntityCallback, DataDispatcher.DataListener, BaseViewHolder.OnHolderClickListener {
    /**
     * Created when the field is initialised, registered in onCreate and unregistered in onDestroy.
     * It forwards subscription events to the adapter.
     */
    public SubscribeEventHelper mDispatcher = new UgcDynamicListFragment$1(this);

    public RecyclerView mRecyclerView;
    /**
     * Only updateVisibleRange writes these three, and visibleCount is last minus first plus 1, so
     * first 3 and last 7 give 5. With no laid-out rows both positions are RecyclerView.NO_POSITION
     * (-1), which gives a count of 1 that preloadVideos skips as a negative position.
     */
    public int mVisibleLast = 0;
    public int firstVisiblePosition = 0;
    public int visibleCount = 0;
    /**
     * Created in onFindView. Several callbacks, including onApplyData, onListLoaded and the scroll
     * listener, call it without a null check.
     */
    public UgcDynamicListAdapter adapter;
    public LinearLayoutManager mManager;
    public ViewGroup rootView;

    /**
     * Filled from arguments in onQueryArguments. Bundle.getString returns null for an absent key,
     * so these defaults can be replaced by null.
     */
    public String mAppID = "";
    public ErrorView mErrorView;
    public String mProtag = "";
    public String authorId = "";
    public SwipeRefreshLayout swipeRefreshLayout;

    public View emptyScrollView;
    public View emptyView;
    public LoadingView mLoadingView;
    public TextView mEmptyText;
    /**
     * Page index starting at 1 and sent as _skip. A fresh load resets it to 1, and each page whose
     * errorCode is 1 increments it. showLoadFailure shows the full error view only while it is
     * still 1.
     */
    public int mPageNumber = 1;

    /**
     * Latest RecyclerView scroll state, written by the scroll listener. 0 is SCROLL_STATE_IDLE, so
     * the fragment starts out idle.
     */
    public int mScrollState = 0;
    /**
     * Number of covers to preload forward from mVisibleLast. It is read from PreloadConfig in
     * onFindView.
     */
    public int preloadCount = 0;
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Created up front so that registerRefreshReceiver can unregister this same instance before
     * registering it again.
     */
    public BroadcastReceiver refreshReceiver = new UgcDynamicListFragment$8(this);
    public View loadMoreRoot;
    public View mLoadMore;
    /**
     * Cursor returned with each page and sent back as the ctime parameter. It is null until the
     * first loadData, which clears it to empty for a fresh load.
     */
    public String ctime;
    /**
     * Real window size, measured in onCreate and copied into the PageInfo of every list request.
     */
    public int windowWidth;
    public int windowHeight;
    public View mNoMoreView;
    public View mLoadMoreView;
    /**
     * True for 200 ms after onLayoutChanged reports a non-idle layout. While it is set,
     * findPlayingHolder does not hand the player off when no visible row is playing.
     */
    public boolean scrollBlocked;

    // UGC详情页入口
    public UgcActivity ugcActivity;

    // 供回调类访问内部状态的辅助方法
    public static int setScrollState(UgcDynamicListFragment fragment, int mScrollState) {
        fragment.mScrollState = mScrollState;
        return mScrollState;
    }

    public static UgcDynamicListAdapter getAdapter(UgcDynamicListFragment fragment) {
        return fragment.adapter;
    }

    public static void dispatchScroll(UgcDynamicListFragment fragment, RecyclerView recyclerView, int dy) {
        fragment.handleScroll(recyclerView, dy);
    }

    public static void requestData(UgcDynamicListFragment fragment, boolean loadMore) {
        // loadMore true appends the next page, and false restarts from page 1 with an empty
        // cursor.
        fragment.loadData(loadMore);
    }

    public static void preloadVisibleVideos(UgcDynamicListFragment fragment) {
        fragment.preloadVideos();
    }

    public static void preloadCovers(UgcDynamicListFragment fragment, boolean finished) {
        fragment.triggerPreloadCovers(finished);
    }

    public static int getVisibleLast(UgcDynamicListFragment fragment) {
        return fragment.mVisibleLast;
    }

    public static void toggleLoadMore(UgcDynamicListFragment fragment, boolean hasMore) {
        fragment.showLoadMore(hasMore);
    }

    public static boolean canLoadMore(UgcDynamicListFragment fragment) {
        // Reads hasMore, which onListLoaded sets from each page's errorCode.
        return fragment.hasMore;
    }

    public static boolean setScrollBlocked(UgcDynamicListFragment fragment, boolean scrollBlocked) {
        // Only the shown code's onLayoutChanged and its delayed reset write scrollBlocked
        // directly; this helper gives callback classes the same access.
        fragment.scrollBlocked = scrollBlocked;
        return scrollBlocked;
    }

    public static void refreshVisibleRange(UgcDynamicListFragment fragment) {
        fragment.updateVisibleRange();
    }

    public static UgcDynamicListFragment newInstance(String key, String appID, String tab, String tag, String entry, String protag, String authorId) {
        // onQueryArguments reads back every value except "key", using these same bundle keys.
        UgcDynamicListFragment fragment = new UgcDynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("app_id", appID);
        bundle.putString("tab", tab);
        bundle.putString("tag", tag);
        bundle.putString("enter", entry);
        bundle.putString("protag", protag);
        bundle.putString("author_id", authorId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle args = getArguments();
        if (args != null) {
            mAppID = args.getString("app_id");
            mPageTab = args.getString("tab");
            mPageTag = args.getString("tag");
            mPageEntry = args.getString("enter");
            mProtag = args.getString("protag");
            authorId = args.getString("author_id");

            // other is replaced by a new list that holds one author_id entry, built from the
            // argument just read.
            other = new LinkedList<>();
            AbstractMap.SimpleEntry<String, String> entry1 = new AbstractMap.SimpleEntry<String,
                    String>("author_id", authorId);
            other.add(entry1);
        }
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        rootView = (ViewGroup) view;
        // Pull-to-refresh starts disabled, so the listener set below does not fire from the
        // gesture.
        swipeRefreshLayout.setEnabled(false);

        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        // The footer is inflated without a parent and handed to the adapter. showLoadMore toggles
        // its loading and no-more children.
        mLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        loadMoreRoot = mLoadMore.findViewById(R.id.ll_root);
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);
        // The adapter must exist before any data callback, because onApplyData and onListLoaded
        // use it without null checks.
        adapter = new UgcDynamicListAdapter(getActivity(), mPageTab, mPageTag, 2, authorId);
        adapter.setLoadingView(mLoadMore);
        adapter.setLoadMoreEnabled(true);
        adapter.setVideoListener(this);
        adapter.setAdapterCallback(this);
        // Read once here, so a later change in the preload config does not reach this list.
        preloadCount = PreloadConfig.getFeedPreNum();
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new UgcDynamicListFragment$4(this));

        mRecyclerView.addOnScrollListener(new UgcDynamicListFragment$5(this));

        // Any relayout, such as the first pass after items are set, refreshes the visible range
        // before preloading videos, since the preload reads that range.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateVisibleRange();
                preloadVideos();
            }
        });

        mErrorView.setActionCallback(new UgcDynamicListFragment$7(this));

        // ugcActivity stays null under any other host, and then getHkVideoView3 returns null,
        // which turns off every player-related path.
        if (getActivity() != null && (getActivity() instanceof UgcActivity)) {
            ugcActivity = (UgcActivity) getActivity();
        }
        // Height in pixels of 48 + 41 dp, roughly 267 px at density 3.0. findPlayingHolder and
        // scrollHolderIntoView treat this top band as covered.
        toolbarHeight = DisplayUtils.dip2pix(mContext, 48 + 41);
        screenHeight = ScreenInfo.getScreenHeight(view.getContext());
        applySkin();
    }

    public int toolbarHeight;
    public int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for tag 1700 list results and tag 1003 hot-comment results. onDestroy
        // unregisters both.
        DataDispatcher.getInstance().register(1700, this);
        DataDispatcher.getInstance().register(1003, this);
        windowWidth = ViewUtils.getRealWindowWidth(getActivity());
        windowHeight = ViewUtils.getRealWindowHeight(getActivity());
        if (mDispatcher != null) {
            mDispatcher.register();
        }
    }

    private void applySkin() {
        // Called from onFindView and changeSkin. emptyScrollView, mEmptyText and loadMoreRoot must
        // already be set, while mErrorView is null-checked.
        SkinViewUtils.setBackgroundColor(mContext, emptyScrollView, R.color.color_bg1);
        if (mErrorView != null) {
            mErrorView.applySkin();
        }
        SkinViewUtils.setTextColor2(mContext, mEmptyText, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, loadMoreRoot, R.color.color_bg1);
    }

    @Override
    public void changeSkin(boolean isSkinChanged) {
        applySkin();
        if (adapter != null) {
            // Rebinds every row so that holders are redrawn with the current skin.
            adapter.notifyDataSetChanged();
        }
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        // Gets the manager here as well in case this runs before onActivityCreated has set it.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        }
        // Unregistering first stops a repeat call from adding a second registration of the same
        // receiver.
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("feed_refresh_continue");
        localBroadcastManager.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        enterIndexFragment();
        HkVideoView videoView = getHkVideoView3(false);
        HotCommentController hotCommentController = getHotCommentController();
        if ((videoView != null) && (hotCommentController != null)) {
            hotCommentController.setOnHotCommentsEventListener(this);
        }
        // When the player is fullscreen, the fragment takes back its controller callbacks.
        // Otherwise the shared current-entity holder is cleared.
        if (videoView != null && videoView.isFullscreen()) {
            videoView.setOnControllerListener(this);
        } else {
            SharedInstanceHolder.getInstance().clear();
        }
        if (mRecyclerView != null) {
            // findPlayingHolder also moves the player over the playing row. That holder then gets
            // the player's current serial state, or null when there is no player.
            BaseViewHolder holder = findPlayingHolder(mRecyclerView, 0, false);
            if (null != holder && holder instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder vh = ((SubscribeMyViewHolder) holder);
                vh.updateSerialAble(videoView == null ? null : videoView.getCurrentSerialAble());
            }
        }
        // onDismiss reads paused and skips hot comments while it is set.
        paused = false;
    }

    private void enterIndexFragment() {
        HkVideoView player = getHkVideoView3(false);
        HotCommentController mHotCommentController = getHotCommentController();
        if (null != player && mHotCommentController != null) {
            mHotCommentController.setInIndexFragment(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        exitIndexFragment();
        HkVideoView hkVideoView = getHkVideoView3(false);
        HotCommentController hotCommentController = getHotCommentController();
        // Listeners are removed only when both the player and the controller exist.
        if ((hkVideoView != null) && (hotCommentController != null)) {
            hkVideoView.removeControllerListener(this);
            hotCommentController.removeEventListener(this);
        }
        // Set after the listeners are removed, so that onDismiss stops requesting hot comments
        // while the fragment is in the background.
        paused = true;
    }

    private void exitIndexFragment() {
        HkVideoView player = getHkVideoView3(false);
        HotCommentController mHotCommentController = getHotCommentController();
        if ((player != null) && (mHotCommentController != null)) {
            mHotCommentController.setInIndexFragment(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1700, this);
        DataDispatcher.getInstance().unregister(1003, this);
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
        // Drops the items that DynamicLogic cached for this app id. onApplyData and getDataList
        // read that cache.
        DynamicLogic.getInstance().removeCache(mAppID);
        // Detaches from the small-window manager only if this fragment is attached, so the call is
        // skipped otherwise.
        if (SmallWindowManager.getInstance().isAttached(this)) {
            SmallWindowManager.getInstance().detach(this);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Restores the empty layout when an earlier load found nothing.
        if (emptyShown) {
            mRecyclerView.setVisibility(View.GONE);
            emptyScrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The first call requests page 1. Later calls with an empty adapter refill it from the
        // DynamicLogic cache for mAppID instead of using the network. showLoadFailure clears
        // dataRequested after a failed first page, so the next call requests again.
        if (!dataRequested) {
            dataRequested = true;
            loadData(false);
        } else if (adapter.getData() == null || adapter.getData().size() == 0) {
            adapter.setItems(DynamicLogic.getInstance().getCachedItems(mAppID), new UgcDynamicListFragment$9(this));
        }
    }

    public boolean paused = false;
    /**
     * hasMore starts true and onListLoaded sets it from errorCode. loadingInProgress blocks
     * overlapping list requests, and onLogicNotify clears it for tag 1700 whatever the state.
     */
    public boolean hasMore = true;
    public boolean loadingInProgress = false;
    public boolean dataRequested = false;

    /**
     * 显示点击刷新View
     */
    private void showErrorView() {
        // The list is hidden while the error and its container are shown. The retry handler
        // reverses the two visibility changes and reloads.
        emptyScrollView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 请求加载更多数据时
     *
     * @param hasMore true代表有更多，false代表无更多
     */
    private void showLoadMore(boolean hasMore) {
        // 无网络时不显示加载更多，也不显示没有更多
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            mLoadMoreView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.GONE);
            return;
        }
        // With the network available, exactly one of the two footer children is visible.
        if (hasMore) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
        } else {
            mLoadMoreView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.VISIBLE);
        }
    }

    private void handleScroll(RecyclerView recyclerView, int dy) {
        // The range is refreshed on every scroll event before paging reads mVisibleLast.
        updateVisibleRange();
        // Paging from here happens only mid-scroll and only with more than 4 items. For example,
        // with 20 items it loads once mVisibleLast reaches 18. The idle case is handled by the
        // scroll listener, which has no item-count minimum.
        if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            int itemCount = adapter.getDataCount();
            if (itemCount > 4 && mVisibleLast >= itemCount - 2 && hasMore) {
                loadData(hasMore);
            }
        }

        // Called for its side effect of keeping the player over the playing row. The returned
        // holder is ignored.
        findPlayingHolder(recyclerView, 0, false);
        if (ugcActivity != null) {
            ugcActivity.hideNextTips();
        }
    }

    /**
     * Reused by findPlayingHolder so that a Rect is not allocated on every scroll event.
     */
    public Rect tempRect = new Rect();

    /**
     * @return Can be null IF NOT FOUND
     */
    public BaseViewHolder findPlayingHolder(RecyclerView scrollList, int yTrans, boolean snapshotMode) {
        HkVideoView hkVideoView = getHkVideoView3(false);
        boolean smallWindow = HkVideoView.isSmallWindowShowing();
        SubscribeMyViewHolder resultHolder = null;
        // While the small window is showing, each attached SubscribeMyViewHolder is marked by
        // whether it holds the small window's video. The loop does not break, so the last match is
        // returned and the in-list player is not moved.
        if (smallWindow) {
            HkVideoView videoView = HkVideoView.getSmallWindow();
            int childCount = scrollList.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = scrollList.getChildAt(i);
                Object tag = childView.getTag();
                if (null != tag && tag instanceof SubscribeMyViewHolder) {
                    SubscribeMyViewHolder holder = (SubscribeMyViewHolder) tag;
                    if ((null != videoView) && (videoView.isPlayingVideo(holder.feedEntity.vEntity.vid))) {
                        if (hkVideoView != null && hkVideoView.getOnSerialSwitchListener() != holder) {
                            holder.updateSerialAble(hkVideoView.getCurrentSerialAble());
                        }
                        holder.setSmallWindowState(true);
                        resultHolder = holder;
                    } else {
                        holder.setSmallWindowState(false);
                    }
                }
            }
            return resultHolder;

        } else {

            // In-list mode needs a player that is shown, not fullscreen, and matched against this
            // list's hashCode. Otherwise null is returned and nothing is moved.
            if (null == hkVideoView || !hkVideoView.isShown() || hkVideoView.isFullscreen() || !hkVideoView.isMatchingVideoId(scrollList.hashCode())) {
                return resultHolder;
            }
            int childCount = scrollList.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = scrollList.getChildAt(i);
                Object tag = childView.getTag();
                View videoThumbParent = childView.findViewById(R.id.video_thumb_parent);
                // Rows without a video_thumb_parent view are skipped before the tag is examined.
                if (null == videoThumbParent) {
                    continue;
                }
                if ((null != tag) && (tag instanceof SubscribeMyViewHolder)) {
                    SubscribeMyViewHolder holder = (SubscribeMyViewHolder) tag;
                    if (hkVideoView.isPlayingVideo(holder.feedEntity.vEntity.vid)) {
                        // The holder's own array is filled with the thumbnail's window coordinates
                        // and reused for every update.
                        int[] location = holder.getRootLocation();
                        videoThumbParent.getLocationInWindow(location);

                        if (hkVideoView.getOnSerialSwitchListener() != holder) {
                            holder.updateSerialAble(hkVideoView.getCurrentSerialAble());
                        }

                        // Snapshot mode places the player at its current Y minus yTrans instead of
                        // the measured thumbnail Y. Below KitKat, both modes subtract the status
                        // bar height from Y.
                        if (snapshotMode) {
                            int tranY = (int) (hkVideoView.getY() - yTrans);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                hkVideoView.updateVideoLocation(location[0], tranY, holder);
                            } else {
                                hkVideoView.updateVideoLocation(location[0], tranY - ScreenManager.get().getStatusBarHeight(), holder);
                            }

                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                hkVideoView.updateVideoLocation(location[0], location[1], holder);
                            } else {
                                hkVideoView.updateVideoLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), holder);
                            }
                        }

                        holder.videoThumb.getGlobalVisibleRect(tempRect);
                        // The player is handed off through onPipOrTapBackHandle when the
                        // thumbnail's visible bottom falls inside the top band or its top is at or
                        // below the screen height. With toolbarHeight 267, a visible bottom of 250
                        // triggers it.
                        if (tempRect.bottom <= toolbarHeight || location[1] >= screenHeight) {
                            hkVideoView.onPipOrTapBackHandle();
                        }
                        resultHolder = holder;
                        break;
                    }
                }
            }
            // When no attached row plays the video, the player is handed off as well, unless a
            // non-idle layout set scrollBlocked within the last 200 ms.
            if (null == resultHolder && !scrollBlocked) {
                hkVideoView.onPipOrTapBackHandle();
            }

            return resultHolder;
        }
    }

    /**
     * 加载数据
     */
    private void loadData(boolean loadMore) {
        // Ignores calls while a request is pending. The flag is set after dispatch and cleared in
        // onLogicNotify for tag 1700.
        if (loadingInProgress) {
            return;
        }
        // Appending shows the loading footer, while a fresh load restarts at page 1 with an empty
        // cursor.
        if (loadMore) {
            showLoadMore(true);
        } else {
            mPageNumber = 1;
            ctime = "";
        }

        QueryBuilder r = new QueryBuilder(this, 1700);
        // Asks for 20 items per request. _skip carries mPageNumber (1, 2, 3 ...) rather than an
        // item offset, and ctime carries the cursor from the previous page.
        r.appendParam("method", "get").appendParam("app_id", mAppID)
                .appendParam("_skip", mPageNumber).appendParam("_limit", 20)
                .appendParam("_timg_cover", "100,150,1000")
                .appendParam("video_type", "dynamic")
                .appendParam("sort_type", "sort_by_time")
                .appendParam("ctime", ctime);

        PersonalHelper.closePersonalIfNeed(r,
                PersonalHelper.TYPE_DONGTAI);

        // The PageInfo travels with the request and comes back as the callback param. needRefresh
        // marks an append, and onListLoaded uses it to choose the adapter callback.
        PageInfo info = new PageInfo();
        info.needRefresh = loadMore;
        info.mPageTab = mPageTab;
        info.mPageTag = mPageTag;
        info.windowHeight = windowHeight;
        info.windowWidth = windowWidth;
        info.mAppID = mAppID;

        r.setData(info);
        LogicDispatcher.getInstance().handle(r);
        // Marks the list request as pending until onLogicNotify sees tag 1700.
        loadingInProgress = true;
    }

    /**
     * 成功取到几个data之后的回调
     */
    private void onListLoaded(HotListResult hotListResult, PageInfo info) {
        // A null or empty result shows the empty layout only when the adapter holds nothing, so an
        // empty append leaves the list visible. hasMore and the page number stay unchanged on this
        // path.
        if (null == hotListResult || null == hotListResult.feeds || hotListResult.feeds.size() == 0 || null == info) {
            if (adapter != null && adapter.getDataCount() <= 0) {
                emptyShown = true;
                mRecyclerView.setVisibility(View.GONE);
                emptyScrollView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // errorCode 1 keeps paging on, advancing the page number and storing the new cursor. Any
        // other code marks the list finished and switches the footer to its no-more state.
        if (hotListResult.errorCode == 1) {
            mPageNumber++;
            ctime = hotListResult.ctime;
            hasMore = true;
        } else {
            showLoadMore(false);
            hasMore = false;
        }

        emptyScrollView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // Both paths pass the page to setItems, and only the callback differs. A fresh load
        // refreshes the range and preloads, while an append updates the footer.
        if (!info.needRefresh) {
            adapter.setItems(hotListResult.feeds, new UgcDynamicListFragment$10(this));
        } else {
            adapter.setItems(hotListResult.feeds, new UgcDynamicListFragment$2(this));
        }
        // Passing true forces cover preloading even if the list is still scrolling.
        triggerPreloadCovers(true);
        HkVideoManager.getInstance().loadCoreDefault();
    }

    private void updateVisibleRange() {
        // The layout manager can return -1 for either position when nothing is laid out.
        mVisibleLast = mManager.findLastVisibleItemPosition();
        firstVisiblePosition = mManager.findFirstVisibleItemPosition();
        visibleCount = mVisibleLast - firstVisiblePosition + 1;
    }

    private void triggerPreloadCovers(boolean finished) {
        // Covers are skipped during a scroll unless the caller forces them with finished set to
        // true.
        if (mScrollState != RecyclerView.SCROLL_STATE_IDLE
                && !finished) {
            return;
        }
        ArrayList<FeedEntity> videoEntities = (ArrayList<FeedEntity>) adapter.getData();
        if (null == videoEntities) {
            return;
        }
        // Covers are preloaded only for lists with more than 4 items, starting at mVisibleLast and
        // covering preloadCount items. With last 10, count 3 and 20 items, positions 10, 11 and 12
        // are preloaded.
        if (videoEntities.size() > 4) {
            if (mVisibleLast >= videoEntities.size()) {
                return;
            }
            for (int i = mVisibleLast; i < mVisibleLast + preloadCount && i < videoEntities.size(); i++) {
                // mVisibleLast can be -1 before layout, so negative indexes are skipped.
                if (i < 0) {
                    continue;
                }
                FeedEntity entity = videoEntities.get(i);
                // Only SubscribeMyEntity rows have a cover to preload, so other feed types are
                // passed over.
                if (entity instanceof SubscribeMyEntity) {
                    String cover = ((SubscribeMyEntity) entity).vEntity.cover_src;
                    CoverPreloader.preload(getContext(), cover, "feed_preload");
                }
            }
        }
    }

    private void preloadVideos() {
        // Skipped before the adapter exists or when HpreLoadManager has video preloading off for
        // this context.
        if (adapter == null || !HpreLoadManager.isVideoPreLoad(mContext)) {
            return;
        }

        VideoEntity entity;
        // Walks the visible positions. With first 3 and count 4 it checks 3 to 6, and it stops
        // early once a position reaches the data count.
        for (int i = 0; i < visibleCount; i++) {
            if (firstVisiblePosition + i >= adapter.getDataCount()) {
                break;
            }
            if (firstVisiblePosition + i < 0) {
                continue;
            }
            FeedEntity feedEntity = (FeedEntity) adapter.getItem(firstVisiblePosition + i);
            if (feedEntity == null || !(feedEntity instanceof SubscribeMyEntity)) {
                continue;
            }
            String videoType = ((SubscribeMyEntity) feedEntity).type;
            // Only entries with an empty type or the type "video" are preloaded. A missing
            // videoType is written back to the entity as "video" before the preload call.
            if (TextUtils.isEmpty(videoType) || "video".equals(videoType)) {
                entity = ((SubscribeMyEntity) feedEntity).vEntity;
                if (TextUtils.isEmpty(entity.videoType)) {
                    entity.videoType = "video";
                }
                HkVideoManager.getInstance().preloadVideo(entity, true);
            }
        }
    }

    @Override
    public void onLogicNotify(int apiTag, Object entity, DataDispatcher.State state, Object param) {
        // The pending flag is cleared for tag 1700 before any state check, so every outcome,
        // including the early returns below, allows a new request.
        if (apiTag == 1700) {
            loadingInProgress = false;
        }
        if (state == DataDispatcher.State.SUCCESS) {
            if (apiTag == 1700) {
                // A payload of the wrong type is ignored without changing the UI.
                if (null == entity || !(entity instanceof HotListResult) || null == param || !(param instanceof PageInfo)) {
                    return;
                }
                onListLoaded((HotListResult) entity, (PageInfo) param);
            } else if (apiTag == 1003) {
                // Hot-comment results need the PlayerHolder that showHotComments attached, because
                // applyHotComment reads its url and player.
                if (null == entity || !(entity instanceof CommentListEntity) || null == param || !(param instanceof PlayerHolder)) {
                    return;
                }
                applyHotComment((CommentListEntity) entity, (PlayerHolder) param);
            }
        } else if (state == DataDispatcher.State.DATA_NULL) {
            if (apiTag == 1700) {
                onDataEmpty();
            }
        } else if (state == DataDispatcher.State.ROOT_NULL) {
            if (apiTag == 1700) {
                if (null == param || !(param instanceof PageInfo)) {
                    return;
                }
                onRootNullResponse((PageInfo) param);
            }
        } else if (state == DataDispatcher.State.NOT_ZERO) {
            if (apiTag == 1700) {
                if (null == entity || !(entity instanceof String) || null == param || !(param instanceof PageInfo)) {
                    return;
                }
                onNotZeroResponse((String) entity, (PageInfo) param);
            }
        } else if (apiTag == 1700) {
            if (null == entity || !(entity instanceof HotListResult) || null == param || !(param instanceof PageInfo)) {
                return;
            }
            onDataFailed((HotListResult) entity, (PageInfo) param);
        }

    }

    private void onDataFailed(HotListResult entity, PageInfo param) {
        // Every failure state ends in showLoadFailure, and none of them inspects its payload.
        showLoadFailure();
    }

    private void onDataEmpty() {
        showLoadFailure();
    }

    private void onNotZeroResponse(String entity, PageInfo param) {
        showLoadFailure();
    }

    private void onRootNullResponse(PageInfo param) {
        showLoadFailure();
    }

    /**
     * 网络请求失败时
     */
    private void showLoadFailure() {
        mLoadingView.setVisibility(View.INVISIBLE);
        // Only a failed first page swaps the list for the error view and lets onApplyData request
        // again. A failed append just hides the spinner and updates the footer.
        if (mPageNumber == 1) {
            showErrorView();
            dataRequested = false;
        }
        showLoadMore(false);
    }

    /**
     * Set by onListLoaded when a load returns nothing for an empty adapter. onApplyData reads it
     * to restore the empty layout.
     */
    public boolean emptyShown;

    @Override
    public void onEntityChanged(VideoEntity currentEntity) {
        HkVideoView player = getHkVideoView3(false);
        HotCommentController mHotCommentController = getHotCommentController();
        // Reattaches both listeners whenever the player's entity changes, but only when both the
        // player and the controller exist.
        if ((player != null) && (mHotCommentController != null)) {
            player.setOnControllerListener(this);
            mHotCommentController.setOnHotCommentsEventListener(this);
        }
    }

    @Override
    public void onFullscreenStart() {
    }

    @Override
    public void onFullscreenEnd() {
    }

    @Override
    public void onFullscreenEnter() {
        // Replays the shared current entity, which scrolls the list to its row and starts it in
        // the host activity.
        VideoEntity entity = SharedInstanceHolder.getInstance().getCurrent();
        if (null != entity) {
            playVideo(entity);
        }
    }

    private void playVideo(VideoEntity entity) {
        // itemPosition must index the adapter's data, so entities that are out of range or unset
        // (negative) are ignored.
        if (entity != null && adapter != null
                && entity.itemPosition >= 0 && entity.itemPosition < adapter.getDataCount()) {
            // A target more than one row outside the visible range is jumped to directly, while
            // nearer ones scroll smoothly. With rows 4 to 7 visible, 9 or 2 jumps, and 8 or 3
            // scrolls smoothly.
            if (entity.itemPosition - mManager.findLastVisibleItemPosition() > 1
                    || entity.itemPosition - mManager.findFirstVisibleItemPosition() < -1) {
                mManager.scrollToPositionWithOffset(entity.itemPosition, 0);
            } else {
                mRecyclerView.smoothScrollToPosition(entity.itemPosition);
            }

            SharedInstanceHolder.getInstance().setCurrent(entity);

            if (null != entity) {
                VideoPlayFlowLogger.startCustomFlow(entity.vid);
            }
            if (ugcActivity != null) {
                // The lookup runs right after the scroll request, so after a jump the row may not
                // be laid out yet and the holder passed on can be null.
                final SubscribeMyViewHolder holder = findHolderForEntity(mRecyclerView, entity);
                ugcActivity.startVideo(entity, holder);
            }
        }
    }

    private SubscribeMyViewHolder findHolderForEntity(RecyclerView recyclerView, VideoEntity finding) {
        if (null == finding) {
            return null;
        }
        SubscribeMyViewHolder result = null;

        // Fast path: when the position is on screen, the child at its offset from the first
        // visible position is checked by identity. Position 6 with first 4 reads child 2.
        if (finding.itemPosition >= mManager.findFirstVisibleItemPosition()
                && finding.itemPosition <= mManager.findLastVisibleItemPosition()) {
            View view = recyclerView.getChildAt(finding.itemPosition - mManager.findFirstVisibleItemPosition());
            Object tag = view.getTag();
            if (null != tag && tag instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) tag;
                if (finding == holder.feedEntity.vEntity) {
                    return holder;
                }
            }
        }

        // Fallback scan of every attached child, matching the holder's entity by reference.
        int childCount = recyclerView.getChildCount();
        for (int i = 0 ; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            Object tag = view.getTag();
            if (null != tag && tag instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) tag;
                if (finding == holder.feedEntity.vEntity) {
                    result = holder;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public void onFullscreenExit() {
        if (adapter == null) {
            return;
        }
        ArrayList<FeedEntity> testImp = (ArrayList<FeedEntity>) adapter.getData();
        if (null != testImp) {
            // Picks the item to play next. Normally it is the row after the current position. When
            // a video view is active and SmallWindowManager returns an in-range position, that
            // position is used instead.
            int current = getCurrentPosition();
            int startPosition = current + 1;
            if (SmallWindowHelper.isVideoViewActive()) {
                int itemPosition = SmallWindowManager.getItemPosition(mPageTag, firstVisiblePosition);
                if (itemPosition >= 0 && itemPosition < testImp.size()) {
                    startPosition = itemPosition;
                }
            }

            // Plays the first SubscribeMyEntity at or after startPosition and skips other entry
            // types, so current 5 starts the search at 6. The loop stops at that entry even when
            // its vEntity is null.
            for (int i = startPosition; i < adapter.getDataCount(); i++) {
                FeedEntity strUniqueId = testImp.get(i);
                if (strUniqueId != null && strUniqueId instanceof SubscribeMyEntity) {
                    VideoEntity entity = ((SubscribeMyEntity) strUniqueId).vEntity;
                    if (entity != null) {
                        entity.itemPosition = i;
                        playVideo(entity);
                    }
                    break;
                }
            }
        }

        // On device models matched by DeviceModelChecks, and only while IndexConfig reports a
        // pending load, the activity's player is stretched to full height.
        if (DeviceModelChecks.isHuaweiHonorModelList()
                && IndexConfig.hasPendingLoad) {
            HkVideoView hkVideoView = ((UgcActivity) getActivity()).getHkVideoView(false);
            if (hkVideoView != null) {
                ViewGroup.LayoutParams params = hkVideoView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                hkVideoView.setLayoutParams(params);
            }
        }
    }

    private int getCurrentPosition() {
        // Prefers the player's entity, then the shared current entity, and falls back to the first
        // visible row.
        VideoEntity entity = getCurrentVideoEntity2();
        if (null != entity) {
            return entity.itemPosition;
        }

        return mManager.findFirstVisibleItemPosition();
    }

    private HkVideoView getHkVideoView3(boolean refresh) {
        // Returns null when the host is not a UgcActivity.
        if (ugcActivity != null) {
            return ugcActivity.getHkVideoView(refresh);
        }
        return null;
    }

    private HotCommentController getHotCommentController() {
        // Checks the live activity on each call instead of using the cached ugcActivity field.
        FragmentActivity activity = getActivity();
        if (activity instanceof UgcActivity) {
            UgcActivity ugcActivity = (UgcActivity) activity;
            return ugcActivity.getmHotCommentController();
        }
        return null;
    }

    private VideoEntity getCurrentVideoEntity2() {
        HkVideoView player = getHkVideoView3(false);
        VideoEntity entity = null;
        if (player != null) {
            entity = player.getVideoEntity();
        }
        if (null == entity) {
            // The shared holder is used when there is no player or it has no entity.
            entity = SharedInstanceHolder.getInstance().getCurrent();
        }
        return entity;
    }

    @Override
    public boolean canGoPrev() {
        return SharedInstanceHolder.getInstance().hasPrevious();
    }

    @Override
    public boolean canGoNext() {
        VideoEntity entity = SharedInstanceHolder.getInstance().getCurrent();
        // Without a current entity the last visible row stands in. At position 18 of 20 next is
        // allowed, and at 19 it is not.
        int currentPosition = null == entity ? mManager.findLastVisibleItemPosition() : entity.itemPosition;
        return currentPosition + 1 < adapter.getDataCount();
    }

    @Override
    public void onLayoutChanged(boolean scrollIdle, boolean firstLoop) {
        // A non-idle layout sets scrollBlocked, and a post on the list clears it 200 ms later.
        if (!scrollIdle) {
            scrollBlocked = true;
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollBlocked = false;
                }
            }, 200);
        }
    }

    @Override
    public void onHeadClick(View view) {
        if (null == mRecyclerView) {
            return;
        }
        // Acts only on the row whose video is playing, found by findPlayingHolder.
        BaseViewHolder holder = findPlayingHolder(mRecyclerView, 0, false);
        if (null != holder && holder instanceof SubscribeMyViewHolder && null != view) {
            SubscribeMyViewHolder vh = (SubscribeMyViewHolder) holder;
            if (vh != null && vh.feedEntity != null && vh.feedEntity.vEntity != null) {
                // The flag is set before openVideo so that the opened video starts at its
                // comments.
                vh.feedEntity.vEntity.needScrollToComment = true;
                vh.openVideo(view, vh.feedEntity.vEntity);
            }
        }
    }

    @Override
    public void onDismiss() {
        //非暂停状态才执行
        if (!paused) {
            HkVideoView player = getHkVideoView3(false);
            HotCommentController mHotCommentController = getHotCommentController();
            if ((player != null) && (mHotCommentController != null)) {
                mHotCommentController.setInIndexFragment(true);
                // Hot comments are requested only when LaunchPrefs counts fewer than 3
                // cancellations, the entity enables them and has not shown them yet, the
                // preference allows them and young mode is off.
                if (LaunchPrefs.getCancelHotCommentNum() < 3 &&
                        player.getVideoEntity() != null && player.getVideoEntity().hcShowHotComments != 0 && !player.getVideoEntity().hcHasShowed
                        && Preference.getShowHotComments() && !YoungModeManager.getInstance().isYoungMode()) {
                    showHotComments(player, mHotCommentController);
                }
            }
        }
    }

    public void showHotComments(HkVideoView videoView, final HotCommentController controller) {
        if (videoView != null && controller != null) {
            VideoEntity entity = videoView.getVideoEntity();

            if (entity != null && !TextUtils.isEmpty(entity.url)) {
                // Requests tag 1003 keyed by the encoded url and vid. The PlayerHolder carries the
                // raw url and the player back to applyHotComment.
                QueryBuilder r = new QueryBuilder(this, 1003);
                r.appendParam("url_key", UrlUtils.encodeUrl(entity.url)).appendParam("vid", entity.getVid());
                PlayerHolder playerHolder = new PlayerHolder();
                playerHolder.url = entity.url;
                playerHolder.player = videoView;
                r.setData(playerHolder);
                LogicDispatcher.getInstance().handle(r);
            }

        }
    }

    private void applyHotComment(CommentListEntity entity, PlayerHolder playerHolder) {
        HkVideoView videoView = playerHolder.player;
        String url = playerHolder.url;
        String urlKey = entity.urlKey;

        DetailComment hotComment = null;
        if (entity.array != null && entity.array.size() > 0) {
            hotComment = entity.array.get(0);
        }
        // Binds the first comment only when it has a user picture and content, and the response's
        // urlKey equals the url that was sent.
        if ((null != hotComment) && (!TextUtils.isEmpty(hotComment.getUserPic())) && (!TextUtils.isEmpty(hotComment.getContent()))
                && (!TextUtils.isEmpty(urlKey)) && (!TextUtils.isEmpty(url))
                && urlKey.equals(url)) {
            getHotCommentController().bindComment(hotComment);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    public void onItemClick(BaseViewHolder holder) {
        scrollHolderIntoView(holder);
    }

    private void scrollHolderIntoView(BaseViewHolder holder) {
        // 未滚动到顶部时先折叠AppBar
        if (ugcActivity != null && !ugcActivity.isScrollTop()) {
            ugcActivity.setAppBarLayoutFold();
            return;
        }
        if (holder == null || holder.mRoot == null) {
            return;
        }
        int[] outLocation = new int[2];
        View thumbParent = holder.mRoot.findViewById(R.id.video_thumb_parent);
        thumbParent.getLocationInWindow(outLocation);
        int top = outLocation[1];
        int bottom = top + thumbParent.getHeight();
        int toppanelHeight = ScreenManager.get().getStatusBarHeight() + toolbarHeight;
        int screenHeight = ScreenInfo.getScreenHeight(getContext());
        // Nothing happens when the thumbnail lies fully between the top panel and the screen
        // bottom.
        if (top >= toppanelHeight && bottom <= screenHeight) {
            return;
        }
        // With a status bar of 72 and toolbarHeight 267 the panel is 339, so top 300 scrolls by
        // -39. On a 2000 px screen, top 1900 with height 600 gives 1900 + 300 - 866 - 267 = 1067.
        int dy = 0;
        if (top < toppanelHeight) {
            // 贴顶
            dy = top - toppanelHeight;
        } else if (bottom > screenHeight) {
            // 居中
            dy = top + thumbParent.getHeight() / 2 - (screenHeight - toolbarHeight) / 2 - toolbarHeight;
        }
        if (dy != 0) {
            mRecyclerView.smoothScrollBy(0, dy);
        }
    }


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onEventMainThread(TabParamBuilder paramBuilder) {
        if (paramBuilder == null) {
            return;
        }
        // Type 11001 marks the row whose entity hashCode equals obj as playing in the small
        // window, then shows the small window with the activity's player.
        if (paramBuilder.type == 11001) {
            if (ugcActivity != null) {
                int key = (int) paramBuilder.obj;
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    View childView = mRecyclerView.getChildAt(i);
                    Object tag = childView.getTag();
                    if (null != tag && tag instanceof SubscribeMyViewHolder) {
                        SubscribeMyViewHolder holder = (SubscribeMyViewHolder) tag;
                        if (holder.feedEntity != null && holder.feedEntity.vEntity != null
                                && holder.feedEntity.vEntity.hashCode() == key) {
                            holder.feedEntity.vEntity.isPlayInSmallWindow = true;
                            holder.setSmallWindowState(true);
                            break;
                        }
                    }
                }
                SmallWindowManager.showSmallWindow(getHkVideoView3(false));
            }
        } else if (paramBuilder.type == 11002) {
            // Type 11002 clears the small-window flag and state on every attached
            // SubscribeMyViewHolder, whether or not its hashCode matches.
            int key = (int) paramBuilder.obj;
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View childView = mRecyclerView.getChildAt(i);
                Object tag = childView.getTag();
                if (null != tag && tag instanceof SubscribeMyViewHolder) {
                    SubscribeMyViewHolder holder = (SubscribeMyViewHolder) tag;
                    if (holder.feedEntity != null && holder.feedEntity.vEntity != null
                            && holder.feedEntity.vEntity.hashCode() == key) {
                        holder.feedEntity.vEntity.isPlayInSmallWindow = false;
                        holder.setSmallWindowState(false);
                    } else {
                        holder.feedEntity.vEntity.isPlayInSmallWindow = false;
                        holder.setSmallWindowState(false);
                    }
                }
            }
        } else if (paramBuilder.type == 13006) {
        } else if (paramBuilder.type == 13008) {
        } else if (paramBuilder.type == 10012) {
            handleVideoEvent(paramBuilder);
        }

        // The base fragment still receives every event after the local handling.
        super.onEventMainThread(paramBuilder);
    }

    public void handleVideoEvent(TabParamBuilder paramBuilder) {
        FeedVideoInfo hkVideoInfo = (FeedVideoInfo) paramBuilder.obj;
        // Searches the DynamicLogic cache for mAppID and applies the event to every video,
        // pic-text or mini-video entry whose vEntity url equals the event's url.
        ArrayList<FeedEntity> datas = getDataList();
        if (null != datas && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                FeedEntity data = datas.get(i);
                if (data instanceof SubscribeMyEntity) {
                    if (hkVideoInfo.getUrl().equals(((SubscribeMyEntity) data).vEntity.url)) {
                        applyInteraction(hkVideoInfo.getType(), ((SubscribeMyEntity) data).vEntity, hkVideoInfo);
                    }
                } else if (data instanceof DynamicPicTextEntity) {
                    if (hkVideoInfo.getUrl().equals(((DynamicPicTextEntity) data).vEntity.url)) {
                        applyInteraction(hkVideoInfo.getType(), ((DynamicPicTextEntity) data).vEntity, hkVideoInfo);
                    }
                } else if (data instanceof DynamicMinVideoEntity) {
                    if (hkVideoInfo.getUrl().equals(((DynamicMinVideoEntity) data).vEntity.url)) {
                        applyInteraction(hkVideoInfo.getType(), ((DynamicMinVideoEntity) data).vEntity, hkVideoInfo);
                    }
                }
            }
        }
    }

    private void applyInteraction(int type, VideoEntity videoEntity, FeedVideoInfo hkVideoInfo) {
        // 1 and 2 change the comment count, 3 and 4 the like state, 8 and 9 the collect state, and
        // 5 copies the counts from the event. Decrements are clamped at 0, so a count of 0 stays
        // 0.
        switch (type) {
            case 1:
                videoEntity.commentCnt += 1;
                break;
            case 2:
                videoEntity.commentCnt -= 1;
                if (videoEntity.commentCnt < 0) {
                    videoEntity.commentCnt = 0;
                }
                break;
            case 3:
                videoEntity.likeNum += 1;
                videoEntity.isLike = true;
                videoEntity.hasLikeStatus = true;
                break;
            case 4:
                videoEntity.likeNum -= 1;
                if (videoEntity.likeNum < 0) {
                    videoEntity.likeNum = 0;
                }
                videoEntity.isLike = false;
                videoEntity.hasLikeStatus = true;
                break;
            case 8:
                videoEntity.videoIsCollect = true;
                updateCollectState(videoEntity);
                // The collect toast appears only when the event's source is "feed".
                if ("feed".equals(hkVideoInfo.getSource())) {
                    MToast.showToastMessage(R.string.add_collection_text);
                }
                break;
            case 9:
                videoEntity.videoIsCollect = false;
                updateCollectState(videoEntity);
                break;
            case 5:
                videoEntity.commentCnt = hkVideoInfo.getCommentCount();
                videoEntity.likeNum = hkVideoInfo.getLikeCount();
                videoEntity.isLike = hkVideoInfo.isLike();
                videoEntity.hasLikeStatus = true;
                break;
            default:
                break;
        }
        // Every type, including unknown ones, ends with a full adapter refresh.
        notifyData();
    }

    private ArrayList<FeedEntity> getDataList() {
        return DynamicLogic.getInstance().getCachedItems(mAppID);
    }

    private void notifyData() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateCollectState(VideoEntity videoEntity) {
        HkVideoView hkVideoView = getHkVideoView3(false);
        if (null != hkVideoView) {
            // Passes the new collect state to the activity's player when one exists.
            hkVideoView.updateCollectState(videoEntity);
        }

    }
}
