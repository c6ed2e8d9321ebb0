package com.lorvidor.elvetor.adapter;

public interface LoadMoreCallback {
    void noMoreData();

    void loadComplete();

    void onLoadSuccess();

    void onNoMore();

    void onPageLoaded();

    void onNoMoreData();
}
