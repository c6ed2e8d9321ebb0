/*
 * RecyclerView adapter that builds one row per entry of the bound model's itemList and fills in
 * the icon, name, description and button text. Each row and its play button are tagged with the
 * row index, and the adapter, as their click listener, reads the tag back and passes it to
 * itemClickListener. setDataModel replaces the model and redraws the whole list.
 */
package com.baidu.swan.games.view.recommend.listmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.R;
import com.baidu.swan.games.view.recommend.model.RecommendItemModel;
import com.baidu.swan.games.view.recommend.model.RecommendModel;

/**
 * 列表弹板模式的Adapter，载入item并处理item的点击事件
 */
public class ListRecommendAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecommendModel dataModel;
    public LayoutInflater mInflater;
    public OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ListRecommendViewHolder
        // instances.
        bindItem((ListRecommendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ListRecommendAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public ListRecommendViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, while the RecyclerView still attaches the row itself.
        View itemView = mInflater.inflate(R.layout.swangame_recommend_dialog_item, parent, false);
        return new ListRecommendViewHolder(itemView);
    }

    public void bindItem(ListRecommendViewHolder holder, int position) {

        // getItemCount is 0 when the model or list is null, so binding only happens with an index
        // into a non-null list. A null entry clears the recycled holder's old contents and tags,
        // so its clicks are not dispatched.
        RecommendItemModel itemModel = dataModel.itemList.get(position);

        if (itemModel != null) {
            holder.iconView.setImageURI(itemModel.iconUrl);
            holder.nameView.setText(itemModel.appName);
            holder.detailView.setText(itemModel.desc);

            holder.playButton.setText(itemModel.buttonText);

            // The index stored here is the one used when the row is clicked. Because setDataModel
            // rebinds every row, the tag stays in step with the list.
            holder.itemView.setTag(position);
            holder.playButton.setTag(position);

            holder.itemView.setOnClickListener(this);
            holder.playButton.setOnClickListener(this);
        } else {
            holder.iconView.setImageDrawable(null);
            holder.nameView.setText(null);
            holder.detailView.setText(null);
            holder.playButton.setText(null);
            holder.itemView.setTag(null);
            holder.playButton.setTag(null);
        }
    }

    @Override
    public int getItemCount() {
        if (dataModel != null && dataModel.itemList != null) {
            return dataModel.itemList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Row and play button carry the same tag, so tapping either one reports the same index.
        if (itemClickListener != null && v != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            itemClickListener.onItemClick(position);
        }
    }

    public void setDataModel(RecommendModel dataModel) {
        this.dataModel = dataModel;
        // Every visible row is rebound, and getItemCount is read again for the new model.
        notifyDataSetChanged();
    }

    /**
     * @param listener item点击事件回调
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
