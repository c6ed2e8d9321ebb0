/*
 * Shows a horizontal strip of the videos in an immersive collection, starts it centered on the
 * current entry, and pages in more entries at either end as the user scrolls. The shared list
 * lives in the ImmersiveCollectionManager singleton: the view reads the title, current index and
 * collection id from it, asks it to merge each page that arrives, and then reloads the adapter
 * from its list. When a scroll comes to rest, loadPrevious or loadNext sets a loading flag, picks
 * the vid at that edge and calls requestData, which runs a lazily built CollectionPageLoader with
 * mCallbackMore as its callback. Item clicks, and taps on the title or blank areas, are passed to
 * listeners set through setCallBack.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.holder.v4.recommend.RecommendDecoration;
import com.baidu.haokan.newhaokan.view.index.widget.CustomHRecyclerView;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.recyclerview.CenterLayoutManager;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionContentView extends RelativeLayout implements View.OnClickListener {
    public CollectionScrollAdapter adapter;
    public View rootView;
    public View contentView;
    public TextView titleView;
    public CustomHRecyclerView recyclerView;
    public CenterLayoutManager layoutManager;
    /**
     * One flag per direction; while either is set, no new page request starts.
     */
    public boolean isLoadingTail, isLoadingHead;
    public CollectionPageLoader loader;
    /**
     * currentIndex is the position of the playing entry, taken from the manager at construction
     * and updated on item clicks. selectedIndex is given to the adapter through
     * setCollectionIndex.
     */
    public int currentIndex, selectedIndex;
    public Context mContext;
    /**
     * After a head page is merged, the old first item is placed this many dp from the strip's
     * start.
     */
    public int scrollOffsetDp = 42;
    public TabClickListener tabClickListener;
    public ImmersiveCollectionHolder.ImmersiveCollectionListener itemSelectListener;
    public String mPageTab, mPageTag;

    /**
     * The fields are assigned before initView because initView reads selectedIndex and
     * currentIndex for the adapter and the first scroll.
     */
    public CollectionContentView(Context context, int selectedIndex, String mPageTab, String mPageTag) {
        super(context);
        this.selectedIndex = selectedIndex;
        currentIndex = ImmersiveCollectionManager.getInstance().getCurrentIndex();
        this.mPageTab = mPageTab;
        this.mPageTag = mPageTag;
        initView(context);
    }

    /**
     * The XML constructors leave selectedIndex, currentIndex and the page tab and tag at their
     * defaults, so the strip starts at position 0 and requests carry null tab and tag.
     */
    public CollectionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectionContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Replaces the adapter's list and refreshes the title; a null or empty list also makes the
     * adapter run init() again.
     */
    public void setData(List<VideoEntity> entities) {
        titleView.setText(ImmersiveCollectionManager.getInstance().getTitle());
        if (adapter != null) {
            adapter.setData(entities);
            adapter.notifyDataSetChanged();
            if (entities == null || entities.size() == 0) {
                adapter.init();
            }
        }
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(AppContext.get()).inflate(R.layout.collection_immersive_content_view, this);
        rootView = findViewById(R.id.root_view_collection);
        contentView = findViewById(R.id.content_view);
        titleView = (TextView) findViewById(R.id.collection_title);
        recyclerView = (CustomHRecyclerView) findViewById(R.id.rv_collection);
        rootView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        titleView.setText(ImmersiveCollectionManager.getInstance().getTitle());
        adapter = new CollectionScrollAdapter(context, new ArrayList<VideoEntity>());
        adapter.setCollectionIndex(selectedIndex);
        // A zero remove duration makes removed items disappear at once instead of fading out.
        recyclerView.getItemAnimator().setRemoveDuration(0);
        layoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // The top, bottom and between-item gaps are each 12dp converted to pixels.
        int topMarginGapPx = DisplayUtils.dip2pix(context, 12);
        int bottomMarginGapPx = DisplayUtils.dip2pix(context, 12);
        int verticalMarginGapPx = DisplayUtils.dip2pix(context, 12);
        recyclerView.addItemDecoration(new RecommendDecoration(topMarginGapPx, verticalMarginGapPx, bottomMarginGapPx, 0, 1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.init();
        initListeners();
        if (adapter.getItemCount() >= 0) {
            int screenWidth = ScreenManager.get().getScreenWidth();
            int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.immersive_collection_item_width)
                    + context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
            // Offset that centers the current item. Example: a 1080px screen and an item 300px
            // plus a 36px gap gives 540 - 168 = 372, so the item spans 372 to 708 with its center
            // at 540.
            int offset = (screenWidth / 2) - (itemWidth / 2);
            layoutManager.scrollToPositionWithOffset(currentIndex, offset);
            adapter.notifyDataSetChanged();
        }
    }

    private void initListeners() {
        adapter.setClickListener(new CollectionItemClickListener() {
            @Override
            public void onItemClick(int position, int currentIndex, VideoEntity entity) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(position, currentIndex, entity);
                }
                if (CollectionContentView.this.currentIndex != currentIndex) {
                    CollectionContentView.this.currentIndex = currentIndex;
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), CollectionContentView.this.currentIndex);
                }
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This holds the first partly visible position, not the first fully visible one;
                // it is -1 when no child is laid out.
                int firstCompletelyVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If the whole list fits on screen, there is no edge to page from. For
                    // example, with 3 items, first 0 and last 2 returns here.
                    if (firstCompletelyVisibleItemPosition == 0 && lastItem == adapter.getItemCount() - 1) {
                        return;
                    }
                    // The head check wins over the tail check. With 10 items, the tail loads only
                    // when position 9, the final item, is visible.
                    if (firstCompletelyVisibleItemPosition <= 0) {
                        loadPrevious();
                    } else if (lastItem > adapter.getItemCount() - 2) {
                        loadNext();
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    public void loadPrevious() {
        // At most one request runs at a time, because both directions share the loader. The flag
        // is cleared in requestData, onSuccess or onFailed.
        if (isLoadingHead || isLoadingTail) {
            return;
        }
        // An empty adapter has no vid to anchor the request.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        isLoadingHead = true;
        int itemCount = adapter.getItemCount();
        // Null slots are skipped; the vid of the earliest non-null entry is used as the anchor.
        String vid = "";
        for (int i = 0; i < itemCount; i++) {
            VideoEntity item = adapter.getItem(i);
            if (item != null) {
                vid = item.vid;
                break;
            }
        }
        // "1" marks a head request and "0" a tail request; requestData and onSuccess test the same
        // strings.
        requestData(vid, "1");
    }

    public void loadNext() {
        if (isLoadingTail || isLoadingHead) {
            return;
        }
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        isLoadingTail = true;
        int itemCount = adapter.getItemCount();
        String vid = "";
        // Mirror of loadPrevious: scans from the end so the anchor is the last non-null entry.
        for (int i = itemCount - 1; i >= 0; i--) {
            VideoEntity item = adapter.getItem(i);
            if (item != null) {
                vid = item.vid;
                break;
            }
        }
        requestData(vid, "0");
    }

    private void requestData(String vid, String direction) {
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            if (loader == null) {
                loader = new CollectionPageLoader();
            }
            // When the loader reports no more pages in the asked direction, only that direction's
            // flag is cleared and nothing is sent.
            if ("0".equalsIgnoreCase(direction)) {
                if (!loader.hasNext) {
                    isLoadingTail = false;
                    return;
                }
            } else if ("1".equalsIgnoreCase(direction)) {
                if (!loader.hasPrev) {
                    isLoadingHead = false;
                    return;
                }
            }
            // Collection id and data type come from the manager; vid and direction set the page's
            // anchor and side.
            loader.setRequestParams(ImmersiveCollectionManager.getInstance().getCollectionId(), vid, direction, ImmersiveCollectionManager.getInstance().getDataType());
            loader.setPageTab(mPageTab);
            loader.setPageTag(mPageTag);
            loader.loadCollection(mContext, mCallbackMore);
        } else {
            // Without a network the flags are cleared, so the next idle scroll can try again.
            showErrorView();
        }
    }

    /**
     * Only clears both loading flags; it changes nothing on screen.
     */
    private void showErrorView() {
        isLoadingHead = false;
        isLoadingTail = false;
    }

    public SubscribeModel.SubscribeCallback<VideoImmersiveCollectionData> mCallbackMore = new SubscribeModel.SubscribeCallback<VideoImmersiveCollectionData>() {
        @Override
        public void onSuccess(VideoImmersiveCollectionData data) {
            // The direction is read back from the shared loader. This relies on only one request
            // running at a time. Any other value clears both flags.
            String direction = loader.direction;
            if ("0".equalsIgnoreCase(direction)) {
                isLoadingTail = false;
            } else if ("1".equalsIgnoreCase(direction)) {
                isLoadingHead = false;
            } else {
                isLoadingTail = false;
                isLoadingHead = false;
            }
            if (adapter == null) {
                return;
            }
            // By now the flags are already cleared, so a null or unattached result just ends the
            // load.
            if (data == null) {
                return;
            }
            if ("0".equalsIgnoreCase(direction)) {
                ImmersiveCollectionManager.getInstance().setData(data, false);
                adapter.setData(ImmersiveCollectionManager.getInstance().getVideoEntities());
            } else if ("1".equalsIgnoreCase(direction)) {
                ImmersiveCollectionManager.getInstance().setData(data, true);
                adapter.setData(ImmersiveCollectionManager.getInstance().getVideoEntities());
                // Looks up the anchor vid's index in the merged list and puts it scrollOffsetDp
                // from the start, so the view stays where it was instead of jumping to the new
                // first item. Example: if 10 entries were added before it, the anchor moves to
                // index 10 and sits 42dp in.
                int i = ImmersiveCollectionManager.getInstance().indexOfVid(loader.mVid);
                layoutManager.scrollToPositionWithOffset(i, DisplayUtils.dip2pix(mContext, scrollOffsetDp));
            }
        }

        @Override
        public void onFailed(String error) {
            showErrorView();
        }
    };

    @Override
    public void onClick(View v) {
        // Taps on the title send "0"; taps on the root or content area send "1", matching the
        // TabClickListener codes.
        int id = v.getId();
        if (id == R.id.root_view_collection || id == R.id.content_view) {
            if (tabClickListener != null) {
                tabClickListener.onTabClick("1");
            }
        } else if (id == R.id.collection_title) {
            if (tabClickListener != null) {
                tabClickListener.onTabClick("0");
            }
        }
    }

    /**
     * Either listener may be null; every use of them checks for null first.
     */
    public void setCallBack(TabClickListener tabClickListener, ImmersiveCollectionHolder.ImmersiveCollectionListener itemSelectListener) {
        this.tabClickListener = tabClickListener;
        this.itemSelectListener = itemSelectListener;
    }

    public interface TabClickListener {
        /**
         * @param type 0：点击标题  1：点击空白
         */
        void onTabClick(String type);
    }
}
