package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.adapter.LoadMoreListener;

/** The bar search results' list: the result rows and the footer row after them. */
public class PagingAdapter extends BarSearchAdapterWrapper {
    public PagingAdapter(BarItemAdapter adapter, LoadMoreListener loadMoreListener) {
        super(adapter, loadMoreListener);
    }
}
