/*
 * Shows one video collection as a horizontal, centred strip under a title, in a white style. The
 * title, starting index and merged video list come from the ImmersiveCollectionManager singleton.
 * Scrolling to either end pages in more items through a lazily created CollectionPageLoader,
 * anchored on the first or last vid. The reply goes into the manager, and the adapter is then
 * given the manager's full list. Title and blank-area clicks are passed to ItemActionListener as
 * "0" or "1", and item taps are passed to the popup listener.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CollectionContentWhiteView extends RelativeLayout implements View.OnClickListener {

    public View rootView;
    public View contentView;
    public TextView titleView;
    public CustomHRecyclerView recyclerView;

    public CollectionScrollWhiteAdapter adapter;
    public ItemActionListener callback;
    public ImmersiveCollectionPresenter.ImmersivePopupListener itemListener;
    public CenterLayoutManager layoutManager;
    /**
     * Position of the highlighted item. It starts at the manager's current index and is updated by
     * item clicks, so it is 0 when the attribute-set constructors are used.
     */
    public int selectedIndex;
    public int itemType;

    /**
     * Left offset in dp used only when restoring the position after a previous page is prepended.
     */
    public int offsetDp = 42;
    public Context mContext;

    public String mPageTab;
    public String mPageTag;
    public boolean isSmallStyle;

    public boolean isHeadLoading;   // 正在加载 头部
    public boolean isTailLoading;   // 正在加载 尾部

    public CollectionContentWhiteView(Context context, int itemType,  String pageTab, String pageTag, boolean isSmallStyle) {
        super(context);
        // itemType and isSmallStyle must be set before initViews, because the adapter and the
        // centring offset read them there. The XML constructors leave them at 0 and false.
        this.itemType = itemType;
        this.selectedIndex =ImmersiveCollectionManager.getInstance().getCurrentIndex();
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        this.isSmallStyle = isSmallStyle;
        initViews(context);
    }

    public CollectionContentWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CollectionContentWhiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Refreshes the title from the manager and replaces the adapter list. A null or empty list
     * calls adapter.init() again, just as initViews does after the adapter is created.
     */
    public void setData(List<VideoEntity> data) {
        titleView.setText(ImmersiveCollectionManager.getInstance().getTitle());
        if (adapter != null) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();

            if (data == null || data.size() == 0) {
                adapter.init();
            }
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(AppContext.get()).inflate(R.layout.collection_immersive_content_view_white, this);
        rootView = findViewById(R.id.root_view_collection);
        contentView = findViewById(R.id.content_view);
        titleView = findViewById(R.id.collection_title);
        recyclerView = findViewById(R.id.rv_collection);
        rootView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        titleView.setOnClickListener(this);

        titleView.setText(ImmersiveCollectionManager.getInstance().getTitle());

        adapter = new CollectionScrollWhiteAdapter(context, new ArrayList<VideoEntity>());
        adapter.setCollectionIndex(itemType);
        adapter.setUseSmallLayout(isSmallStyle);
        // A remove duration of zero makes removed rows vanish at once instead of animating out.
        recyclerView.getItemAnimator().setRemoveDuration(0);
        layoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        int spaceLeft = DisplayUtils.dip2pix(context, 12);
        int spaceRight = DisplayUtils.dip2pix(context, 12);
        int spaceBottom = DisplayUtils.dip2pix(context, 12);
        recyclerView.addItemDecoration(new RecommendDecoration(spaceLeft, spaceBottom, spaceRight, 0, 1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.init();

        addListeners();

        if (adapter.getItemCount() >= 0) {
            int offset;
            if (isSmallStyle) {
                // Centres the selected item: half the screen width minus half of one item plus its
                // 12dp gap. For example, with a 1080 px screen, 300 px items and a 36 px gap, the
                // offset is 540 - 168 = 372 px.
                offset = (ScreenManager.get().getScreenWidth()/2)-
                        ((context.getResources().getDimensionPixelSize(R.dimen.immersive_collection_item_width_small)
                                + context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp)) / 2);
            } else {
                offset = (ScreenManager.get().getScreenWidth()/2)-
                        ((context.getResources().getDimensionPixelSize(R.dimen.immersive_collection_item_width)
                                + context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp)) / 2);
            }
            // Scrolling uses selectedIndex from the manager, so the strip opens on the current
            // video rather than at position 0.
            layoutManager.scrollToPositionWithOffset(selectedIndex, offset);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加监听
     */
    private void addListeners() {
        adapter.setClickListener(new CollectionItemClickListener() {
            @Override
            public void onItemClick(int type, int position, VideoEntity info) {
                // The listener is told first, even when the tapped item is already selected.
                if (null != itemListener){
                    itemListener.onItemSelected(type, position, info);
                }

                // Smooth scrolling happens only when the selection actually changes, while the
                // refresh below always runs so highlight state is redrawn.
                if (selectedIndex != position) {
                    selectedIndex = position;

                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State()
                            , selectedIndex);
                }

                // 选中 item 状态改变
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // AbsListView's idle constant and RecyclerView's idle constant are both 0, so this
                // still checks for a RecyclerView at rest.
                if (newState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 仅在停止滚动时处理
                    return;
                }
                if (firstVisibleItem == 0 && lastVisibleItem == adapter.getItemCount() - 1) {
                    // 全部条目均可见，不加载更多
                    return;
                }
                // A first position of -1 (no visible items) also falls here, and loadPrevious then
                // returns because the adapter is empty. The head is checked before the tail, so
                // one idle event triggers at most one request.
                if (firstVisibleItem <= 0) {
                    loadPrevious();
                } else if (lastVisibleItem > adapter.getItemCount() - 2) {
                    loadNext();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * 加载前面的数据
     */
    public void loadPrevious() {
        // Both flags are checked, so at most one page request, in either direction, is in flight
        // at a time.
        if (isHeadLoading || isTailLoading || adapter == null || adapter.getItemCount() == 0) {
            return; //正在请求，或适配器不存在，不产生分页请求
        }
        isHeadLoading = true;
        String vid = "";
        // The anchor is the first non-null item's vid. If every item is null, an empty vid is
        // sent.
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            VideoEntity vi = adapter.getItem(i);
            if (vi != null) {
                vid = vi.vid;
                break;
            }
        }
        requestPage(vid, "1");
    }

    /**
     * 加载后面的数据
     */
    public void loadNext() {
        if (isTailLoading || isHeadLoading || adapter == null || adapter.getItemCount() == 0) {
            return; //正在请求，或适配器不存在，不产生分页请求
        }
        isTailLoading = true;
        String vid = "";
        // Mirrors loadPrevious, but scans from the end to find the last non-null vid as the
        // anchor.
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            VideoEntity vi = adapter.getItem(i);
            if (vi != null) {
                vid = vi.vid;
                break;
            }
        }
        requestPage(vid, "0");
    }

    /**
     * Created on the first online request and then reused. It keeps hasNext/hasPrev and the
     * direction used, which the callback reads back.
     */
    public CollectionPageLoader loader;

    private void requestPage(final String vid, final String direction) {
        // When offline, no request is made and showErrorView clears both loading flags, so a later
        // scroll can retry.
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            if (null == loader){
                loader = new CollectionPageLoader();
            }

            //0：请求下一页；1：请求上一页，不传或传空则为请求首页
            if ("0".equalsIgnoreCase(direction) && !loader.hasNext) {
                isTailLoading = false;
                return;
            }
            if ("1".equalsIgnoreCase(direction) &&!loader.hasPrev) {
                isHeadLoading = false;
                return;
            }

            loader.setRequestParams(ImmersiveCollectionManager.getInstance().getCollectionId(), vid, direction, ImmersiveCollectionManager.getInstance().getDataType());
            loader.setPageTab(mPageTab);
            loader.setPageTag(mPageTag);
            loader.loadCollection(mContext, mCallbackMore);
        } else {
            showErrorView();
        }
    }


    /**
     * 加载更多
     */
    public SubscribeModel.SubscribeCallback<VideoImmersiveCollectionData> mCallbackMore = new SubscribeModel.SubscribeCallback<VideoImmersiveCollectionData>() {
        @Override
        public void onSuccess(VideoImmersiveCollectionData result) {
            handleLoadMore(result);
        }

        private void handleLoadMore(VideoImmersiveCollectionData result) {
            // The direction is read from the shared loader instead of being captured per request;
            // this is correct because the flags allow only one request at a time.
            String direction = loader.direction;
            //0：请求下一页；1：请求上一页，不传或传空则为请求首页
            if ("0".equalsIgnoreCase(direction)) {
                // The flags are cleared before the null checks, so an empty or discarded reply
                // still lets the next scroll request a page.
                isTailLoading = false;
            } else if ("1".equalsIgnoreCase(direction)) {
                isHeadLoading = false;
            } else {
                isTailLoading = false;
                isHeadLoading = false;
            }
            if (adapter == null) {
                return;
            }
            if (result == null) {
                return;
            }
            //0：请求下一页；1：请求上一页，不传或传空则为请求首页
            if ("0".equalsIgnoreCase(direction)) {
                // The false argument adds the page to the manager's list after the existing items.
                // The adapter is then given the whole merged list, not just the new page.
                ImmersiveCollectionManager.getInstance().setData(result,false);
                adapter.setData(ImmersiveCollectionManager.getInstance().getVideoEntities());
            } else if ("1".equalsIgnoreCase(direction)) {
                // The true argument puts the page in front of the existing items. Every old item
                // shifts right by the page size, so the view is moved back to loader.mVid at a
                // 42dp offset instead of jumping to the new start.
                ImmersiveCollectionManager.getInstance().setData(result,true);
                adapter.setData(ImmersiveCollectionManager.getInstance().getVideoEntities());
                int scrollPosition = ImmersiveCollectionManager.getInstance().indexOfVid(loader.mVid);
                layoutManager.scrollToPositionWithOffset(scrollPosition, DisplayUtils.dip2pix(mContext, offsetDp));
            }
        }

        // On failure both flags are reset and nothing else changes, so the current list stays and
        // paging can be retried.
        @Override
        public void onFailed(String error) {
            //处理错误情况
            showErrorView();
        }
    };

    /**
     * 重置头尾加载状态
     */
    private void showErrorView() {
        // Despite its name, this shows nothing; it only clears both loading flags.
        isHeadLoading = false;
        isTailLoading = false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the title sends "0", and tapping the root or content background sends "1".
        // Clicks are dropped when no callback is set.
        switch (v.getId()) {
            case R.id.collection_title:
                //标题
                if (null != callback) {
                    callback.onItemAction("0");
                }
                break;
            case R.id.root_view_collection:
            case R.id.content_view:
                // 内容的空白区域
                if (null != callback) {
                    callback.onItemAction("1");
                }
                break;
            default:
                break;
        }
    }

    public interface ItemActionListener {
        void onItemAction(String type);
    }

    /**
     * Either listener may be null, and every use checks for null first.
     */
    public void setCallBack(ItemActionListener callback, ImmersiveCollectionPresenter.ImmersivePopupListener itemListener) {
        this.callback = callback;
        this.itemListener = itemListener;
    }
}
