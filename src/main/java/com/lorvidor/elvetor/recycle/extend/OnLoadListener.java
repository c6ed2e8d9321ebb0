package com.lorvidor.elvetor.recycle.extend;

public interface OnLoadListener {
    void onLoadMore();

    void onReload();
}
