/*
 * Shows a vlog topic list as at most nine RecyclerView cells: up to eight video cells bound from
 * the data list and, when the list holds more than eight items, a ninth "more" cell. The more cell
 * is bound only from the topic id, type and two texts given to the constructor. getItemCount caps
 * the count, getItemViewType marks position 8 as type 2, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches on the holder class.
 */
package com.baidu.haokan.app.feature.vlog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogVideoMoreViewHolder;
import com.baidu.haokan.app.feature.vlog.viewholder.VlogVideoViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class VlogVideoAdapter extends RecyclerView.Adapter {
    public List<VlogItem> mDatas;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public String mTopicId;
    public String type;
    public String moreText;
    public String bottomText;

    public VlogVideoAdapter(Context ctx, String topicId, String type, String moreText, String bottomText) {
        mContext = ctx;
        mTopicId = topicId;
        this.moreText = moreText;
        this.bottomText = bottomText;
        this.type = type;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    public void setDatas(List<VlogItem> list) {
        mDatas = list;
        // Redraws every cell, since the whole list is replaced at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 8 is only reached when the count is 9, so a 20-item list shows items 0 to 7 and
        // then the more cell.
        if (position == 8) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new VlogVideoMoreViewHolder(mLayoutInflater.inflate(R.layout.vlog_viewholder_video_more, parent, false));
        } else {
            return new VlogVideoViewHolder(mLayoutInflater.inflate(R.layout.vlog_viewholder_video, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class keeps binding in step with the layout chosen in
        // onCreateViewHolder.
        if (holder instanceof VlogVideoMoreViewHolder) {
            ((VlogVideoMoreViewHolder) holder).bind(mTopicId, type, moreText, bottomText);
        } else if (holder instanceof VlogVideoViewHolder) {
            ((VlogVideoViewHolder) holder).bindData(mDatas.get(position), position, mTopicId);
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) return 0;
        // For example, 5 items give 5 cells, while 9 or 12 items give 9.
        if (mDatas.size() > 8)
            return 9;
        else
            return mDatas.size();
    }
}
