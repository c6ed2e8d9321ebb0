/*
 * Drives a scrolling panel that lists the videos of one collection, with a header that slides
 * away, a collect toggle and an error page. loadWithSource seeds the view from the
 * VideoCollectionData cached in VideoCollectionManager. On first use it builds the adapter, the
 * header binding and the scroll listener. When an idle scroll reaches either end, more pages are
 * fetched through the shared VideoCollectionRequest, and mCallbackMore merges each reply back into
 * the adapter through the manager. setVisibility(int, String) registers or unregisters the
 * EventBus subscriber that realigns the list on event type 22003.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MImageView;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCollectionView extends MRelativeLayout<Void> {
    /**
     * loadNextPage and loadPrevPage set these before a request. They are cleared by the reply, by
     * showErrorView, by the no-more-pages early returns and on hide. While either is true, both
     * load methods return at once.
     */
    public boolean loadingNext;
    public boolean loadingPrev;

    public RecyclerView mRecyclerView;
    public VideoCollectionAdapter adapter;
    /**
     * Built only once, from the first non-null collectionData seen in initData. Every later
     * adapter.setData and headerView.setData call reuses it, so loaded pages never refresh it.
     */
    public VideoCollectionHeaderEntity headerEntity; // 专题头部的数据
    public VideoCollectionHeaderView headerView;
    /**
     * Header height in pixels. It is refreshed after layout through headerView.post, on each idle
     * scroll and in getFakeHeaderOffest. onScrolled uses it as the limit for pushing the header
     * off screen.
     */
    public int mHeaderHeight;
    public LinearLayout mErrorView;

    public TextView titleView;
    public ImageView closeImage;
    public RelativeLayout mRootView;
    public Button errorReloadButton;
    /**
     * Vertical layout manager created in the constructors. It is attached to mRecyclerView only
     * when updateView first builds the adapter, and the scroll helpers also use it.
     */
    public LinearLayoutManager mLinearLayoutManager;
    public LinearLayout collectButton;
    public MImageView collectIcon;
    public TextView collectText;

    /**
     * Gap in dp kept between the list top and a row scrolled into place. It is converted to pixels
     * with DisplayUtils.dip2pix at every use.
     */
    public int scrollOffsetDp = 42;
    public VideoCollectionData collectionData;//专题视频集合数据
    /**
     * Its hasPrev and hasNext are copied from collectionData. mCallbackMore later reads its
     * direction and mVid fields to decide how to merge a reply.
     */
    public VideoCollectionRequest request;//专题视频请求封装
    /**
     * toggleCollect flips this before the sync call and onFailure restores it. initData overwrites
     * it from collectionData.isCollect.
     */
    public boolean isCollected = false; //当前专题是否已经收藏
    public String sourceTag;//页面标识

    public VideoCollectionView(Context context) {
        super(context);
        // setClickable(true) makes the panel consume touches on its own background, so they don't
        // fall through to views behind it.
        setClickable(true);
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
    }

    public VideoCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
    }

    /**
     * Entry point. It stores the page tag used in the collect logs, clears any error page, makes
     * sure a request object exists, then fills the view from cached data without a network call.
     */
    public void loadWithSource(String sourceTag){
        this.sourceTag = sourceTag;
        showContentView();
        if (request == null) {
            request = new VideoCollectionRequest();
        }
        initData();
    }

    /**
     * When offline, it shows the error page and leaves the cached data alone. When online, it
     * copies the manager's current data, takes its collect flag, builds headerEntity only the
     * first time, and always calls updateView, which returns early on null data.
     */
    private void initData() {
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            collectionData = VideoCollectionManager.getInstance().getVideoCollectionData();
            if (collectionData != null) {
                isCollected  = collectionData.isCollect;
                if (headerEntity == null) {
                    headerEntity = new VideoCollectionHeaderEntity();
                    headerEntity.title = collectionData.title;
                    headerEntity.collectionLeftIcon = collectionData.collectionLeftIcon;
                    headerEntity.collectionPublishTime = collectionData.collectionPublishTime;
                    headerEntity.collectionTotalPlaycnt = collectionData.collectionTotalPlaycnt;
                    headerEntity.desc = collectionData.desc;
                }
            }
            updateView();
        } else {
            showErrorView();
        }
    }

    /**
     * Retry from the error page. It asks for the page around the vid now playing, with direction
     * "2". That value matches neither the "0" nor the "1" branch, so requestPage skips the
     * hasNext/hasPrev guards and the loading indicators.
     */
    private void reload() {
        // 重新加载
        showContentView();
        requestPage(VideoCollectionManager.getInstance().getCurrentPlayVid(), "2");
    }

    /**
     * Only posts a TabParamBuilder of type 22002 on the default EventBus; this view does not hide
     * itself here.
     */
    public void close() {
        EventBus.getDefault().post(new TabParamBuilder()
                .setType(22002));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.video_collection_view_layout;
    }

    @Override
    public void initializeLayout(Context context) {
        // applySkin runs after the superclass setup and touches mRootView, titleView,
        // collectButton and closeImage.
        super.initializeLayout(context);
        applySkin();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        // The close click posts the close event first, then sends the close-click KPI log.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                KPILog.sendCollectionPanelCloseClickLog();
            }
        });

        errorReloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
    }

    @Override
    public void onApplyData() {
    }

    /**
     * Returns early unless collectionData holds at least one entity. The first run that gets past
     * that check attaches the layout manager, the adapter and the scroll listener. Later runs only
     * refresh the title, the request bounds, the header and the adapter data, so the listener is
     * added once.
     */
    private void updateView() {
        if (collectionData == null) {
            return;
        }
        List<VideoCollectionEntity> entities = collectionData.videoCollectionEntities;
        if (entities == null || entities.size() <= 0) {
            return;
        }
        updateTitleAndState();
        if (request == null) {
            request = new VideoCollectionRequest();
        }
        // 当前集合数据的前向向后向，会决定在滑动到边界时，是否需要请求数据
        request.hasPrev = collectionData.hasPrev;
        request.hasNext = collectionData.hasNext;
        if (adapter == null) {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            // The provider lets the adapter ask headerView for the live intro-expanded state when
            // it needs it, instead of holding a copy.
            adapter = new VideoCollectionAdapter(mContext, request,new VideoCollectionAdapter.IntroExpandedProvider() {
                @Override
                public boolean isIntroExpanded() {
                    return headerView.isIntroExpanded();
                }
            });
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Positions are read on every state change, but they are used only once
                    // scrolling has stopped.
                    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    // When position 0 and the last item are both visible, the whole list fits on
                    // screen, so no paging is triggered.
                    if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == adapter.getItemCount() - 1) {
                        return;
                    }
                    // With 20 items, getItemCount() - 2 is 18, so a last visible position of 19
                    // loads the next page. The previous-page check looks at position 1 once the
                    // adapter is in header-expanded mode and at position 0 otherwise.
                    if (lastVisibleItemPosition > adapter.getItemCount() - 2) {
                        // 判断是否触发了底部的加载更多的逻辑
                        loadNextPage();
                    } else if ((adapter.isHeaderExpanded() && firstVisibleItemPosition == 1)
                            || (!adapter.isHeaderExpanded() && firstVisibleItemPosition == 0)) {
                        // 判断是否触发了头部的加载更多的逻辑
                        loadPrevPage();
                    }
                    // Once the header has moved fully above the top, meaning its y is at or below
                    // minus its height, it is hidden and the adapter switches to header-expanded
                    // mode.
                    mHeaderHeight = headerView.getHeight();
                    if (!adapter.isHeaderExpanded()) {
                        if (headerView.getY() <= mHeaderHeight * -1) {
                            headerView.setVisibility(View.GONE);
                            adapter.setHeaderExpanded(true);
                        }
                    }
                    // The slide log goes out only while the manager's flag is unset. The flag is
                    // set at the same moment, so the first idle scroll sends it and later ones
                    // don't.
                    if (! VideoCollectionManager.getInstance().getHasPanelSlideScroll()) {
                        VideoCollectionManager.getInstance().setHasPanelSlideScroll(true);
                        KPILog.sendClickLog("slide", "", "detail", "album_panel");
                    }

                }

                // The header is moved by hand to follow the list: h is its current y minus the
                // scroll delta.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // header 跟随列表滚动
                    int h =  (int) headerView.getY() - dy;
                    // Scrolling up (dy > 0) moves the header with the list while its y is still at
                    // or above minus mHeaderHeight. Scrolling down pulls it back only while the
                    // adapter is not in header-expanded mode, and it is clamped at 0. For example,
                    // y -30 with dy -50 gives h 20, which is set as 0.
                    if (dy > 0 ) { // 上滑
                        // 头部已经包含了收缩的效果，所以这里手动设置头部的位置
                        if ((int) headerView.getY() >= -mHeaderHeight) {
                            // The check uses the old y, so the last step can pass the limit. For
                            // example, y -90 with height 100 and dy 40 lands at -130, which the
                            // idle handler then treats as fully hidden.
                            headerView.setY(h);
                        }
                    } else if (!adapter.isHeaderExpanded()) {
                        // 如果已经收缩了，则不进行推动
                        headerView.setY(h < 0 ? h : 0);
                    }
                }
            });
        }
        headerView.setClickable(true);
        // getHeight is 0 until the header has been laid out, so the height is read again in a
        // posted runnable.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                mHeaderHeight = headerView.getHeight();
            }
        });
        // The expand callback stores the new intro state on headerView. Only if the view at list
        // position 0 is a VideoCollectionHeaderView does it request layout for that row and rebind
        // it, so the row picks up its new height.
        headerView.setData(headerEntity, new VideoCollectionHeaderView.ExpandListener() {
            @Override
            public void onExpandChanged(boolean isExpanded) {
                // 记录简介的展开状态
                headerView.setIntroExpanded(isExpanded);
                // 控制列表的头部 header，是否展示简介，然后刷新列表高度
                if(mLinearLayoutManager.findViewByPosition(0) != null && mLinearLayoutManager.findViewByPosition(0) instanceof VideoCollectionHeaderView) {
                    mLinearLayoutManager.findViewByPosition(0).requestLayout();
                    adapter.notifyItemChanged(0);
                }
            }
        });
        // The adapter gets the manager's full merged entity list, not collectionData's own list,
        // along with the header entity.
        adapter.setData(VideoCollectionManager.getInstance().getCollectionEntities(), headerEntity);
    }

    /**
     * Reapplies the panel colors, then redraws every bound row and the header so they pick up the
     * new skin. Adapter and header are both null-checked, because the adapter exists only after
     * the first updateView.
     */
    public void onSkinChanged() {
        applySkin();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (headerView != null) {
            headerView.applySkin();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        SkinViewUtils.setBackgroundDrawable(mContext, collectButton, R.drawable.bg_collection_header_already_favorite);
        SkinViewUtils.setImageResource2(mContext, closeImage, R.drawable.image_32);
    }

    /**
     * The title shows collectionData.rightTag, and the collect button follows the isCollect flag
     * from the data.
     */
    private void updateTitleAndState() {
        if (collectionData == null) {
            return;
        }
        titleView.setText(collectionData.rightTag);
        setCollectState(collectionData.isCollect);
    }

    /**
     * Anchors the request on the first VideoCollectionEntity in the adapter list and skips rows of
     * other types. If the list holds none, vid stays empty.
     */
    public void loadPrevPage() {
        // 加载上一页
        if (loadingPrev || loadingNext || adapter.getDatas() == null) {
            return;
        }
        loadingPrev = true;
        String vid = "";
        for (int i = 0, s = adapter.getDatas().size(); i < s; i++) {
            if (adapter.getDatas().get(i) instanceof VideoCollectionEntity) {
                vid = ((VideoCollectionEntity) adapter.getDatas().get(i)).vid;
                break;
            }
        }
        requestPage(vid, "1");
    }

    /**
     * Mirror of loadPrevPage: it scans from the end for the last VideoCollectionEntity and
     * requests direction "0".
     */
    public void loadNextPage() {
        // 加载下一页
        if (loadingNext || loadingPrev || adapter.getDatas() == null) {
            return;
        }
        loadingNext = true;
        String vid = "";
        for (int i = adapter.getDatas().size() - 1; i >= 0; i--) {
            if (adapter.getDatas().get(i) instanceof VideoCollectionEntity) {
                vid = ((VideoCollectionEntity) adapter.getDatas().get(i)).vid;
                break;
            }
        }
        requestPage(vid, "0");
    }

    /**
     * When offline, this goes through showErrorView, which also clears both flags. When online, a
     * direction whose bound copied from collectionData is false ends at once with the end
     * indicator and a cleared flag. Otherwise the request is sent, the matching loading indicator
     * is shown, and the reply arrives in mCallbackMore.
     */
    private void requestPage(String vid, String direction) {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            showErrorView();
        } else {
            if (request == null) {
                request = new VideoCollectionRequest();
            }
            if ("0".equalsIgnoreCase(direction) && !request.hasNext) {
                adapter.showFooterIdle();
                loadingNext = false;
                return;
            } else if ("1".equalsIgnoreCase(direction) && !request.hasPrev) {
                adapter.showTopEnd();
                loadingPrev = false;
                return;
            }
            // Parameters go onto the shared request, and the callback later reads this direction
            // and vid back from it.
            request.setRequestParams(VideoCollectionManager.getInstance().getCollectionId(), vid, direction, VideoCollectionManager.getInstance().getType());
            request.load(getContext(), mCallbackMore);
            if ("0".equalsIgnoreCase(direction)) {
                adapter.showFooterLoading();
            } else if ("1".equalsIgnoreCase(direction)) {
                adapter.showTopLoading();
            }
        }
    }

    private void showErrorView() {
        // If rows are already shown, a failure only shows a toast so the list stays usable. With
        // nothing loaded, the full-page error replaces the list. Both flags reset so that a later
        // scroll can retry.
        if (adapter != null && adapter.getDatas().size() > 0) {
            // 如果是加载更多的时候显示的 toast，其余直接整页提示
            MToast.showToastMessage(R.string.network_invalid);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        loadingPrev = false;
        loadingNext = false;
    }

    private void showContentView() {
        mErrorView.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
    }

    /**
     * One shared callback handles every page request. It tells directions apart by reading
     * request.direction when the reply arrives rather than capturing it per call.
     */
    public SubscribeModel.SubscribeCallback<VideoCollectionData> mCallbackMore = new SubscribeModel.SubscribeCallback<VideoCollectionData>() {

        @Override
        public void onSuccess(VideoCollectionData result) {
            onDataLoaded(result);
        }

        @Override
        public void onFailed(String errorMsg) {
            showErrorView();
        }

        private void onDataLoaded(VideoCollectionData data) {
            String params = request.direction;
            // reset flag
            if ("0".equalsIgnoreCase(params)) {
                loadingNext = false;
            } else if ("1".equalsIgnoreCase(params)) {
                loadingPrev = false;
            } else {
                loadingNext = false;
                loadingPrev = false;
            }
            // data deal, update adapter
            if (data == null) {
                if ("0".equalsIgnoreCase(params)) {
                    adapter.showFooterIdle();
                } else if ("1".equalsIgnoreCase(params)) {
                    adapter.showTopEnd();
                }
            } else {
                // loadEntities gets false for a next page and true for a previous page. The
                // adapter is then reset to the manager's full list.
                if ("0".equalsIgnoreCase(params)) {
                    adapter.showFooterIdle();
                    VideoCollectionManager.getInstance().loadEntities(data, false);
                    adapter.setData(VideoCollectionManager.getInstance().getCollectionEntities(), headerEntity);
                } else if ("1".equalsIgnoreCase(params)) {
                    adapter.showTopEnd();
                    VideoCollectionManager.getInstance().loadEntities(data, true);
                    adapter.setData(VideoCollectionManager.getInstance().getCollectionEntities(), headerEntity);
                    // After a previous page arrives, the rows shift down, so the list jumps back
                    // to the anchor vid. Its index in the manager plus 1 for the leading header
                    // row gives the position; an anchor now at index 10 goes to position 11,
                    // scrollOffsetDp below the top.
                    int prevIndex = VideoCollectionManager.getInstance().indexOfVid(request.mVid);
                    mLinearLayoutManager.scrollToPositionWithOffset(prevIndex + 1, DisplayUtils.dip2pix(mContext, scrollOffsetDp));
                }
            }
        }
    };

    public VideoCollectionData getmVideoCollectionData() {
        return this.collectionData;
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder evt) {
        if(evt == null) {
            return;
        }
        switch (evt.type) {
            case 22003:
                // 展开视频集合后回到正确的位置
                if(getFakeHeaderOffest() <= 0) {
                    scrollToItemTop(VideoCollectionManager.getInstance().getCurrentIndex());
                } else {
                    scrollToItemBelowHeader(VideoCollectionManager.getInstance().getCurrentIndex());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Measures the distance to the target row, which is the current index + 1, from views already
     * laid out: the heights of rows firstPos to target - 1, plus the top of firstPos, minus the
     * offset. For example, first visible 3 with top -20, target 5 and rows 3 and 4 at 200 px each
     * give 380 px before the offset. If a row in between is not attached, it falls back to an
     * instant scrollToPositionWithOffset.
     */
    private void scrollToItemTop(int index) {
        if (mLinearLayoutManager == null || adapter == null) {
            return;
        }
        int targetPosition = index + 1;
        int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int h = 0;
        View view = mLinearLayoutManager.findViewByPosition(firstPos);
        if (firstPos == targetPosition) {
            h = view.getTop();
        } else {
            for (int j = firstPos; j < targetPosition; j++) {
                View row = mLinearLayoutManager.findViewByPosition(j);
                if (row == null) {
                    mLinearLayoutManager.scrollToPositionWithOffset(targetPosition, DisplayUtils.dip2pix(mContext, scrollOffsetDp));
                    return;
                }
                h += row.getHeight();
            }
            h += view.getTop();
        }
        h -= DisplayUtils.dip2pix(mContext, scrollOffsetDp);
        mRecyclerView.smoothScrollBy(0, h);
    }

    /**
     * Scrolls by the gap between the target row's y and the header's bottom edge, less the offset.
     * A row at y 600 with the header at y -50 and height 300 gives 350 px before the offset. Does
     * nothing if the row is not laid out.
     */
    private void scrollToItemBelowHeader(int index) {
        if (mLinearLayoutManager == null || adapter == null) {
            return;
        }
        int targetPosition = index + 1;
        View view = mLinearLayoutManager.findViewByPosition(targetPosition);
        if (headerView == null || view == null) {
            return;
        }
        int scrollH = (int) view.getY() - (int) (headerView.getY() + headerView.getHeight());
        scrollH -= DisplayUtils.dip2pix(mContext, scrollOffsetDp);
        mRecyclerView.smoothScrollBy(0, scrollH);
    }

    /**
     * 根据是否收藏按钮设置收藏或者取消收藏
     */
    private void toggleCollect() {
        if (collectionData == null) {
            return;
        }
        // isCollected flips before the sync call, so repeated taps alternate. requestedCollect
        // fixes this tap's intent for the callbacks, since isCollected may change again before
        // they run.
        isCollected = !isCollected;
        final boolean requestedCollect = isCollected;
        // The collection is sent as a VideoEntity whose vid, url and share link all hold the
        // collection id.
        VideoEntity entity = new VideoEntity();
        entity.vid = collectionData.collectionId;
        entity.url = entity.vid;
        entity.shareInfo.mLinkUrl = entity.vid;
        VideoCollector.collectVideo(mContext, entity, isCollected, new FavoriteSync.SyncCallback() {
            @Override
            public void onSuccess() {
                // The button state changes only on success. Afterwards, event 24001 carries the
                // collection id, with type 8 for collect and 9 for removal.
                if (collectionData == null) {
                    return;
                }
                FeedVideoInfo feedInfo = new FeedVideoInfo();
                feedInfo.setCollectionId(collectionData.collectionId);
                if (requestedCollect) {
                    feedInfo.setType(8);
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_text));
                    setCollectState(true);
                    KPILog.sendCollectionLog("collection", "detail", "album_panel", collectionData.collectionId, sourceTag, "video", "inc_zone", -1);
                } else {
                    feedInfo.setType(9);
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_text));
                    setCollectState(false);
                    KPILog.sendCollectionLog("cancel_collection", "detail", "album_panel", collectionData.collectionId, sourceTag, "video", "inc_zone", -1);
                }
                EventBus.getDefault().post(new TabParamBuilder().setObj(feedInfo).setType(24001));
            }

            @Override
            public void onFailure() {
                // The button was not changed before the call, so on failure only the flag is set
                // back and a toast is shown.
                if (requestedCollect) {
                    isCollected = false;
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_fail_text));
                } else {
                    isCollected = true;
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_fail_text));
                }
            }
        });
    }

    //注册Event
    public void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    //解除注册
    public void unregisterEventBus() {
        // Also unregisters each attached row whose tag is a VideoCollectionViewHolder. Only rows
        // that are current children of the RecyclerView are reached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mRecyclerView != null) {
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                Object viewHolder = mRecyclerView.getChildAt(i).getTag();
                if (viewHolder != null && viewHolder instanceof VideoCollectionViewHolder) {
                    ((VideoCollectionViewHolder) viewHolder).unregisterEventBus();
                }
            }
        }
    }

    /**
     * 设置是否收藏的显示状态
     */
    private void setCollectState(boolean isCollected) {
        // Switches the background, label, text color and icon together. The uncollected state also
        // tints the icon with the color_ff4141 color list.
        if (isCollected) {
            collectButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_collection_header_already_favorite));
            collectText.setText(mContext.getText(R.string.more_already_collection_text));
            collectText.setTextColor(ContextCompat.getColor(mContext, R.color.color_tx6));
            collectIcon.setImageResource(R.drawable.image_93);
        } else {
            collectButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_collection_header_favorite));
            collectText.setText(mContext.getText(R.string.more_collection_text));
            collectText.setTextColor(ContextCompat.getColor(mContext, R.color.color_tx9));
            collectIcon.setImageResource(R.drawable.image_92);
            ColorStateList stateList = AppCompatResources.getColorStateList(mContext, R.color.color_ff4141);
            ImageViewCompat.setImageTintList(collectIcon, stateList);
        }
    }

    /**
     * 根据 header 的位置计算其可见高度
     */
    private int getFakeHeaderOffest() {
        // Returns how many header pixels are still visible: its height plus its y, or 0 when the
        // header is fully off screen or absent. For example, height 300 at y -120 gives 180.
        if (headerView == null) {
            return 0;
        }
        mHeaderHeight = headerView.getHeight();
        if (headerView.getY() <= mHeaderHeight * -1) {
            return 0;
        }
        return (int) (mHeaderHeight + headerView.getY());
    }

    public void setVisibility(int visibility, String isFromDetail) {
        // Returns when the visibility is unchanged, so register and unregister run only on a real
        // change. Hiding clears the load flags, puts the header back at y 0 and visible, and takes
        // the adapter out of header-expanded mode, so the next show starts with the header in
        // place.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            applyThemeColors();
            VideoCollectionManager.getInstance().isVisible = true;
            registerEventBus();
        } else {
            loadingPrev = false;
            loadingNext = false;
            VideoCollectionManager.getInstance().isVisible = false;
            headerView.setVisibility(VISIBLE);
            headerView.setY(0);
            adapter.setHeaderExpanded(false);
            unregisterEventBus();
        }
    }

    /**
     * 滚动到当前选中的 position，因为视频集合第一项为头部，所以需要滚动到 position + 1 的位置
     */
    public void scrollToCurrent() {
        // Posted so it runs after pending layout work. Adding getFakeHeaderOffest to the offset
        // places the current row below the visible part of the header.
        if (headerView != null) {
            headerView.post(new Runnable() {
                @Override
                public void run() {
                    int currentIndex = VideoCollectionManager.getInstance().getCurrentIndex();
                    mLinearLayoutManager.scrollToPositionWithOffset(currentIndex + 1,
                            DisplayUtils.dip2pix(mContext, scrollOffsetDp) + getFakeHeaderOffest());
                }
            });
        }
    }

    /**
     * 不同主题下显示不同的颜色值
     */
    private void applyThemeColors() {
        // Chooses light or dark panel colors from the manager's isEnabled flag. It runs each time
        // the panel becomes visible, after applySkin ran at layout time, so it overrides the
        // skin's close icon and title color.
        if (VideoCollectionManager.getInstance().isEnabled()) {
            setBackgroundColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
            closeImage.setImageResource(R.drawable.image_32);
            titleView.setTextColor(getResources().getColor(R.color.color_tx2));
            errorReloadButton.setBackgroundResource(R.drawable.bg_rect_corner_8_f3f3f3);
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_222222));
            closeImage.setImageResource(R.drawable.video_highlight_close_black);
            titleView.setTextColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
            errorReloadButton.setBackgroundResource(R.drawable.bg_rect_corner_8_ffffff);
        }
    }
}
