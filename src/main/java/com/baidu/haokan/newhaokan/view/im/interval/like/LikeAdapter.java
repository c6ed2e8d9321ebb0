/*
 * Backs a vertical list of like notifications, with one LikeHolder per item, each inflated from
 * the same row layout. The adapter keeps the list object passed to its constructor, not a copy.
 * setData clears that list in place, copies in the new items and redraws every row.
 */
package com.baidu.haokan.newhaokan.view.im.interval.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.notification.NotificationMsgData;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter {

    public Context mContext;
    public List<NotificationMsgData> dataList = new ArrayList<>();

    public LikeAdapter(Context context , List<NotificationMsgData> data) {
        mContext = context;
        dataList = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls through to the base implementation, so every row shares one view type and one
        // layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View msgView = LayoutInflater.from(mContext).inflate(R.layout.view_message_like_item, parent, false);
        return new LikeHolder(msgView ,mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a LikeHolder, so this check always passes
        // here.
        if (holder instanceof LikeHolder) {
            ((LikeHolder) holder).bindData(dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<NotificationMsgData> data) {
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }
}
