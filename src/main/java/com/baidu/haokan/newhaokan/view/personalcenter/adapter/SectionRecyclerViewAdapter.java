/*
 * Flattens a list of sections, each holding its own list of child items, into one list of
 * SectionItem rows for a RecyclerView: a header row per distinct getTotalCount value, then that
 * section's children, plus an optional loading row at the end. setSections, appendSections,
 * removeItems and clear change sections, flatItems and sectionIds together and then notify the
 * adapter. getItemCount, getItemViewType and onBindViewHolder read flatItems by flat position, and
 * subclasses create and bind the section and child holders. A scroll listener added on attach
 * checks, each time scrolling stops at the end, whether to call the load-more listener or to
 * schedule hiding the loading row.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.basic.ui.uiutils.UiHelper;
import com.baidu.haokan.newhaokan.view.base.CommonHolder;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.FavoriteSortItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器：分组头与子项展开成一个扁平列表显示，底部可带加载更多视图
 */
public abstract class SectionRecyclerViewAdapter<S extends ItemListProvider<C>, C, SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. getItemViewType returns only TYPE_SECTION, TYPE_ITEM or TYPE_LOADING, while
     * onBindViewHolder also accepts TYPE_SECTION_FOOTER.
     */
    public int TYPE_SECTION = 1;

    public int TYPE_ITEM = 2;

    public int TYPE_LOADING = 3;

    public int TYPE_SECTION_FOOTER = 4;

    /**
     * Source data. appendSections and removeItems change this list in place, and each row's
     * sectionPosition is an index into it.
     */
    public List<S> sections;
    public boolean loadMoreEnabled = true;
    // 分组头和子项展开后的扁平列表
    public List<SectionItem<S, C>> flatItems;
    // 已添加过分组头的分组 id
    public List<Integer> sectionIds;

    /**
     * Set to true when the load-more listener is called and reset by setSections and
     * appendSections, so no second request is sent while one is pending. setLoadMoreEnabled sets
     * it to the opposite of its argument.
     */
    public boolean isLoading;

    /**
     * Read only by the scroll listener, to decide whether to schedule hideLoadingTask; nothing in
     * this class assigns it.
     */
    public boolean canLoadMore;

    /**
     * The scroll listener calls the load-more listener only while this view is the loading
     * container's first child.
     */
    public View mLoadingView;

    /**
     * A single container shared by every loading-row holder; the loading row counts only while the
     * container has a child view.
     */
    public RelativeLayout loadingContainer;
    public OnStateChangeListener loadMoreListener;

    /**
     * Created on the thread that builds the adapter; it runs hideLoadingTask after a delay.
     */
    public Handler mHandler = new Handler();
    /**
     * True from the moment hideLoadingTask is posted until it runs, so repeated idle events do not
     * queue it twice.
     */
    public boolean hideScheduled;
    public Context mContext;
    public HideLoadingTask hideLoadingTask = new HideLoadingTask();

    // 定义item点击事件
    public ItemClickListener<C> itemClickListener;

    /**
     * sections and flatItems stay null until setSections, so getItemCount returns 0 before then;
     * appendSections, removeItems and clear need setSections to have been called first.
     */
    public SectionRecyclerViewAdapter(Context context) {
        super();
        mContext = context;
        sectionIds = new ArrayList<>();
    }

    //----------点击事件--------------------------------

    /**
     * 保存点击事件
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Stored here and called from the click handlers that onBindViewHolder sets on child rows.
        this.itemClickListener = itemClickListener;
    }

    private final ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

//-------------------------创建ViewHolder-----------------------------

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every loading-row holder wraps the same container, so it shows whatever view
        // setLoadingView attached. With a null context the container can stay null.
        if (viewType == TYPE_LOADING) {
            if (loadingContainer == null && mContext != null) // 预先创建加载视图的容器
                loadingContainer = new RelativeLayout(mContext);
            return new CommonHolder(mContext, loadingContainer);
            // 如果是第一级，就要特殊处理一下
        } else if (isSectionType(viewType)) {
            return createSectionViewHolder(parent, viewType); // 分组头
        } else {
            return createChildViewHolder(parent, viewType); // 子项
        }
    }

    public abstract SVH createSectionViewHolder(ViewGroup parent, int viewType);

    public abstract CVH createChildViewHolder(ViewGroup parent, int viewType);

    //--------------------onBind--------------------------------------------------------
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int flatPosition) {
        if (flatPosition > flatItems.size())
            throw new IllegalStateException("Trying to bind item out of bounds, size " + flatItems.size() + " flatPosition " + flatPosition + ". Was the data changed without a call to notify...()?");


        // Loading rows fall through with nothing to bind, since their container already holds the
        // loading view.
        if (holder.getItemViewType() == TYPE_SECTION || holder.getItemViewType() == TYPE_ITEM || holder.getItemViewType() == TYPE_SECTION_FOOTER) {
            final SectionItem item = flatItems.get(flatPosition);
            if (item.isHeader()) {
                bindSectionViewHolder((SVH) holder, item.getSectionPosition(), (S) item.getSection());
            } else {
                // The listener captures flatPosition and item as they were at bind time, and a
                // later bind replaces it, so a click reports the positions from the holder's most
                // recent bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 在这里就要传位置什么过去了
                        if (getItemClickListener() != null)
                            itemClickListener.onItemClick(holder, (C) item.getItem(), flatPosition, item.getSectionPosition(), item.getChildPosition());
                    }
                });
                bindChildViewHolder((CVH) holder, item.getSectionPosition(), item.getChildPosition(), (C) item.getItem(), item);
            }
        }

    }

    public abstract void bindSectionViewHolder(SVH holder, int sectionPosition, S section);

    public abstract void bindChildViewHolder(CVH holder, int sectionPosition, int childPosition, C item, SectionItem sectionItem);

    //-----view create ---And binder------------------------------------------------------------
    private void addSectionItems(List<SectionItem<S, C>> flatItems, S section, int sectionPosition) {
        // A header row is added only for a getTotalCount value not yet in sectionIds, which keeps
        // the values until cleared. If sections 0 and 1 both report a count of 5, only section 0
        // gets a header, and section 1's children follow section 0's rows directly.
        SectionItem<S, C> item = new SectionItem<>(section, sectionPosition);
        if (!isSectionAdded(item)) {
            sectionIds.add(item.getSection().getTotalCount());
            flatItems.add(item);
        }
        // Each child row records the section position and its index i in section.getItems().
        List<C> items = section.getItems();
        for (int i = 0; i < items.size(); i++)
            flatItems.add(new SectionItem(section, items.get(i), sectionPosition, i));
    }

    /**
     * Sections are matched by getTotalCount alone. An empty sectionIds or a null section counts as
     * not added.
     */
    private boolean isSectionAdded(SectionItem<S, C> item) {
        if (sectionIds.size() == 0 || item.getSection() == null) {
            return false;
        }
        boolean result = false;
        int totalCount = item.getSection().getTotalCount();
        for (int i = 0; i < sectionIds.size(); i++) {
            Integer id = sectionIds.get(i);
            if (totalCount == (id)) {
                result = true;
                break;
            }
        }
        return result;
    }
    //----------------------获取数据---------------------------------------

    @Override
    public int getItemCount() {
        // The loading row, when computeLoadingItemCount returns 1, is counted after every flat
        // row.
        return flatItems != null ? flatItems.size() + computeLoadingItemCount() : 0;
    }

    /**
     * Subtracts one row per entry in sections from the flat row count; sections must be non-null
     * once flatItems is set.
     */
    public int getChildCount() {
        if (flatItems != null)
            return flatItems.size() - sections.size();
        return 0;
    }

    @Override
    public int getItemViewType(final int flatPosition) {
        // Both checks are needed: the position must be at the end and the container must hold a
        // view. With 5 flat rows and a loading row, getItemCount is 6 and position 5 is the
        // loading row.
        if (isLoadingPosition(flatPosition) && hasLoadingView() != 0)
            return TYPE_LOADING;
        return flatItems.get(flatPosition).isHeader() ? TYPE_SECTION : TYPE_ITEM;
    }

    public List<SectionItem<S, C>> getFlatItems() {
        return flatItems;
    }

    public List<S> getSections() {
        return sections;
    }

    public boolean isSectionType(int viewType) {
        return viewType == TYPE_SECTION;
    }

    //--------------------------------------设置数据--------------------------------------------------------
    public void setSections(List<S> sections) {
        // Clears pending load state and the header keys before rebuilding, so header
        // de-duplication starts fresh; every row may change, hence the full refresh.
        isLoading = false;
        this.sections = sections;
        sectionIds.clear();
        flatItems = buildFlatItems(sections);
        notifyDataSetChanged(); // 刷新全部数据
    }

    /**
     * Builds a new list with sections in order, so rows stay sorted by section position.
     */
    private List<SectionItem<S, C>> buildFlatItems(List<S> sections) {
        List<SectionItem<S, C>> flatItems = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            addSectionItems(flatItems, sections.get(i), i);
        }
        return flatItems;
    }

    /**
     * 加载更多
     *
     * @param newSections
     */
    public void appendSections(List<S> newSections) {
        // Each new section is cast to FavoriteSortItem, and its index is matched against the
        // getTotalCount of existing sections.
        isLoading = false;
        for (int i = 0; i < newSections.size(); i++) { // index 相同的分组合并子项，否则追加为新分组
            FavoriteSortItem favoriteSortItem = (FavoriteSortItem) newSections.get(i);
            boolean isC = false;
            // The inner loop does not stop at a match, so every section with that count receives
            // the new items.
            for (int j = 0; j < sections.size(); j++) {
                if (sections.get(j).getTotalCount() == favoriteSortItem.index) {
                    S section = sections.get(j);
                    // Remembers the old size so only appended items get new rows: if section j had
                    // 3 items and 2 arrive, k takes the values 3 and 4.
                    int firstChild = section.getItems().size();
                    section.getItems().addAll((List) favoriteSortItem.items);
                    // The merged rows go right after section j's last row, with section j's
                    // position and their index in its item list.
                    int insertAt = 0;
                    // Relies on flatItems being sorted by section position. With positions
                    // 0,0,0,1,1,2 and j = 1, the scan stops at index 5, before section 2's rows.
                    while (insertAt < flatItems.size() && flatItems.get(insertAt).getSectionPosition() <= j)
                        insertAt++;
                    for (int k = firstChild; k < section.getItems().size(); k++)
                        flatItems.add(insertAt++, new SectionItem<>(section, section.getItems().get(k), j, k));
                    isC = true;
                }
            }
            // No existing section matched, so the new one is appended and gets a header only if
            // its count has not been seen.
            if (!isC) {
                sections.add((S) favoriteSortItem);
                // A new section gets its real position, so its rows point at it.
                addSectionItems(flatItems, (S) favoriteSortItem, sections.size() - 1);
            }
        }
        // Refreshes everything even though rows were only inserted.
        notifyDataSetChanged();
    }

    /**
     * Each item is removed with List.remove(Object), which drops the first equal element in its
     * section.
     */
    public void removeItems(List<SectionItem> items) {
        if (items != null && items.size() > 0) {
            for (SectionItem sectionItem : items) {
                Object object = sectionItem.getItem();
                int sectionPosition = sectionItem.getSectionPosition();
                sectionItem.getChildPosition();
                sections.get(sectionPosition).getItems().remove(object);
            }
            // Sections whose item list becomes empty are dropped, while null item lists are kept.
            // This shifts section positions, so the flat list is rebuilt rather than patched.
            List<S> emptySections = new ArrayList<>(); // 删除掉空的列表
            for (S section : sections) {
                if (section.getItems() != null && section.getItems().size() == 0) {
                    emptySections.add(section);
                }
            }
            sections.removeAll(emptySections);
            // If setSections was never called, flatItems is null and only the notify runs.
            if (flatItems != null) {
                sectionIds.clear();
                flatItems.clear();
                flatItems = buildFlatItems(sections);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the lists without replacing them, so sections and flatItems must be non-null.
     */
    public void clear() {
        sections.clear();
        sectionIds.clear();
        flatItems.clear(); // 将链表清空
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read once at attach time; the scroll listener keeps using that
        // instance.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        addScrollListener(recyclerView, manager);
    }

    //---------------加载更多--------------------------------------------------------------------------------
    public void setLoadMoreEnabled(boolean enabled) {
        // Saved before the change so the code can tell afterwards whether a loading row appeared.
        int oldLoadingItemCount = computeLoadingItemCount();
        loadMoreEnabled = enabled;
        // Marking loading as true while disabled keeps the scroll listener from calling the
        // load-more listener.
        isLoading = !enabled;
        if (enabled) {
            if (mLoadingView == null) {
                showDefaultLoadingView(R.layout.test_load_loading_layout);  // 默认设置加载
            } else {
                setLoadingView(this.mLoadingView); //设置加载视图
            }

            // The loading view is attached before notifying, so the new count already includes the
            // loading row, which is the last one.
            if (computeLoadingItemCount() > oldLoadingItemCount) {
                notifyItemInserted(getItemCount() - 1);
            }
        } else if (hasLoadingView() > 0) {
            // loadMoreEnabled is already false, so getItemCount leaves out the loading row and
            // equals its old position: 10 data rows put the loading row at 10, and getItemCount is
            // now 10.
            notifyItemRemoved(getItemCount());
            removeLoadingViews();
        }
    }

    /**
     * Does nothing without a context, so no default view is attached.
     */
    private void showDefaultLoadingView(int loadingLayout) {
        if (mContext == null)
            return;
        setLoadingView(UiHelper.inflateView(mContext, loadingLayout));
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;

        attachLoadingView(loadingView);
    }

    /**
     * Attaches only while load-more is enabled, clearing the container first so it holds at most
     * one child. When disabled, mLoadingView is still stored but not shown.
     */
    private void attachLoadingView(View loadingView) {
        if (loadingContainer == null && mContext != null)
            loadingContainer = new RelativeLayout(mContext);
        if (loadMoreEnabled && loadingView != null) {
            removeLoadingViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (loadingContainer != null)
                loadingContainer.addView(loadingView, layoutParams); // 添加加载视图
        }
    }

    private void removeLoadingViews() {
        if (loadingContainer != null)
            loadingContainer.removeAllViews();
    }


    /**
     * Returns 1 or 0 rather than a boolean so it can be used in position arithmetic, as in
     * isLoadingPosition.
     */
    public int hasLoadingView() {
        if (loadingContainer != null && loadingContainer.getChildCount() != 0)
            return 1;
        else
            return 0;
    }

    /**
     * Removes the views without notifying; the smaller item count shows up on the next layout
     * query.
     */
    public void hideLoadingView() {
        removeLoadingViews();
    }

    /**
     * An empty list gets no loading row, so the list never shows only a loading row.
     */
    private int computeLoadingItemCount() { // 确定底部数据
        if (!loadMoreEnabled || loadingContainer == null || loadingContainer.getChildCount() == 0)
            return 0;
        if (flatItems != null && flatItems.size() == 0)
            return 0;
        return 1;
    }

    //--------增加加载更多--------------------------------------------------------------------------------
    public void setLoadMoreListener(OnStateChangeListener listener) {
        loadMoreListener = listener;
    }

    private void addScrollListener(final RecyclerView pager, final RecyclerView.LayoutManager layoutManager) {
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int loadingCount = computeLoadingItemCount();

                    // Adds the loading-row count to the position from UiHelper.lastVisiblePosition
                    // and compares it with getItemCount: with 10 data rows and a loading row,
                    // itemCount is 11 and the check passes when that position is 10.
                    int last = UiHelper.lastVisiblePosition(layoutManager) + loadingCount;
                    final int itemCount = getItemCount();
                    Log.d("onScrolled", loadingCount + "" + " = " + last + " = " + itemCount);
                    if (last == itemCount) { // 这里分为两个情况
                        Log.d("onScrolled", "加载前");
                        // Requires load-more enabled, mLoadingView as the container's first child
                        // and no pending load. isLoading is set before the call, so later idle
                        // events do nothing until data arrives.
                        if (loadMoreEnabled && !(loadingContainer.getChildAt(0) != mLoadingView) && !isLoading) {
                            Log.d("onScrolled", "加载数据");
                            if (loadMoreListener != null) {
                                isLoading = true;
                                // Passing false to onVisibilityChanged is how this adapter asks
                                // for the next page.
                                loadMoreListener.onVisibilityChanged(false);
                            }
                        } else if (canLoadMore && !hideScheduled) {
                            hideScheduled = true;
                            mHandler.postDelayed(hideLoadingTask, 500);
                        }
                    }
                }
            }
        });
    }

    public boolean isLoadingPosition(int flatPosition) {
        // With a loading row, only the last position matches; without one, hasLoadingView is 0 and
        // only positions at or beyond getItemCount match.
        return loadMoreEnabled && flatPosition >= getItemCount() - hasLoadingView();
    }

    /**
     * Runs on mHandler's thread, synchronized on the task itself. It clears hideScheduled so the
     * listener can post it again, and notifies a removal at position getItemCount().
     */
    public class HideLoadingTask implements Runnable {
        @Override
        public void run() {

            synchronized (this) {
                hideScheduled = false;
                notifyItemRemoved(getItemCount());
            }

        }
    }


    /**
     * listen
     *
     * @param <C> 回传的类型
     */
    public interface ItemClickListener<C> {
        /**
         * @param holder
         * @param item   当前holder里面持有数据
         */
        void onItemClick(RecyclerView.ViewHolder holder, C item, int position, int sectionPosition, int childPosition);
    }
}
