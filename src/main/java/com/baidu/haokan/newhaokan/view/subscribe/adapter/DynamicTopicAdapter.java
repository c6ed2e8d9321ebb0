/*
 * Feeds a RecyclerView with vlog topic sections, an optional banner header and a trailing
 * load-more footer. updateFeed fills or replaces the shared section and banner lists.
 * getItemViewType maps each position to one of four view types, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching holders. Binding the footer starts paging: it calls
 * the load-more listener when more data is expected and no request is pending. The caller must
 * then call finishLoadMore to clear loadingMore, or later footer binds send no new request.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.vlog.VlogDataCache;
import com.baidu.haokan.app.feature.vlog.callback.ClickCallback;
import com.baidu.haokan.app.feature.vlog.callback.ItemActionCallback;
import com.baidu.haokan.app.feature.vlog.feed.VlogPage;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogHeaderViewHolder;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogLoadMoreViewHolder;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogTemplateViewHolder;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogTplViewHolder;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopicAdapter extends RecyclerView.Adapter {
    public List<BannerItem> bannerItems;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public View mHeaderView;
    public VlogPage feedData;
    public VlogTplViewHolder tplViewHolder;
    public ItemActionCallback tplCallback;
    public RecyclerView.RecycledViewPool recycledPool;
    public View loadingFooter;
    public ClickCallback loadMoreListener;
    /**
     * Together with loadingMore, this decides what a footer bind does: request another page, show
     * the end-of-list text, or do nothing.
     */
    public boolean hasMore = false;
    public boolean loadingMore = false;

    public DynamicTopicAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        // feedData and its section list are never null after construction, so later code adds to
        // and clears the list without creating it.
        this.feedData = new VlogPage();
        this.feedData.sections = new ArrayList<>();
        // One pool is handed to every template holder, so their inner views can be reused across
        // rows.
        this.recycledPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Passing true hides a visible footer; passing false only stores the flag and leaves the
     * footer as it is.
     */
    public void setHasMore(boolean more) {
        hasMore = more;
        if (more) {
            if (loadingFooter != null && loadingFooter.getVisibility() == View.VISIBLE) {
                loadingFooter.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
        setFooterVisible(false);
    }


    /**
     * INVISIBLE rather than GONE keeps the footer's space in the layout.
     */
    private void setFooterVisible(boolean visible) {
        if (loadingFooter != null) {
            if (visible) {
                loadingFooter.setVisibility(View.VISIBLE);
            } else {
                loadingFooter.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Switches the footer to its end-of-list state: the spinner is hidden, the all_content text is
     * shown with no left margin, and hasMore becomes false, so later footer binds show this state
     * instead of requesting more.
     */
    public void showNoMoreFooter() {
        hasMore = false;
        if (loadingFooter != null) {
            loadingFooter.setVisibility(View.VISIBLE);
            TextView textView = loadingFooter.findViewById(R.id.tv_loading);
            View progress = loadingFooter.findViewById(R.id.fl_loading);
            progress.setVisibility(View.INVISIBLE);
            textView.setText(R.string.all_content);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            // The cast requires the text view's parent in the footer layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.leftMargin = 0;
            textView.setLayoutParams(params);
        }
    }

    /**
     * Same steps as showNoMoreFooter, but the spinner is shown and the text is indented by 16dp,
     * converted to pixels for this display.
     */
    public void showLoadingFooter() {
        if (loadingFooter != null) {
            loadingFooter.setVisibility(View.VISIBLE);
            TextView textView = loadingFooter.findViewById(R.id.tv_loading);
            View progress = loadingFooter.findViewById(R.id.fl_loading);
            progress.setVisibility(View.VISIBLE);
            textView.setText(R.string.vlog_home_loading);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.leftMargin = DisplayUtils.dip2px(mContext, 16f);
            textView.setLayoutParams(params);
        }
    }

    /**
     * Registering a listener also turns paging on.
     */
    public void setLoadMoreListener(ClickCallback callback) {
        hasMore = true;
        loadMoreListener = callback;
    }


    /**
     * With append false the page replaces the current content and everything is redrawn; with
     * append true new sections are added after the existing ones and only that range is notified.
     */
    public void updateFeed(VlogPage data, boolean append) {
        if (data == null) {
            return;
        }
        // 有banner数据
        if (data.banners != null && !data.banners.isEmpty()) {
            // Banners are replaced only by a non-empty list; an append with no banners keeps the
            // old ones.
            bannerItems = data.banners;
        }
        // 有feed数据
        if (data.sections != null && !data.sections.isEmpty()) {
            if (!append) {
                if (!feedData.sections.isEmpty()) {
                    feedData.sections.clear();
                }
                // A fresh first page turns paging back on.
                setHasMore(true);
            }
            feedData.sections.addAll(data.sections);
            if (append) {
                // For example, with 10 sections already shown and 5 appended, the list holds 15
                // and positions 10 to 14 are notified.
                int size = data.sections.size();
                notifyItemRangeChanged(feedData.sections.size() - size, size);
            }
        } else {
            // 无更多数据
            if (append) {
                showNoMoreFooter();
            } else {
                setHasMore(false);
            }
        }
        //非scroll操作
        if (!append) {
            if (bannerItems != null && (data.banners == null || data.banners.size() == 0)) {
                bannerItems.clear();
            }
            if (feedData.sections != null) {
                feedData.sections.clear();
                if (data.sections != null && data.sections.size() > 0) {
                    feedData.sections.addAll(data.sections);
                }
            }
            // When the response has neither banners nor sections, the cached topic data is
            // cleared.
            if (data.banners == null && data.sections == null) {
                //异常返回时，不展示数据
                VlogDataCache.getInstance().clearTopicCache();
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // 最后一项为加载更多footer
        if (getItemCount() - 1 == position) {
            return 4;
        }
        return getDataItemType(position);
    }

    /**
     * Returns 5 for the banner header, but only at position 0 when banners exist; returns 3 for a
     * section that is a group and 0 for any other position, including one past the end of the
     * list.
     */
    private int getDataItemType(int realPosition) {
        if (realPosition == 0 && bannerItems != null && !bannerItems.isEmpty()) {
            return 5;
        }
        if (feedData.sections != null && feedData.sections.size() > 0 && feedData.sections.size() > realPosition
                && feedData.sections.get(realPosition).isGroup()) {
            return 3;
        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder res = null;
        // Type 5 inflates the header only if banners are still present when the holder is created;
        // otherwise the template layout is used.
        if (viewType == 5 && bannerItems != null && !bannerItems.isEmpty()) {
            mHeaderView = mLayoutInflater.inflate(R.layout.vlog_header_item_view, parent, false);
            res = new VlogHeaderViewHolder(mHeaderView);
        } else if (viewType == 4) {
            // The footer view is kept in a field so the footer methods can change it; a newly
            // created footer holder replaces the stored view.
            loadingFooter = mLayoutInflater.inflate(R.layout.test_load_loading_layout, parent, false);
            res = new VlogLoadMoreViewHolder(loadingFooter);
        } else if (viewType == 3) {
            View view = mLayoutInflater.inflate(R.layout.vlog_viewholder_tpl_area, parent, false);
            res = new VlogTplViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.vlog_viewholder_template, parent, false);
            res = new VlogTemplateViewHolder(view, recycledPool);
        }
        return res;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter positions are used directly as indexes into feedData.sections.
        if (holder != null && (bannerItems != null && !bannerItems.isEmpty()) && holder instanceof VlogHeaderViewHolder) {
            ((VlogHeaderViewHolder) holder).bindBanner(bannerItems, position, mContext);
        } else if (holder != null && holder instanceof VlogTemplateViewHolder) {
            ((VlogTemplateViewHolder) holder).bindTemplate(feedData.sections.get(position), position);
        } else if (holder != null && holder instanceof VlogTplViewHolder) {
            // The last bound tpl holder is kept so pausePlayback can reach it.
            tplViewHolder = (VlogTplViewHolder) holder;
            tplViewHolder.setListener(tplCallback);
            tplViewHolder.bind(feedData.sections.get(position), position);
        } else if (holder != null && holder instanceof VlogLoadMoreViewHolder) {
            VlogLoadMoreViewHolder viewHolder = (VlogLoadMoreViewHolder) holder;
            viewHolder.applySkin();
            // loadingMore is set before the listener is called, so rebinding the footer does not
            // send a second request until finishLoadMore runs.
            if (loadMoreListener != null && hasMore && !loadingMore) {
                loadingMore = true;
                showLoadingFooter();
                loadMoreListener.onMoreClick(viewHolder.itemView);
            } else if (!hasMore) {
                showNoMoreFooter();
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty section list gives 0 items and no footer, so no load-more is triggered.
        if (feedData != null && feedData.sections != null && !feedData.sections.isEmpty()) {
            return feedData.sections.size() + 1;
        }
        return 0;
    }


    /**
     * Only the most recently bound tpl holder is unregistered.
     */
    public void pausePlayback() {
        if (tplViewHolder != null) {
            tplViewHolder.unregister();
        }
    }

}
