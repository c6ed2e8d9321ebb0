/*
 * Binds a list of related-word items to a RecyclerView, inflating each row from
 * search_relation_item_layout and wrapping it in a RelationItemViewHolder.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SearchRelationAdapter extends BaseRecyclerViewAdapter {
    public SearchRelationAdapter(Context context, List<SearchRelationEntity.RelationItemEntity> data) {
        super(context, data);
    }

    @Override
    public SearchRelationEntity.RelationItemEntity getItem(int position) {
        // Casts the inherited data field to a List; a position outside it throws
        // IndexOutOfBoundsException.
        return (SearchRelationEntity.RelationItemEntity) ((List) data).get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_relation_item_layout, parent, false);
        // Registers the adapter itself as the row click listener, so the base class must implement
        // View.OnClickListener.
        view.setOnClickListener(this);
        return new RelationItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : ((List) data).size();
    }
}
