/*
 * Backs a RecyclerView with a list of highlight entries followed by one load-more footer row. Each
 * entry's itemType picks its layout: 10 is a divider line, and 20, 21 or 22 is a highlight item.
 * The position just past the data is the footer, type 2. The adapter keeps the footer holder it
 * created so the showTail methods can change its state later, and binding the footer reads
 * loadState.hasNext to choose between showing loading and showing the end. Highlight item holders
 * are registered when attached to the window and unregistered when detached.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerview 的adapter  扩展手动加载
 */
public class VideoHighlightsAdapter extends RecyclerView.Adapter {
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * setData locks on this list while replacing its contents, but getDatas returns the same list
     * without locking.
     */
    public List<VideoHighlightBaseEntity> mDatas;

    public VideoHighlightsAdapter(Context context, HighlightsRequest loadState) {
        mDatas = new ArrayList<>();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.loadState = loadState;
    }

    /**
     * Only hasNext is read, when the footer is bound; a null loadState is treated as having no
     * next page.
     */
    public HighlightsRequest loadState;//是否在加载更多
    public VideoHighlightLoadMoreViewHolder headLoadMoreViewHolder;
    /**
     * Replaced each time a footer holder is created, so it points at the newest one; it stays null
     * until the first footer is created.
     */
    public VideoHighlightLoadMoreViewHolder tailLoadMoreViewHolder;

    /**
     * Copies the entries into the existing list instead of keeping the caller's list, then redraws
     * every row; addAll throws on a null argument.
     */
    public void setData(List<VideoHighlightBaseEntity> datas) {
        synchronized (mDatas) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<VideoHighlightBaseEntity> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为加载更多的尾部
        if (position == mDatas.size()) {
            // Example: with 5 entries, getItemCount is 6, so position 5 returns 2, the footer
            // type.
            return 2;
        } else {
            // Only 10, 20, 21 or 22 get a holder from onCreateViewHolder.
            return mDatas.get(position).itemType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 2: 加载更多尾部, 10: 分隔线, 20/21/22: 看点条目
        if (viewType == 2) {
            View view = mLayoutInflater.inflate(R.layout.fragment_loadmore, parent, false);
            tailLoadMoreViewHolder = new VideoHighlightLoadMoreViewHolder(mContext, view);
            return tailLoadMoreViewHolder;
        } else if (viewType == 10) {
            View view = mLayoutInflater.inflate(R.layout.video_highlight_line_item_holder, parent, false);
            return new VideoHighlightLineViewHolder(mContext, view);
        } else if (viewType == 20
            || viewType == 21
            || viewType == 22) {
            View view = mLayoutInflater.inflate(R.layout.video_highlight_item_holder, parent, false);
            return new VideoHighlightViewHolder(mContext, view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer state is set through the stored tail holder rather than the holder passed in.
        if (holder.getItemViewType() == 2) {
            if (loadState != null && loadState.hasNext) {
                showTailLoading();
            } else {
                showTailEnd();
            }
        } else if (holder instanceof VideoHighlightViewHolder) {
            ((VideoHighlightViewHolder) holder).bind(mDatas.get(position), position);
        } else if (holder instanceof VideoHighlightLineViewHolder) {
            ((VideoHighlightLineViewHolder) holder).bind(mDatas.get(position), position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Paired with onViewAttachedToWindow, so an item holder is registered only while it is
        // attached.
        if (holder instanceof VideoHighlightViewHolder) {
            ((VideoHighlightViewHolder) holder).unregister2();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof VideoHighlightViewHolder) {
            ((VideoHighlightViewHolder) holder).register2();
            ((VideoHighlightViewHolder) holder).refreshPlayState();
        }
    }

    /**
     * State codes used here are 1 for loading, 3 for idle and 2 for end; each show method does
     * nothing while its holder is null.
     */
    public void showHeadLoading() {
        if (headLoadMoreViewHolder != null) {
            headLoadMoreViewHolder.setState(1);
        }
    }

    public void showHeadIdle() {
        if (headLoadMoreViewHolder != null) {
            headLoadMoreViewHolder.setState(3);
        }
    }

    public void showTailLoading() {
        if (tailLoadMoreViewHolder != null) {
            tailLoadMoreViewHolder.setState(1);
        }
    }

    public void showTailEnd() {
        if (tailLoadMoreViewHolder != null) {
            tailLoadMoreViewHolder.setState(2);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still gives a count of 1.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }
}
