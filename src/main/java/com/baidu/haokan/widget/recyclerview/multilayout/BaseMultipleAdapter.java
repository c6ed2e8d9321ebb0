/*
 * Feeds a RecyclerView a flat list of rows built from a typed data list plus up to three extra
 * rows: one header row holding every header view, one footer row, and a trailing load-more row
 * whose container shows either a loading view or a load-end view. When the data list is empty and
 * the empty container has children, the adapter switches to an empty mode of header, empty view
 * and footer instead. Data rows get their view type from getAnnotatedViewType and are created and
 * bound by the ItemDelegate registered for that type, falling back to a built-in text delegate. A
 * scroll listener added on attach watches how close the user is to the end and calls the
 * LoadMoreListener, while setData and appendData clear the isLoading flag so the next load can
 * start. Position arithmetic throughout assumes the order header, data, footer, loading row.
 */
package com.baidu.haokan.widget.recyclerview.multilayout;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvidor.elvetor.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over the data element type T; every extra row uses the same ContainerViewHolder type,
 * whose item view is the shared container itself.
 */
public class BaseMultipleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData copies elements into this list rather than keeping the caller's collection, but
     * getDataList hands this list out, and edits made through that reference are not notified to
     * the RecyclerView.
     */
    private List<T> dataList = new ArrayList<>();
    /**
     * 头部布局（ROOT）
     */
    private LinearLayout headerContainer;
    /**
     * 底部布局（ROOT）
     */
    private LinearLayout footerContainer;

    /**
     * Read only by getItemViewType in empty mode: together with a non-null errorView it makes
     * every row use the error type.
     */
    boolean showHeader;
    /**
     * 报错的布局
     */
    View errorView;

    /**
     * 空布局
     */
    private FrameLayout emptyView;

    /**
     * Shown in the loading row by setLoadState; setLoadEndView only stores it, so a new view
     * appears on the next state change.
     */
    private View loadEndView;
    /**
     * Only while this view is the loading container's first child will the scroll listener start a
     * load; setLoadingView also puts it on screen at once.
     */
    private View mLoadingView;
    /**
     * Set by STATE_LOADED and cleared by STATE_LOADING; while set, reaching the end schedules
     * resetTask instead of asking for more data.
     */
    private boolean isLoadError;
    /**
     * Stops resetTask from being posted again while one is queued; resetTask clears it when it
     * runs.
     */
    private boolean isLoadPending;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter.
     */
    private Handler mHandler = new Handler();
    private ResetLoadingTask resetTask = new ResetLoadingTask();
    private LayoutInflater mInflater;
    /**
     * Enabled by default; when false the loading row counts as zero and addLoadingView puts
     * nothing in its container.
     */
    private boolean loadMoreEnabled = true;
    /**
     * True while a load requested by the scroll listener is running, and also forced true while
     * load-more is disabled; setData and appendData reset it.
     */
    protected boolean isLoading;
    private LoadMoreListener loadMoreListener;
    /**
     * Maps each view type to the delegate that creates and binds its rows; key -11000 holds the
     * built-in fallback and key -10000 the delegate from setDefaultDelegate, which is the type
     * data rows get unless getDefaultViewType is overridden.
     */
    private Map<Integer, ItemDelegate> delegates = new HashMap<>();

    /**
     * Holds the loading or load-end view as its only child; it is the item view of the load-more
     * row, so swapping its child changes that row without rebinding.
     */
    private RelativeLayout loadingContainer;
    private RecyclerView.OnScrollListener scrollListener;

    //默认布局
    private final static int VIEW_TYPE_EMPTY = 100003;
    //错误布局
    private final static int VIEW_TYPE_ERROR = 100005;
    //加载
    private final static int VIEW_TYPE_LOAD = 100002;
    //加载完成
    private final static int VIEW_TYPE_LOADED = 100004;
    //头部
    private final static int VIEW_TYPE_HEADER = 200000;
    //尾部
    private final static int VIEW_TYPE_FOOTER = 300000;


    /**
     * Registers the text-only fallback delegate so getDelegate has an answer for any unregistered
     * view type.
     */
    public BaseMultipleAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        delegates.put(-11000, new DefaultItemDelegate());
    }

    /**
     * Explicit viewTypes replace the delegate's own; if it ends up with none, nothing is
     * registered. Each type is mapped to this delegate, overwriting any earlier delegate for that
     * type. Types should differ from the reserved constants, since isNormalType treats those as
     * container rows and bindItem skips them.
     */
    public void registerDelegate(@NonNull ItemDelegate delegate, @Nullable int... viewTypes) {
        if (delegate == null) {
            return;
        }
        if (viewTypes != null && viewTypes.length > 0) {
            delegate.setViewTypes(viewTypes);
        }
        if (delegate.viewTypes == null || delegate.viewTypes.length == 0) {
            return;//have no viewTypes
        }
        for (int type : delegate.viewTypes) {
            delegates.put(type, delegate);
        }
    }

    /**
     * Rows of type -10000 use this delegate; that is the type getAnnotatedViewType yields for
     * every item unless getDefaultViewType is overridden.
     */
    public void setDefaultDelegate(@NonNull ItemDelegate delegate) {
        delegates.put(-10000, delegate);
    }

    @Nullable
    private ItemDelegate getDelegate(int viewType) {
        ItemDelegate delegate = delegates.get(viewType);
        // A missing entry falls back to the built-in delegate registered in the constructor.
        if (delegate == null) {
            delegate = delegates.get(-11000);
        }
        return delegate;
    }

    public void setLoadingLayout(int layoutId) {
        if (mInflater == null) {
            return;
        }
        // Inflated without a parent, so the root's own layout params are dropped; addLoadingView
        // applies MATCH_PARENT by WRAP_CONTENT params instead.
        setLoadingView(mInflater.inflate(layoutId, null));
    }

    /**
     * Replaces whatever the loading container shows right away, unless load-more is disabled or
     * the view is null.
     */
    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
        addLoadingView(loadingView);
    }

    public void setLoadEndLayout(int layoutId) {
        if (mInflater == null) {
            return;
        }
        setLoadEndView(mInflater.inflate(layoutId, null));
    }

    public void setLoadEndView(View loadEndView) {
        this.loadEndView = loadEndView;
    }

    /**
     * 设置是否允许自动加载更多，默认允许
     *
     * @param loadMoreEnabled
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Sampled before the flag changes, because getLoadingViewCount depends on loadMoreEnabled
        // and is compared afterwards to decide whether a row appeared.
        int oldLoadingViewCount = getLoadingViewCount();
        this.loadMoreEnabled = loadMoreEnabled;
        // Forcing isLoading true while disabled keeps the scroll listener from requesting loads;
        // enabling clears it.
        isLoading = !loadMoreEnabled;

        if (loadMoreEnabled) {
            if (mLoadingView == null) {
                setLoadingLayout(R.layout.layout_multi_recyclerview_adapter_loading);
            } else {
                setLoadingView(mLoadingView);
            }
            // A row is inserted only if it newly counts; with an empty data list
            // getLoadingViewCount stays 0, so nothing is notified.
            if (getLoadingViewCount() > oldLoadingViewCount) {
                notifyItemInserted(getItemCount() - 1);
            }
        } else if (getLoadingCount() > 0) {
            // getItemCount already excludes the loading row here, so it equals that row's old
            // position. For example, a header and 10 items gave 12 rows with the loading row at
            // 11; now getItemCount is 11 and position 11 is removed before the container is
            // emptied.
            notifyItemRemoved(getItemCount());
            clearLoadingView();
        }
    }

    /**
     * Goes through setLoadState, so it also puts the load-end view in the loading row and clears
     * isLoadError.
     */
    public void showLoadingState() {
        setLoadState(STATE_LOADING);
    }

    /**
     * States accepted by setLoadState; any other value only runs the load-end view swap.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_ALL_LOADED = 3;

    /**
     * Every state except STATE_ALL_LOADED first inflates the default load-end layout if none was
     * set and places the load-end view in the loading container, which also keeps the scroll
     * listener from starting loads because mLoadingView is no longer its first child.
     */
    public void setLoadState(int state) {
        if (state != STATE_ALL_LOADED) {
            if (loadEndView == null) {
                setLoadEndLayout(R.layout.layout_multi_recyclerview_adapter_load_end);
            }
            addLoadingView(loadEndView);
        }

        switch (state) {
            case STATE_LOADING:
                isLoadError = false;
                break;
            case STATE_LOADED:
                // Marks the row as in error and schedules resetTask after 500 ms, which sends a
                // removal notice at the current item count.
                isLoadError = true;
                boolean enabled = true;
                if (enabled) {
                    mHandler.postDelayed(resetTask, 500);
                }
                break;
            case STATE_ALL_LOADED:
                // Empties the container so the loading row no longer counts.
                clearLoadingView();
                break;
            default:
                break;
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The container is created even when nothing is added, so onCreateViewHolder and the count
     * methods find it. Clearing first keeps at most one child, the one the scroll listener checks
     * at index 0.
     */
    private void addLoadingView(View loadingView) {
        if (loadingContainer == null && mInflater != null) {
            loadingContainer = new RelativeLayout(mInflater.getContext());
        }
        if (!loadMoreEnabled || loadingView == null) {
            return;
        }
        clearLoadingView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (loadingContainer != null) {
            loadingContainer.addView(loadingView, params);
        }
    }

    private void clearLoadingView() {
        if (loadingContainer != null) {
            loadingContainer.removeAllViews();
        }
    }

    /**
     * Kept in a field so onDetachedFromRecyclerView can remove it; the layout manager used is the
     * one captured at attach time.
     */
    private void addScrollListener(RecyclerView recyclerView, final RecyclerView.LayoutManager manager) {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checked when scrolling settles or a drag starts, not on every onScrolled
                // call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Adds the loading row to the last visible position so that reaching the last
                    // data row counts as the end.
                    int curMaxPosition = getLoadingViewCount() + getLastVisiblePosition(manager);
                    int firstPosition = getFirstVisiblePosition(manager);
                    int curPageSize = getItemCount();
                    // Fires when the last row is reached or when 12 or fewer rows remain from the
                    // first visible one. For example, with 40 rows and the first visible at 30, 40
                    // - 30 = 10 triggers.
                    if (curMaxPosition == curPageSize || curPageSize - firstPosition <= 12) {
                        if (loadMoreEnabled && loadingContainer != null
                                && loadingContainer.getChildAt(0) == mLoadingView && !isLoading) {
                            if (loadMoreListener != null) {
                                // Set before calling the listener so later scroll events do not
                                // request the same page again; setData or appendData clears it.
                                isLoading = true;
                                loadMoreListener.onLoadMoreChanged(false);
                            }
                        } else if (isLoadError && !isLoadPending) {
                            // In the error state, schedules one reset at a time instead of a new
                            // load.
                            isLoadPending = true;
                            mHandler.postDelayed(resetTask, 500);
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * GridLayoutManager is a LinearLayoutManager, so it takes the first branch; any other manager
     * gives -1.
     */
    private int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            return lm.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span; the largest is the furthest
            // visible row.
            return findMaxValue(sgm.findLastVisibleItemPositions(new int[sgm.getSpanCount()]));
        }
        return -1;
    }

    private int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            return lm.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) layoutManager;
            // The smallest of the per-span first positions is the earliest visible row.
            return findMinValue(sgm.findFirstVisibleItemPositions(new int[sgm.getSpanCount()]));
        }
        return -1;
    }

    /**
     * Expects a non-empty array, which the span-count-sized arrays above supply.
     */
    private int findMaxValue(int[] ints) {
        int max = ints[0];
        for (int value : ints) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMinValue(int[] ints) {
        int min = ints[0];
        for (int value : ints) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }


    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    /**
     * 这里返回的是position
     *
     * @param header
     * @return
     */
    public int addHeaderView(View header) {
        // -1 is out of range, so insertHeaderView appends the header after the existing ones.
        return addHeaderViewAt(header, -1);
    }

    /**
     * Headers added this way are stacked vertically when this call creates the container.
     */
    public int addHeaderViewAt(View header, int index) {
        return insertHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /**
     * Orientation applies only when the container is first created; later calls keep it. Returns
     * the child index inside the header container, not an adapter position.
     */
    public int insertHeaderView(View header, int index, int orientation) {
        if (headerContainer == null) {
            headerContainer = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                headerContainer.setOrientation(LinearLayout.VERTICAL);
                headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                headerContainer.setOrientation(LinearLayout.HORIZONTAL);
                headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }

        int childCount = headerContainer.getChildCount();
        // An index below 0 or above the child count appends at the end.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        headerContainer.addView(header, index);
        // All headers share one row, so only the first child can add a row. It is notified at
        // position 0.
        if (headerContainer.getChildCount() == 1) {
            int position = getFirstInsertPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }


    /**
     * The header row is always adapter position 0.
     */
    private int getFirstInsertPosition() {
        return 0;
    }

    /**
     * The empty row counts only when the empty container has children and there is no data.
     */
    private int getEmptyViewCount() {
        if (emptyView == null || emptyView.getChildCount() == 0) {
            return 0;
        }
        return dataList.size() != 0 ? 0 : 1;
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isLoadMorePosition(int position) {
        // With one loading row this matches only the last position; with none, no position
        // qualifies.
        return loadMoreEnabled && position >= (getItemCount() - getLoadingCount());
    }

    private boolean isFooterPosition(int position) {
        // The footer sits just before the loading row. For example, header, 5 items, footer and
        // loading row make 8 rows, and 8 - 1 - 1 = 6 is the footer.
        return position == (getItemCount() - getFooterCount() - getLoadingCount());
    }

    /**
     * Counts the loading row only when load-more is enabled, the container has a child and there
     * is data, so an empty list never shows it.
     */
    private int getLoadingViewCount() {
        if (!loadMoreEnabled || loadingContainer == null || loadingContainer.getChildCount() == 0) {
            return 0;
        }
        return dataList.size() == 0 ? 0 : 1;
    }

    public int getHeaderCount() {
        return headerContainer == null || headerContainer.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterCount() {
        return footerContainer == null || footerContainer.getChildCount() == 0 ? 0 : 1;
    }

    private int getLoadingCount() {
        // Unlike getLoadingViewCount, ignores loadMoreEnabled and the data size.
        return loadingContainer == null || loadingContainer.getChildCount() == 0 ? 0 : 1;
    }


    /**
     * Clearing isLoading lets the scroll listener request the next page.
     */
    public void setData(@NonNull Collection<? extends T> dataList) {
        isLoading = false;
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addItem(int position, T model) {
        dataList.add(position, model);
        // Data index 0 becomes adapter position 1 when a header row exists; dataList.add throws
        // for an index outside 0 to size.
        notifyItemRangeInserted(position + getHeaderCount(), 1);
    }

    public void setItem(int position, T model) {
        if (dataList == null) {
            return;
        }
        // Out-of-range positions are ignored.
        if (position >= 0 && position < dataList.size()) {
            dataList.set(position, model);
            notifyItemChanged(position + getHeaderCount());
        }
    }

    public void appendData(@NonNull Collection<? extends T> data) {
        isLoading = false;
        int originSize = dataList.size();
        dataList.addAll(data);
        // Notifies the range from the first new adapter position. For example, 5 old items with a
        // header gives 6.
        notifyItemRangeInserted(originSize + getHeaderCount(), data.size());
    }

    public void removeData(@NonNull T cardList) {
        if (dataList == null || !dataList.contains(cardList)) {
            return;
        }
        // Taken before removal so it points at the removed element; only the first equal element
        // is removed.
        int position = dataList.indexOf(cardList);
        dataList.remove(cardList);
        // Emptying the list changes which extra rows exist, such as the empty view and the loading
        // row, so a full refresh is used instead of a single removal.
        if (dataList.size() == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderCount());
        }

    }

    public void removeDataList(ArrayList<T> array) {
        if (dataList != null) {
            // Removes every element equal to any in array, so positions are not tracked and a full
            // refresh follows.
            dataList.removeAll(array);
            notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Returns null for indices outside the data list, which bindItem uses to skip rows.
     */
    public T getItem(int position) {
        if (position < 0 || position >= getDataList().size()) {
            return null;
        }
        return getDataList().get(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Extra rows span the full width of a staggered grid; data rows keep their own span.
        if (!isNormalType(holder.getItemViewType())) {
            this.setFullSpanIfStaggered(holder);
        }

    }

    private void setFullSpanIfStaggered(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must be set before the adapter is attached, since it is read only
        // here.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Data rows take one span, extra rows take the whole row.
                    return isNormalType(viewType) ? 1 : gridManager.getSpanCount();
                }
            });
        }
        addScrollListener(recyclerView, manager);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public int getItemCount() {
        // In empty mode the count is the empty row plus header and footer rows, at most 3, and the
        // loading row never counts since there is no data. Otherwise it is data plus header,
        // footer and loading rows.
        int itemCount;
        int emptyViewCount = getEmptyViewCount();
        if (emptyViewCount == 1) {
            boolean hasHeader = getHeaderCount() != 0;
            itemCount = emptyViewCount + (hasHeader ? 1 : 0);
            itemCount += (getFooterCount() != 0 ? 1 : 0);
        } else {
            itemCount = dataList.size();
            int headerCount = getHeaderCount();
            itemCount += headerCount;

            itemCount += getFooterCount();

            itemCount += getLoadingViewCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int emptyViewCount = getEmptyViewCount();
        int headerCount = getHeaderCount();
        int viewType = VIEW_TYPE_EMPTY;
        if (emptyViewCount == 1) {

            // Only the empty view when there is no header, no footer and showHeader is false.
            if (emptyView != null && !showHeader && headerCount == 0 && getFooterCount() == 0) {
                viewType = VIEW_TYPE_EMPTY;
            } else if (showHeader && errorView != null) {
                viewType = VIEW_TYPE_ERROR;
            } else {
                boolean hasHeader = headerCount != 0;
                // Rows follow header, empty, footer. For example, with both present positions 0, 1
                // and 2 are header, empty and footer; without a header, position 1 is the footer.
                int index = position;
                if (index == 0) {
                    viewType = hasHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_EMPTY;
                } else if (index == 1) {
                    viewType = hasHeader ? VIEW_TYPE_EMPTY : VIEW_TYPE_FOOTER;
                } else if (index != 2) {
                    viewType = VIEW_TYPE_EMPTY;
                } else {
                    viewType = VIEW_TYPE_FOOTER;
                }
            }

        } else if (isHeaderPosition(position) && headerCount != 0) {
            viewType = VIEW_TYPE_HEADER;
        } else if (isFooterPosition(position) && getFooterCount() != 0) {
            viewType = VIEW_TYPE_FOOTER;
        } else if (isLoadMorePosition(position) && getLoadingCount() != 0) {
            viewType = VIEW_TYPE_LOAD;
        } else {
            // The data index is the position minus the header row.
            int normalIndex = position - headerCount;
            viewType = getAnnotatedViewType(dataList.get(normalIndex));
        }
        return viewType;
    }

    /**
     * Looks only at public fields, including inherited ones, for a FieldBinding annotation; only
     * then is getDefaultViewType consulted. Null items, classes without public fields and any
     * reflection exception yield -10000, the setDefaultDelegate key.
     */
    private int getAnnotatedViewType(T obj) {
        if (obj == null) {
            return -10000;
        }
        Field[] fields = obj.getClass().getFields();
        if (fields.length == 0) {
            return -10000;
        }
        try {
            boolean hasAnnotation = false;
            for (Field field : fields) {
                FieldBinding annotation = field.getAnnotation(FieldBinding.class);
                if (annotation != null) {
                    hasAnnotation = true;
                    break;
                }
            }

            return hasAnnotation ? getDefaultViewType(obj) : -10000;
        } catch (Exception ignore) {
            return -10000;
        }
    }

    //当数据使用注解类时，返回自定义的数据type
    public int getDefaultViewType(T t) {
        // The default -10000 routes items to the setDefaultDelegate delegate, or to the built-in
        // fallback if none is set; overriding it lets annotated items use registered types.
        return -10000;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Created here if the constructor left it null, since delegates need an inflater.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        // Each container type wraps the same container instance, so every holder of that type
        // shows the one shared view.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                if (headerContainer == null) {
                    headerContainer = new LinearLayout(parent.getContext());
                }
                holder = new ContainerViewHolder(headerContainer);
                break;
            case VIEW_TYPE_FOOTER:
                if (footerContainer == null) {
                    footerContainer = new LinearLayout(parent.getContext());
                }
                holder = new ContainerViewHolder(footerContainer);
                break;
            case VIEW_TYPE_LOAD:
                if (loadingContainer == null) {
                    loadingContainer = new RelativeLayout(parent.getContext());
                }
                holder = new ContainerViewHolder(loadingContainer);
                break;
            case VIEW_TYPE_EMPTY:
                if (emptyView == null) {
                    emptyView = new FrameLayout(parent.getContext());
                }
                holder = new ContainerViewHolder(emptyView);
                break;
            case VIEW_TYPE_ERROR:
                // errorView is assigned from outside; getItemViewType asks for this type only when
                // it is non-null.
                holder = new ContainerViewHolder(errorView);
                break;
            default:
                // getDelegate falls back to the built-in delegate for unregistered types.
                holder = getDelegate(viewType).createViewHolder(mInflater, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindItem(holder, position, payloads);
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        final int viewType = holder.getItemViewType();
        // Container rows need no binding, as their content is the container's children.
        if (isNormalType(viewType)) {
            final int normalIndex = position - getHeaderCount();
            // Skips positions without data and null elements.
            if (getItem(normalIndex) == null) {
                return;
            }
            final T obj = getDataList().get(normalIndex);
            final ItemDelegate delegate = getDelegate(viewType);
            if (obj != null) {
                // Exceptions thrown by a delegate's bind are swallowed, leaving that row unbound
                // rather than ending the whole bind pass.
                try {
                    // Non-empty payloads take the partial-bind path; the overload without payloads
                    // passes null and so takes the full bind.
                    if (payloads != null && payloads.size() != 0) {
                        delegate.bindViewHolderWithPayloads(holder, obj, normalIndex, payloads);
                    } else {
                        delegate.bindViewHolder(holder, obj, normalIndex);
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    //errorview等
    private boolean isNormalType(int viewType) {
        // Any type other than the six reserved constants counts as a data row.
        return viewType != VIEW_TYPE_EMPTY && viewType != VIEW_TYPE_LOAD && viewType != VIEW_TYPE_LOADED &&
                viewType != VIEW_TYPE_ERROR && viewType != VIEW_TYPE_HEADER && viewType != VIEW_TYPE_FOOTER;
    }

    /**
     * Posted by setLoadState and the scroll listener; clears the pending flag and notifies removal
     * at the current item count.
     */
    private class ResetLoadingTask implements java.lang.Runnable {
        @Override
        public void run() {
            // Locks on the task instance itself.
            synchronized (this) {
                isLoadPending = false;
                notifyItemRemoved(getItemCount());
            }
        }
    }

    //自定义
    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            // The item view must be a TextView; DefaultItemDelegate builds one.
            textView = (TextView) itemView;
        }
    }

    /**
     * Registered under -11000 in the constructor; it shows each unmatched item in an empty
     * TextView unless bindTextView is overridden.
     */
    class DefaultItemDelegate extends ItemDelegate<Object, TextViewHolder> {
        public DefaultItemDelegate() {
            super(-11000);
        }

        @NonNull
        @Override
        public TextViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createTextViewHolder(inflater, parent);
        }

        @Override
        public void bindViewHolder(@NonNull TextViewHolder holder, @NonNull Object o, int position) {
            bindTextView(holder.textView, o, getHolderPosition(holder));
        }

        protected TextViewHolder createTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            return new TextViewHolder(textView);
        }

        /**
         * Empty hook, so the text view stays blank by default.
         */
        protected void bindTextView(TextView textView, Object o, int holderPosition) {

        }

    }

    /**
     * Called by the scroll listener with false when it starts a load.
     */
    public interface LoadMoreListener {
        void onLoadMoreChanged(boolean loadMoreEnabled);
    }

    /**
     * Plain holder around a shared container; bindItem leaves it untouched.
     */
    private class ContainerViewHolder extends RecyclerView.ViewHolder {
        public ContainerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
