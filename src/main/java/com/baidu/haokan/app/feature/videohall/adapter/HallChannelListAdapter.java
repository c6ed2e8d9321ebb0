/*
 * Shows the channel list with a loading footer after the last channel. A tap makes that channel
 * current and closes the hosting Activity. Footer rows use view type 1001, chosen for any position
 * at or beyond the data size, and binding one sets the stored footer holder to state 2.
 */
package com.baidu.haokan.app.feature.videohall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.minivideo.viewholder.FeedFooterViewHolder;
import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.app.feature.videohall.viewholder.HallChannelHolder;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class HallChannelListAdapter extends BaseGalleryAdapter implements BaseViewHolder.OnItemClickListener {

    /**
     * Keeps only the most recently created footer holder, and setFooterLoading does nothing before
     * one exists.
     */
    private FeedFooterViewHolder footerHolder;

    public HallChannelListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // 1001 is the footer type assigned in getItemViewType.
        if (viewType == 1001) {
            View view = mInflater.inflate(R.layout.fragment_loadmore, parent, false);
            footerHolder = new FeedFooterViewHolder(context, view);
            return footerHolder;
        }

        View view = mInflater.inflate(R.layout.hall_channel_list_item, parent, false);
        return new HallChannelHolder(view, this);
    }

    @Override
    public int getItemCount() {
        // The extra row is added only when data is non-empty, so an empty list shows no footer.
        return (data != null && ((List)data).size() > 0) ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 channels, positions 0 to 4 are channels and position 5 gets the footer type.
        if (position >= ((List)data).size()) {
            return 1001;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The base binding runs for every row, footer included, before the footer state is set.
        super.bindItem(holder, position);

        if (getItemViewType(position) == 1001) {
            setFooterLoading();
        }
    }

    public void setFooterLoading() {
        if (footerHolder != null) {
            this.footerHolder.setState(2);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes data directly, so this expects a channel row. setCurrentChannel saves
        // the choice before the screen closes.
        if(data != null) {
            VideoHallManager.getInstance()
                    .setCurrentChannel((VideoHallChannelEntity) ((List) data).get(position));

            if(context instanceof Activity){
                ((Activity)context).finish();
            }
        }
    }


}
