package com.lorvidor.elvetor.adapter;

public interface LoadMoreListener {
    void load(int arg0, int arg1, LoadMoreCallback arg2);
}
