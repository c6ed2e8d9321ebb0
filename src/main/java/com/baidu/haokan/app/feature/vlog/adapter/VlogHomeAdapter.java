/*
 * Shows one VlogPage as a RecyclerView list: one row per section, plus a footer row after them
 * that drives paging. updateData replaces the sections on a refresh and appends them on a
 * load-more. Binding the footer while more data is allowed marks the adapter busy, shows the
 * loading text and calls the load-more callback. The owner then calls resetLoadMore and passes the
 * page to updateData. The adapter keeps the last bound group holder, and the video-pause,
 * item-list and play-counter calls go through it.
 */
package com.baidu.haokan.app.feature.vlog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.vlog.callback.ClickCallback;
import com.baidu.haokan.app.feature.vlog.callback.ItemActionCallback;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.feed.VlogPage;
import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogLoadMoreViewHolder;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogTemplateViewHolder;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogTplViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VlogHomeAdapter extends RecyclerView.Adapter {
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * Last group-section holder that was bound; it stays null until one is bound. pauseTplVideo,
     * getCurrentItems and getPlayCounter all read it, so with several group sections the one bound
     * last is used.
     */
    public VlogTplViewHolder tplViewHolder;

    public VlogPage pageData;//数据源：真实的卡片区数据
    public boolean hasMore = false;
    /**
     * View of the most recently created footer holder. The footer helpers change only this view
     * and do nothing while it is null.
     */
    public View footerView;
    /**
     * Set when a footer bind asks for a page and cleared by resetLoadMore. While it is set,
     * further footer binds send no request.
     */
    public boolean loadingMore = false;
    public ClickCallback loadMoreListener;

    public ItemActionCallback tplClickListener;
    /**
     * One pool is passed to each default-type section holder, so they all share it.
     */
    public RecyclerView.RecycledViewPool recycledPool;

    public VlogHomeAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        pageData = new VlogPage();
        // Starting with an empty list lets getItemCount and updateData use sections without a null
        // check.
        pageData.sections = new ArrayList<>();
        recycledPool = new RecyclerView.RecycledViewPool();
    }

    public void setTplClickListener(ItemActionCallback listener) {
        this.tplClickListener = listener;
    }

    // 刷新首页数据
    public void updateData(VlogPage data, boolean isLoadMore) {
        if (data == null) { // 错误加载首页数据，视为没有新数据
            return;
        }

        // 获取首页文章列表数据
        if (data.sections != null && !data.sections.isEmpty()) {
            if (!isLoadMore) {
                if (!pageData.sections.isEmpty()) {
                    pageData.sections.clear();
                }
                // Besides setting the flag, this hides a visible footer that may still show the
                // end-of-list text.
                setHasMore(true); // 新数据的时候一定有更多数据
            }
            // After a refresh the list was just cleared, so this is either the whole new page or
            // an append after the existing sections.
            pageData.sections.addAll(data.sections);
            if (isLoadMore) {
                int addSize = data.sections.size();
                // With 5 existing and 3 new sections, positions 5 to 7 are inserted. Position 5
                // was the footer before the append.
                notifyItemRangeInserted(pageData.sections.size() - addSize, addSize);
            }
        } else { // 没有获取到文章数据
            // An empty load-more response ends paging and shows the end text. An empty refresh
            // only clears hasMore and keeps the old sections on screen.
            if (isLoadMore) {
                showNoMore();
            } else {
                setHasMore(false);
            }
        }
        // Refreshes redraw everything, even after an empty response. Appends were already reported
        // as a ranged insert above.
        if (!isLoadMore) {
            notifyDataSetChanged();
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Clearing hasMore leaves the footer untouched. Only showNoMore changes the footer text.
        if (hasMore) {
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setLoadMoreListener(ClickCallback listener) {
        // Registering a listener turns paging back on, even after showNoMore has cleared it.
        hasMore = true;
        loadMoreListener = listener;
    }

    public void resetLoadMore() {
        loadingMore = false;
        setFooterVisible(false);
    }

    private void setFooterVisible(boolean isShow) {
        if (footerView != null) {
            if (isShow) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the spinner and shows the end text with no left margin. showLoading sets the same two
     * views back, with a 16dp left margin.
     */
    public void showNoMore() {
        hasMore = false;
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
            TextView mLoadTv = (TextView) footerView.findViewById(R.id.tv_loading);
            View mLoadFl = footerView.findViewById(R.id.fl_loading);
            mLoadFl.setVisibility(View.INVISIBLE);
            mLoadTv.setText(R.string.all_content);
            mLoadTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            // The cast requires the text view's parent in the footer layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoadTv.getLayoutParams();
            params.leftMargin = 0;
            mLoadTv.setLayoutParams(params);
        }
    }

    public void showLoading() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
            TextView mLoadTv = (TextView) footerView.findViewById(R.id.tv_loading);
            View mLoadFl = footerView.findViewById(R.id.fl_loading);
            mLoadFl.setVisibility(View.VISIBLE);
            mLoadTv.setText(R.string.vlog_home_loading);
            mLoadTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoadTv.getLayoutParams();
            params.leftMargin = DisplayUtils.dip2px(mContext, 16.0f);
            mLoadTv.setLayoutParams(params);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 sections give 6 items, so position 5 gets footer type 4 and positions 0 to 4
        // go to getItemTypeAt.
        if ((getItemCount() - 1) == position) {
            //最后一个位置需要留给提示没有更多 或者 loading view
            return 4;
        }
        return getItemTypeAt(position);
    }

    private int getItemTypeAt(int position) {
        // Empty or out-of-range lookups fall back to type 0 instead of throwing.
        if (pageData.sections == null || pageData.sections.size() <= 0 || pageData.sections.size() <= position) {
            return 0;
        }

        VlogSection item = pageData.sections.get(position);
        // Group sections (section type 2) map to view type 3. All other sections use the default
        // type 0.
        if (item.isGroup()) {
            return 3;
        }

        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 3:
                holder = new VlogTplViewHolder(mLayoutInflater.inflate(R.layout.vlog_viewholder_tpl_area, parent, false));
                break;
            case 4:
                // Each new footer holder replaces the stored footer view, so the show and hide
                // helpers act on the newest one.
                footerView = mLayoutInflater.inflate(R.layout.test_load_loading_layout, parent, false);
                holder = new VlogLoadMoreViewHolder(footerView);
                break;
            default:
                holder = new VlogTemplateViewHolder(mLayoutInflater.inflate(R.layout.vlog_viewholder_template, parent, false), recycledPool);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof VlogTemplateViewHolder) {
            VlogTemplateViewHolder viewHolder = (VlogTemplateViewHolder) holder;
            viewHolder.bindTemplate(pageData.sections.get(position), position);
        } else if (holder != null && holder instanceof VlogTplViewHolder) {
            // Kept as a field so the video and counter helpers can reach it later.
            tplViewHolder = (VlogTplViewHolder) holder;
            tplViewHolder.setListener(tplClickListener);
            tplViewHolder.bind(pageData.sections.get(position), position);
        } else if (holder != null && holder instanceof VlogLoadMoreViewHolder) {
            VlogLoadMoreViewHolder holder_load = (VlogLoadMoreViewHolder) holder;
            holder_load.applySkin();
            // Binding the footer is the paging trigger. It requests at most one page at a time,
            // and only while hasMore is set. Once paging has ended, each bind shows the end text
            // again.
            if (loadMoreListener != null && hasMore && !loadingMore) {
                loadingMore = true;
                showLoading();
                loadMoreListener.onMoreClick(holder_load.itemView);
            } else if (!hasMore) {
                showNoMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty page gives no rows at all, so no footer appears and no load-more fires until a
        // refresh brings sections.
        if (pageData == null || pageData.sections == null || pageData.sections.isEmpty()) {
            return 0;
        }
        return pageData.sections.size() + 1; // 数据加1个文章加载更多条目
    }

    public void pauseTplVideo() {
        if (tplViewHolder != null) {
            tplViewHolder.unregister();
        }
    }

    public List<VlogItem> getCurrentItems() {
        if (tplViewHolder != null) {
            return tplViewHolder.getItems();
        } else {
            // Without a group holder, callers get a new empty list, and changes to it are not
            // kept.
            return new ArrayList<>();
        }
    }

    public AtomicInteger getPlayCounter() {
        if (tplViewHolder != null) {
            return tplViewHolder.getPageIndex();
        } else {
            // Without a group holder, callers get a fresh counter starting at 1 that nothing else
            // shares.
            return new AtomicInteger(1);
        }
    }
}
