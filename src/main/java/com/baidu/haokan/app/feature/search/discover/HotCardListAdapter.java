/*
 * Supplies hot card rows to a RecyclerView and guards reads of the card list held by the base
 * adapter. The item count is 0 while the list is null, and each row holder is inflated from the
 * card holder layout.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.lorvidor.elvetor.R;

import java.util.List;

public class HotCardListAdapter extends BaseRecyclerViewAdapter<List<SearchHotCardListEntity>, SearchHotCardListEntity, HotCardViewHolder> {

    public HotCardListAdapter(Context context, List<SearchHotCardListEntity> mCardDataList) {
        super(context, mCardDataList);
    }

    @Override
    public SearchHotCardListEntity getItem(int i) {
        // Out-of-range indexes and a null list return null instead of throwing. For example, with
        // 3 cards both getItem(3) and getItem(-1) give null.
        if (data == null || i < 0 || i >= data.size()) {
            return null;
        }
        return data.get(i);
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public HotCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches holder views itself; the parent is
        // passed so the layout params come from it.
        View view = LayoutInflater.from(context).inflate(R.layout.search_discover_card_holder_layout, parent, false);
        return new HotCardViewHolder(view);
    }
}
