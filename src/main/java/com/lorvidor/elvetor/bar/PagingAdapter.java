package com.lorvidor.elvetor.bar;

public class PagingAdapter {
    private com.lorvidor.elvetor.bar.PagingAdapter loadMoreState;

    public PagingAdapter(BarItemAdapter arg0, Object arg1) {
    }

    public void notifyDataSetChanged() {
    }

    public com.lorvidor.elvetor.bar.PagingAdapter getLoadMoreState() {
        return loadMoreState;
    }

    public void disableLoadMore() {
    }

    public void enableLoadMore() {
    }
}
