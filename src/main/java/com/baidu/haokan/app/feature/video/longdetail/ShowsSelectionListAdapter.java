/*
 * Shows TvSeriesVideoEntity cells in a RecyclerView using ShowsSelectionItemViewHolder and keeps
 * one selected index to highlight. It tracks its own row count. Every bind path passes the index
 * to the holder before the base binding, so each cell compares its entity against the current
 * selection.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ShowsSelectionListAdapter extends BaseGalleryAdapter<TvSeriesVideoEntity, BaseViewHolder> {
    /**
     * Starts at 0 and is updated only in onDataChanged, so rows appear only after that hook has
     * run; a null list gives 0.
     */
    public int mSize;
    /**
     * An entity index value, not a list position. After setSelectedIndex(3), the row whose
     * entity.index is 3 gets the highlight color when it is next bound.
     */
    public int selectedIndex;

    public ShowsSelectionListAdapter(Context context, List<TvSeriesVideoEntity> data) {
        super(context, data);
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        mSize = data == null ? 0 : data.size();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public TvSeriesVideoEntity getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every viewType gets the same layout and holder, which the casts in the bind methods depend
     * on. The adapter is the click listener for each row.
     */
    public ShowsSelectionItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.tv_shows_selection_list_item, parent, false);
        itemView.setOnClickListener(this);
        return new ShowsSelectionItemViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShowsSelectionItemViewHolder) holder, position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        bindViewHolder((ShowsSelectionItemViewHolder) holder, position);
    }

    /**
     * Uses super.bindItem because this class's bindItem comes back here and would recurse. The
     * index is set first so the holder has it when the base binding runs.
     */
    public void bindViewHolder(ShowsSelectionItemViewHolder holder, int position) {
        holder.setSelectedIndex(selectedIndex);
        super.bindItem(holder, position);
    }
}
