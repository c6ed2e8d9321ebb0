/*
 * Shows a list of hot-topic cards in a RecyclerView, using two row layouts. setDatas keeps the
 * given list as is and redraws every row. Pinned entries get view type 2 and the "more" holder,
 * while all others get the regular topic holder. Until setDatas is called, the list is null and
 * the count is 0, so no row is requested.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.basic.bean.RecommendCardEntity;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicHotTopicMoreViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicHotTopicViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class DynamicHotTopicListAdapter extends RecyclerView.Adapter{

    public List<RecommendCardEntity> mDatas;
    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public DynamicHotTopicListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<RecommendCardEntity> entityList) {
        mDatas = entityList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Type 2 is the only custom type and selects the "more" layout. Unpinned entries fall back
        // to the default type from super, which differs from 2.
        if (mDatas.get(position).isPinned) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2) {
            return new DynamicHotTopicMoreViewHolder(mContext, mLayoutInflater.inflate(R.layout.dynamic_hot_topic_item_more_holder, parent, false));
        }
        // Any type other than 2 gets the regular topic holder.
        return new DynamicHotTopicViewHolder(mContext, mLayoutInflater.inflate(R.layout.dynamic_hot_topic_item_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The regular holder is given the entity and its position; the "more" holder gets only the
        // position.
        if (holder instanceof DynamicHotTopicViewHolder) {
            ((DynamicHotTopicViewHolder)holder).bind(mDatas.get(position), position);
        } else if (holder instanceof DynamicHotTopicMoreViewHolder) {
            ((DynamicHotTopicMoreViewHolder)holder).bindPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 so RecyclerView never calls the other methods before setDatas.
        return mDatas == null ? 0 : mDatas.size();
    }
}
