/*
 * Adapter for the search discover list: it maps each entity subclass to a view type from 1 to 5,
 * builds the matching custom view for that type, and fills it in the view holder. getItemViewType
 * picks the number with instanceof checks, onCreateViewHolder turns it into a view, and bind casts
 * the view back using the number stored in the holder. The listeners and page tab live on the
 * adapter and are read at bind time, so a setter called after binding only reaches a view when it
 * is bound again.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class SearchDiscoverAdapter extends BaseRecyclerViewAdapter {
    /**
     * These four listeners are handed to a view on every bind, so a recycled view always picks up
     * the adapter's current listener.
     */
    public HotSearchView.OnHotSearchListener hotSearchListener;
    public HotwordView.HotwordItemClickListener hotwordListener;
    public HotTopicView.HotTopicItemClickListener hotTopicListener;
    public HistoryView.HistoryActionListener historyListener;

    /**
     * Read only by type 4 (HotTopicView) during bind.
     */
    public String mPageTab;

    public SearchDiscoverAdapter(Context context, List<SearchDiscoverEntity> list) {
        super(context, list);
    }

    @Override
    public SearchDiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases mirror the numbers returned by getItemViewType; changing one without the other
        // breaks the casts in bind.
        switch (viewType) {
            case 1:
                return new SearchDiscoverViewHolder(new HotwordView(context), viewType);
            case 2:
                return new SearchDiscoverViewHolder(new HotSearchView(context), viewType);
            case 3:
                return new SearchDiscoverViewHolder(new HotCardListView(context), viewType);
            case 4:
                return new SearchDiscoverViewHolder(new HotTopicView(context), viewType);

            case 5:
                return new SearchDiscoverViewHolder(new HistoryView(context), viewType);
            default:
                // Unknown types still get a view so RecyclerView has a holder, but with mViewType
                // -1 bind matches no branch and the view stays unfilled.
                return new SearchDiscoverViewHolder(new HotwordView(context), -1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the instanceof checks matters only if one entity class extends another; the
        // first match wins.
        SearchDiscoverEntity entity = ((List<SearchDiscoverEntity>) data).get(position);
        if (entity instanceof SearchHotwordEntity) {
            return 1;
        }
        if (entity instanceof SearchHotSearchEntity) {
            return 2;
        }
        if (entity instanceof SearchHotCardEntity) {
            return 3;
        }
        if (entity instanceof SearchHotTopicEntity) {
            return 4;
        }
        if (entity instanceof SearchDiscoverHistoryEntity) {
            return 5;
        }
        // Any other SearchDiscoverEntity subclass falls through to -1, the blank-view case in
        // onCreateViewHolder.
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls getItemViewType or bind on
        // it.
        return data == null ? 0 : ((List<SearchDiscoverEntity>) data).size();
    }

    @Override
    public SearchDiscoverEntity getItem(int position) {
        return ((List<SearchDiscoverEntity>) data).get(position);
    }

    public void setHotwordListener(HotwordView.HotwordItemClickListener hotwordListener) {
        this.hotwordListener = hotwordListener;
    }

    public void setHotSearchListener(HotSearchView.OnHotSearchListener hotSearchListener) {
        this.hotSearchListener = hotSearchListener;
    }

    public void setHotTopicListener(HotTopicView.HotTopicItemClickListener hotTopicListener) {
        this.hotTopicListener = hotTopicListener;
    }

    public void setHistoryListener(HistoryView.HistoryActionListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setPageTab(String pageTab) {
        this.mPageTab = pageTab;
    }

    public class SearchDiscoverViewHolder extends BaseViewHolder {

        public View contentView;

        /**
         * Fixed when the holder is created; RecyclerView reuses a holder only for rows of the same
         * view type, which keeps the casts in bind matching the view class.
         */
        public int mViewType;

        public SearchDiscoverViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            this.contentView = itemView;
        }

        @Override
        public void onBind(int position, Object entity) {
            // The entity argument is passed on, but bind reads the row again from the adapter's
            // list by position.
            bind(position, (SearchDiscoverEntity) entity);
        }

        public void bind(int position, SearchDiscoverEntity entity) {
            // Each branch sets the listener before the data, so the view has its listener when the
            // data arrives.
            if (mViewType == 1) {
                ((HotwordView) contentView).setListener(hotwordListener);
                ((HotwordView) contentView).setDatas(((List<SearchHotwordEntity>) SearchDiscoverAdapter.this.data).get(position).hotwords);
            } else if (mViewType == 2) {
                ((HotSearchView) contentView).setListener(hotSearchListener);
                ((HotSearchView) contentView).setData(((List<SearchHotSearchEntity>) SearchDiscoverAdapter.this.data).get(position));
            } else if (mViewType == 3) {
                ((HotCardListView) contentView).setData(((List<SearchHotCardEntity>) SearchDiscoverAdapter.this.data).get(position));
            } else if (mViewType == 4) {
                ((HotTopicView) contentView).setListener(hotTopicListener);
                ((HotTopicView) contentView).setPageTab(mPageTab);
                ((HotTopicView) contentView).setData(((List<SearchHotTopicEntity>) SearchDiscoverAdapter.this.data).get(position));
            } else if (mViewType == 5) {
                ((HistoryView) contentView).setListener(historyListener);
                ((HistoryView) contentView).setData(((List<SearchDiscoverHistoryEntity>) SearchDiscoverAdapter.this.data).get(position));
            }
        }
    }
}
