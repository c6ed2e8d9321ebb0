package com.lorvidor.elvetor.bar;

public class PagingAdapter {
    private Object loadMoreState;

    public PagingAdapter(BarItemAdapter arg0, Object arg1) {
        // GEN
    }

    public void notifyDataSetChanged() {
        // GEN
    }

    public Object getLoadMoreState() {
        return loadMoreState;
    }
}
