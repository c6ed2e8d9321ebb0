/*
 * Extends a load-more news adapter wrapper so that it adds one trailing row after the wrapped
 * adapter's items and gives each data item a view type from its category id and symbol. The
 * trailing row uses an empty, loading or end layout, chosen from the item count and the inherited
 * hasMore flag.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.BaseAdapter;
import com.lorvidor.elvetor.adapter.LoadMoreListener;
import com.lorvidor.elvetor.bar.adapter.LoadMoreNewsAdapterWrapper;
import com.lorvidor.elvetor.param.CategoryData;

public class BarSearchAdapterWrapper extends LoadMoreNewsAdapterWrapper {

    private BaseAdapter adapter;

    public BarSearchAdapterWrapper(BaseAdapter adapter, LoadMoreListener loadMoreListener) {
        super(adapter, loadMoreListener);
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position (getItemCount() - 1) is the extra row. A count of 1 means the wrapped
        // adapter is empty. For example, 3 data items give a count of 4, and position 3 is the
        // footer.
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.layout_news_load_empty;
            } else if (hasMore) {
                return R.layout.layout_news_loading;
            } else {
                return R.layout.layout_news_foot;
            }
        }
        // Expects CategoryData at every wrapped position. A null entry falls through to the
        // no-more layout.
        CategoryData data = (CategoryData) adapter.getData().get(position);
        if (data != null) {
            // view type depends on the category id and its symbol
            if (data.getCategoryId() == 0 && data.getSymbol() == 5) {
                return 1020;
            } else if (data.getSymbol() == 6) {
                return 1021;
            } else if (data.getCategoryId() == 0 && data.getSymbol() == 1) {
                return 1011;
            } else if (data.getSymbol() == 2) {
                return 1012;
            } else if (data.getCategoryId() == 0 && data.getSymbol() == 3) {
                return 1013;
            } else if (data.getCategoryId() == 0 && data.getSymbol() == 7) {
                return 2000;
            } else if (data.getCategoryId() == -2 && data.getSymbol() == 7) {
                return 2002;
            } else if (data.getSymbol() == 7) {
                return 2001;
            }
            // Any id and symbol pair not matched above maps to view type 0.
            return 0;
        }
        return R.layout.layout_news_load_nomore;
    }

    @Override
    public int getItemCount() {
        // The extra row is counted here, so an empty wrapped adapter still yields one row.
        return adapter.getItemCount() + 1;
    }
}
