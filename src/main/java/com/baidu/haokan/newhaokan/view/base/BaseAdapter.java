/*
 * Backs a RecyclerView list of items of type T, framed by an optional header row, an optional
 * footer row, a load-more row and an empty-view row. Each extra row is a single shared container
 * (headerLayout, footerLayout, loadMoreLayout, emptyView), and it counts as one row only while it
 * has children. getItemCount and getItemViewType work out where these rows sit, and
 * buildViewHolder wraps each container in a CommonHolder, leaving data rows to the subclass's
 * createHolder and bindHolder. A scroll listener fires loadMoreListener when the list settles at
 * its last row. setLoadMoreState, showLoadFailed and RemoveFooterTask then swap or clear the view
 * shown in the load-more row.
 */
package com.baidu.haokan.newhaokan.view.base;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.newhaokan.basic.ui.uiutils.UiHelper;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.listener.ItemCallback;
import com.baidu.haokan.newhaokan.view.listener.OnItemClickListener;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.utils.DataValidUtil;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list that the adapter mutates in place; getData returns this same instance, so
     * changes made through it bypass the notify calls.
     */
    public List<T> data = new ArrayList();
    public OnStateChangeListener loadMoreListener;
    public ItemBinder<T> itemClickListener;
    public ItemCallback<T> itemLongClickListener;
    public OnItemClickListener adapterCallback;
    public Context mContext;
    public Handler mHandler = new Handler();
    /**
     * Set when a load-more request is sent and cleared by setData, addAllData and appendData;
     * while it is set, further scrolls to the end do not call the listener again.
     */
    public boolean isLoading;
    /**
     * Guards against posting removeFooterTask twice from the scroll listener; RemoveFooterTask
     * clears it when it runs.
     */
    public boolean removingFooter;
    public BaseAdapter<T, K>.RemoveFooterTask removeFooterTask = new RemoveFooterTask();
    /**
     * Set by load-more status 2 and cleared by status 1; while it is set, reaching the end
     * schedules removal of the load-more row instead of loading.
     */
    public boolean pendingLoadMore;
    public String channelKey;
    public boolean loadMoreEnabled;
    /**
     * Holds at most one child at a time, because addFooterView clears it before adding: the
     * loading, failed or end view.
     */
    public RelativeLayout loadMoreLayout;
    public View mLoadingView;
    public View loadFailedView;
    public View loadEndView;
    public FrameLayout emptyView;
    public boolean hasHeaderView;
    public View headerView;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;

    /**
     * Load-more starts enabled, although no loading view is attached until setLoadMoreEnabled or
     * setLoadingView installs one.
     */
    public BaseAdapter(Context context) {
        this.loadMoreEnabled = true;
        this.mContext = context;
    }

    public BaseAdapter(Context context, String channelKey) {
        this.loadMoreEnabled = true;
        this.mContext = context;
        this.channelKey = channelKey;
    }

    public int getItemCount() {
        // Normal mode counts data, header, footer and the load-more lead row. Empty mode shows one
        // empty row plus header and footer. Example: 3 items, a header, a footer and a non-empty
        // load-more row give 3+1+1+1 = 6.
        int size = this.getEmptyViewMode() == 1 ? 1 : this.data.size() + this.getHeaderCount() + this.getFooterCount() + this.getLoadMoreLeadCount();
        if (this.getEmptyViewMode() == 1) {
            if (this.getHeaderCount() != 0) {
                ++size;
            }

            if (this.getFooterCount() != 0) {
                ++size;
            }
        }

        return size;
    }

    /**
     * Normal mode example with header, 3 items, footer and a load-more row (count 6): 0 is the
     * header, 4 (6-1-1) is the footer, 5 is load-more, and positions 1 to 3 map to data indexes 0
     * to 2. In empty mode with a header and a footer (count 3), the rows are header, empty and
     * footer.
     */
    public int getItemViewType(int index) {
        if (this.getEmptyViewMode() != 1) {
            if (this.isHeaderPosition(index) && this.getHeaderCount() != 0) {
                return 200000;
            } else if (this.isFooterPosition(index) && this.getFooterCount() != 0) {
                return 300000;
            } else if (this.isLoadMoreItem(index) && this.getLoadMoreCount() != 0) {
                return 100002;
            } else {
                index -= this.getHeaderCount();
                T item = this.data.get(index);
                return this.getItemViewTypeFor(index, item);
            }
        } else if (this.emptyView != null && !this.hasHeaderView && this.getHeaderCount() == 0 && this.getFooterCount() == 0) {
            return 100003;
        } else if (this.hasHeaderView && this.headerView != null) {
            return 100005;
        } else {
            // Empty mode with a header or footer: the empty row follows the header when there is
            // one, and the footer comes last.
            boolean hasHeader = this.getHeaderCount() != 0;
            switch (index) {
                case 0:
                    return hasHeader ? 200000 : 100003;
                case 1:
                    return hasHeader ? 100003 : 300000;
                case 2:
                    return 300000;
                default:
                    return 100003;
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.buildViewHolder(parent, viewType);
    }

    /**
     * Falls back to the parent's context when none was given. Reserved types reuse one container
     * each, created lazily, so every holder of that type wraps the same view. Any other type is
     * treated as a data row and built by the subclass from its layout id.
     */
    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        if (this.mContext == null) {
            this.mContext = parent.getContext();
        }

        BaseViewHolder viewHolder;
        switch (viewType) {
            case 100002:
                if (this.loadMoreLayout == null && this.mContext != null) {
                    this.loadMoreLayout = new RelativeLayout(this.mContext);
                }

                viewHolder = new CommonHolder(this.mContext, this.loadMoreLayout);
                break;
            case 100003:
                if (this.emptyView == null && this.mContext != null) {
                    this.emptyView = new FrameLayout(this.mContext);
                }

                viewHolder = new CommonHolder(this.mContext, this.emptyView);
                break;
            case 100005:
                viewHolder = new CommonHolder(this.mContext, this.headerView);
                break;
            case 200000:
                if (this.headerLayout == null && this.mContext != null) {
                    this.headerLayout = new LinearLayout(this.mContext);
                }

                viewHolder = new CommonHolder(this.mContext, this.headerLayout);
                break;
            case 300000:
                if (this.footerLayout == null && this.mContext != null) {
                    this.footerLayout = new LinearLayout(this.mContext);
                }

                viewHolder = new CommonHolder(this.mContext, this.footerLayout);
                break;
            default:
                viewHolder = this.createHolder(this.mContext, this.getLayoutIdForType(viewType), parent, viewType);
                break;
        }
        viewHolder.setAdapter(this);
        return viewHolder;
    }

    public abstract BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType);

    public abstract int getLayoutIdForType(int viewType);

    public abstract int getItemViewTypeFor(int position, T item);

    /**
     * Any type outside the six reserved values counts as a data row, so getItemViewTypeFor must
     * return values other than these.
     */
    public boolean isDataItemType(int type) {
        return type != 100003 && type != 100002 && type != 100004 && type != 100005 && type != 200000 && type != 300000;
    }

    /**
     * Replaces whatever the load-more row shows with footer, full width and wrap-content height.
     * It does nothing when load-more is disabled or footer is null. No change is notified here, so
     * callers that change the row count notify separately.
     */
    private void addFooterView(View footer) {
        if (this.loadMoreLayout == null && this.mContext != null) {
            this.loadMoreLayout = new RelativeLayout(this.mContext);
        }

        if (this.loadMoreEnabled && footer != null) {
            this.removeFooterViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            if (this.loadMoreLayout != null) {
                this.loadMoreLayout.addView(footer, params);
            }
        }

    }

    private void removeFooterViews() {
        if (this.loadMoreLayout != null) {
            this.loadMoreLayout.removeAllViews();
        }

    }

    public void setLoadingView(View view) {
        this.mLoadingView = view;
        this.addFooterView(view);
    }

    /**
     * Inflation is skipped without a context, which leaves mLoadingView unchanged.
     */
    private void setLoadingViewRes(int resId) {
        if (this.mContext != null) {
            this.setLoadingView(UiHelper.inflateView(this.mContext, resId));
        }
    }

    private void setLoadFailedView(View view) {
        this.loadFailedView = view;
    }

    private void setLoadFailedViewRes(int resId) {
        if (this.mContext != null) {
            this.setLoadFailedView(UiHelper.inflateView(this.mContext, resId));
        }
    }

    public void setLoadEndView(View loadEndView) {
        this.loadEndView = loadEndView;
    }

    public void setLoadEndViewRes(int resId) {
        if (this.mContext != null) {
            this.setLoadEndView(UiHelper.inflateView(this.mContext, resId));
        }
    }

    /**
     * Reserved rows span every column in a staggered grid, so header, footer, empty and load-more
     * rows take the full width.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (!this.isDataItemType(type)) {
            this.applyFullSpan(holder);
        }

    }

    private void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }

    }

    /**
     * In a GridLayoutManager, reserved rows take the whole span count and data rows take one span
     * each. Each call also adds another scroll listener.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = BaseAdapter.this.getItemViewType(position);
                    return !BaseAdapter.this.isDataItemType(type) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }

        this.addScrollListener(recyclerView, manager);
    }

    private void addScrollListener(RecyclerView recyclerView, final RecyclerView.LayoutManager manager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE, so the end check runs only once scrolling stops
                // and not on every frame.
                if (newState == 0) {
                    int leadViewCount = getLoadMoreLeadCount();
                    // Adding the lead count means that, with a load-more row present (lead 1), the
                    // check holds once the last visible position is the final row: for 6 rows,
                    // position 5 plus 1 equals 6.
                    int lastVisibleItemPosition = UiHelper.lastVisiblePosition(manager) + leadViewCount;
                    int totalItemCount = getItemCount();
                    Log.d("onScrolled", leadViewCount + " = " + lastVisibleItemPosition + " = " + totalItemCount);
                    if (lastVisibleItemPosition == totalItemCount) {
                        Log.d("onScrolled", "加载前");
                        // A load is requested only while the loading view itself is in the
                        // load-more row and no request is pending. The end or failed view
                        // therefore never triggers loading, and a request is marked only when a
                        // listener exists to receive it.
                        if (BaseAdapter.this.loadMoreEnabled && BaseAdapter.this.loadMoreLayout != null
                                && BaseAdapter.this.loadMoreLayout.getChildAt(0) == BaseAdapter.this.mLoadingView && !BaseAdapter.this.isLoading) {
                            Log.d("onScrolled", "加载数据");
                            if (BaseAdapter.this.loadMoreListener != null) {
                                BaseAdapter.this.isLoading = true;
                                BaseAdapter.this.loadMoreListener.onVisibilityChanged(false);
                            }
                        } else if (BaseAdapter.this.pendingLoadMore && !BaseAdapter.this.removingFooter) {
                            BaseAdapter.this.removingFooter = true;
                            BaseAdapter.this.mHandler.postDelayed(BaseAdapter.this.removeFooterTask, 500L);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public LinearLayout getHeaderLayout() {
        return this.headerLayout;
    }

    public int addHeaderView(View header) {
        int position = this.addHeaderViewAt(header, -1);
        return position;
    }

    public int addHeaderViewAt(View header, int position) {
        return this.addHeaderViewWithOrientation(header, position, 1);
    }

    /**
     * Orientation 1 builds a vertical header (full width, wrap height) and any other value builds
     * a horizontal one (wrap width, full height); the orientation applies only when the layout is
     * first created. Out-of-range or negative positions append, and the index actually used is
     * returned.
     */
    public int addHeaderViewWithOrientation(View header, int position, int orientation) {
        if (this.headerLayout == null) {
            this.headerLayout = new LinearLayout(header.getContext());
            if (orientation == 1) {
                this.headerLayout.setOrientation(1);
                this.headerLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            } else {
                this.headerLayout.setOrientation(0);
                this.headerLayout.setLayoutParams(new RecyclerView.LayoutParams(-2, -1));
            }
        }

        int childCount = this.headerLayout.getChildCount();
        if (position < 0 || position > childCount) {
            position = childCount;
        }
        this.headerLayout.addView(header, position);
        // Only the first child adds a row, and later children grow the existing row. The header row
        // is always at position 0.
        if (this.headerLayout.getChildCount() == 1) {
            int position1 = this.getHeaderNotifyPosition();
            if (position1 != -1) {
                this.notifyItemInserted(position1);
            }
        }

        return position;
    }

    public int addHeaderViewAtFront(View header) {
        return this.setHeaderViewAt(header, 0, 1);
    }

    /**
     * Swaps the child already at position for header without any notify, because the header row
     * already exists; if there is no such child, it adds header through the normal path.
     */
    private int setHeaderViewAt(View header, int position, int orientation) {
        if (this.headerLayout != null && this.headerLayout.getChildCount() > position) {
            this.headerLayout.removeViewAt(position);
            this.headerLayout.addView(header, position);
            return position;
        } else {
            return this.addHeaderViewWithOrientation(header, position, orientation);
        }
    }

    /**
     * Only emptying the layout removes the header row, so removing one of several children
     * notifies nothing.
     */
    public void removeHeaderView(View header) {
        if (this.getHeaderCount() != 0) {
            this.headerLayout.removeView(header);
            if (this.headerLayout.getChildCount() == 0) {
                this.notifyItemRemoved(this.getHeaderNotifyPosition());
            }

        }
    }

    public int addFooterContainerView(View footerView) {
        int position = this.addFooterContainerViewWithOrientation(footerView, -1, 1);
        return position;
    }

    /**
     * Same rules as the header version: orientation takes effect only on creation, positions are
     * clamped to append, and only the first child inserts the footer row.
     */
    public int addFooterContainerViewWithOrientation(View footerView, int position, int orientation) {
        if (this.footerLayout == null) {
            this.footerLayout = new LinearLayout(footerView.getContext());
            if (orientation == 1) {
                this.footerLayout.setOrientation(1);
                this.footerLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            } else {
                this.footerLayout.setOrientation(0);
                this.footerLayout.setLayoutParams(new RecyclerView.LayoutParams(-2, -1));
            }
        }

        int childCount = this.footerLayout.getChildCount();
        if (position < 0 || position > childCount) {
            position = childCount;
        }

        this.footerLayout.addView(footerView, position);
        if (this.footerLayout.getChildCount() == 1) {
            int position1 = this.getFooterNotifyPosition();
            if (position1 != -1) {
                this.notifyItemInserted(position1);
            }
        }

        return position;
    }

    private int getHeaderNotifyPosition() {
        return 0;
    }

    /**
     * In empty mode the footer follows the empty row: index 2 with a header, 1 without. Otherwise
     * it follows the data, so a header plus 4 items gives 5.
     */
    private int getFooterNotifyPosition() {
        if (this.getEmptyViewMode() == 1) {
            return this.getHeaderCount() != 0 ? 2 : 1;
        } else {
            return this.getHeaderCount() + this.data.size();
        }
    }

    // 1 when the empty view has content and there is no data, else 0
    private int getEmptyViewMode() {
        if (this.emptyView != null && this.emptyView.getChildCount() != 0) {
            return this.data.size() == 0 ? 1 : 0;
        } else {
            return 0;
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < this.getHeaderCount();
    }

    private boolean isLoadMoreItem(int position) {
        // Everything from the last getLoadMoreCount rows onward counts as load-more while the
        // feature is enabled.
        return this.loadMoreEnabled && position >= this.getItemCount() - this.getLoadMoreCount();
    }

    private boolean isFooterPosition(int position) {
        // The footer sits just before the load-more row: with 6 rows, a footer and a load-more
        // row, that is index 4.
        return position == this.getItemCount() - this.getFooterCount() - this.getLoadMoreCount();
    }

    private int getLoadMoreLeadCount() {
        // The load-more row counts toward getItemCount only when it is enabled, has content and
        // there is data, so an empty list never shows it.
        if (this.loadMoreEnabled && this.loadMoreLayout != null && this.loadMoreLayout.getChildCount() != 0) {
            return this.data.size() == 0 ? 0 : 1;
        } else {
            return 0;
        }
    }

    public int getHeaderCount() {
        // Header, footer and load-more each count as a single row however many children their
        // container holds.
        return this.headerLayout != null && this.headerLayout.getChildCount() != 0 ? 1 : 0;
    }

    private int getFooterCount() {
        return this.footerLayout != null && this.footerLayout.getChildCount() != 0 ? 1 : 0;
    }

    private int getLoadMoreCount() {
        return this.loadMoreLayout != null && this.loadMoreLayout.getChildCount() != 0 ? 1 : 0;
    }

    /**
     * Disabling also sets isLoading, so the scroll check cannot request more. When enabling, the
     * loading view is installed (inflating the default layout the first time), and an insert is
     * notified only if the lead row newly appeared. Example: 5 items, no header or footer, lead 0
     * to 1, count 6, insert at 5.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        int oldLeadCount = this.getLoadMoreLeadCount();
        this.loadMoreEnabled = loadMoreEnabled;
        this.isLoading = !loadMoreEnabled;
        if (loadMoreEnabled) {
            if (this.mLoadingView == null) {
                this.setLoadingViewRes(R.layout.test_load_loading_layout);
            } else {
                this.setLoadingView(this.mLoadingView);
            }

            if (this.getLoadMoreLeadCount() > oldLeadCount) {
                this.notifyItemInserted(this.getItemCount() - 1);
            }
        } else if (this.getLoadMoreCount() > 0) {
            // With loadMoreEnabled already false, getItemCount leaves out the lead row, so it
            // equals the row's old index: 5 items give removal at 5.
            this.notifyItemRemoved(this.getItemCount());
            this.removeFooterViews();
        }

    }

    public void setLoadMoreLoading() {
        this.setLoadMoreState(1);
    }

    public void setLoadMoreState(int loadMoreStatus) {
        // Every status except 3 first puts the end view in the load-more row, inflating the
        // default end layout once.
        if (loadMoreStatus != 3) {
            if (this.loadEndView == null) {
                this.setLoadEndViewRes(R.layout.test_load_end_layout);
            }

            this.addFooterView(this.loadEndView);
        }

        boolean isAutoLoadMore = false;
        switch (loadMoreStatus) {
            case 1:
                this.pendingLoadMore = false;
                break;
            case 2:
                // Status 2 also schedules removeFooterTask directly, so the row disappears after
                // 500 ms even without further scrolling.
                this.pendingLoadMore = true;
                isAutoLoadMore = true;
                if (isAutoLoadMore) {
                    this.mHandler.postDelayed(this.removeFooterTask, 500L);
                }
                break;
            case 3:
                // Status 3 empties the load-more row and notifies its removal when it was counted.
                int leadCount = this.getLoadMoreLeadCount();
                this.removeFooterViews();
                if (leadCount > 0) {
                    // After the views are cleared, the lead row no longer counts, so getItemCount
                    // is the index the row had: with 4 items and a header, it is removed at 5.
                    this.notifyItemRemoved(this.getItemCount());
                }
                break;
            default:
                LogUtils.d("BaseAdapter", "invalid loadMoreStatus");
        }

    }

    /**
     * Shows the failed view in the load-more row. Tapping it puts the loading view back and calls
     * the listener with true; isLoading is left as it was.
     */
    public void showLoadFailed() {
        if (this.loadFailedView == null) {
            this.setLoadFailedViewRes(R.layout.test_load_failed_layout);
        }

        this.addFooterView(this.loadFailedView);
        // The click listener is set again on each call; it reads mLoadingView when tapped, not
        // when set.
        this.loadFailedView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseAdapter.this.addFooterView(BaseAdapter.this.mLoadingView);
                if (BaseAdapter.this.loadMoreListener != null) {
                    BaseAdapter.this.loadMoreListener.onVisibilityChanged(true);
                }

            }
        });
    }

    public int getDataCount() {
        return this.data.size();
    }

    public List<T> getData() {
        return this.data;
    }

    /**
     * Copies newData into the existing list rather than keeping the given list, and resets
     * isLoading so the next scroll to the end can load again.
     */
    public void setData(List<T> newData) {
        this.isLoading = false;
        this.data.clear();
        this.data.addAll(newData);
        this.notifyDataSetChanged();
    }

    public void addAllData(List<T> newData) {
        this.isLoading = false;
        this.data.addAll(newData);
        // The start is the old size plus the header offset: 4 existing items, 3 added and a header
        // give an insert of 3 rows from 5.
        this.notifyItemRangeInserted(this.data.size() - newData.size() + this.getHeaderCount(), newData.size());
    }

    public void replaceItem(int pos, T item) {
        // Out-of-range positions are ignored; a valid one replaces the item and redraws the whole
        // list.
        if (this.data != null && pos >= 0 && pos < this.data.size()) {
            this.data.remove(pos);
            this.data.add(pos, item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The row's click handlers captured its position at bind time, so every row after the removed
     * one is rebound to pick up its new position. Example: 5 items, remove index 1, leaving 3 rows
     * from 1+header to refresh. Removing the last item leaves none and falls back to a full
     * refresh.
     */
    public void removeItemAt(int position) {
        if (this.data != null && position >= 0 && position < this.getDataCount()) {
            this.data.remove(position);
            this.notifyItemRemoved(position + this.getHeaderCount());
            int changedCount = this.data.size() - position;
            if (changedCount < 1) {
                this.notifyDataSetChanged();
            } else {
                this.notifyItemRangeChanged(position + this.getHeaderCount(), changedCount);
            }
        }

    }

    /**
     * Removes only the first equal element, and refreshes the whole list even when nothing
     * matched.
     */
    public void removeData(T data) {
        if (this.data != null) {
            this.data.remove(data);
            this.notifyDataSetChanged();
        }

    }

    public void clear() {
        if (this.data != null) {
            this.data.clear();
            this.notifyDataSetChanged();
        }

    }

    public void appendData(List<T> newData) {
        this.isLoading = false;
        // Null or empty input only clears isLoading. The whole batch is notified as one range from
        // the first new position.
        if (newData != null && !newData.isEmpty()) {
            int oldCount = this.data.size();
            this.data.addAll(newData);
            this.notifyItemRangeInserted(oldCount + this.getHeaderCount(), newData.size());
        }

    }

    /**
     * Reserved rows need no binding because their containers already hold their views. A data row
     * is bound only when getItem finds a non-null item at its data index, header offset removed.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (this.isDataItemType(type)) {
            int dataPosition = position - this.getHeaderCount();
            if (this.getItem(dataPosition) != null) {
                this.bindItem(holder, dataPosition, type);
            }
        }

    }

    public void setLoadMoreListener(OnStateChangeListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItemClickListener(ItemBinder<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A click on a view that a holder bound with bindClick reaches listener with this adapter,
     * the view and the row's position.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setAdapterCallback(listener);
    }

    public final ItemBinder getItemClickListener() {
        return this.itemClickListener;
    }

    public void setItemLongClickListener(ItemCallback<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    private final ItemCallback getItemLongClickListener() {
        return this.itemLongClickListener;
    }

    public void setAdapterCallback(OnItemClickListener adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public final OnItemClickListener getAdapterCallback() {
        return this.adapterCallback;
    }

    /**
     * Position is captured when the row is bound, so the click handlers use that index until the
     * row is bound again. The click re-checks the index against the current data; the long click
     * returns true, consuming the event so that a click does not follow it.
     */
    private void bindItem(RecyclerView.ViewHolder holder, final int position, int type) {
        final BaseViewHolder baseHolder = (BaseViewHolder) holder;
        this.bindHolder(baseHolder, this.getData().get(position), position, type);
        baseHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BaseAdapter.this.getItemClickListener() != null && DataValidUtil.isArrayPosValid(BaseAdapter.this.getData(), position)) {
                    BaseAdapter.this.itemClickListener.onBind(baseHolder, BaseAdapter.this.getData().get(position), position);
                }

            }
        });
        baseHolder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (BaseAdapter.this.getItemLongClickListener() != null) {
                    BaseAdapter.this.itemLongClickListener.onCallback(baseHolder, BaseAdapter.this.getData().get(position), position);
                }

                return true;
            }
        });
    }

    public abstract void bindHolder(BaseViewHolder holder, T item, int position, int viewType);

    /**
     * Returns null both for an out-of-range position and for a null element, and onBindViewHolder
     * skips binding in either case.
     */
    public T getItem(int position) {
        if (position >= 0 && position < this.getData().size()) {
            Object t = this.getData().get(position);
            return (T) t;
        } else {
            return null;
        }
    }

    public String getChannelKey() {
        return this.channelKey;
    }

    public class RemoveFooterTask implements Runnable {
        public RemoveFooterTask() {
        }

        /**
         * Clears the guard first so that a later end-of-list scroll can schedule again. The lead
         * count is read before clearing, so that removal is notified only if the row was counted,
         * at the index it had.
         */
        public void run() {
            synchronized (this) {
                BaseAdapter.this.removingFooter = false;
                int leadCount = BaseAdapter.this.getLoadMoreLeadCount();
                BaseAdapter.this.removeFooterViews();
                if (leadCount > 0) {
                    BaseAdapter.this.notifyItemRemoved(BaseAdapter.this.getItemCount());
                }
            }

        }
    }
}
