/*
 * Backs the video collection list. A flat list of entities, optionally led by a collection header
 * entity, is shown as header and video rows, followed by one extra load-more footer row counted
 * after the data. setData replaces the content and redraws the whole list. getItemViewType maps
 * each position to footer, header or video, and onCreateViewHolder and onBindViewHolder build and
 * fill the matching holder. The footer holder is kept in a field so the show methods can change
 * its state later, and video holders register with the event bus while attached.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频合集列表的adapter
 */
public class VideoCollectionAdapter extends RecyclerView.Adapter{
    /**
     * Holds the header entity, when present, at index 0, followed by the video entities; setData
     * locks on this list while refilling it, and getDatas hands out this same list.
     */
    public List<VideoEntity> mDatas = new ArrayList<>();
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public VideoCollectionRequest mConfig;
    public VideoCollectionLoadMoreViewHolder mTopLoadMoreHolder;
    /**
     * Assigned when the footer row is created and null until then; while it is null the footer
     * show methods do nothing.
     */
    public VideoCollectionLoadMoreViewHolder mFooterLoadMoreHolder;
    public boolean mHeaderExpanded; // header是否展开状态
    public IntroExpandedProvider mIntroExpandedProvider; // intro展开的状态；

    public VideoCollectionAdapter(Context context, VideoCollectionRequest config,
                                  IntroExpandedProvider provider) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mConfig = config;
        mIntroExpandedProvider = provider;
    }

    public void setData(List<VideoCollectionEntity> videoList, VideoCollectionHeaderEntity headerData) {
        synchronized (mDatas) {
            mDatas.clear();
            if (headerData != null) {
                mDatas.add(headerData);
            }
            // videoList must not be null, since addAll on null throws; videos keep their order
            // after the optional header.
            mDatas.addAll(videoList);
        }
        // Runs outside the lock, after the list is fully rebuilt, so the views never see a
        // half-filled list.
        notifyDataSetChanged();
    }

    public List<VideoEntity> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // 2: 加载更多footer
        if (position == mDatas.size()) {
            return 2;
        }
        VideoEntity entity = mDatas.get(position);
        // 1: 合集header
        if (entity instanceof VideoCollectionHeaderEntity) {
            return 1;
        }
        // Video rows use the base type, which RecyclerView.Adapter returns as 0.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = mLayoutInflater.inflate(R.layout.fragment_loadmore, parent, false);
            // Each new footer holder replaces the stored one, so the show methods act on the
            // footer created most recently.
            mFooterLoadMoreHolder = new VideoCollectionLoadMoreViewHolder(mContext, view);
            return mFooterLoadMoreHolder;
        } else if (viewType == 1) {
            // The header view is built in code rather than inflated, and
            // VideoCollectionHeaderViewHolder casts its itemView back to this type.
            VideoCollectionHeaderView headerView = new VideoCollectionHeaderView(mContext);
            return new VideoCollectionHeaderViewHolder(headerView);
        } else {
            View view = mLayoutInflater.inflate(R.layout.video_collection_item_holder, parent, false);
            return new VideoCollectionViewHolder(mContext, view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2) {
            // The footer state follows mConfig.hasNext at bind time; with no config the footer is
            // shown idle.
            if (mConfig != null && mConfig.hasNext) {
                showFooterLoading();
            } else {
                showFooterIdle();
            }
        } else if (holder instanceof VideoCollectionViewHolder) {
            VideoCollectionViewHolder viewHolder = (VideoCollectionViewHolder) holder;
            // The cast needs every non-header entity in the list to be a VideoCollectionEntity,
            // which setData ensures for the lists it builds.
            viewHolder.bind((VideoCollectionEntity) mDatas.get(position), position);
        } else if (holder instanceof VideoCollectionHeaderViewHolder) {
            VideoCollectionHeaderViewHolder headerHolder = (VideoCollectionHeaderViewHolder) holder;
            // 先设置简介的展开状态，再设置数据
            if (mIntroExpandedProvider != null) {
                headerHolder.headerView.setIntroExpanded(mIntroExpandedProvider.isIntroExpanded());
            }
            // A null listener means expand and collapse clicks on the intro are only logged and
            // not reported back here.
            headerHolder.headerView.setData((VideoCollectionHeaderEntity) mDatas.get(position), null);
            // The header collapses to height 0 only when hasPrev and mHeaderExpanded are both
            // true; for example, hasPrev true with mHeaderExpanded false keeps WRAP_CONTENT.
            headerHolder.headerView.setHeaderHeight(mConfig.hasPrev && mHeaderExpanded ? 0 :
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof VideoCollectionViewHolder) {
            VideoCollectionViewHolder vHolder = (VideoCollectionViewHolder) holder;
            // Pairs with the registration in onViewAttachedToWindow, so a holder is registered
            // only while its view is attached.
            vHolder.unregisterEventBus();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof VideoCollectionViewHolder) {
            VideoCollectionViewHolder vHolder = (VideoCollectionViewHolder) holder;
            vHolder.registerEventBus();
            // Runs after registering, so each attach refreshes the row's play state.
            vHolder.syncPlayState();
        }
    }

    public void showTopLoading() {
        if (mTopLoadMoreHolder != null) {
            mTopLoadMoreHolder.setState(1);
        }
    }

    public void showTopEnd() {
        if (mTopLoadMoreHolder != null) {
            mTopLoadMoreHolder.setState(3);
        }
    }

    public void showFooterLoading() {
        if (mFooterLoadMoreHolder != null) {
            mFooterLoadMoreHolder.applySkin();
            mFooterLoadMoreHolder.setState(1);
        }
    }

    public void showFooterIdle() {
        if (mFooterLoadMoreHolder != null) {
            mFooterLoadMoreHolder.applySkin();
            mFooterLoadMoreHolder.setState(2);
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        // 多出的一项为加载更多footer
        return mDatas.size() + 1;
    }

    public void setHeaderExpanded(boolean expanded) {
        mHeaderExpanded = expanded;
    }

    public boolean isHeaderExpanded() {
        return mHeaderExpanded;
    }

    public interface IntroExpandedProvider {
        boolean isIntroExpanded();
    }
}
