/*
 * Binds a horizontal, two-way paging list of a video collection inside the video detail list.
 * bindView copies the collection from the detail model into the shared VideoCollectionManager,
 * fills the adapter from it and scrolls to the playing episode. The scroll listener then calls
 * loadPreviousPage or loadNextPage, which take an anchor vid from the adapter's first or last
 * entity and pass it to requestVideos. requestVideos configures the single VideoCollectionRequest
 * and loads with mCallbackMore, whose CollectionLoadCallback clears the loading flag and refreshes
 * the adapter.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionData;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionRequest;
import com.baidu.haokan.app.feature.video.detail.VideoDetailItem;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.app.feature.video.detail.VideoDetailStyle;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * A detail-list item that shows the collection as a horizontal strip and pages in both directions.
 * The two flags allow only one load in flight at a time, because both directions share the loader.
 */
public class VideoCollectionHorizontalStyle extends VideoDetailItem {
    /**
     * Set on each bindView from the view's tag; it stays null until the first bind, which the
     * paging methods check for.
     */
    public CollectionHorizontalViewHolder viewHolder;
    /**
     * Holds the request parameters and the hasNext/hasPrev state that requestVideos checks before
     * each page.
     */
    public VideoCollectionRequest loader;
    public boolean isLoadingHead, isLoadingTail;
    public boolean isLargeTopMargin;
    /**
     * Offset in dp that the callback uses to place the anchored item after a previous-page load.
     */
    public int scrollOffsetDp = 42;
    /**
     * The vid last scrolled to; scrollToCurrentEpisode scrolls only when the data's currentPlayVid
     * differs from it.
     */
    public String lastPlayVid = "";

    public VideoCollectionHorizontalStyle(boolean isLargeTopMargin) {
        super(VideoDetailStyle.VIDEO_COLLECTION);
        this.isLargeTopMargin = isLargeTopMargin;

        // No field initializer sets loader, so this check is always true here; requestVideos
        // repeats it as a guard.
        if (loader == null) {
            loader = new VideoCollectionRequest();
        }
    }

    // 供同包的监听器访问父类字段和私有方法
    public static Object getDataItem(VideoCollectionHorizontalStyle style) {
        return style.mDataItem;
    }

    public static Context getContext(VideoCollectionHorizontalStyle style) {
        return style.mContext;
    }

    /**
     * Called from the callback's onFailed; it only resets both loading flags so later scroll
     * events can request pages again.
     */
    public static void onLoadFailed(VideoCollectionHorizontalStyle style) {
        style.showErrorView();
    }

    @Override
    public View inflateView(Context mContext, LayoutInflater inflater, ViewGroup rootView) {
        // The context stored here is read by createViewHolder, requestVideos and the margin
        // calculation in bindView.
        this.mContext = mContext;
        return inflater.inflate(
                R.layout.collection_horizontal_slide_layout, rootView, false);
    }

    @Override
    public void bindViewHolder(Context mContext, LayoutInflater inflater, View view) {
        super.bindViewHolder(mContext, inflater, view);
    }

    @Override
    public void setDataSource(Object dataSource) {
        setDetailDataSource((VideoDetailModel) dataSource);
    }

    public void setDetailDataSource(VideoDetailModel data) {
        super.setDataSource(data);
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View view) {
        // The holder comes from the view's tag rather than being created here, so the style always
        // works with the holder the recycled view carries.
        viewHolder = (CollectionHorizontalViewHolder) view.getTag(R.id.tag_video_detail);

        // Only an initialized detail entity that has collection data is bound; otherwise just the
        // theme colors below are applied.
        if (mDataItem != null && ((VideoDetailModel) mDataItem).detailEntity.isInitNotNull) {
            if (((VideoDetailModel) mDataItem).detailEntity.videoCollectionData != null) {
                // The cast fails if the top bar's parent is not a RelativeLayout; the exception is
                // printed and binding continues with the old margin.
                try {
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) viewHolder.topBar.getLayoutParams();
                    // 12 dp when a large top margin was requested at construction, 3 dp otherwise.
                    if (isLargeTopMargin) {
                        layoutParams.topMargin = DisplayUtils.dip2pix(mContext, 12);
                    } else {
                        layoutParams.topMargin = DisplayUtils.dip2pix(mContext, 3);
                    }
                    viewHolder.topBar.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                VideoCollectionData collectionData = ((VideoDetailModel) mDataItem)
                        .detailEntity.videoCollectionData;

                HaokanGlide.with(context)
                        .load(collectionData.collectionLeftIcon)
                        .into(viewHolder.rightIcon);

                viewHolder.titleView.setText(collectionData.title);
                viewHolder.showAllView.setText(collectionData.rightTag);

                // The manager must receive the data before the adapter reads getCollectionEntities
                // and before scrollToCurrentEpisode asks it for the current index.
                VideoCollectionManager.getInstance().setVideoCollectionData(collectionData);
                viewHolder.adapter.setData(VideoCollectionManager.getInstance().getCollectionEntities());
                viewHolder.adapter.setPlayingVid(collectionData.currentPlayVid);

                viewHolder.topBar.setOnClickListener(new MoreClickListener(this));
                scrollToCurrentEpisode(collectionData, context);

                // The manager's flag limits the display log to the first bind that shows a strip,
                // not one log per rebind.
                if (!VideoCollectionManager.getInstance().getHasShowHorizontalSlideView()) {
                    VideoCollectionManager.getInstance().setHasShowHorizontalSlideView(true);
                    KPILog.sendDisplayLog("album_card", "detail", "album_card", null);
                }
            }
        }

        // Runs on every bind, with or without collection data.
        updateThemeColors(context);
    }

    private void updateThemeColors(Context context) {
        // Returns early on a null context; with a null holder, nothing is recolored either.
        if (context == null) {
            return;
        }

        if (viewHolder != null) {
            SkinViewUtils.setBackgroundColor(context, viewHolder.rootView, R.color.color_bg1);
            SkinViewUtils.setTextColor2(context, viewHolder.showAllView, R.color.color_tx4);

            if (viewHolder.showAllView != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.image_71);
                viewHolder.showAllView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

            SkinViewUtils.setImageResource2(context, viewHolder.rightIcon, R.drawable.image_250);
            SkinViewUtils.setTextColor2(context, viewHolder.titleView, R.color.color_tx2);
        }
    }

    /**
     * 滚动到当前播放的列表的位置
     */
    private void scrollToCurrentEpisode(VideoCollectionData data, Context context) {
        // Comparing with lastPlayVid means a rebind for the same episode keeps the user's scroll
        // position instead of jumping back.
        boolean localChange = !lastPlayVid.equals(data.currentPlayVid);
        if (localChange) {
            lastPlayVid = data.currentPlayVid;

            // An empty collection or a null context skips the scroll, but lastPlayVid is already
            // updated, so the same vid is not retried.
            if (data.videoCollectionEntities.size() > 0 && (context != null)) {
                int currentIndex = VideoCollectionManager.getInstance().getCurrentIndex();
                int centerOffset = computeCenterOffset(context);
                viewHolder.mLayoutManager.scrollToPositionWithOffset(currentIndex, centerOffset);
            }
        }
    }

    /**
     * Returns the start offset that centers one item across the screen width: half the width minus
     * the margin_15dp dimension minus half an item. For a 1080 px screen, a 45 px margin and a 300
     * px item: 540 - 45 - 150 = 345.
     */
    public static int computeCenterOffset(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int centerOffset;
        int widthPixels = dm.widthPixels;
        int previewWidth = context.getResources().getDimensionPixelSize(R.dimen.past_shows_item_width);
        int offset = context.getResources().getDimensionPixelOffset(R.dimen.margin_15dp);
        centerOffset = widthPixels / 2 - offset - previewWidth / 2;
        return centerOffset;
    }

    @Override
    public VideoDetailItem.ViewHolder createViewHolder() {
        // The adapter starts with no data; bindView fills it from the manager.
        CollectionHorizontalListAdapter adapter = new CollectionHorizontalListAdapter(mContext, null);

        return new CollectionHorizontalViewHolder(mContext, adapter);
    }

    /**
     * 加载上一页
     */
    public void loadPreviousPage() {
        // One load at a time. An empty list has no item to anchor the request.
        if (isLoadingHead || isLoadingTail || viewHolder == null || viewHolder.adapter == null
                || viewHolder.adapter.getItemCount() == 0) {
            return;
        }

        // The flag is set before the request; the early-return paths in requestVideos and the
        // callback clear it.
        isLoadingHead = true;
        int count = viewHolder.adapter.getItemCount();
        String vid = "";
        // Anchors on the first non-null entity; if every lookup returns null, the anchor vid stays
        // empty.
        for (int i = 0; i < count; i++) {
            VideoCollectionEntity entity = viewHolder.adapter.getEntity(i);
            if (entity != null && entity instanceof VideoCollectionEntity) {
                vid = entity.vid;
                break;
            }
        }

        // Direction "1" marks a head request, which the callback matches to clear isLoadingHead.
        requestVideos(vid, "1");
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // Mirrors loadPreviousPage with the same guards, but anchors on the last non-null entity
        // and sends direction "0".
        if (isLoadingTail || isLoadingHead || viewHolder == null || viewHolder.adapter == null
                || viewHolder.adapter.getItemCount() == 0) {
            return;
        }
        isLoadingTail = true;
        int count = viewHolder.adapter.getItemCount();
        String vid = "";
        for (int i = count - 1; i >= 0; i--) {
            VideoCollectionEntity entity = viewHolder.adapter.getEntity(i);
            if (entity != null && entity instanceof VideoCollectionEntity) {
                vid = entity.vid;
                break;
            }
        }

        requestVideos(vid, "0");
    }

    private void requestVideos(String vid, String direction) {
        if (viewHolder == null || viewHolder.adapter == null) {
            return;
        }

        // Without a network, showErrorView clears both flags so the next settled scroll can try
        // again.
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            if (loader == null) {
                loader = new VideoCollectionRequest();
            }

            // With no next page, the footer switches to no-more and the tail flag is cleared
            // without a request; with no previous page, only the head flag is cleared.
            if ("0".equalsIgnoreCase(direction) && !loader.hasNext) {
                viewHolder.adapter.showNoMore();
                isLoadingTail = false;
                return;
            }

            if ("1".equalsIgnoreCase(direction) && !loader.hasPrev) {
                isLoadingHead = false;
                return;
            }

            String type = VideoCollectionManager.getInstance().getType();
            String collectionId = VideoCollectionManager.getInstance().getCollectionId();
            // Collection id and type come from the shared manager, filled in bindView; vid is the
            // anchor entity's.
            loader.setRequestParams(collectionId, vid, direction, type);
            // The result arrives through mCallbackMore; the loading footer is shown only for tail
            // requests.
            loader.load(mContext, mCallbackMore);

            if ("0".equalsIgnoreCase(direction)) {
                viewHolder.adapter.showLoading();
            }
        } else {
            showErrorView();
        }
    }

    private void showErrorView() {
        isLoadingHead = false;
        isLoadingTail = false;
    }

    /**
     * Created during field initialization with this style, so one callback instance serves every
     * request this item makes.
     */
    public SubscribeModel.SubscribeCallback<VideoCollectionData> mCallbackMore = new CollectionLoadCallback(this);

    /**
     * A non-static inner class, so getStyle can return the owning style to the listeners.
     */
    public class CollectionHorizontalViewHolder extends VideoDetailItem.ViewHolder {
        public CollectionHorizontalListAdapter adapter;
        public Context mContext;
        public RecyclerView mRecycleView;
        public LinearLayoutManager mLayoutManager;
        public SpacesItemDecoration itemDecoration;
        public TextView titleView;
        public TextView showAllView;
        public View rootView;
        public View topBar;
        public ImageView rightIcon;

        public CollectionHorizontalViewHolder(Context context,
                                              CollectionHorizontalListAdapter adapter) {
            this.mContext = context;
            this.adapter = adapter;
        }

        // 所属的外部条目
        public VideoCollectionHorizontalStyle getStyle() {
            return VideoCollectionHorizontalStyle.this;
        }

        @Override
        public void bindViews(View view) {
            rootView = view.findViewById(R.id.rl_root);
            topBar = view.findViewById(R.id.top_bar);
            rightIcon = (ImageView) view.findViewById(R.id.iv_right);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            showAllView = (TextView) view.findViewById(R.id.tv_shows_all);

            mRecycleView = (RecyclerView) view.findViewById(R.id.collections_videos_recycler);
            initRecyclerView();
        }

        private void initRecyclerView() {
            itemDecoration = new SpacesItemDecoration(DisplayUtils.dip2px(mContext, 12), 0, DisplayUtils.dip2px(mContext, 12),
                    0, DisplayUtils.dip2px(mContext, 6));

            // Horizontal and not reversed, so position 0 sits at the start edge, which the scroll
            // listener's head check relies on.
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecycleView.addItemDecoration(itemDecoration);
            mRecycleView.setLayoutManager(mLayoutManager);
            mRecycleView.setAdapter(adapter);
            // Both listeners receive this holder, through which they reach the adapter, the layout
            // manager and the owning style.
            adapter.setOnItemSelectListener(new ItemClickListener(this));
            mRecycleView.addOnScrollListener(new CollectionScrollListener(this));
        }
    }
}
