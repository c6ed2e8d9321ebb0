/*
 * Lists the video items of one topic and asks for the next page before the user reaches the end.
 * RecyclerView calls getItemViewType for each position, and the call for the second-to-last item
 * fires the retry callback. loadingMore blocks further requests until the owner calls
 * resetLoadMore. New items go to updateData, which appends them as a ranged insert, or redraws
 * everything on a refresh or when the list was empty.
 */
package com.baidu.haokan.app.feature.vlog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.vlog.callback.ItemActionCallback;
import com.baidu.haokan.app.feature.vlog.callback.RetryCallback;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogTplVideoViewHolder;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class VlogTplAdapter extends RecyclerView.Adapter {
    public List<VlogItem> mDatas;
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    public RetryCallback loadMoreListener;
    public String mTopicId;
    public ItemActionCallback tplClickListener;
    public boolean loadingMore = false;

    public VlogTplAdapter(Context context, String topicId, RetryCallback listener) {
        mDatas = new ArrayList<>();
        this.mContext = context;
        mTopicId = topicId;
        mLayoutInflater = LayoutInflater.from(context);
        loadMoreListener = listener;
    }

    public void setTplClickListener(ItemActionCallback listener) {
        this.tplClickListener = listener;
    }

    public void updateData(List<VlogItem> data, boolean isRefresh) {
        // Null or empty data is ignored, so a refresh that returns no items keeps the old list.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (isRefresh) {
            if (mDatas != null && !mDatas.isEmpty()) {
                mDatas.clear();
            }
        }
        // After a refresh has cleared the list, the size is 0, so the full-redraw branch runs.
        if (mDatas.size() > 0) {
            int size = mDatas.size();
            mDatas.addAll(data);
            notifyItemRangeInserted(size, data.size());
        } else {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<VlogItem> getItems() {
        return mDatas;
    }

    public void resetLoadMore() {
        loadingMore = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items, position 8 gives 10 - 8 = 2 and starts the load.
        int lastIndex = getItemCount() - position;
        if (lastIndex == 2) {
            triggerLoadMore();
        }
        // Every row uses the default view type. The check above matters only for its side effect.
        return super.getItemViewType(position);
    }

    private void triggerLoadMore() {
        // The flag stays set after the callback, so repeated layout passes ask only once.
        if (loadMoreListener != null && !loadingMore) {
            loadingMore = true;
            loadMoreListener.onRetry();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VlogTplVideoViewHolder(mLayoutInflater.inflate(R.layout.vlog_viewholder_tpl_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        VlogTplVideoViewHolder viewHolder = (VlogTplVideoViewHolder) holder;
        viewHolder.bindData(mDatas.get(position), position, mTopicId);
        viewHolder.setListener(tplClickListener);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
