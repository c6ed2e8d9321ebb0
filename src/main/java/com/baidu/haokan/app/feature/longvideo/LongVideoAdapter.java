/*
 * Feeds a RecyclerView with long-video rows followed by one load-more footer. The count is the
 * list size plus one, and any position at or past the end of the list gets the FOOTER view type.
 * Creation inflates the load-more layout or the item layout to match that type, and binding gives
 * real rows their entity and the footer the has-more flag.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.LongVideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.longvideo.viewholder.LongVideoListViewHolder;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class LongVideoAdapter extends RecyclerView.Adapter {
    /**
     * Holds the position of the latest bind and is passed to each new holder, so a holder receives
     * the last bound position (0 before any bind), not its own.
     */
    public int mPos;

    public ArrayList<LongVideoDBEntity> mVideos;
    public boolean mIsHasMore;

    public LongVideoAdapter(ArrayList<LongVideoDBEntity> videos, boolean hasMore, String test) {
        mVideos = videos;
        mIsHasMore = hasMore;
    }
    /**
     * Only stores the flag; the footer shows it the next time it is bound.
     */
    public void setHasMore(boolean hasMor){
        mIsHasMore=hasMor;
    }
    public LongVideoListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Style.FOOTER.toIntValue()) {
            view = inflater.inflate(R.layout.fragment_loadmore, parent, false);
        } else {
            view = inflater.inflate(R.layout.view_long_video_item, parent, false);
        }
        return new LongVideoListViewHolder(parent.getContext(), view, mPos);
    }

    public void bindItemView(LongVideoListViewHolder viewHolder, int position) {
        mPos = position;
        if (position < mVideos.size()) {
            viewHolder.bindEntity(mVideos.get(position));
        } else {
            viewHolder.setLoadingState(mIsHasMore);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All item rows share type -1. With 3 videos, positions 0-2 are -1 and position 3 is
        // FOOTER.
        return position >= mVideos.size() ? Style.FOOTER.toIntValue() : -1;
    }

    @Override
    public int getItemCount() {
        // One extra item for the load-more footer
        return mVideos.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((LongVideoListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
